/*
 * Gson and Parceler model of a user contact: id, username, name, email, image string, and integer
 * codes for contact type and request status.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Contact {

    @SerializedName("userId")
    public int userId;

    @SerializedName("username")
    public String username;

    @SerializedName("name")
    public String name;

    @SerializedName("email")
    public String email;

    @SerializedName("userImage")
    public String userImage;

    @SerializedName("contactType")
    public int contactType;

    @SerializedName("requestStatus")
    public int requestStatus;

}
