/*
 * Carries one SafeDriverProfile object and any ServerError from the body, and is parcelable
 * through Parceler.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.SafeDriverProfile;
import com.ralvelio.communicationmanager.model.ServerError;

import org.parceler.Parcel;

@Parcel
public class SafeDriverProfileResponse {


    @SerializedName("safeDriverProfile")
    public SafeDriverProfile safeDriverProfile;
    /**
     * Gson leaves this null when the error key is missing.
     */
    @SerializedName("error")
    public ServerError serverError;

    public SafeDriverProfileResponse() {
    }
}
