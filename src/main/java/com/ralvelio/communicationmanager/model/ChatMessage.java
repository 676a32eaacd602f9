/*
 * Gson and Parceler model of a chat message between two users. It holds sender and recipient ids,
 * usernames and display names, the message text, a status, and sent, delivered and read dates. All
 * fields are Strings, so ids and dates arrive unparsed.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class ChatMessage {

    /**
     * Read from JSON key "id", whereas ChatMessageFile maps messageId to "chatMessageId".
     */
    @SerializedName("id")
    public String messageId;

    @SerializedName("userIdFrom")
    public String userIdFrom;

    @SerializedName("fromUsername")
    public String fromUsername;

    @SerializedName("userIdTo")
    public String userIdTo;

    @SerializedName("toUsername")
    public String toUsername;

    @SerializedName("fromName")
    public String fromName;

    @SerializedName("toName")
    public String toName;

    @SerializedName("messageData")
    public String messageData;

    @SerializedName("messageDate")
    public String date;

    @SerializedName("deliveryDate")
    public String deliveryDate;

    @SerializedName("readDate")
    public String readDate;

    @SerializedName("messageStatus")
    public String status;

}
