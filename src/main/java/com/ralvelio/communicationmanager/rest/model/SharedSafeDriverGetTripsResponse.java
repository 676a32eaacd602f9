/*
 * Gson-decoded trips reply carrying an "error" object and the "safeDriverTrips" list; @Parcel lets
 * Parceler generate a Parcelable wrapper for it.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.ServerError;
import com.ralvelio.communicationmanager.model.SharedSafeDriverTrip;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class SharedSafeDriverGetTripsResponse {
	@SerializedName("error")
	public ServerError serverError;
	
	/**
	 * Gson leaves this null when the key is absent, so check it before iterating.
	 */
	@SerializedName("safeDriverTrips")
	public ArrayList<SharedSafeDriverTrip> sharedSafeDriverTrips;
}
