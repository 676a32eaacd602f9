/*
 * Holds any ServerError and a single UserSession from the body, and is parcelable through
 * Parceler.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.ServerError;
import com.ralvelio.communicationmanager.model.UserSession;

import org.parceler.Parcel;

@Parcel
public class PartnerLoginResponse {

    @SerializedName("error")
    public ServerError serverError;

    /**
     * A single object here, so a body that sends an array under userSession would fail to parse.
     */
    @SerializedName("userSession")
    public UserSession userSession;

    public PartnerLoginResponse() {}
}
