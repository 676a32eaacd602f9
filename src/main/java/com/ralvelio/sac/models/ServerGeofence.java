/*
 * Stores geofence definitions in an ActiveAndroid table behind private fields with getters and
 * setters. Each definition has an ID, name, address, centre coordinates, a Radio value, shape
 * text, an email string and an assigned-groups string. Static finders return one geofence by
 * GeofenceID, the last row of an unordered select, or all rows. GroupGeofence rows carry the same
 * GeofenceID column, which is how a group can be matched to a definition here.
 */
package com.ralvelio.sac.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "ServerGeofence")
public class ServerGeofence extends Model {

    @Column(name = "GeofenceID")
    private int GeofenceId;

    @Column(name = "Name")
    private String Name;

    @Column(name = "Address")
    private String Address;

    @Column(name = "Radio")
    private int Radio;

    @Column(name = "Latitude")
    private double Latitude;

    @Column(name = "Longitude")
    private double Longitude;

    @Column(name = "Shape")
    private String Shape;

    @Column(name = "Emails")
    private String Emails;

    /**
     * The Java field is named Groups but the column is GroupsAssigned, so any query condition on
     * it must use the column name.
     */
    @Column(name = "GroupsAssigned")
    private String Groups;

    public String getEmails() {
        return Emails;
    }

    public void setEmails(String emails) {
        Emails = emails;
    }

    public String getGroups() {
        return Groups;
    }

    public void setGroups(String groups) {
        Groups = groups;
    }

    /**
     * ActiveAndroid needs this no-argument constructor to create objects when it loads rows.
     */
    public ServerGeofence( ) {
    }

    /**
     * Sets every column except Groups, which stays null until setGroups is called.
     */
    public ServerGeofence(int geofenceId, int radio, String name, String address, double latitude, double longitude
            , String shape, String emails) {
        GeofenceId = geofenceId;
        Radio = radio;
        Name = name;
        Address = address;
        Latitude = latitude;
        Longitude = longitude;
        Shape = shape;
        Emails = emails;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public int getGeofenceId() {
        return GeofenceId;
    }

    public void setGeofenceId(int geofenceId) {
        GeofenceId = geofenceId;
    }

    public int getRadio() {
        return Radio;
    }

    public void setRadio(int radio) {
        Radio = radio;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public String getShape() {
        return Shape;
    }

    public void setShape(String shape) {
        Shape = shape;
    }

    /**
     * Returns the first row with this GeofenceID, or null when none exists.
     */
    public static ServerGeofence loadWithID(int geofenceID) {
        List<ServerGeofence> geofence = new Select().from(ServerGeofence.class).where("GeofenceID = " + geofenceID).execute();
        if (geofence.size() > 0) {
            return geofence.get(0);
        }
        return null;
    }

    /**
     * The select has no orderBy, so "last" means the last row in whatever order SQLite returns.
     * For example, with three rows it returns the element at index 2. An empty table yields null.
     */
    public static ServerGeofence loadLast(){
        List<ServerGeofence> geofences = new Select().from(ServerGeofence.class).execute();
        if (geofences.size() > 0) {
            return geofences.get(geofences.size() - 1);
        }
        return null;
    }

    public static List<ServerGeofence> loadAll() {
        return new Select().from(ServerGeofence.class).execute();
    }

    public static int getSize() {
        return new Select().from(ServerGeofence.class).execute().size();
    }

    /**
     * Runs a full select first and issues the delete only when at least one row exists.
     */
    public static void clear() {
        if (getSize() > 0) {
                new Delete().from(ServerGeofence.class).execute();
        }
    }

}
