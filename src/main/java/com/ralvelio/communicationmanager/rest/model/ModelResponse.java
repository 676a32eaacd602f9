/*
 * Holds Model entries and any ServerError from the body, and is parcelable through Parceler.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.Model;
import com.ralvelio.communicationmanager.model.ServerError;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class ModelResponse {

    /**
     * The field models is filled from the key modelVehicles.
     */
    @SerializedName("modelVehicles")
    public ArrayList<Model> models;

    @SerializedName("error")
    public ServerError serverError;

    public ModelResponse() {}
}
