/*
 * Drives LocationService through the Messenger returned by its onBind. Each request carries
 * replyTo pointing at a main-looper Handler that stores copies of the service's replies. Simulated
 * GPS fixes are followed by a 60-second advance of the main looper. The tests then read the stored
 * LocationData and PathData rows, the odometer preference, and the speed-control replies with
 * codes 8 and 9. startWithSpeedControl must run before send, fix or roadLimit, because it sets the
 * service Messenger.
 */
package com.ralvelio.locationmanager.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.ralvelio.locationmanager.models.LocationData;
import com.ralvelio.locationmanager.models.PathData;
import com.ralvelio.locationmanager.speedcontrol.SpeedKey;
import com.ralvelio.locationmanager.utils.EventCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * LocationService, the SmartLocationManager path for SDK 27 and lower, driven through its
 * Messenger as the manager drives it; fixes come from the platform LocationManager.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    /** What the service sends back to the manager: message code, then the bundle. */
    private final List<Message> replies = new ArrayList<>();
    /**
     * Runs on the main looper, so replies are recorded only when a test idles that looper.
     */
    private final Messenger manager = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // Stores a copy, because the looper recycles the dispatched Message once handleMessage
            // returns.
            replies.add(Message.obtain(message));
        }
    });
    /**
     * Stays null until startWithSpeedControl binds it.
     */
    private Messenger service;

    private void send(int what, Bundle data) throws Exception {
        Message message = Message.obtain(null, what);
        message.setData(data);
        // replyTo is where the service sends its answers, so every reply lands in replies.
        message.replyTo = manager;
        service.send(message);
        // Idling runs the service's handling and any replies it posts, so the assertions that
        // follow see the results without waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds one GPS fix at a fixed altitude and accuracy. Speed is in metres per second: 15 m/s
     * becomes 15 × 3.6 = 54 km/h in the stored record.
     */
    private void fix(double latitude, double longitude, float metresPerSecond) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(2240);
        location.setAccuracy(8);
        location.setSpeed(metresPerSecond);
        location.setTime(System.currentTimeMillis());
        // Stamps the fix with the current elapsed-realtime clock, next to the wall-clock time set
        // above.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        // idleFor moves the looper clock forward and runs every task that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // one save period
    }

    /**
     * Picks the first reply with both the message code and the event id. orElseThrow fails the
     * test when no such reply was sent.
     */
    private Bundle reply(int what, int eventId) {
        return replies.stream().filter(m -> m.what == what && m.getData().getInt(SpeedKey.EVENT_ID) == eventId)
                .findFirst().orElseThrow().getData();
    }

    private void startWithSpeedControl() throws Exception {
        // Permission and an enabled GPS provider are set before the service is created and
        // started, so the fixes simulated later go through an enabled provider.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationService created = Robolectric.buildService(LocationService.class).create().get();
        // Wraps the binder from onBind in a Messenger, the same channel the manager uses.
        service = new Messenger(created.onBind(LocationService.makeIntent(app)));
        send(0, new Bundle()); // startLocationUpdates
        send(9, new Bundle()); // enableSpeedControl
    }

    /**
     * Answers the service's road-limit request (code 8) with code 10 and the limit in km/h under
     * "speedlimit".
     */
    private void roadLimit(double speedLimit) throws Exception {
        Bundle limit = new Bundle();
        limit.putDouble("speedlimit", speedLimit);
        send(10, limit);
    }

    @Test
    public void twoFixesMakeRecordsPathPointsAndOdometerAndSpeedControlAsksTheRoadLimit() throws Exception {
        startWithSpeedControl();

        fix(19.4326, -99.1332, 15); // 54 km/h
        // 0.002 degrees of latitude is about 111.2 km × 0.002 ≈ 0.222 km, the distance the
        // odometer check expects.
        fix(19.4346, -99.1332, 15); // about 222 m north

        // Each fix produces one stored record, in the order the fixes arrived.
        List<LocationData> records = LocationData.loadAll();
        assertEquals(2, records.size());
        assertEquals(19.4326, records.get(0).Latitude, 1e-9);
        assertEquals(19.4346, records.get(1).Latitude, 1e-9);
        // Speed is stored in km/h: 15 m/s × 3.6 = 54.
        assertEquals(54, records.get(1).Speed, 1e-3);
        float odometer = PreferenceManager.getDefaultSharedPreferences(app).getFloat("com.ralvelio.locationmanager.ODOMETER", 0);
        // The odometer preference holds kilometres, so the 222 m step reads as 0.222, within
        // 0.001.
        assertEquals(0.222, odometer, 0.001);
        // The PATH entry carries the second fix's position and the same odometer value as the
        // preference.
        PathData step = PathData.loadAll(0).stream().filter(p -> p.eventCode == EventCode.PATH.getEventCode()).findFirst().orElseThrow();
        assertEquals(19.4346, step.latitude, 1e-9);
        assertEquals(odometer, step.Odometer, 1e-6);

        // The first fast fix asks the manager for the road's limit (8); a lower limit raises an event (9).
        assertEquals(19.4326, reply(8, 8).getDouble(SpeedKey.LATITUDE), 1e-9);
        // A limit of 50 against the current 54 km/h produces a raising event that reports the
        // limit.
        roadLimit(50);
        assertEquals(50, reply(9, SpeedKey.EV_SPEED_RAISING).getDouble(SpeedKey.LIMIT), 0);
    }

    @Test
    public void slowingFromAboveTheHighBandToBelowTheLimitSendsOnlyFallingEvents() throws Exception {
        startWithSpeedControl();
        // The limit is known before any fix, so the first fix is compared against it straight
        // away.
        roadLimit(50);
        // 20 m/s is 72 km/h, 22 km/h over the 50 limit.
        fix(19.4326, -99.1332, 20); // 72 km/h
        // Drops the replies from the first fix, so the checks below see only what the slowing fix
        // produced.
        replies.clear();
        // 32 / 3.6 m/s works out to exactly 32 km/h, below the 50 limit.
        fix(19.4346, -99.1332, 32 / 3.6f);

        assertEquals(32, reply(9, SpeedKey.EV_SPEED_FALLING).getDouble(SpeedKey.CURRENT_SPEED), 1e-3);
        // The slowing fix must not also report a 10 km/h raising event.
        assertTrue(replies.stream().noneMatch(m -> m.what == 9 && m.getData().getInt(SpeedKey.EVENT_ID) == SpeedKey.EV_SPEED_RAISING_10KMPH));
    }
}
