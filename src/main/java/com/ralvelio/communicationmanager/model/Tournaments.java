/*
 * Holds one tournament's id, title, description and owning organization, read from JSON by Gson
 * and parcelable through Parceler.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Tournaments {

    @SerializedName("tournamentId")
    public int tournamentId;

    @SerializedName("tournamentTitle")
    public String tournamentTitle;

    @SerializedName("tournamentDescription")
    public String tournamentDescription;

    @SerializedName("organizationPublicId")
    public String organizationPublicId;

    @SerializedName("organizationName")
    public String organizationName;

    /**
     * isPrivate is an int, not a boolean, and is stored as sent without range checks.
     */
    @SerializedName("isPrivate")
    public int isPrivate;

    @SerializedName("leaderboardTypeId")
    public int leaderboardTypeId;

}
