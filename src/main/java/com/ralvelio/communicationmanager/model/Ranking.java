/*
 * Holds one leaderboard row for a driver, with score, trophies, distance, avatar and experience
 * data, bound to JSON by Gson and parcelable through Parceler.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Ranking {

    /**
     * yourRankingPosition and rankingPosition come from separate JSON keys; neither is derived
     * from the other here.
     */
    @SerializedName("yourRankingPosition")
    public int yourRankingPosition;

    @SerializedName("driverName")
    public String driverName;

    @SerializedName("score")
    public int score;

    @SerializedName("trophies")
    public int trophies;

    @SerializedName("distance")
    public int distance;

    @SerializedName("avatarId")
    public String avatarId;

    @SerializedName("status")
    public int status;

    @SerializedName("countryCode")
    public String countryCode;

    @SerializedName("experienceId")
    public int experienceId;

    @SerializedName("experienceImage")
    public String experienceImage;

    @SerializedName("driverTypeId")
    public int driverTypeId;

    @SerializedName("rankingPosition")
    public int rankingPosition;

    @SerializedName("activityBars")
    public int activityBars;
}
