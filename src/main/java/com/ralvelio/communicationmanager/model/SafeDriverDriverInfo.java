/*
 * Holds a driver's license type and number as strings, bound to JSON by Gson and parcelable
 * through Parceler.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class SafeDriverDriverInfo {
    @SerializedName("licenseType")
    public String licenseType;

    @SerializedName("licenseNumber")
    public String licenseNumber;
}
