/*
 * Aggregates a driver's totals as read from JSON by Gson: trip and distance counts, rewards,
 * ranking values, scores, and counters for speeding, harsh maneuvers, calls, messages and phone
 * use, plus achievement and accessory lists. It is parcelable through Parceler, and no field is
 * computed here; each value arrives as sent.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import java.sql.Date;
import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class SafeDriverProfile {

    @SerializedName("driverEnergy")
    public int driverEnergy;

    @SerializedName("energySize")
    public int energySize;

    /**
     * Uses java.sql.Date rather than java.util.Date; registerTypeAdapter matches exact types, so a
     * java.util.Date adapter like the one RawData registers does not apply to this field.
     */
    @SerializedName("energyProductionStartDate")
    public Date energyProductionStartDate;

    @SerializedName("totalTrips")
    public int totalTrips;

    @SerializedName("totalDistance")
    public int totalDistance;

    @SerializedName("trophies")
    public int trophies;

    @SerializedName("mysteryBoxes")
    public int mysteryBoxes;

    @SerializedName("stars")
    public int stars;

    @SerializedName("driverTypeId")
    public int driverTypeId;

    @SerializedName("rankingPosition")
    public int rankingPosition;

    @SerializedName("rankingDistance")
    public int rankingDistance;

    @SerializedName("rankingActivityBars")
    public int rankingActivityBars;

    /**
     * The field is spelled archievements while the JSON key is achievements; the annotation
     * decides the key, and the list stays null when the key is absent.
     */
    @SerializedName("achievements")
    public ArrayList<Archievements> archievements;

    @SerializedName("totalScore")
    public int totalScore;

    @SerializedName("averageScore")
    public int averageScore;

    @SerializedName("rankingScore")
    public int rankingScore;

    @SerializedName("optimalPoints")
    public int optimalPoints;

    @SerializedName("earnedPoints")
    public int earnedPoints;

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
     * callsTime and callsTimeOverspeed are long while the other counters are int, so they can hold
     * values above 2147483647.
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

    /**
     * No constructor creates this list, so it is null when accessories is missing from the JSON.
     */
    @SerializedName("accessories")
    public ArrayList<Accessories> accessories;

    @SerializedName("phoneTime")
    public int phoneTime;

    @SerializedName("phoneNavigationTime")
    public int phoneNavigationTime;



}
