/*
 * Robolectric tests start from the map home screen that LoginActivityTest's demo sign-in opens,
 * and follow its drawer rows, alert list, emergency menu and comments screen into the screens they
 * open, against a backend started for each test. Setup installs providers and a phone identity
 * before building MapsActivity. Tests that need events to reach the server call startTracking
 * first, which builds SacLocationService from the start that sign-in recorded. tearDown destroys
 * that service only if it was built, then stops the backend. open checks that a recorded intent
 * targets the expected screen before building it, so a wrong navigation fails right there.
 */
package com.ralvelio.sac.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvelio.TestHost;
import com.ralvelio.communicationmanager.utils.Preferences;
import com.ralvelio.locationmanager.models.LocationData;
import com.ralvelio.locationmanager.services.LocationUpdatesService;
import com.ralvelio.locationmanager.utils.EventCode;
import com.ralvelio.sac.R;
import com.ralvelio.sac.activities.CommentsActivity;
import com.ralvelio.sac.activities.account.LoginActivity;
import com.ralvelio.sac.activities.account.LoginActivityTest;
import com.ralvelio.sac.activities.alerts.AlertsActivity;
import com.ralvelio.sac.activities.boom_menu.BoomMenuActivity;
import com.ralvelio.sac.activities.geofences.NewGeofenceActivity;
import com.ralvelio.sac.activities.user_profile.SACProfileActivity;
import com.ralvelio.sac.models.SacProfile;
import com.ralvelio.sac.models.UserAlert;
import com.ralvelio.sac.preferences.AboutPreference;
import com.ralvelio.sac.preferences.LicensePreference;
import com.ralvelio.sac.services.SacLocationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

import backend.BackendServer;

/** The map home as the signed-in demo user reaches it from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {

    private BackendServer server;
    private MapsActivity maps;
    /**
     * Built only by startTracking, and stays null in tests that do not call it.
     */
    private ServiceController<SacLocationService> tracking;

    @Before
    public void signIn() {
        server = TestHost.startBackend();
        TestHost.installProviders();
        TestHost.givePhoneIdentity(RuntimeEnvironment.getApplication(), LoginActivityTest.DEVICE_ID);
        maps = Robolectric.buildActivity(MapsActivity.class, LoginActivityTest.signInDemo()).setup().get();
    }

    /** The location service the sign-in started, with its bound LocationUpdatesService. */
    private void startTracking() {
        // The service is made bindable before SacLocationService is created, so the bind that
        // service makes to LocationUpdatesService can succeed.
        TestHost.bindable(maps, LocationUpdatesService.class);
        tracking = Robolectric.buildService(SacLocationService.class, shadowOf(maps.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        TestHost.runServices(maps);
    }

    @After
    public void stopBackend() {
        if (tracking != null) {
            tracking.destroy();
        }
        TestHost.stopBackend(server);
    }

    /** The drawer's row with this title (the header is row 0). */
    private void tapDrawerRow(int title) {
        RecyclerView drawer = maps.findViewById(R.id.RecyclerView);
        // One is added because the header is row 0. For example, the third title is at index 2 and
        // sits in row 3. A title that is not found gives index -1 and so row 0, the header.
        int row = Arrays.asList(maps.mDrawerTitles).indexOf(maps.getString(title)) + 1;
        // The row is scrolled into place so that it has been laid out before the tap.
        drawer.scrollToPosition(row);
        TestHost.tapRow(drawer, row);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void profileRowShowsTheUserRenamesTheUnitAndUploadsThePicture() {
        tapDrawerRow(R.string.da_menu_profile);

        SACProfileActivity profile = open(SACProfileActivity.class, shadowOf(maps).getNextStartedActivity());
        assertEquals("Demo User", text(profile, R.id.tv_profile_name));
        assertEquals("demo", text(profile, R.id.tv_user_email));
        assertEquals(server.store.units.get(LoginActivityTest.SERIAL).name, text(profile, R.id.trackingunit_view));

        profile.findViewById(R.id.trackingunit_view).performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) rename.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("Car");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Services run until the profile's progress dialog closes, the sign that the rename has
        // been answered.
        TestHost.runServices(profile, () -> !profile.mProgressDialog.isShowing());
        assertEquals("Car", server.store.units.get(LoginActivityTest.SERIAL).name);
        assertEquals("Car", text(profile, R.id.trackingunit_view));

        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // onActivityResult is called directly with request code 1 and a bitmap under "data",
        // standing for the result the profile screen receives from the camera.
        profile.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // Services run until the server has an image for user 1.
        TestHost.runServices(profile, () -> server.store.users.get(1).userImage != null);
        assertTrue(new File(profile.getDir("assets", 0), "profile.jpg").exists());
        // The stored InternalPicture is the directory's path, not the file's.
        assertEquals(profile.getDir("assets", 0).getAbsolutePath(), SacProfile.loadProfile().InternalPicture);
    }

    @Test
    public void signOutSendsTheSignOutEventUnlinksTheUnitAndShowsLogin() {
        // Tracking has to run first, since the sign-out event reaches the server through the
        // location service.
        startTracking();
        tapDrawerRow(R.string.da_menu_sign_out);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.runServices(maps);

        assertNull(server.store.units.get(LoginActivityTest.SERIAL).linkedUserId);
        // A record with the sign-out event code must exist for user 1.
        assertTrue(server.store.records.stream().anyMatch(r -> r.eventCode == EventCode.APP_SIGNOUT.getEventCode()
                && Integer.valueOf(1).equals(r.userId)));
        // Sign-out also clears the local location data and the stored session, then opens
        // LoginActivity with its login button visible.
        assertEquals(0, LocationData.getSize());
        assertNull(Preferences.getStoredUserSession(maps));
        LoginActivity login = open(LoginActivity.class, shadowOf(maps).getNextStartedActivity());
        assertEquals(View.VISIBLE, login.findViewById(R.id.b_login).getVisibility());
    }

    @Test
    public void alertRowOpensTheMapAtTheAlert() {
        // A locally saved alert becomes the first row of AlertsActivity's list.
        UserAlert alert = new UserAlert();
        alert.unitName = "Unit 7";
        alert.locationAddress = "Main St 1";
        alert.latitude = 19.4;
        alert.longitude = -99.1;
        alert.date = new Date();
        alert.save();
        tapDrawerRow(R.string.da_menu_alerts);
        AlertsActivity alerts = open(AlertsActivity.class, shadowOf(maps).getNextStartedActivity());
        TestHost.tapRow(alerts.findViewById(R.id.rv_vehicles), 0);

        // Tapping that row opens MapsActivity at the alert, with the unit's name and the address
        // in the header.
        MapsActivity atAlert = open(MapsActivity.class, shadowOf(alerts).getNextStartedActivity());
        assertEquals("Unit 7", text(atAlert, R.id.tv_menu_header));
        assertEquals("Main St 1", text(atAlert, R.id.tv_menu_subheader));
        atAlert.findViewById(R.id.textview_action_geofence).performClick();
        Intent newGeofence = shadowOf(atAlert).getNextStartedActivity();
        assertEquals(NewGeofenceActivity.class.getName(), newGeofence.getComponent().getClassName());
        // The alert's coordinates are passed on to the new geofence form under the same extras the
        // form reads.
        assertEquals(19.4, newGeofence.getDoubleExtra("new latitude", 0), 0);
        assertEquals(-99.1, newGeofence.getDoubleExtra("new longitude", 0), 0);
    }

    @Test
    public void boomMenuCheckInReachesTheLocationService() {
        startTracking();
        maps.findViewById(R.id.emergency).performClick();
        Intent boomIntent = shadowOf(maps).getNextStartedActivity();
        BoomMenuActivity boom = open(BoomMenuActivity.class, boomIntent);
        boom.findViewById(R.id.check_in).performClick();
        // The emergency menu's result is handed back to the map screen by hand, since Robolectric
        // does not return results between the two screens on its own.
        shadowOf(maps).receiveResult(boomIntent, shadowOf(boom).getResultCode(), shadowOf(boom).getResultIntent());

        TestHost.runServices(maps);
        assertTrue(server.store.records.stream().anyMatch(r -> r.eventCode == EventCode.CHECK_IN.getEventCode()));
    }

    @Test
    public void commentsRowSendsTheCommentAndOpensAboutAndLicences() {
        tapDrawerRow(R.string.da_menu_comments);
        CommentsActivity comments = open(CommentsActivity.class, shadowOf(maps).getNextStartedActivity());
        Menu menu = ((Toolbar) comments.findViewById(R.id.toolbar)).getMenu();

        // Sending an empty comment starts nothing and shows the empty-comment dialog instead.
        menu.performIdentifierAction(R.id.send_comment, 0);
        assertNull(shadowOf(comments).getNextStartedActivity());
        assertEquals(comments.getString(R.string.comments_a_empty),
                text(ShadowDialog.getLatestDialog(), android.R.id.message));
        ((EditText) comments.findViewById(R.id.et_comments)).setText("The map is great");
        menu.performIdentifierAction(R.id.send_comment, 0);
        // The started intent wraps the email in EXTRA_INTENT, and the test checks the ACTION_SEND
        // intent inside it.
        Intent email = shadowOf(comments).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        // The body starts with the typed comment and then has lines with the app's name and the
        // user.
        assertTrue(body, body.startsWith("The map is great") && body.contains("Nombre de la Aplicacion: SAC")
                && body.contains("Usuario: demo"));

        menu.performIdentifierAction(R.id.about, 0);
        AboutPreference about = open(AboutPreference.class, shadowOf(comments).getNextStartedActivity());
        ListView rows = about.findViewById(android.R.id.list);
        // The first row of the About list opens a dialog that shows the app version.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertEquals(about.getString(R.string.app_version), text(ShadowDialog.getLatestDialog(), R.id.textView7));

        menu.performIdentifierAction(R.id.licences, 0);
        LicensePreference licences = open(LicensePreference.class, shadowOf(comments).getNextStartedActivity());
        // The licences screen shows its content as a fragment in fragment_container.
        assertNotNull(licences.getFragmentManager().findFragmentById(R.id.fragment_container));
    }
}
