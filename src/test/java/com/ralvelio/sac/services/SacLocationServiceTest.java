/*
 * Drives location tracking end to end under Robolectric. setUp signs in, registers the unit, makes
 * LocationUpdatesService bindable, sends the boot broadcast and runs the SacLocationService it
 * starts. Tests push fixes into the bound service's private callback, advance the main looper so
 * the timed saves and sends happen, and read back what the backend stored under this phone's
 * serial. codes() turns those stored records into their event codes in store order.
 */
package com.ralvelio.sac.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.ralvelio.TestHost;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.locationmanager.models.LocationData;
import com.ralvelio.locationmanager.services.LocationUpdatesService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;
import backend.Store;

/**
 * The tracking job from a boot of a signed-in phone: SacLocationService, SmartLocationManager and the
 * bound LocationUpdatesService; fixes are fed to the LocationCallback the service registered.
 */
@RunWith(RobolectricTestRunner.class)
public class SacLocationServiceTest {

    private static final String DEVICE_ID = "356938035643809";
    /**
     * Matches the serial the unit was registered with: the device id joined to the identity value
     * by a dash.
     */
    private static final String SERIAL = DEVICE_ID + "-" + ApplicationIdentity.SAC.getValue();

    private Application app;
    private BackendServer server;
    private LocationUpdatesService updates;
    private ServiceController<SacLocationService> tracking;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestHost.startBackend();
        // The phone identity must exist before signIn and registerUnit, or the unit is registered
        // without a serial.
        TestHost.givePhoneIdentity(app, DEVICE_ID);
        TestHost.signIn(app, "demo", "demo123");
        TestHost.registerUnit(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Made bindable before the boot broadcast so the tracking service's bindService connects.
        updates = TestHost.bindable(app, LocationUpdatesService.class);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // The boot receiver's started intent is taken from the queue and run by hand. runServices
        // then sends what the start queued.
        tracking = Robolectric.buildService(SacLocationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        TestHost.runServices(app);
    }

    @After
    public void tearDown() {
        tracking.destroy();
        TestHost.stopBackend(server);
    }

    private void fix(double latitude, double longitude) throws Exception {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(2240);
        location.setAccuracy(8);
        location.setTime(System.currentTimeMillis());
        // Reflection reaches the private field, so renaming mLocationCallback breaks every test
        // here with NoSuchFieldException.
        Field callback = LocationUpdatesService.class.getDeclaredField("mLocationCallback");
        callback.setAccessible(true);
        ((LocationCallback) callback.get(updates)).onLocationResult(LocationResult.create(Collections.singletonList(location)));
    }

    private void advance(int seconds) {
        // idleFor runs main-looper work posted for up to that many seconds, so the timed saves
        // fire. runServices then delivers the sends they cause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        TestHost.runServices(app);
    }

    private List<Integer> codes() {
        List<Integer> codes = new ArrayList<>();
        for (Store.Record r : server.store.recordsOf(SERIAL)) {
            codes.add(r.eventCode);
        }
        return codes;
    }

    @Test
    public void fixesBecomeRecordsThatReachTheBackendAndLeaveTheQueue() throws Exception {
        fix(19.4326, -99.1332);
        advance(120);
        fix(19.4400, -99.1400);
        advance(120);

        // SERVICE_START (queued at boot, no fix yet), then one NORMAL record per save period
        assertEquals(List.of(4, 100, 100), codes());
        List<Store.Record> records = server.store.recordsOf(SERIAL);
        // Record 1 is the first NORMAL fix. The test checks its latitude, its 2240 altitude and
        // its accuracy of 8, which travels in eventParameters.
        assertEquals(19.4326, records.get(1).latitude, 1e-6);
        assertEquals(2240, records.get(1).altitude, 1e-6);
        assertEquals(8.0, (Double) records.get(1).eventParameters.get("accuracy"), 1e-6);
        assertEquals(-99.14, records.get(2).longitude, 1e-6);
        // Records that were sent are expected to leave the local LocationData queue.
        assertEquals(0, LocationData.getSize());
    }

    @Test
    public void aSyncSendsEveryStoredRecordInBatchesOfTwenty() {
        // 25 records left queued by an earlier run, more than one batch.
        for (int i = 0; i < 25; i++) {
            LocationData record = new LocationData();
            record.Priority = 1;
            record.EventCode = 100;
            record.Latitude = 19.4326;
            record.Longitude = -99.1332;
            record.DispatchDate = "0";
            record.GPSDate = "2024-01-01 10:00:00";
            record.save();
        }
        // EventCode 1001 over the service's local channel asks for a sync. The test checks only
        // the totals, not the split of the 25 records into 20 and 5.
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("com.ralvelio.watchmeplus.watchmeservice.localmessage").putExtra("EventCode", 1001));
        TestHost.runServices(app);

        assertEquals(0, LocationData.getSize());
        // SERVICE_START, the 25 and the SYNC record
        assertEquals(27, server.store.recordsOf(SERIAL).size());
    }

    @Test
    public void aDestroyedUpdatesServiceSavesNoMoreRecords() throws Exception {
        fix(19.4326, -99.1332);
        advance(120);
        int sent = server.store.recordsOf(SERIAL).size();

        // onDestroy is called directly and the bound instance stays in place. Ten more minutes of
        // looper time must send nothing new.
        updates.onDestroy();
        advance(600);

        assertEquals(sent, server.store.recordsOf(SERIAL).size());
    }
}
