/*
 * Holds partner and organization identifiers bound to JSON by Gson and parcelable through
 * Parceler; the ids are Integer, so a key missing from the JSON leaves null rather than 0.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class PartnerData {

    @SerializedName("partnerApi")
    public String partnerApi;

    /**
     * Keys here mix capitalized spellings (PartnerId, PartnerName, PartnerLogin) with lower
     * camelCase ones, and Gson matches names case-sensitively, so each must match the JSON
     * exactly.
     */
    @SerializedName("PartnerId")
    public Integer partnerId;

    @SerializedName("PartnerName")
    public String partnerName;

    @SerializedName("PartnerLogin")
    public String partnerLogin;

    @SerializedName("organizationId")
    public Integer organizationId;

    @SerializedName("divisionId")
    public Integer divisionId;

    @SerializedName("subdivisionId")
    public Integer subdivisionId;

    @SerializedName("operatorId")
    public Integer operatorId;
}
