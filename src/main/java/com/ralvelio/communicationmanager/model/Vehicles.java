/*
 * Models one vehicle record that Gson reads from JSON, binding each field to the key named in its
 * SerializedName annotation. Parceler makes the record passable between Android components. The
 * class has only public fields and no methods, so it just carries data, and both libraries read
 * and write these fields directly.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.parceler.Parcel;

@Parcel
public class Vehicles {
    @SerializedName("vehicleId")
    public int vehicleId;
    @SerializedName("unitId")
    public int unitId;
    @SerializedName("name")
    public String name;
    @SerializedName("operatorId")
    public int operatorId;
    @SerializedName("driverId")
    public int driverId;
    @SerializedName("color")
    public String color;
    @SerializedName("licensePlate")
    public String licensePlate;
    @SerializedName("vin")
    public String vin;
    /**
     * Make and model arrive as integer values, not names. Like every other int field here, they
     * stay at 0 when their key is missing.
     */
    @SerializedName("make")
    public int make;
    @SerializedName("model")
    public int model;
    @SerializedName("year")
    public int year;
    @SerializedName("vehicleType")
    public int vehicleType;
    @SerializedName("gadgetIdentifier")
    public String gadgetIdentifier;
    @SerializedName("motor")
    public String motor;
    @SerializedName("cc")
    public int cc;
    @SerializedName("chasis")
    public String chasis;
    @SerializedName("speedLimitAdmin")
    public int speedLimitAdmin;
    @SerializedName("fuelEconomy")
    public int fuelEconomy;
    @SerializedName("fuelEconomyError")
    public int fuelEconomyError;
    /**
     * The only floating-point field, so fractional capacities are kept, and a missing key gives
     * 0.0.
     */
    @SerializedName("fuelCapacity")
    public float fuelCapacity;
    @SerializedName("vehicleStatus")
    public int vehicleStatus;
    @SerializedName("auditUser")
    public int auditUser;
    /**
     * Gson turns this key into a Date through its date handling, so the JSON text must match a
     * format the Gson instance accepts or decoding fails.
     */
    @SerializedName("auditDate")
    public Date auditDate;
    @SerializedName("insuranceId")
    public int insuranceId;
    @SerializedName("insuranceBroker")
    public String insuranceBroker;
    @SerializedName("insurancePolicy")
    public String insurancePolicy;
    /**
     * Kept as raw text, unlike auditDate, so no date parsing or checking happens for it.
     */
    @SerializedName("insurancePolicyDate")
    public String insurancePolicyDate;
    @SerializedName("insurancePolicyPhone")
    public String insurancePolicyPhone;
    @SerializedName("insuranceAgentId")
    public int insuranceAgentId;
    @SerializedName("insuranceBrokerEmail")
    public String insuranceBrokerEmail;

}
