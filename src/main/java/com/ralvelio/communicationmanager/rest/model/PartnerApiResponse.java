/*
 * Carries one PartnerData object and any ServerError from the body, as a parcelable value.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.PartnerData;
import com.ralvelio.communicationmanager.model.ServerError;

import org.parceler.Parcel;

@Parcel
public class PartnerApiResponse {

    @SerializedName("partnerData")
    public PartnerData partnerData;
    /**
     * Gson leaves this null when the error key is absent.
     */
    @SerializedName("error")
    public ServerError serverError;

    public PartnerApiResponse() {
    }
}
