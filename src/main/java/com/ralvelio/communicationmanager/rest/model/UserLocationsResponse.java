/*
 * Gson-decoded reply carrying an "error" object and a list of LocationData read from the
 * "userLocations" key into locations, and made Parcelable via Parceler.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.LocationData;
import com.ralvelio.communicationmanager.model.ServerError;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class UserLocationsResponse {
	@SerializedName("error")
	public ServerError serverError;
	
	@SerializedName("userLocations")
	public List<LocationData> locations;
	
}
