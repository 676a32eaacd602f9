/*
 * Holds one SafeDriverDriverInfo object and any ServerError from the body, as a parcelable value.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.SafeDriverDriverInfo;
import com.ralvelio.communicationmanager.model.ServerError;

import org.parceler.Parcel;

@Parcel
public class SafeDriverGetDriverInfoResponse {


    /**
     * The field safeDriverDriverInfo is filled from the key userDriverInfo.
     */
    @SerializedName("userDriverInfo")
    public SafeDriverDriverInfo safeDriverDriverInfo;

    @SerializedName("error")
    public ServerError serverError;

    public SafeDriverGetDriverInfoResponse() {
    }
}
