/*
 * Holds an ArrayList of Forms from the key forms plus any ServerError, and is parcelable via
 * Parceler.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.Forms;
import com.ralvelio.communicationmanager.model.ServerError;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class FormResponse {

    @SerializedName("forms")
    public ArrayList<Forms> forms;

    /**
     * Null whenever the body has no error key.
     */
    @SerializedName("error")
    public ServerError serverError;

    public FormResponse() {}
}
