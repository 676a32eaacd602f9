/*
 * Holds a smaller set of driver totals than SafeDriverProfile, using the same camelCase keys for
 * the shared counters plus a gender value, read from JSON by Gson and parcelable through Parceler.
 * It has no energy, trophy, ranking, achievement or accessory fields.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class SharedSafeDriverProfile {

    @SerializedName("driverTypeId")
    public int driverTypeId;

    @SerializedName("totalTrips")
    public int totalTrips;

    @SerializedName("totalDistance")
    public int totalDistance;

    @SerializedName("stars")
    public int stars;

    @SerializedName("averageScore")
    public int averageScore;

    @SerializedName("optimalPoints")
    public int optimalPoints;

    @SerializedName("earnedPoints")
    public int earnedPoints;

    @SerializedName("totalScore")
    public int totalScore;

    @SerializedName("travelTime")
    public int travelTime;

    @SerializedName("validTravelTime")
    public int validTravelTime;

    @SerializedName("timeOverspeed")
    public int timeOverspeed;

    @SerializedName("overspeedEvents")
    public int overspeedEvents;

    @SerializedName("harshBrake")
    public int harshBrake;

    @SerializedName("harshLeftCornering")
    public int harshLeftCornering;

    @SerializedName("harshRightCornering")
    public int harshRightCornering;

    @SerializedName("harshAcceleration")
    public int harshAcceleration;

    @SerializedName("incomingCalls")
    public int incomingCalls;

    @SerializedName("outgoingCalls")
    public int outgoingCalls;

    @SerializedName("answeredCalls")
    public int answeredCalls;

    /**
     * callsTime and callsTimeOverspeed are long and the other counters int, as in
     * SafeDriverProfile.
     */
    @SerializedName("callsTime")
    public long callsTime;

    @SerializedName("callsTimeOverspeed")
    public long callsTimeOverspeed;

    @SerializedName("smsReceived")
    public int smsReceived;

    @SerializedName("smsSent")
    public int smsSent;

    @SerializedName("possibleCrashCount")
    public int possibleCrashCount;

    @SerializedName("phoneTime")
    public int phoneTime;

    @SerializedName("phoneNavigationTime")
    public int phoneNavigationTime;

    /**
     * An int code stored as sent; its values are not interpreted here.
     */
    @SerializedName("gender")
    public int gender;
}
