/*
 * Gson and Parceler model of a group and its settings: ids, name, colour, two status codes, and
 * notification flags for admins and members. Every flag is an int rather than a boolean, so the
 * JSON must supply numbers, because a true or false value fails to parse into an int. An absent
 * flag stays 0.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Groups {

    @SerializedName("groupId")
    public int groupId;

    @SerializedName("profileId")
    public int profileId;

    @SerializedName("groupName")
    public String groupName;

    /**
     * groupStatus and status are read from separate JSON keys and kept independently; nothing here
     * reconciles them.
     */
    @SerializedName("groupStatus")
    public int groupStatus;

    @SerializedName("colorHex")
    public String colorHex;

    @SerializedName("status")
    public int status;

    @SerializedName("notifyAdminMemberAdded")
    public int notifyAdminMemberAdded;

    @SerializedName("notifyMemberAdded")
    public int notifyMemberAdded;

    @SerializedName("notifyAdminMemberDeleted")
    public int notifyAdminMemberDeleted;

    @SerializedName("notifyMemberDeleted")
    public int notifyMemberDeleted;

    @SerializedName("notifyAdminGroupDeleted")
    public int notifyAdminGroupDeleted;

    @SerializedName("notifyAdminPhoneEvent")
    public int notifyAdminPhoneEvent;

    @SerializedName("notifyAdminSpeedEvent")
    public int notifyAdminSpeedEvent;

    @SerializedName("notifyAdminMemberLeave")
    public int notifyAdminMemberLeave;

    @SerializedName("userNotifyCurrentLocationAlerts")
    public int userNotifyCurrentLocationAlerts;

    @SerializedName("userNotifyHomeLocationAlerts")
    public int userNotifyHomeLocationAlerts;

    @SerializedName("notifyRiskyDriving")
    public int notifyRiskyDriving;
}
