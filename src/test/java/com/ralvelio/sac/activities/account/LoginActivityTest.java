/*
 * Runs the sign-in screen against a local backend that is started, given content providers and
 * given a phone identity before each test, and stopped after it. The launch, signIn and signInDemo
 * helpers are public and static: they start the launcher activity, fill in the form and run the
 * backend replies until the progress dialog closes. The tests cover form and credential errors
 * followed by a good sign-in, a refused location permission whose settings screen later changes
 * the running location service, and a user with two sessions choosing the second one.
 */
package com.ralvelio.sac.activities.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ralvelio.TestHost;
import com.ralvelio.communicationmanager.model.UserSession;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.communicationmanager.utils.Preferences;
import com.ralvelio.locationmanager.services.LocationUpdatesService;
import com.ralvelio.sac.R;
import com.ralvelio.sac.activities.main.MapsActivity;
import com.ralvelio.sac.models.SacProfile;
import com.ralvelio.sac.preferences.SettingsPreference;
import com.ralvelio.sac.services.SacLocationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Installed as the phone's identity in startBackend. The expected unit serial is built from it
     * plus "-" and the SAC identity value.
     */
    public static final String DEVICE_ID = "356938035643809";
    public static final String SERIAL = DEVICE_ID + "-" + ApplicationIdentity.SAC.getValue();

    private BackendServer server;

    @Before
    public void startBackend() {
        // The order is fixed: the backend first, then providers, then the identity the sign-in
        // reads.
        server = TestHost.startBackend();
        TestHost.installProviders();
        TestHost.givePhoneIdentity(RuntimeEnvironment.getApplication(), DEVICE_ID);
    }

    @After
    public void stopBackend() {
        TestHost.stopBackend(server);
    }

    /** The manifest's launcher, started as the launcher starts it. */
    public static LoginActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the launcher activity from the manifest. The cast fails unless that activity is
        // LoginActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs the activity through create, start and resume, as a real launch would.
        return (LoginActivity) Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    /** Types the user and password, taps sign-in and lets the backend calls run. */
    public static void signIn(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.b_login).performClick();
        // The replies come back on the main thread; the progress dialog stays up until the last one.
        Dialog shown = ShadowDialog.getLatestDialog();
        // The dialog is captured right after the click. If it is not a progress dialog, for
        // example a validation error, the condition holds at once. Otherwise services run until
        // that dialog is dismissed.
        TestHost.runServices(login, () -> !(shown instanceof ProgressDialog && shown.isShowing()));
    }

    /** Signs the demo user in from the launcher; returns the Intent of the map it opened. */
    public static Intent signInDemo() {
        LoginActivity login = launch();
        signIn(login, "demo", "demo123");
        // Null when the sign-in opened nothing, for example after a rejected password.
        return shadowOf(login).getNextStartedActivity();
    }

    private static String latestDialogMessage() {
        // Reads the message text of whichever dialog was shown last.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void signInOpensTheMapWithSessionUnitAndProfile() {
        LoginActivity login = launch();
        // An empty password is caught on the form and shows the required-fields message.
        signIn(login, "demo", "");
        assertEquals(login.getString(R.string.ed_required_fields_message), latestDialogMessage());
        signIn(login, "demo", "wrong");
        // The wrong password reaches the backend, and its error text is shown as it came back.
        assertEquals("Usuario o contraseña incorrectos", latestDialogMessage());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A failed sign-in stores no session, which also keeps a later launch from skipping the
        // form.
        assertNull(Preferences.getStoredUserSession(login));

        signIn(login, "demo", "demo123");

        assertEquals(MapsActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // A good sign-in starts the location service as well as the map.
        assertEquals(SacLocationService.class.getName(), shadowOf(login.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals("demo", Preferences.getStoredUserSession(login).username);
        assertEquals(SERIAL, Preferences.getStoredUnit(login).serialNumber);
        assertEquals("Demo User", SacProfile.loadProfile().Username);
        // The backend links the unit with this serial to user id 1, the signed-in user.
        assertEquals(Integer.valueOf(1), server.store.units.get(SERIAL).linkedUserId);

        LoginActivity again = launch(); // a stored session skips the form
        // A launch that finds a stored session finishes at once and forwards to the map.
        assertTrue(again.isFinishing());
        assertEquals(MapsActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedLocationPermissionLeadsToSettingsWhoseAccuracyReachesTheRunningService() throws Exception {
        LoginActivity login = launch();
        // Reports phone numbers as granted and fine location as denied for request code 0.
        login.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Idling lets the activity show its dialog, whose positive button is pressed next.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settingsIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(SettingsPreference.class.getName(), settingsIntent.getComponent().getClassName());
        // Building the settings activity keeps its preference screen alive, so a later change can
        // reach the running service.
        SettingsPreference settings = Robolectric.buildActivity(SettingsPreference.class, settingsIntent).setup().get();

        signIn(login, "demo", "demo123");
        // Gets the LocationUpdatesService instance that the sign-in's bind will connect to, so its
        // private interval can be read.
        LocationUpdatesService updates = TestHost.bindable(login, LocationUpdatesService.class);
        // Creates the location service from the Intent the sign-in started and delivers one start
        // command with flags 0 and start id 1.
        Robolectric.buildService(SacLocationService.class, shadowOf(login.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        TestHost.runServices(login);
        // The interval is a private field, read by reflection and turned accessible first.
        Field interval = LocationUpdatesService.class.getDeclaredField("UPDATE_INTERVAL_IN_MILLISECONDS");
        interval.setAccessible(true);
        assertEquals(15000L, interval.get(updates)); // "1", the default accuracy

        PreferenceFragment screen = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.fragment_container);
        ((ListPreference) screen.findPreference("Location Accuracy")).setValue("2");
        // Idling delivers the accuracy change. Value "2" moves the interval from 15000 to 120000
        // ms.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(120000L, interval.get(updates));
    }

    @Test
    public void userWithTwoSessionsSignsIntoTheSecondPickedInTheChooser() {
        LoginActivity login = launch();
        // This user has two sessions, so the sign-in ends in a chooser rather than the map.
        signIn(login, "maria", "maria123");

        ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, rows.getCount());
        // Row 1 is the second session in the chooser.
        shadowOf(rows).performItemClick(1);
        // Picking a row opens a progress dialog; services run until it is dismissed.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestHost.runServices(login, () -> !progress.isShowing());

        assertEquals(MapsActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        UserSession session = Preferences.getStoredUserSession(login);
        // The stored session holds the partner and organization of the chosen second entry.
        assertEquals("SAC Norte", session.partnerName);
        assertEquals(Integer.valueOf(2), session.organizationId);
    }
}
