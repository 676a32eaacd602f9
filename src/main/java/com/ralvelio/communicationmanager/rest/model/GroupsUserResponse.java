/*
 * Holds Groups entries and any ServerError from the body, and is parcelable through Parceler.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.Groups;
import com.ralvelio.communicationmanager.model.ServerError;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class GroupsUserResponse {

    /**
     * The field groups is filled from the key groupUsers.
     */
    @SerializedName("groupUsers")
    public ArrayList<Groups> groups;

    @SerializedName("error")
    public ServerError serverError;

    public GroupsUserResponse() {}
}
