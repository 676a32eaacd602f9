/*
 * Reads an error object and an int success flag from the body. @Parcel makes the object
 * parcelable.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.ServerError;

import org.parceler.Parcel;

@Parcel
public class SendFormResponse {

    @SerializedName("error")
    public ServerError serverError;
    /**
     * An absent success key leaves 0, the same value as an explicit 0.
     */
    @SerializedName("success")
    public int success;

    public SendFormResponse() {
    }
}
