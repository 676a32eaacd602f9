/*
 * Carries any ServerError and the UserSession returned after registration, and is parcelable.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.ServerError;
import com.ralvelio.communicationmanager.model.UserSession;

import org.parceler.Parcel;

@Parcel
public class RegistrationResponse {

    @SerializedName("error")
    public ServerError serverError;

    /**
     * Null when the body has no userSession key.
     */
    @SerializedName("userSession")
    public UserSession userSession;

    public RegistrationResponse() {}
}
