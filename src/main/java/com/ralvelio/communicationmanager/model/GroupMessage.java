/*
 * Gson and Parceler model of a message posted to a group: id, text, sender id and name, status
 * code, application identity and a java.sql.Date timestamp.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import java.sql.Date;

import org.parceler.Parcel;

@Parcel
public class GroupMessage {

    /**
     * An int here, whereas GroupMessageFile reads the same chatMessageId key as a String.
     */
    @SerializedName("chatMessageId")
    public int chatMessageId;

    @SerializedName("messageData")
    public String messageData;

    @SerializedName("userIdFrom")
    public int userIdFrom;

    @SerializedName("userNameFrom")
    public String userNameFrom;

    @SerializedName("chatMessageStatus")
    public int chatMessageStatus;

    @SerializedName("applicationIdentity")
    public int applicationIdentity;

    @SerializedName("messageDate")
    public Date mesageDate;
}
