/*
 * Holds a list of SafeDriverTrip objects and any ServerError from the body. @Parcel lets Parceler
 * wrap the object.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.SafeDriverTrip;
import com.ralvelio.communicationmanager.model.ServerError;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class SafeDriverGetTripsResponse {


    /**
     * Null, not empty, when the safeDriverTrips key is absent, so code reading it must check for
     * null first.
     */
    @SerializedName("safeDriverTrips")
    public ArrayList<SafeDriverTrip> safeDriverTrips;
    @SerializedName("error")
    public ServerError serverError;

    public SafeDriverGetTripsResponse() {
    }
}
