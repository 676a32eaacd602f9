/*
 * Top-level wrapper whose wt_message array Gson fills with ServerMessage objects; the list is null
 * if the key is absent.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class Server {

    @SerializedName("wt_message")
    public ArrayList<ServerMessage> serverMessages;
}
