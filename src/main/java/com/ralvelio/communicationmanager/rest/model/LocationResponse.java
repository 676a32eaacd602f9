/*
 * Carries one LocationData object from the key location and any ServerError, as a parcelable
 * value.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.LocationData;
import com.ralvelio.communicationmanager.model.ServerError;

import org.parceler.Parcel;

@Parcel
public class LocationResponse {

    @SerializedName("location")
    public LocationData location;

    /**
     * Null when the body has no error key.
     */
    @SerializedName("error")
    public ServerError serverError;

    public LocationResponse() {}
}
