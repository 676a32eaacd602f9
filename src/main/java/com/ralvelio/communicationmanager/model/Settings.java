/*
 * Holds one setting as an id, a string value and a description, bound to JSON by Gson and
 * parcelable through Parceler.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Settings {
    @SerializedName("settingId")
    public int settingId;

    @SerializedName("settingValue")
    public String settingValue;

    @SerializedName("description")
    public String description;
}
