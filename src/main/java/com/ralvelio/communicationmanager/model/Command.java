/*
 * Command model holding an integer id, four string fields and a free-form parameter map.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import org.parceler.Parcel;

@Parcel
public class Command {

    @SerializedName("id")
    public int id;

    @SerializedName("command")
    public String command;

    @SerializedName("value")
    public String value;

    @SerializedName("index")
    public String index;

    @SerializedName("setting")
    public String setting;

    /**
     * Gson decodes untyped JSON numbers here as Double, and the map stays null when the key is
     * missing.
     */
    @SerializedName("parameter")
    public HashMap<String,Object> parameter;

}
