/*
 * Identifies a unit by id, name, serial number and privateCode; unitId is Integer, so it stays
 * null when the JSON omits it.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Unit {
    @SerializedName("privateCode")
    public String privateCode;

    @SerializedName("name")
    public String name;

    @SerializedName("unitId")
    public Integer unitId;

    @SerializedName("serialNumber")
    public String serialNumber;
}
