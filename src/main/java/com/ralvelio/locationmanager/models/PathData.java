/*
 * ActiveAndroid table of recorded path points. Each row holds position, motion, battery, odometer,
 * activity, accuracy and provider details, with its dates kept as text. Static helpers read all
 * rows in a chosen order, count them, delete one row or empty the table. toString prints only the
 * core location fields.
 */
package com.ralvelio.locationmanager.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "PathData")

public class PathData extends Model {

    @Column(name = "EventCode")
    public int eventCode;

    @Column(name = "Longitude")
    public double longitude;

    @Column(name = "Latitude")
    public double latitude;

    @Column(name = "Altitude")
    public double altitude;

    @Column(name = "Heading")
    public double heading;

    @Column(name = "Speed")
    public double speed;

    @Column(name = "DateTime")
    public String datetime;

    @Column(name = "BatteryLevel")
    public double batteryLevel;

    @Column(name = "Odometer")
    public double Odometer;

    @Column(name = "Activity")
    public String Activity;

    @Column(name = "GPSDate")
    public String GPSDate;

    @Column(name = "DispatchDate")
    public String DispatchDate;

    @Column(name = "Provider")
    public String Provider;

    @Column(name = "ProviderStatus")
    public String ProviderStatus;

    @Column(name = "Accuracy")
    public float Accuracy;

    /**
     * order chooses the sort. 1 and 2 sort by GPSDate, descending and ascending; 3 and 4 do the
     * same by DateTime. 0 or any other value adds no ORDER BY. The dates are strings, so the sort
     * compares text, for example "2024-01-09" comes before "2024-01-10" only because both use the
     * same zero-padded layout.
     */
    public static List<PathData> loadAll(int order) {
        switch (order) {
            case 0:
                return new Select().from(PathData.class).execute();
            case 1:
                return new Select().from(PathData.class).orderBy("GPSDate DESC").execute();
            case 2:
                return new Select().from(PathData.class).orderBy("GPSDate ASC").execute();
            case 3:
                return new Select().from(PathData.class).orderBy("DateTime DESC").execute();
            case 4:
                return new Select().from(PathData.class).orderBy("DateTime ASC").execute();
            default:
                return new Select().from(PathData.class).execute();
        }
    }

    /**
     * Counts rows by loading every row and taking the list size.
     */
    public static int getSize() {
        return new Select()
                .from(PathData.class)
                .execute()
                .size();
    }

    /**
     * With no ORDER BY, the database decides which row is returned first and deleted. The size
     * check keeps data.get(0) from failing on an empty table.
     */
    public static void deleteFirst() {
        if (getSize() > 0) {
            List<PathData> data = new Select().from(PathData.class).limit(1).execute();
            PathData.delete(PathData.class, data.get(0).getId());
        }
    }

    /**
     * The size check skips the delete when the table is empty.
     */
    public static void clear() {
        if (getSize() > 0) {
            new Delete().from(PathData.class).execute();
        }
    }

    /**
     * Leaves out Odometer, Activity, the GPS and dispatch dates, provider fields and Accuracy.
     */
    @Override
    public String toString() {
        return String.format("EventCode: %1$s, Longitude: %2$s, Latitude: %3$s, Altitude: %4$s, " +
                        "Heading: %5$s, Speed: %6$s, DateTime: %7$s, BatteryLevel %8$s",
                eventCode, longitude, latitude, altitude,
                heading, speed, datetime, batteryLevel
        );
    }
}
