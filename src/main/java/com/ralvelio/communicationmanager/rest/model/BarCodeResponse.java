/*
 * Gson fills barCodeData and serverError from the keys barCodeData and error, and @Parcel lets
 * Parceler wrap the object as a Parcelable.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.BarCodeData;
import com.ralvelio.communicationmanager.model.ServerError;

import org.parceler.Parcel;

@Parcel
public class BarCodeResponse{
    @SerializedName("barCodeData")
    public BarCodeData barCodeData;
    /**
     * Stays null when the body carries no error key.
     */
    @SerializedName("error")
    public ServerError serverError;
}
