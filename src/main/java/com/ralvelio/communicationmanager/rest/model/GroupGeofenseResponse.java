/*
 * Carries an int ioResult and any ServerError from the body, and is parcelable via Parceler.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.ServerError;

import org.parceler.Parcel;

@Parcel
public class GroupGeofenseResponse {

    /**
     * Reads as 0 when the ioResult key is missing.
     */
    @SerializedName("ioResult")
    public int ioResult;

    @SerializedName("error")
    public ServerError serverError;

    public GroupGeofenseResponse() {}
}
