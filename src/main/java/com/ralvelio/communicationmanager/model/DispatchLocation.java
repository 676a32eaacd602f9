/*
 * Named point with an id, plus longitude and latitude as doubles, mapped by Gson from same-named
 * keys and parcelable via Parceler.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class DispatchLocation {
    @SerializedName("id")
    public int id;

    @SerializedName("locationName")
    public String locationName;

    @SerializedName("longitude")
    public double longitude;

    @SerializedName("latitude")
    public double latitude;
}
