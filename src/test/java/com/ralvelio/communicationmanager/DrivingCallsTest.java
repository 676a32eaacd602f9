/*
 * setUp starts the in-process server, routes speed-limit lookups to its overpass/ path through a
 * system property, and gives the phone a device id; tearDown clears both properties. Each test
 * makes asynchronous manager calls and then drives TestHost.runServices until the expected
 * callback has arrived, so assertions see results only after the queued service intents have run.
 * The first test checks the lookup against two overlapping ways, a point off the road and an
 * unreachable server. The second walks the safe-driver calls from unit registration through trips,
 * profile, summary and user settings.
 */
package com.ralvelio.communicationmanager;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import com.ralvelio.TestHost;
import com.ralvelio.communicationmanager.LibraryCallsTest.Reply;
import com.ralvelio.communicationmanager.managers.SmartCommunicationListener;
import com.ralvelio.communicationmanager.managers.SmartCommunicationManager;
import com.ralvelio.communicationmanager.model.SafeDriverProfile;
import com.ralvelio.communicationmanager.model.SafeDriverTrip;
import com.ralvelio.communicationmanager.rest.model.GenericResponse;
import com.ralvelio.communicationmanager.rest.model.SafeDriverFinishTripResponse;
import com.ralvelio.communicationmanager.rest.model.SafeDriverGetTripsResponse;
import com.ralvelio.communicationmanager.rest.model.SafeDriverProfileResponse;
import com.ralvelio.communicationmanager.rest.model.SafeDriverStartTripResponse;
import com.ralvelio.communicationmanager.rest.model.SafeDriverStoreTripResponse;
import com.ralvelio.communicationmanager.rest.model.UnitResponse;
import com.ralvelio.communicationmanager.rest.model.UserSettingsResponse;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import backend.BackendServer;
import backend.DrivingApi;

/**
 * The library's driving calls a caller makes through SmartCommunicationManager: the road's speed
 * limit (Overpass) and the safe-driver trips, against the stand-in backend run in-process.
 */
@RunWith(RobolectricTestRunner.class)
public class DrivingCallsTest {

    /** Keeps the speed limits and errors that reach the listener (the manager holds it weakly). */
    static class Listener implements SmartCommunicationListener {
        /**
         * Each limit is recorded as value plus unit text, e.g. 60 with unit "kmh" becomes "60.0
         * kmh", because a double concatenates with one decimal.
         */
        final List<String> limits = new ArrayList<>();
        /**
         * Only the error codes are kept; the message and data bundle are dropped.
         */
        final List<Integer> errors = new ArrayList<>();

        public void onSpeedLimitChange(double speedLimit, Date dateReceived, String unit) {
            limits.add(speedLimit + " " + unit);
        }

        public void onError(int errorCode, String message, Bundle data) {
            errors.add(errorCode);
        }

        /**
         * The remaining callbacks are required by the interface and are not exercised here.
         */
        public void onAcknoledgeReceived(ArrayList<Integer> ids) {
        }

        public void onSetupMessageReceived() {
        }

        public void onCommandMessageReceived() {
        }

        public void onChatMessageReceived(int userIdFrom, int userIdTO) {
        }
    }

    private Application app;
    private BackendServer server;
    /**
     * JUnit builds a new instance for each test method, so each test starts with empty limit and
     * error lists.
     */
    private final Listener listener = new Listener();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = TestHost.startBackend();
        // Set after startBackend because the server binds a free port (start(0)), so its url is
        // known only once it runs.
        System.setProperty("sac.overpass.url", server.url() + "overpass/");
        // Gives the manager a serial number, which the unit registration in the second test needs.
        TestHost.givePhoneIdentity(app, "356938035643809");
    }

    @After
    public void tearDown() {
        TestHost.stopBackend(server);
        System.clearProperty("sac.overpass.url");
    }

    @Test
    public void speedLimitIsTheLimitOfTheStoredWayAtThePoint() {
        DrivingApi.Way way = new DrivingApi.Way();
        way.id = 77;
        // maxspeed holds the limit as text. The two nodes run east to west along latitude 20.67,
        // from longitude -103.35 to -103.34.
        way.tags.put("maxspeed", "60");
        way.nodes.add(new double[]{20.6700, -103.3500});
        way.nodes.add(new double[]{20.6700, -103.3400});
        server.driving.ways.add(way);
        DrivingApi.Way faster = new DrivingApi.Way(); // a second road at the point: the lower limit counts
        faster.id = 78;
        faster.tags.put("maxspeed", "90");
        // Reuses the same coordinates so both ways cover the same stretch.
        faster.nodes.addAll(way.nodes);
        server.driving.ways.add(faster);
        SmartCommunicationManager manager = new SmartCommunicationManager("YOUR_API_KEY", ApplicationIdentity.SAC, "1.0", app, listener);

        // 0.0001 degrees of latitude north of the segment's middle is about 11 m, near enough to
        // match both ways, and 60 is expected as the lower of the two limits.
        manager.requestSpeedLimitOnRoad(20.6701, -103.3450);
        TestHost.runServices(app, () -> listener.limits.size() == 1);
        manager.requestSpeedLimitOnRoad(20.6800, -103.3450); // about 1 km off the road
        TestHost.runServices(app, () -> listener.limits.size() == 2);
        // The off-road point is reported as -1.0, not as an error, since the error list is checked
        // empty-of-all-but-one later.
        assertEquals(List.of("60.0 kmh", "-1.0 kmh"), listener.limits);

        // Nothing listens on port 1, so the request cannot connect; the new value takes effect for
        // this call although the manager already exists.
        System.setProperty("sac.overpass.url", "http://localhost:1/"); // Overpass unreachable
        manager.requestSpeedLimitOnRoad(20.6701, -103.3450);
        TestHost.runServices(app, () -> !listener.errors.isEmpty());
        // The connection failure reaches onError with code 4000, exactly once.
        assertEquals(List.of(4000), listener.errors);
    }

    @Test
    public void safeDriverTripIsStartedFinishedAndListedInTripsAndProfile() throws Exception {
        // The sign-in goes through TestHost's own SAC manager; the safe-driver manager built next
        // makes its calls afterwards without signing in itself.
        TestHost.signIn(app, "demo", "demo123");
        // Only the safe-driver identities may make these calls; the unit is registered under one.
        SmartCommunicationManager manager = new SmartCommunicationManager("YOUR_API_KEY", ApplicationIdentity.SAFEDRIVER, "1.0", app, listener);
        Reply<UnitResponse> unit = new Reply<>();
        manager.doUnitRegistration("Safe driver", "", unit);
        unit.await(app);
        // Runs any intents left queued by the registration's callbacks, so the trip calls start
        // with no service work pending.
        TestHost.runServices(app);

        // The trip starts 3,600,000 ms, one hour, before it ends.
        Date start = new Date(System.currentTimeMillis() - 3_600_000L), end = new Date();
        Reply<SafeDriverStartTripResponse> started = new Reply<>();
        // 12000 is the start odometer, as the listed trip's startOdometer confirms below.
        manager.startSafeDriverTrip(0, start, 12000, 19.4326, -99.1332, "TRUCK-7", started);
        // The server assigns the trip id, and the finish and listing below refer to it.
        int tripId = started.await(app).tripId;
        Reply<SafeDriverFinishTripResponse> finished = new Reply<>();
        manager.finishSafeDriverTrip(tripId, start, 12000, 19.4326, -99.1332, end, 57000, 19.6000, -99.0500,
                95, 45, 3000, 300L, 3600L, 80, 100, 10, 5, 1, 2, 0, 0, 1, 3100, 120, 0, 88, 45.0, 0, 0, "TRUCK-7", finished);
        // The finished trip echoes the end odometer 57000 that was sent.
        assertEquals(57000, finished.await(app).safeDriverTrip.endOdometer);

        Reply<SafeDriverGetTripsResponse> trips = new Reply<>();
        manager.getSafeDriverTrips(0, trips);
        // get(0) is this trip because the server is new for each test and only one trip has been
        // stored.
        SafeDriverTrip listed = trips.await(app).safeDriverTrips.get(0);
        assertEquals(tripId, listed.tripId);
        assertEquals(12000, listed.startOdometer);
        assertEquals("TRUCK-7", listed.vehicleIdentifier);
        Reply<SafeDriverProfileResponse> profile = new Reply<>();
        manager.getSafeDriverProfile(profile);
        SafeDriverProfile mine = profile.await(app).safeDriverProfile;
        assertEquals(1, mine.totalTrips);
        // The profile's totalDistance equals the trip's travelDistance cut to an int.
        assertEquals((int) listed.travelDistance, mine.totalDistance);

        // The manager hands its last two doubles to the summary's maxSpeed and averageSpeed.
        Reply<SafeDriverStoreTripResponse> summary = new Reply<>();
        manager.storeSummarySafeDriverTrip(start, end, 0, 44.5f, 40, 3600L, 120L, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, "TRUCK-7", 0, 0, 92.4, 41.6, summary);
        SafeDriverStoreTripResponse stored = summary.await(app);
        // 92.4 is returned as 92, while the server's stored trip keeps averageSpeed as 41.6. The
        // summary counts as the second trip in the profile.
        assertEquals(92, stored.safeDriverTrip.maxSpeed);
        assertEquals(41.6, server.driving.trips.get(stored.safeDriverTrip.tripId).get("averageSpeed"));
        assertEquals(2, stored.safeDriverProfile.totalTrips);

        Reply<GenericResponse> saved = new Reply<>();
        // Settings go as JSON array text; setting 3 with value "80" is read back as the first
        // setting.
        manager.saveUserSettings("[{\"settingId\": 3, \"settingValue\": \"80\", \"description\": \"Speed alert\"}]", saved);
        assertEquals(1, saved.await(app).success);
        Reply<UserSettingsResponse> settings = new Reply<>();
        manager.getUserSettings(settings);
        assertEquals("80", settings.await(app).settings.get(0).settingValue);
    }
}
