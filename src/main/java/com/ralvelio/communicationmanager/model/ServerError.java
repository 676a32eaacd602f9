/*
 * Holds an error number and message read from JSON by Gson; number is 0 when its key is missing.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class ServerError {

    @SerializedName("number")
    public int number;

    @SerializedName("message")
    public String message;
}
