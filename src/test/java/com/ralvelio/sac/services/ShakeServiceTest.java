/*
 * Checks that the shake detector started by the tracking service reacts to a strong accelerometer
 * reading and not to a weak one. The test adds an accelerometer to the shadow SensorManager and
 * creates SacLocationService with LocationUpdatesService bindable. It runs the ShakeService intent
 * that the tracking service started, then sends two readings and looks for notification id 5.
 */
package com.ralvelio.sac.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.ralvelio.TestHost;
import com.ralvelio.locationmanager.services.LocationUpdatesService;
import com.ralvelio.sac.activities.main.MapsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ShakeServiceTest {

    private ServiceController<SacLocationService> tracking;

    @After
    public void tearDown() {
        tracking.destroy();
    }

    @Test
    public void aShakePostsTheNotificationThatOpensTheMapASmallMoveDoesNot() {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = app.getSystemService(SensorManager.class);
        // The shadow SensorManager is given an accelerometer here so the service has one to
        // register with.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);

        // the tracking service starts the shake service
        TestHost.bindable(app, LocationUpdatesService.class);
        tracking = Robolectric.buildService(SacLocationService.class).create();
        // Only create() has run on the tracking service, yet it is expected to have started
        // ShakeService. findFirst().get() throws NoSuchElementException if it did not.
        Intent started = shadowOf(app).getAllStartedServices().stream()
                .filter(i -> ShakeService.class.getName().equals(i.getComponent().getClassName())).findFirst().get();
        Robolectric.buildService(ShakeService.class, started).create().startCommand(0, 1);

        // Magnitude about 9.8, the square root of 0.09 + 0.04 + 96.04, so no notification 5 is
        // expected.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0.3f, 0.2f, 9.8f}).build());
        assertNull(shadowOf(notifications).getNotification(5));

        // Magnitude about 70.7, the square root of 5000. The notification's content intent must
        // open MapsActivity.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{30f, 40f, 50f}).build());
        Notification shake = shadowOf(notifications).getNotification(5);
        assertEquals(MapsActivity.class.getName(),
                shadowOf(shake.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
