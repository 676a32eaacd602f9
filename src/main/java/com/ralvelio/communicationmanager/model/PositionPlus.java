/*
 * Models one position sample with time, coordinates, motion, battery and odometer values plus an
 * attached event, serialized under the annotated keys by Gson and parcelable through Parceler;
 * ReportData collects these for a report.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class PositionPlus {

    @SerializedName("id")
    public int id;

    /**
     * Kept as the string from the JSON; nothing here parses it into a date.
     */
    @SerializedName("utc_time")
    public String utcTime;

    @SerializedName("latitude")
    public double latitude;

    @SerializedName("longitude")
    public double longitude;

    @SerializedName("heading")
    public double heading;

    @SerializedName("speed")
    public double speed;

    @SerializedName("altitude")
    public double altitude;

    @SerializedName("battery")
    public double batteryLevel;

    @SerializedName("odometer")
    public double odometer;

    @SerializedName("wt_event")
    public Event event;

    /**
     * Creating the Event up front lets setEventCode write without a null check; Gson also runs
     * this no-arg constructor, so a JSON object without wt_event keeps this empty event.
     */
    public PositionPlus(){
        event = new Event();
    }

    /**
     * Writes straight into the held event object and throws NullPointerException if event was set
     * to null, for example by a JSON null.
     */
    public void setEventCode(int eventCode) {
        event.eventCode = eventCode;
    }
}
