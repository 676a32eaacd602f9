/*
 * Carries any ServerError and a list of UserSession objects from the login body, as a parcelable
 * value.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.ServerError;
import com.ralvelio.communicationmanager.model.UserSession;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class MasterLoginResponse {

    @SerializedName("error")
    public ServerError serverError;

    /**
     * Holds a list of UserSession objects. It is null, not empty, when the userSessions key is
     * missing.
     */
    @SerializedName("userSessions")
    public ArrayList<UserSession> userSessions;

    public MasterLoginResponse() {}
}
