/*
 * Carries one image entry for a location, bound to camelCase JSON keys by Gson and parcelable
 * through Parceler; SaveLocationImage holds the same fields under capitalized keys.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class LocationImage {

    @SerializedName("locationImageId")
    public int locationImageId;

    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("imageDescription")
    public String imageDescription;

    @SerializedName("imageTypeId")
    public int imageTypeId;

    @SerializedName("imageName")
    public String imageName;

}
