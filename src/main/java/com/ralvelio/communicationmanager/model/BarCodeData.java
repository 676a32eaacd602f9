/*
 * Five free-form string fields, each mapped by Gson to the JSON key of the same name and
 * parcelable through Parceler. A key absent from the JSON leaves its field null.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class BarCodeData {
    @SerializedName("customField1")
    public String customField1;

    @SerializedName("customField2")
    public String customField2;

    @SerializedName("customField3")
    public String customField3;

    @SerializedName("customField4")
    public String customField4;

    @SerializedName("customField5")
    public String customField5;
}
