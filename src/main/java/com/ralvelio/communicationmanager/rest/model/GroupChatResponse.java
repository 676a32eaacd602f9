/*
 * Holds GroupMessage entries and any ServerError from the body, and is parcelable through
 * Parceler.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.GroupMessage;
import com.ralvelio.communicationmanager.model.ServerError;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class GroupChatResponse {

    /**
     * The field groupChat takes its values from the key groupChatMessages.
     */
    @SerializedName("groupChatMessages")
    public ArrayList<GroupMessage> groupChat;

    @SerializedName("error")
    public ServerError serverError;

    public GroupChatResponse() {}
}
