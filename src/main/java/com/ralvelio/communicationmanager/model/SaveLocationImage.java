/*
 * Holds the same five image fields as LocationImage but binds them to capitalized JSON keys such
 * as LocationImageId, so the two classes are not interchangeable for Gson parsing.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class SaveLocationImage {

    @SerializedName("LocationImageId")
    public int locationImageId;

    @SerializedName("ImageUrl")
    public String imageUrl;

    @SerializedName("ImageDescription")
    public String imageDescription;

    @SerializedName("ImageTypeId")
    public int imageTypeId;

    @SerializedName("ImageName")
    public String imageName;

}
