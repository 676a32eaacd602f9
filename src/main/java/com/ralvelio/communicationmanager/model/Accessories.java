/*
 * Gson-mapped, Parceler-parcelable record linking an accessory id to a tournament id and a
 * java.sql.Date achievement date.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import java.sql.Date;

import org.parceler.Parcel;

@Parcel
public class Accessories {

    @SerializedName("accessoryId")
    public int accessoryId;

    @SerializedName("tournamentId")
    public int tournamentId;

    @SerializedName("archievementDate")
    public Date archievementDate;
}
