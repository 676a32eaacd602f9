/*
 * Describes one trip read from JSON with capitalized keys such as TripId and StartDate, parallel
 * to SafeDriverTrip's camelCase keys; most fields keep the same Java names, except appIdentity. It
 * is parcelable through Parceler and has no vehicleIdentifier, trophy, coin or share fields.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import java.sql.Date;

import org.parceler.Parcel;

@Parcel
public class SharedSafeDriverTrip {

    /**
     * Gson matches keys case-sensitively, so camelCase JSON such as tripId leaves these fields at
     * 0 or null.
     */
    @SerializedName("TripId")
    public int tripId;

    @SerializedName("VehicleId")
    public int vehicleId;

    @SerializedName("DriverId")
    public int driverId;

    @SerializedName("UnitId")
    public int unitId;

    @SerializedName("StartDate")
    public Date startDate;

    @SerializedName("EndDate")
    public Date endDate;

    @SerializedName("TravelTime")
    public int travelTime;

    @SerializedName("ValidTravelTime")
    public int validTravelTime;

    /**
     * TotalDistance lands in travelDistance as a float.
     */
    @SerializedName("TotalDistance")
    public float travelDistance;

    @SerializedName("MaxSpeed")
    public int maxSpeed;

    @SerializedName("EarnedTokens")
    public int earnedTokens;

    @SerializedName("OptimalTokens")
    public int optimalTokens;

    @SerializedName("SafeDriverTypeId")
    public int safeDriverTypeId;

    @SerializedName("StartLocationName")
    public int startLocationName;

    @SerializedName("EndLocationName")
    public int endLocationName;

    @SerializedName("StartLongitude")
    public double startLongitude;

    @SerializedName("EndLongitude")
    public double endLongitude;

    @SerializedName("StartLatitude")
    public double startLatitude;

    @SerializedName("EndLatitude")
    public double endLatitude;

    @SerializedName("StartOdometer")
    public int startOdometer;

    @SerializedName("EndOdometer")
    public int endOdometer;

    @SerializedName("Score")
    public int score;

    @SerializedName("Stars")
    public int stars;

    @SerializedName("OverspeedEvents")
    public int overspeedEvents;

    @SerializedName("TimeOverspeed")
    public int timeOverspeed;

    @SerializedName("CallsTimeOverspeed")
    public long callsTimeOverspeed;

    @SerializedName("PhoneTime")
    public int phoneTime;

    @SerializedName("PhoneNavigationTime")
    public int phoneNavigationTime;

    @SerializedName("SmsSent")
    public int smsSent;

    @SerializedName("SmsReceived")
    public int smsReceived;

    @SerializedName("CallsTime")
    public long callsTime;

    @SerializedName("IncomingCalls")
    public int incomingCalls;

    @SerializedName("OutgoingCalls")
    public int outgoingCalls;

    @SerializedName("AnsweredCalls")
    public int answeredCalls;

    @SerializedName("HarshCornering")
    public int harshCornering;

    @SerializedName("HarshBrake")
    public int harshBrake;

    @SerializedName("HarshAcceleration")
    public int harshAcceleration;

    @SerializedName("PossibleCrashCount")
    public int possibleCrashCount;

    /**
     * The key AppIdentity and the field appIdentity differ from SafeDriverTrip's
     * applicationIdentity key and field.
     */
    @SerializedName("AppIdentity")
    public int appIdentity;

    @SerializedName("HarshLeftCornering")
    public int harshLeftCornering;

    @SerializedName("HarshRightCornering")
    public int harshRightCornering;

    @SerializedName("OverspeedPenalty")
    public int overspeedPenalty;

    @Deprecated
    @SerializedName("EarnedPoints")
    public int earnedPoints;

    @Deprecated
    @SerializedName("OptimalPoints")
    public int optimalPoints;

    @SerializedName("TotalEarnedPoints")
    public int totalEarnedPoints;

    @SerializedName("TotalOptimalPoints")
    public int totalOptimalPoints;

    @Deprecated
    @SerializedName("DriverTypeId")
    public int driverTypeId;

    /**
     * A raw int from the JSON; its bits are not read here.
     */
    @SerializedName("StatesMask")
    public int statesMask;

}
