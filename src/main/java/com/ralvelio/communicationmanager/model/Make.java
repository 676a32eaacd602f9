/*
 * Pairs a vehicle make id with its description text, bound to JSON by Gson and parcelable through
 * Parceler.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Make {
    @SerializedName("vehicleMakeId")
    public int vehicleMakeId;

    @SerializedName("description")
    public String description;
}
