/*
 * Carries the numeric chatMessageId returned for a chat message, together with any ServerError, as
 * a parcelable value.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.ServerError;

import org.parceler.Parcel;

@Parcel
public class ChatResponse {

    /**
     * A missing key leaves 0 here.
     */
    @SerializedName("chatMessageId")
    public int chatMessageId;
    @SerializedName("error")
    public ServerError serverError;

    public ChatResponse() {
    }
}
