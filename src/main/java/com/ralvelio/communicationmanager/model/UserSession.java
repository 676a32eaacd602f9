/*
 * Holds a signed-in user's session as Gson decodes it from JSON, with each field filled from the
 * key in its SerializedName annotation. The @Parcel annotation lets Parceler carry the same fields
 * between Android components. Numbers use reference types, so a key missing from the JSON leaves
 * its field null rather than zero.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;
import org.parceler.apache.commons.lang.builder.ToStringBuilder;

@Parcel
public class UserSession {
    @SerializedName("fullname")
    public String name;

    @SerializedName("userId")
    public Integer userId;

    @SerializedName("authenticationCode")
    public String authenticationCode;

    @SerializedName("organizationId")
    public Integer organizationId;

    @SerializedName("subdivisionId")
    public Integer subdivisionId;

    @SerializedName("username")
    public String username;

    @SerializedName("organizationnName")
    public String organizationName;

    @SerializedName("subdivisionName")
    public String subdivisionName;

    @SerializedName("divisionName")
    public String divisionName;

    @SerializedName("divisionId")
    public Integer divisionId;

    @SerializedName("partnerName")
    public String partnerName;

    @SerializedName("partnerId")
    public Integer partnerId;

    @SerializedName("partnerLogin")
    public String partnerLogin;

    @SerializedName("partnerApi")
    public String partnerApi;

    @SerializedName("userImage")
    public String userImageUrl;

    @SerializedName("permissionsList")
    public String permissionsList;

    @SerializedName("metricSystemId")
    public Integer metricSystemId;

    @SerializedName("cicle")
    public String cicle;

    @SerializedName("utcOffset")
    public Integer utcOffset;


    /**
     * Builds its text by reflection, so every declared field appears in the output, including the
     * authentication code. New fields show up here without any change.
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
