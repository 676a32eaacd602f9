/*
 * Describes one user entry that Gson maps from JSON and that Parceler wraps for passing between
 * Android components, matching each field to the key named in SerializedName.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Users {
    /**
     * Numeric fields are primitives, so a key absent from the JSON leaves the field at 0, and that
     * cannot be told apart from a real zero.
     */
    @SerializedName("userId")
    public int userId;
    @SerializedName("userName")
    public String userName;
    @SerializedName("fullName")
    public String fullName;
    @SerializedName("averagePoints")
    public int averagePoints;
    @SerializedName("stars")
    public int stars;
    @SerializedName("experience")
    public int experience;
    @SerializedName("lastTrip")
    public String lastTrip;
    @SerializedName("userImage")
    public String userImage;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("groupName")
    public String groupName;
    @SerializedName("groupId")
    public int groupId;
    @SerializedName("parentGroupId")
    public int parentGroupId;
    @SerializedName("profileId")
    public int profileId;
    @SerializedName("colorHex")
    public String colorHex;
}
