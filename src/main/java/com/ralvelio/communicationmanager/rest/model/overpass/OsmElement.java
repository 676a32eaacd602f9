/*
 * Gson model of one Overpass result element; which fields get filled depends on "type", with
 * coordinates for nodes, node id lists for ways, and tags when present.
 */
package com.ralvelio.communicationmanager.rest.model.overpass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

import org.parceler.Parcel;

@Parcel
public class OsmElement {
    @SerializedName("type")
    public String type;
    @SerializedName("id")
    public long elementId;
    /**
     * Both coordinates stay 0.0 when absent, for example on ways.
     */
    @SerializedName("lat")
    public double latitude;
    @SerializedName("lon")
    public double longitude;
    @SerializedName("nodes")
    public ArrayList<Long> nodes;
    @SerializedName("tags")
    public HashMap<String, String> tags;
}
