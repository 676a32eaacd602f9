/*
 * Holds one SafeDriverTrip from the key safeDriverTrip and any ServerError, and is parcelable
 * through Parceler.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.SafeDriverTrip;
import com.ralvelio.communicationmanager.model.ServerError;

import org.parceler.Parcel;

@Parcel
public class SafeDriverFinishTripResponse {


    @SerializedName("safeDriverTrip")
    public SafeDriverTrip safeDriverTrip;
    /**
     * Null when the body has no error key.
     */
    @SerializedName("error")
    public ServerError serverError;

    public SafeDriverFinishTripResponse() {
    }
}
