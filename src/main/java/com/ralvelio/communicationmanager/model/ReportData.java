/*
 * Collects the positions and events that go into one report, serialized as the wt_positionplus and
 * wt_event arrays.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class ReportData {

    @SerializedName("wt_positionplus")
    public ArrayList<PositionPlus> positions;

    @SerializedName("wt_event")
    public ArrayList<Event> events;

    /**
     * Both lists start empty rather than null, so addPosition, addEvent and RawData.getIds work on
     * a fresh object.
     */
    public ReportData(){
        positions = new ArrayList<>();
        events = new ArrayList<>();
    }

    /**
     * Appends in call order without deduplication, and a null argument is stored as is; addEvent
     * below behaves the same way.
     */
    public void addPosition(PositionPlus positionPlus) {
        positions.add(positionPlus);
    }

    public void addEvent(Event event) {
        events.add(event);
    }
}
