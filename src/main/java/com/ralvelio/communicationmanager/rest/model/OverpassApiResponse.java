/*
 * Maps the top-level keys of an Overpass API JSON result: the generator text, the version number,
 * the elements array and the osm3s block. It has no ServerError field, so server errors are not
 * read into this object.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.rest.model.overpass.Osm3s;
import com.ralvelio.communicationmanager.rest.model.overpass.OsmElement;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class OverpassApiResponse {

    @SerializedName("generator")
    public String apiGenerator;
    /**
     * Declared as a double, so a version such as 0.6 is kept as a number rather than as text.
     */
    @SerializedName("version")
    public double apiVersion;
    @SerializedName("elements")
    public ArrayList<OsmElement> elements ;
    @SerializedName("osm3s")
    public Osm3s osm3s;

    public OverpassApiResponse() {
    }
}
