/*
 * Holds a list of DispatchLocation entries from the key locations and a ServerError from error.
 * Parceler can wrap the object for passing between components.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.DispatchLocation;
import com.ralvelio.communicationmanager.model.ServerError;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class DispatchLocationsResponse {

    @SerializedName("locations")
    public List<DispatchLocation> locations;
    @SerializedName("error")
    public ServerError serverError;

    /**
     * Parceler's default field mode rebuilds the object through this no-arg constructor.
     */
    public DispatchLocationsResponse() {
    }
}
