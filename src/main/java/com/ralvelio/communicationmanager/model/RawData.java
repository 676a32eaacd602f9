/*
 * Wraps an outgoing report under the wt_report key and renders it as JSON text; the constructor
 * chain RawData, Report, ReportData builds every level, so positions and events can be added at
 * once.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.bind.DateTypeAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.parceler.Parcel;

@Parcel
public class RawData {

    @SerializedName("wt_report")
    public Report report;


    public RawData(){
        report = new Report();
    }

    public String toJsonString() {
        final SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(Date.class, new DateTypeAdapter())
                .setDateFormat(iso8601Format.toPattern())
                .create().toJson(this);
    }

    /**
     * Returns event ids first, then position ids, keeping duplicates; two events with ids 5 and 6
     * plus a position with id 9 give [5, 6, 9]. A null report, data or list throws
     * NullPointerException.
     */
    public ArrayList<Integer> getIds() {
        ArrayList<Integer> list = new ArrayList<>();

        for(Event event : report.data.events){
            list.add(event.id);
        }

        for(PositionPlus pos : report.data.positions){
            list.add(pos.id);
        }

        return list;
    }
}
