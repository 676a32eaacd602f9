/*
 * Groups the setup, acknowledgement and command arrays of one server message; no constructor
 * creates the lists, so each is null when its key is missing.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class ServerMessage {

    @SerializedName("wt_setup")
    public ArrayList<Setup> setups;

    @SerializedName("wt_ack")
    public ArrayList<Integer> acknoledges;

    @SerializedName("wt_command")
    public ArrayList<Command> commands;

}
