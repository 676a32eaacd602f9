/*
 * Gson-decoded tournaments reply holding the "error" object and a list of Tournaments; @Parcel
 * makes it passable as a Parcelable.
 */
package com.ralvelio.communicationmanager.rest.model.overpass;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.ServerError;
import com.ralvelio.communicationmanager.model.Tournaments;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class TournamentResponse {
	@SerializedName("error")
	public ServerError serverError;
	
	@SerializedName("tournaments")
	public ArrayList<Tournaments> tournaments; 
}
