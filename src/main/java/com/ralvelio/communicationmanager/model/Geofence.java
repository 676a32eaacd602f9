/*
 * Gson and Parceler model of a geofence: ids, name, shape string, coordinates, radius, colour,
 * status, audit date and vertex count. Its JSON keys are PascalCase except colorHex, so the keys
 * must match that case exactly.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import java.sql.Date;

import org.parceler.Parcel;

@Parcel
public class Geofence {

    @SerializedName("GeofenceId")
    public int geofenceId;

    @SerializedName("GeofencePublicId")
    public String geofencePublicId;

    @SerializedName("OrganizationId")
    public int organizationId;

    @SerializedName("GeofenceName")
    public String geofenceName;

    @SerializedName("Shape")
    public String shape;

    /**
     * Coordinates are floats here, unlike the doubles in DispatchLocation and CommunicationData,
     * so parsed values keep only about seven significant digits.
     */
    @SerializedName("Latitude")
    public float latitude;

    @SerializedName("Longitude")
    public float longitude;

    /**
     * Second coordinate pair; this class does not check it against Shape, Radius or VertexCount.
     */
    @SerializedName("Latitude2")
    public float latitude2;

    @SerializedName("Longitude2")
    public float longitude2;

    @SerializedName("Radius")
    public int radius;

    @SerializedName("Color")
    public String color;

    @SerializedName("colorHex")
    public String colorHex;

    @SerializedName("GeofenceStatus")
    public int geofenceStatus;

    @SerializedName("AuditDate")
    public Date auditDate;

    @SerializedName("VertexCount")
    public int vertexCount;
}
