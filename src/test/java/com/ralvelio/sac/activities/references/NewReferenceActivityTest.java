/*
 * Robolectric test that creates a reference in NewReferenceActivity from a map marker's
 * coordinates, choosing a category and a radius from pick lists, saves it on the backend through
 * the services, then opens the same reference from SACProfileActivity's address row and renames
 * it. The checks cover both the server's store and the local Reference model. setUp starts the
 * backend and signs in the demo user, and tearDown stops it.
 */
package com.ralvelio.sac.activities.references;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.ralvelio.TestHost;
import com.ralvelio.sac.R;
import com.ralvelio.sac.activities.user_profile.SACProfileActivity;
import com.ralvelio.sac.models.Reference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class NewReferenceActivityTest {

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

    @Test
    public void referenceIsSavedWithPickedCategoryAndRadiusThenEditedFromTheProfile() throws Exception {
        Intent atMarker = new Intent(app, NewReferenceActivity.class)
                .putExtra("new latitude", 19.43).putExtra("new longitude", -99.13);
        NewReferenceActivity form = Robolectric.buildActivity(NewReferenceActivity.class, atMarker).setup().get();
        ((TextView) form.findViewById(R.id.et_newname)).setText("Gasolinera");
        // Row 5 of the category list is the fuel station, and it is stored below as category 7.
        TestHost.pickRow(form, R.id.et_category, R.id.rv_categoriesview, 5);
        assertEquals(app.getString(R.string.ca_reference_fuel_station), ((TextView) form.findViewById(R.id.et_category)).getText().toString());
        // Row 4 of the radius list is stored as 50.
        TestHost.pickRow(form, R.id.tv_radio, R.id.rv_categoriesview, 4);
        shadowOf(form).clickMenuItem(R.id.create_reference);
        TestHost.runServices(app);
        // Server id 1, the first location stored, which is also local id 1.
        Store.Location stored = server.store.locations.get(1);
        assertEquals("Gasolinera", stored.name);
        assertEquals(7, stored.categoryId);
        assertEquals(50, stored.radius);
        assertEquals(7, Reference.loadWithID(1).mType);
        assertEquals(50, Reference.loadWithID(1).mRadio);

        // The profile's address row opens the stored (home) reference for editing.
        SACProfileActivity profile = Robolectric.buildActivity(SACProfileActivity.class).setup().get();
        profile.findViewById(R.id.layout_address).performClick();
        Intent edit = shadowOf(profile).getNextStartedActivity();
        assertEquals(NewReferenceActivity.class.getName(), edit.getComponent().getClassName());
        NewReferenceActivity editor = Robolectric.buildActivity(NewReferenceActivity.class, edit).setup().get();
        ((TextView) editor.findViewById(R.id.et_newname)).setText("Gasolinera Norte");
        shadowOf(editor).clickMenuItem(R.id.create_reference);
        TestHost.runServices(app);
        // The store still holds one location, and stored is the same object read earlier, so the
        // edit changed it in place. Its category, radius and the marker's latitude all stay as
        // they were.
        assertEquals(1, server.store.locations.size());
        assertEquals("Gasolinera Norte", stored.name);
        assertEquals(7, stored.categoryId);
        assertEquals(50, stored.radius);
        assertEquals("Gasolinera Norte", Reference.loadWithID(1).mName);
        assertEquals(19.43, stored.latitude, 1e-9);
    }
}
