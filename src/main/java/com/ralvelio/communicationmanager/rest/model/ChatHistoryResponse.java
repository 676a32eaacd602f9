/*
 * Holds the chat messages list and a ServerError read from the keys messages and error. @Parcel
 * makes it parcelable.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.ChatMessage;
import com.ralvelio.communicationmanager.model.ServerError;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class ChatHistoryResponse {

    /**
     * Null, not empty, when the messages key is missing.
     */
    @SerializedName("messages")
    public List<ChatMessage> messages;
    @SerializedName("error")
    public ServerError serverError;

    public ChatHistoryResponse() {
    }
}
