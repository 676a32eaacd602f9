/*
 * Holds the contacts list and any ServerError decoded by Gson, and is parcelable through Parceler.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.Contact;
import com.ralvelio.communicationmanager.model.ServerError;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class ChatContactsResponse {

    @SerializedName("contacts")
    public List<Contact> contacts;
    /**
     * Gson leaves this null when the error key is absent.
     */
    @SerializedName("error")
    public ServerError serverError;

    public ChatContactsResponse() {
    }
}
