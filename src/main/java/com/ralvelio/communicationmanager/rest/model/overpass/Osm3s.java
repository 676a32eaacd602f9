package com.ralvelio.communicationmanager.rest.model.overpass;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Osm3s {
    /**
     * Kept as raw text, since no date parsing happens during deserialization.
     */
    @SerializedName("timestamp_osm_base")
    public String baseTimestamp;
    @SerializedName("copyright")
    public String osmCopyright;
}
