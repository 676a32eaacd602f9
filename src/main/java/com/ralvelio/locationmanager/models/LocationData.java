/*
 * ActiveAndroid table of location events, each with a priority and a dispatch date kept as text.
 * Reads come back highest Priority first. A row counts as pending while DateDispatched holds the
 * string "0". update() stamps a row with the current date, and setDispatchDate() puts stamped rows
 * back to "0". cast() turns a row into CommunicationData, parsing the stored parameter JSON into a
 * map.
 */
package com.ralvelio.locationmanager.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ralvelio.locationmanager.utils.TimeAndDate;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

@Table(name = "LocationData")

public class LocationData extends Model {

    @Column(name = "Priority")
    public int Priority;

    @Column(name = "EventCode")
    public int EventCode;

    @Column(name = "Longitude")
    public double Longitude;

    @Column(name = "Latitude")
    public double Latitude;

    @Column(name = "Altitude")
    public double Altitude;

    @Column(name = "Heading")
    public double Heading;

    @Column(name = "Speed")
    public double Speed;

    @Column(name = "DateDispatched")
    public String DispatchDate;

    @Column(name = "DateTime")
    public String GPSDate;

    @Column(name = "BatteryLevel")
    public double BatteryLevel;

    @Column(name = "event_parameter")
    public String Parameter;

    /**
     * Returns a list of at most one row, the one with the highest Priority. The list is empty when
     * the table has no rows.
     */
    public static List<LocationData> loadFirst() {
        return new Select()
                .from(LocationData.class)
                .limit(1)
                .orderBy("Priority DESC")
                .execute();
    }

    /**
     * A NullPointerException from the query becomes a null return, so callers must check for null
     * as well as for an empty list.
     */
    public static List<LocationData> loadAll() {
        try {
            return new Select()
                    .from(LocationData.class)
                    .execute();
        } catch (NullPointerException e) {
            return null;
        }
    }

    /**
     * Returns only rows whose DateDispatched is the string "0", highest Priority first, and no
     * more than limit rows.
     */
    public static List<LocationData> loadWithLimit(int limit) {
        return new Select()
                .from(LocationData.class)
                .where("DateDispatched = ?", "0")
                .limit(limit)
                .orderBy("Priority DESC")
                .execute();
    }

    /**
     * Marks one row by writing TimeAndDate.getDate() into DateDispatched. After that,
     * loadWithLimit skips the row as long as the written text is not "0".
     */
    public static void update(long id) {
        new Update(LocationData.class)
                .set("DateDispatched = ?", TimeAndDate.getDate())
                .where("Id = ?", id)
                .execute();
    }

    /**
     * Puts every stamped row back to "0" so loadWithLimit picks it up again. A row whose
     * DateDispatched is SQL NULL fails the != test and stays unchanged.
     */
    public static void setDispatchDate() {
        new Update(LocationData.class)
                .set("DateDispatched = ?", "0")
                .where("DateDispatched != ?", "0")
                .execute();
    }

    /**
     * Counts rows by loading every row and taking the list size.
     */
    public static int getSize() {
        return new Select()
                .from(LocationData.class)
                .execute()
                .size();
    }

    /**
     * The size check skips the delete when the table is empty.
     */
    public static void clear() {
        if (getSize() > 0) {
            new Delete().from(LocationData.class).execute();
        }
    }

    /**
     * Copies the row's columns into a new CommunicationData and parses Parameter, a JSON object,
     * into a String-to-Object map.
     */
    public CommunicationData cast() {
        CommunicationData event = new CommunicationData();
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(Date.class, new DateTypeAdapter())
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();
        // getId() gives the ActiveAndroid row id as a Long, and intValue() narrows it to int.
        event.id = getId().intValue();
        event.eventCode = EventCode;
        event.altitude = Altitude;
        event.latitude = Latitude;
        event.longitude = Longitude;
        event.speed = Speed;
        event.date = GPSDate;
        event.heading = Heading;
        event.batteryLevel = BatteryLevel;
        event.localizationLibraryVersion = "2.0";

        // Gson returns null for a null Parameter, and the check below then leaves event.parameters
        // null. JSON numbers become Double values in the map, so {"n":3} gives n = 3.0.
        HashMap<String, Object> params = gson.fromJson(Parameter,
                new TypeToken<HashMap<String, Object>>() {
                }.getType());
        if (Parameter != null) {
            event.parameters = params;
        }
        return event;
    }

    @Override
    public String toString() {
        return String.format("ID: %1$s, EventCode: %2$s, Priority: %3$s, Longitude: %4$s, Latitude: %5$s, " +
                        "Altitude: %6$s, Heading: %7$s, Speed: %8$s, GPSDate: %9$s, DispatchDate: %10$s, " +
                        "BatteryLevel %11$s, Parameters %12$s",
                getId(), EventCode, Priority, Longitude, Latitude, Altitude,
                Heading, Speed, GPSDate, (DispatchDate != null) ? DispatchDate : "null",
                BatteryLevel, Parameter
        );
    }

}
