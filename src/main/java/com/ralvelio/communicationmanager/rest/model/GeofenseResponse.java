/*
 * Holds Geofence entries and any ServerError decoded by Gson, and is parcelable through Parceler.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.Geofence;
import com.ralvelio.communicationmanager.model.ServerError;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class GeofenseResponse {

    /**
     * The Java field geofence is filled from the JSON key result, not from a key named geofence.
     */
    @SerializedName("result")
    public ArrayList<Geofence> geofence;

    @SerializedName("error")
    public ServerError serverError;

    public GeofenseResponse() {}
}
