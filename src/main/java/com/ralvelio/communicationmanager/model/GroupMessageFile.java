/*
 * Group message model with the same seven JSON keys as GroupMessage, but it reads chatMessageId
 * and chatMessageStatus as Strings rather than ints.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import java.sql.Date;

import org.parceler.Parcel;

@Parcel
public class GroupMessageFile {

    @SerializedName("chatMessageId")
    public String messageId;

    @SerializedName("userIdFrom")
    public int userIdFrom;

    @SerializedName( "userNameFrom")
    public String userNameFrom;

    @SerializedName( "messageData")
    public String messageData;

    /**
     * The field named date is filled from JSON key messageDate as a java.sql.Date.
     */
    @SerializedName("messageDate")
    public Date date;

    @SerializedName("chatMessageStatus")
    public String status;

    @SerializedName("applicationIdentity")
    public int applicationIdentity;

}
