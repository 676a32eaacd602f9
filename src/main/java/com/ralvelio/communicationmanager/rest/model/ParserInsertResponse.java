/*
 * Holds a Server object and a ServerError, read from keys with a wt_ prefix, and is parcelable.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.Server;
import com.ralvelio.communicationmanager.model.ServerError;

import org.parceler.Parcel;

@Parcel
public class ParserInsertResponse {

    /**
     * These keys differ from the plain error key used by the other response classes, so this class
     * must keep its own names.
     */
    @SerializedName("wt_server")
    public Server server;
    @SerializedName("wt_error")
    public ServerError serverError;

    public ParserInsertResponse() {
    }
}
