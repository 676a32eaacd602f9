/*
 * Holds one location record read from or written to JSON by Gson, with each field bound to the key
 * in its @SerializedName, and made parcelable by Parceler so it can pass between Android
 * components.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class LocationData{

    @SerializedName("id")
    public int id;

    @SerializedName("locationType")
    public int locationType;

    /**
     * The JSON key is name while the Java field is locationName, so renaming the field leaves the
     * wire format unchanged.
     */
    @SerializedName("name")
    public String locationName;

    @SerializedName("layerId")
    public int layerId;

    @SerializedName("latitude")
    public double latitude;

    @SerializedName("longitude")
    public double longitude;

    @SerializedName("locationAddress")
    public String locationAddress;

    @SerializedName("privateCode")
    public String privateCode;

    @SerializedName("radius")
    public double radius;

    /**
     * The radius and the min/max bounds are stored as sent; nothing here checks that a minimum is
     * below its maximum.
     */
    @SerializedName("minLongitude")
    public double minLongitude;

    @SerializedName("maxLongitude")
    public double maxLongitude;

    @SerializedName("minLatitude")
    public double minLatitude;

    @SerializedName("maxLatitude")
    public double maxLatitude;

    @SerializedName("status")
    public int status;
}
