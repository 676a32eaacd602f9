/*
 * Holds one SaveLocationImage and any ServerError from the body, and is parcelable through
 * Parceler.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.SaveLocationImage;
import com.ralvelio.communicationmanager.model.ServerError;

import org.parceler.Parcel;

@Parcel
public class SaveImageResponse {

    /**
     * The field images holds a single object, not a list, and is read from the key locationImage.
     */
    @SerializedName("locationImage")
    public SaveLocationImage images;

    @SerializedName("error")
    public ServerError serverError;

    public SaveImageResponse() {}
}
