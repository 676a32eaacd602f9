/*
 * Gson-decoded settings reply holding the "error" object plus an ArrayList of Settings from
 * "userSettings"; @Parcel lets it be handed between Android components as a Parcelable.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.ServerError;
import com.ralvelio.communicationmanager.model.Settings;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class UserSettingsResponse {
	@SerializedName("error")
	public ServerError serverError;
	
	@SerializedName("userSettings")
	public ArrayList<Settings> settings;
}
