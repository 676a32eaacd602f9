/*
 * Gson and Parceler model of an insurance agent, laid out like Insurance, with
 * insuranceAgent-prefixed keys for id, public id, name, logo and image, plus an agent type id. The
 * country, phone, email, emergency and international phone fields use the same JSON keys and field
 * names as in Insurance.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class InsuranceAgents {

    @SerializedName("insuranceAgentId")
    public int insuranceAgentId;

    @SerializedName("insuranceAgentPublicId")
    public String insuranceAgentPublicId;

    @SerializedName("insuranceAgentName")
    public String insuranceAgentName;

    @SerializedName("insuranceAgentLogo")
    public String insuranceAgentLogo;

    @SerializedName("insuranceAgentImage")
    public String insuranceAgentImage;

    /**
     * An integer code whose meaning this class does not define; it is 0 when absent from the JSON.
     */
    @SerializedName("insuranceAgentTypeId")
    public int insuranceAgentTypeId;

    @SerializedName("countryIso")
    public String countryIso;

    @SerializedName("countryId")
    public int countryId;

    @SerializedName("phoneNumber")
    public String phone;

    @SerializedName("email")
    public String mail;

    @SerializedName("emergencyPhoneNumber")
    public String emergencyPhone;

    @SerializedName("internationalPhoneNumber")
    public String internationalPhone;

}
