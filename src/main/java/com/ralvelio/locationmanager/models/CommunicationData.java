/*
 * Plain record that Gson turns into JSON, each public field going out under the key in its
 * @SerializedName annotation. LocationData.cast fills it from a stored row.
 */
package com.ralvelio.locationmanager.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class CommunicationData {
    @SerializedName("id")
    public int id;
    @SerializedName("altitude")
    public double altitude;
    /**
     * The JSON key is "latitud", not the field name, so readers of the JSON see that spelling.
     */
    @SerializedName("latitud")
    public double latitude;
    @SerializedName("longitude")
    public double longitude;
    @SerializedName("date")
    public String date;
    @SerializedName("speed")
    public double speed;
    @SerializedName("odometer")
    public double odometer;
    @SerializedName("heading")
    public double heading;
    @SerializedName("event_code")
    public int eventCode;
    /**
     * LocationData.cast fills this map from the row's stored parameter JSON and leaves it null
     * when that string is null.
     */
    @SerializedName("event_parameter")
    public HashMap<String, Object> parameters;
    @SerializedName("batteryLevel")
    public double batteryLevel;
    @SerializedName("localizationLibraryVersion")
    public String localizationLibraryVersion;
}
