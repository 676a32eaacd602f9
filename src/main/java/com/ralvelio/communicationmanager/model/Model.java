/*
 * Describes a vehicle model by id and description and carries the same vehicleMakeId key that Make
 * uses, bound to JSON by Gson and parcelable through Parceler.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Model {
    @SerializedName("vehicleModelId")
    public int vehicleModelId;

    @SerializedName("description")
    public String description;

    @SerializedName("vehicleMakeId")
    public int vehicleMakeId;
}
