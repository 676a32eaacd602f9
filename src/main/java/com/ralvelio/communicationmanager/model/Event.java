/*
 * Event record holding an id, a time string, a battery level, an event code and a parameter map.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import org.parceler.Parcel;

@Parcel
public class Event {
    @SerializedName("id")
    public int id;

    @SerializedName("utc_time")
    public String uctTime;

    @SerializedName("battery")
    public double batteryLevel;

    @SerializedName("event_code")
    public int eventCode;

    /**
     * Starts as an empty map when created with new, so callers can put parameters without a null
     * check.
     */
    @SerializedName("event_parameter")
    public HashMap<String,Object> parameters = new HashMap<>();
}
