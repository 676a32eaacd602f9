/*
 * Holds a list of ChatMessageFile entries and any ServerError from the body, as a parcelable
 * value.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.ChatMessageFile;
import com.ralvelio.communicationmanager.model.ServerError;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class SendFileResponse {

    /**
     * The key chatMessage holds an array here, and it maps to the list field of the same name.
     */
    @SerializedName("chatMessage")
    public ArrayList<ChatMessageFile> chatMessage;

    @SerializedName("error")
    public ServerError serverError;

    public SendFileResponse() {}
}
