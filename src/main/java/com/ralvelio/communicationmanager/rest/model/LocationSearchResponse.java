/*
 * Holds a list of LocationData results and any ServerError from the body. @Parcel makes the object
 * parcelable.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.LocationData;
import com.ralvelio.communicationmanager.model.ServerError;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class LocationSearchResponse {

    /**
     * Declared as List, so Gson supplies its own list implementation, and the field is null when
     * the key is absent.
     */
    @SerializedName("locations")
    public List<LocationData> locations;
    @SerializedName("error")
    public ServerError serverError;

    public LocationSearchResponse() {
    }
}
