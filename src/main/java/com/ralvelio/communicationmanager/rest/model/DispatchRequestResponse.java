/*
 * Carries the int requestId and any ServerError from the body. @Parcel lets Parceler wrap the
 * object as a Parcelable.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.ServerError;

import org.parceler.Parcel;

@Parcel
public class DispatchRequestResponse {

    /**
     * Reads as 0 when the key is absent.
     */
    @SerializedName("requestId")
    public int requestId;
    @SerializedName("error")
    public ServerError serverError;

    public DispatchRequestResponse() {
    }
}
