/*
 * Holds Make entries and any ServerError from the body, and is parcelable through Parceler.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.Make;
import com.ralvelio.communicationmanager.model.ServerError;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class MakeResponse {

    /**
     * The field makes is filled from the key brandVehicles.
     */
    @SerializedName("brandVehicles")
    public ArrayList<Make> makes;

    @SerializedName("error")
    public ServerError serverError;

    public MakeResponse() {}
}
