/*
 * Holds one ChatMessageFile and any ServerError from the body, and is parcelable through Parceler.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.ChatMessageFile;
import com.ralvelio.communicationmanager.model.ServerError;

import org.parceler.Parcel;

@Parcel
public class SendGroupFileResponse {

    /**
     * The field groupFileMessage is a single object read from the key groupChatMessage.
     */
    @SerializedName("groupChatMessage")
    public ChatMessageFile groupFileMessage;

    @SerializedName("error")
    public ServerError serverError;

    public SendGroupFileResponse() {}
}
