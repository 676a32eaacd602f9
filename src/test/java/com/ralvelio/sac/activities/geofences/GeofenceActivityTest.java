/*
 * Robolectric test that takes one geofence through its whole flow: it is created in
 * NewGeofenceActivity from a map marker's coordinates, saved on the backend, listed in
 * GeofenceActivity, edited from the row's edit icon, deleted from its delete icon, and finally a
 * row is handed back to the caller as a result. setUp starts the backend and signs in the demo
 * user, and tearDown stops it. dialog and message read the latest dialog, and row binds a list row
 * only after the main looper has been idled so the layout manager holds views for the positions
 * asked for.
 */
package com.ralvelio.sac.activities.geofences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvelio.TestHost;
import com.ralvelio.sac.R;
import com.ralvelio.sac.databinding.GeofenceListRowBinding;
import com.ralvelio.sac.models.ServerGeofence;
import com.ralvelio.sac.utils.Key;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class GeofenceActivityTest {

    private Application app;
    private BackendServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = TestHost.startBackend();
        TestHost.signIn(app, "demo", "demo123");
    }

    @After
    public void tearDown() {
        TestHost.stopBackend(server);
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    private GeofenceListRowBinding row(RecyclerView rows, int position) {
        // Idling lets pending layout and posted work run, so the row views exist before
        // findViewByPosition looks for them.
        shadowOf(Looper.getMainLooper()).idle();
        return GeofenceListRowBinding.bind(rows.getLayoutManager().findViewByPosition(position));
    }

    @Test
    public void geofenceIsSavedListedEditedAndDeleted() throws Exception {
        // A geofence already kept here, so the new one's row id (2) is not its server id (1).
        ServerGeofence home = new ServerGeofence(99, 100, "Casa", "Calle 1", 19.4, -99.1, "C", "");
        home.save();
        Intent atMarker = new Intent(app, NewGeofenceActivity.class)
                .putExtra("new latitude", 19.43).putExtra("new longitude", -99.13);
        NewGeofenceActivity form = Robolectric.buildActivity(NewGeofenceActivity.class, atMarker).setup().get();
        ((TextView) form.findViewById(R.id.textview_geofence_newaddress)).setText("Reforma 10");
        // Saving with no name is expected to show the form's alert and start no service.
        form.findViewById(R.id.button_new_geofence_save).performClick();
        assertEquals(app.getString(R.string.nga_alert_dialog_message), message());
        assertNull(shadowOf(app).peekNextStartedService());

        ((TextView) form.findViewById(R.id.textview_geofence_newname)).setText("Oficina");
        // Row 2 of the radius list is picked, which the server is expected to store as 200.
        TestHost.pickRow(form, R.id.textview_geofence_radio, R.id.rv_categoriesview, 2);
        form.findViewById(R.id.button_new_geofence_save).performClick();
        TestHost.runServices(app);
        // Server id 1, the first geofence the backend has stored.
        Store.Geofence saved = server.store.geofences.get(1);
        assertEquals("Oficina", saved.geofenceName);
        assertEquals(200, saved.radius);

        ActivityController<GeofenceActivity> screen = Robolectric.buildActivity(GeofenceActivity.class).setup();
        RecyclerView rows = screen.get().findViewById(R.id.recycler_view);
        // Two rows: the geofence saved at the start and the new one.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Reforma 10", row(rows, 1).textviewGeofenceAddress.getText().toString());

        // The edit icon starts NewGeofenceActivity with the geofence's local id, and the editor is
        // built from that recorded intent.
        row(rows, 1).imageView11.performClick();
        Intent edit = shadowOf(screen.get()).getNextStartedActivity();
        NewGeofenceActivity editor = Robolectric.buildActivity(NewGeofenceActivity.class, edit).setup().get();
        ((TextView) editor.findViewById(R.id.textview_geofence_newname)).setText("Oficina Centro");
        editor.findViewById(R.id.button_new_geofence_save).performClick();
        TestHost.runServices(app);
        // The store still holds one geofence, so the edit updated it rather than adding a second
        // one.
        assertEquals(1, server.store.geofences.size());
        // saved is the same store object read earlier, so this checks that it was changed in
        // place. The radius stays 200 because only the name was edited.
        assertEquals("Oficina Centro", saved.geofenceName);
        assertEquals(200, saved.radius);
        // Once the dialog is dismissed, the editor's result must carry the same local id that the
        // list passed in.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(edit.getLongExtra(Key.INTENT_DATA_GEOFENCE_ID, 0), shadowOf(editor).getResultIntent().getLongExtra(Key.INTENT_DATA_GEOFENCE_ID, -1));
        // Pausing and resuming the list screen makes it show the edited name.
        screen.pause().resume();
        assertEquals("Oficina Centro", row(rows, 1).textviewGeofenceName.getText().toString());

        // The delete icon asks for confirmation, and its positive button removes the geofence on
        // the server and locally.
        row(rows, 1).imageView12.performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.runServices(app);
        assertTrue(server.store.geofences.isEmpty());
        // Only the geofence saved at the start is left in local storage.
        assertEquals(1, ServerGeofence.getSize());
        assertEquals(1, rows.getAdapter().getItemCount());
        // The deletion message has $1 replaced with the deleted geofence's name.
        assertEquals(app.getString(R.string.nga_deleted_geofence_dialog_text).replace("$1", "Oficina Centro"), message());

        // A tap on a row hands it to the map (request 2).
        row(rows, 0).getRoot().performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
        // The result carries the local row id of the remaining geofence.
        assertEquals((long) home.getId(), shadowOf(screen.get()).getResultIntent().getLongExtra(Key.INTENT_DATA_GEOFENCE_ID, -1));
    }
}
