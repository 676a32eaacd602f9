/*
 * Gson model of one telemetry report: odometer, position, heading, altitude, speed, battery level,
 * an event code with its parameter map, and a version string. Unlike the other models in this
 * package, it carries no @Parcel annotation.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class CommunicationData {

    @SerializedName("id")
    public int id;

    @SerializedName("date")
    public String date;

    @SerializedName("odometer")
    public double odometer;

    @SerializedName("longitude")
    public double longitude;

    /**
     * The JSON key is spelled "latitud", so a payload that sends "latitude" leaves this field at
     * 0.0.
     */
    @SerializedName("latitud")
    public double latitude;

    @SerializedName("heading")
    public double heading;

    @SerializedName("batteryLevel")
    public double batteryLevel;

    @SerializedName("altitude")
    public double altitude;

    @SerializedName("speed")
    public double speed;

    /**
     * This key and event_parameter use snake_case, unlike the camelCase keys elsewhere in this
     * class.
     */
    @SerializedName("event_code")
    public int eventCode;

    @SerializedName("localizationLibraryVersion")
    public String localizationLibraryVersion;

    @SerializedName("event_parameter")
    public HashMap<String,Object> parameters;
}
