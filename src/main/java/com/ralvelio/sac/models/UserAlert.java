/*
 * Keeps a log of alerts in an ActiveAndroid table. Each alert has an event name, colours, unit
 * name, address, coordinates, an action code and a source ID. loadAll lists them newest inserted
 * first by row ID, and clear wipes the whole table.
 */
package com.ralvelio.sac.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.Date;
import java.util.List;

@Table(name = "UserAlert")
public class UserAlert extends Model {

    @Column(name = "ApplicationIdentity")
    public int applicationIdentity;

    @Column(name = "Action")
    public int action;

    /**
     * Stored with each alert, but loadAll orders by row ID, not by this date.
     */
    @Column(name = "Date")
    public Date date;

    @Column(name = "EventName")
    public String eventName;

    @Column(name = "LocationAddress")
    public String locationAddress;

    @Column(name = "EventColor")
    public String eventColor;

    @Column(name = "TextColor")
    public String textColor;

    @Column(name = "UnitName")
    public String unitName;

    /**
     * Boxed Double, so an alert without a position can store null here. Reference uses primitive
     * doubles, which cannot be null.
     */
    @Column(name = "Latitude")
    public Double latitude;

    @Column(name = "Longitude")
    public Double longitude;

    @Column(name = "SourceID")
    public int sourceID;

    /**
     * Sorts by descending row ID, so the most recently saved alert is at index 0.
     */
    public static List<UserAlert> loadAll( ) {
        return new Select().from(UserAlert.class).orderBy("ID DESC").execute();
    }

    public static int getSize(){
        return new Select().from(UserAlert.class).execute().size();
    }

    public static void clear(){
        if(getSize() > 0){
            new Delete().from(UserAlert.class).execute();
        }
    }
}
