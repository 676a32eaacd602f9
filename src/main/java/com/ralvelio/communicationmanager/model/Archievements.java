/*
 * Gson-mapped, Parceler-parcelable record of a challenge: its challenge, tournament and
 * challenge-type ids, plus separate claim and achievement dates, both java.sql.Date.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import java.sql.Date;

import org.parceler.Parcel;

@Parcel
public class Archievements {

    @SerializedName("challengeId")
    public int challengeId;

    @SerializedName("tournamentId")
    public int tournamentId;

    @SerializedName("challengeTypeId")
    public int challengeTypeId;

    @SerializedName("claimDate")
    public Date claimDate;

    @SerializedName("archievementDate")
    public Date archievementDate;
}
