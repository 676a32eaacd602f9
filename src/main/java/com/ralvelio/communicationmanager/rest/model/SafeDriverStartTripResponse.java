/*
 * Carries an int tripId and any ServerError from the body, as a parcelable value.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.ServerError;

import org.parceler.Parcel;

@Parcel
public class SafeDriverStartTripResponse {


    @SerializedName("error")
    public ServerError serverError;
    /**
     * Reads as 0 when the tripId key is absent, so 0 cannot be told apart from a missing id.
     */
    @SerializedName("tripId")
    public int tripId;

    public SafeDriverStartTripResponse() {
    }
}
