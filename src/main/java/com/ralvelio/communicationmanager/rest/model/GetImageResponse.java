/*
 * Holds LocationImage entries and any ServerError from the body. @Parcel makes the object
 * parcelable.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.LocationImage;
import com.ralvelio.communicationmanager.model.ServerError;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class GetImageResponse {

    /**
     * The field images is filled from the key locationImages, and stays null if that key is
     * absent.
     */
    @SerializedName("locationImages")
    public ArrayList<LocationImage> images;

    @SerializedName("error")
    public ServerError serverError;

    public GetImageResponse() {}
}
