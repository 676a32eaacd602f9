/*
 * Snapshot of a device reading: position, bearing, speed, battery, event, activity, provider and
 * their states, with GPS and capture dates as text. Gson uses the @SerializedName keys, and
 * @Parcel lets State$$Parcelable carry it. Boxed fields can be null, while speed is a primitive
 * that defaults to 0.
 */
package com.ralvelio.locationmanager.models;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.parceler.Parcel;

@Parcel
public class State {
    @SerializedName("altitude")
    public Double altitude;

    @SerializedName("bearing")
    public Double bearing;

    @SerializedName("latitude")
    public Double latitude;

    @SerializedName("battery")
    public Double battery;

    @SerializedName("gpsDate")
    public String gpsDate;

    @SerializedName("speed")
    public float speed;

    @SerializedName("eventCode")
    public Integer eventCode;

    @SerializedName("activityId")
    public Integer activityId;

    @SerializedName("currentActivity")
    public String currentActivity;

    @SerializedName("provider")
    public String provider;

    @SerializedName("state")
    public Integer state;

    @SerializedName("captureDate")
    public String captureDate;

    @SerializedName("providerState")
    public Integer providerState;

    @SerializedName("longitude")
    public Double longitude;

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
