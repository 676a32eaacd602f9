/*
 * Gson-decoded vehicles reply holding the "error" object and the Vehicles list from
 * "userVehicles"; Parceler's @Parcel makes it Parcelable for Android hand-offs.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.ServerError;
import com.ralvelio.communicationmanager.model.Vehicles;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class UserVehicleResponse {
	@SerializedName("error")
	public ServerError serverError;
	
	@SerializedName("userVehicles")
	public ArrayList<Vehicles> vehicles;
}
