/*
 * Describes one trip as read from JSON by Gson: vehicle, driver and unit ids, start and end times,
 * places, coordinates and odometers, distance and speed, scores, tokens, points and trophies, and
 * counters for speeding, harsh maneuvers, calls, messages and phone use. It is parcelable through
 * Parceler and parallels SharedSafeDriverTrip, which reads the same kind of record from
 * capitalized keys and has no vehicleIdentifier, trophy, coin or share fields.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import java.sql.Date;

import org.parceler.Parcel;

@Parcel
public class SafeDriverTrip {

    @SerializedName("tripId")
    public int tripId;

    @SerializedName("vehicleId")
    public int vehicleId;

    @SerializedName("driverId")
    public int driverId;

    @SerializedName("unitId")
    public int unitId;

    @SerializedName("startDate")
    public Date startDate;

    @SerializedName("endDate")
    public Date endDate;

    @SerializedName("travelTime")
    public int travelTime;

    @SerializedName("validTravelTime")
    public int validTravelTime;

    /**
     * The JSON key totalDistance fills a field named travelDistance, declared float, whereas the
     * profile classes hold totalDistance as int.
     */
    @SerializedName("totalDistance")
    public float travelDistance;

    @SerializedName("maxSpeed")
    public int maxSpeed;

    @SerializedName("earnedTokens")
    public int earnedTokens;

    @SerializedName("optimalTokens")
    public int optimalTokens;

    @SerializedName("safeDriverTypeId")
    public int safeDriverTypeId;

    @SerializedName("vehicleIdentifier")
    public String vehicleIdentifier;

    @SerializedName("startLocationName")
    public int startLocationName;

    @SerializedName("endLocationName")
    public int endLocationName;

    @SerializedName("startLongitude")
    public double startLongitude;

    @SerializedName("endLongitude")
    public double endLongitude;

    @SerializedName("startLatitude")
    public double startLatitude;

    @SerializedName("endLatitude")
    public double endLatitude;

    @SerializedName("startOdometer")
    public int startOdometer;

    @SerializedName("endOdometer")
    public int endOdometer;

    @SerializedName("score")
    public int score;

    @SerializedName("stars")
    public int stars;

    @SerializedName("overspeedEvents")
    public int overspeedEvents;

    @SerializedName("timeOverspeed")
    public int timeOverspeed;

    /**
     * callsTimeOverspeed and callsTime are long; the other counters are int.
     */
    @SerializedName("callsTimeOverspeed")
    public long callsTimeOverspeed;

    @SerializedName("phoneTime")
    public int phoneTime;

    @SerializedName("phoneNavigationTime")
    public int phoneNavigationTime;

    @SerializedName("smsSent")
    public int smsSent;

    @SerializedName("smsReceived")
    public int smsReceived;

    @SerializedName("callsTime")
    public long callsTime;

    @SerializedName("incomingCalls")
    public int incomingCalls;

    @SerializedName("outgoingCalls")
    public int outgoingCalls;

    @SerializedName("answeredCalls")
    public int answeredCalls;

    /**
     * harshCornering sits beside harshLeftCornering and harshRightCornering; each comes from its
     * own key, and none is derived from the others here.
     */
    @SerializedName("harshCornering")
    public int harshCornering;

    @SerializedName("harshBrake")
    public int harshBrake;

    @SerializedName("harshAcceleration")
    public int harshAcceleration;

    @SerializedName("possibleCrashCount")
    public int possibleCrashCount;

    @SerializedName("applicationIdentity")
    public int applicationIdentity;

    @SerializedName("harshLeftCornering")
    public int harshLeftCornering;

    @SerializedName("harshRightCornering")
    public int harshRightCornering;

    @SerializedName("overspeedPenalty")
    public int overspeedPenalty;

    @Deprecated
    @SerializedName("earnedPoints")
    public int earnedPoints;

    @Deprecated
    @SerializedName("optimalPoints")
    public int optimalPoints;

    @SerializedName("totalEarnedPoints")
    public int totalEarnedPoints;

    @SerializedName("totalOptimalPoints")
    public int totalOptimalPoints;

    @Deprecated
    @SerializedName("driverTypeId")
    public int driverTypeId;

    /**
     * Kept as the raw int from the JSON; no bits are read or named here.
     */
    @SerializedName("statesMask")
    public int statesMask;

    @SerializedName("safeCoins")
    public int safeCoins;

    /**
     * A java.sql.Date like startDate and endDate, left null when the key is absent or null.
     */
    @SerializedName("socialMediaShareDate")
    public Date socialMediaShareDate;

    @SerializedName("socialMediaShareStatus")
    public int socialMediaShareStatus;

    @SerializedName("firstTripDayTrophies")
    public int firstTripDayTrophies;

    @SerializedName("tripSharedTrophies")
    public int tripSharedTrophies;

    @SerializedName("behaviourTrophies")
    public int behaviourTrophies;

    @SerializedName("bonusTrophies")
    public int bonusTrophies;

    @SerializedName("trophies")
    public int trophies;

    @SerializedName("mysteryBoxes")
    public int mysteryBoxes;

}
