/*
 * Gson and Parceler model of an insurer's contact details: ids, name, logo and image strings,
 * country, email, and ordinary, emergency and international phone numbers.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Insurance {

    /**
     * Several fields are named differently from their JSON keys, for example insuranceId from
     * insuranceCompanyId, phone from phoneNumber and mail from email.
     */
    @SerializedName("insuranceCompanyId")
    public int insuranceId;

    @SerializedName("insuranceCompanyPublicId")
    public String insuranceCompanyPublicId;

    @SerializedName("insuranceCompanyName")
    public String insuranceName;

    @SerializedName("insuranceCompanyLogo")
    public String insuranceCompanyLogo;

    @SerializedName("insuranceCompanyImage")
    public String insuranceCompanyImage;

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
