/*
 * Mirrors ChatMessage field for field: twelve String fields under the same JSON keys, except that
 * the message id comes from "chatMessageId" rather than "id". The two are separate classes, so a
 * payload must be parsed into whichever one matches its id key.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class ChatMessageFile {
    @SerializedName("chatMessageId")
    public String messageId;

    @SerializedName("userIdFrom")
    public String userIdFrom;

    @SerializedName( "fromUsername")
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
