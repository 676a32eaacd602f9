/*
 * Holds Insurance entries and any ServerError from the body, and is parcelable through Parceler.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.Insurance;
import com.ralvelio.communicationmanager.model.ServerError;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class InsuranceResponse {

    /**
     * The field insurances is filled from the key insuranceCompanies.
     */
    @SerializedName("insuranceCompanies")
    public ArrayList<Insurance> insurances;

    @SerializedName("error")
    public ServerError serverError;

    public InsuranceResponse() {}
}
