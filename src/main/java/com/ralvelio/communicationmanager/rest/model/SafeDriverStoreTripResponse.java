/*
 * Holds both a SafeDriverProfile and a SafeDriverTrip, plus any ServerError, decoded by Gson from
 * one body. @Parcel lets Parceler wrap all three fields together.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.SafeDriverProfile;
import com.ralvelio.communicationmanager.model.SafeDriverTrip;
import com.ralvelio.communicationmanager.model.ServerError;

import org.parceler.Parcel;

@Parcel
public class SafeDriverStoreTripResponse {


    /**
     * Each of the three fields is filled independently, so any of them can be null if its key is
     * missing.
     */
    @SerializedName("safeDriverProfile")
    public SafeDriverProfile safeDriverProfile;
    @SerializedName("safeDriverTrip")
    public SafeDriverTrip safeDriverTrip;
    @SerializedName("error")
    public ServerError serverError;

    public SafeDriverStoreTripResponse() {
    }
}
