/*
 * Checks LocationData as a queue drained in batches: records saved through a shared helper come
 * back from loadWithLimit highest Priority first. A record stamped with update drops out of later
 * batches but still counts in getSize until it is deleted. setDispatchDate makes stamped records
 * pending again.
 */
package com.ralvelio.locationmanager.models;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The queue of location records as SmartLocationManager drains it: a batch of pending records,
 * highest Priority first, each stamped and then deleted by its id.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationDataTest {

    @Test
    public void batchIsPendingRecordsByPriorityAndDeletedRecordsLeaveTheQueue() {
        // Priority 1 is the lowest of the three, so a limit of 2 leaves this record out. Its id is
        // kept to check that it is the only survivor.
        long low = queue(1, 10.5);
        queue(5, 20.25);
        queue(3, 30.0);

        // With priorities 1, 5 and 3 queued, limit 2 yields 5 then 3, in descending order.
        List<LocationData> batch = LocationData.loadWithLimit(2);
        assertEquals(2, batch.size());
        assertEquals(5, batch.get(0).Priority);
        assertEquals(20.25, batch.get(0).Latitude, 0);
        assertEquals(3, batch.get(1).Priority);

        // Stamp, then delete each record by id, one record at a time.
        for (LocationData record : batch) {
            LocationData.update(record.getId());
            LocationData.delete(LocationData.class, record.getId());
        }
        // getSize counts every stored row, so only the Priority 1 record is left.
        assertEquals(1, LocationData.getSize());
        assertEquals(low, (long) LocationData.loadWithLimit(20).get(0).getId());
    }

    @Test
    public void stampedRecordsAreNotPendingUntilTheStampIsReset() {
        long stamped = queue(2, 1.0);
        queue(1, 2.0);

        // Stamping one of two pending records leaves one in the batch. The stamped row stays
        // stored, so getSize still reports 2.
        LocationData.update(stamped);
        assertEquals(1, LocationData.loadWithLimit(20).size());
        assertEquals(2, LocationData.getSize());

        // Resetting the stamp puts the stamped record back in the pending batch.
        LocationData.setDispatchDate();
        assertEquals(2, LocationData.loadWithLimit(20).size());
    }

    private static long queue(int priority, double latitude) {
        LocationData record = new LocationData();
        record.Priority = priority;
        record.Latitude = latitude;
        // Saved with DispatchDate "0", a record counts as pending in these tests and is returned
        // by loadWithLimit.
        record.DispatchDate = "0";
        record.GPSDate = "2024-01-01 10:00:00";
        // save assigns the id that getId returns below.
        record.save();
        return record.getId();
    }
}
