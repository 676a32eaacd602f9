package com.ralvelio.sac.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ralvelio.communicationmanager.model.UserSession;
import com.ralvelio.communicationmanager.utils.Preferences;
import com.ralvelio.sac.R;
import com.ralvelio.sac.preferences.AboutPreference;
import com.ralvelio.sac.preferences.LicensePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest {

    @Test
    public void commentGoesOutByEmailAndAboutAndLicencesOpen() {
        Application app = RuntimeEnvironment.getApplication();
        UserSession session = new UserSession();
        session.name = "Luis";
        session.userId = 3;
        session.username = "luis";
        Preferences.storeUserSession(app, session);
        // As the drawer starts it: no extras.
        CommentsActivity activity = Robolectric.buildActivity(CommentsActivity.class, new Intent(app, CommentsActivity.class)).setup().get();

        shadowOf(activity).clickMenuItem(R.id.send_comment);
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Usuario: luis"));

        shadowOf(activity).clickMenuItem(R.id.about);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutPreference.class.getName(), about.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(AboutPreference.class, about).setup().get().isFinishing());

        shadowOf(activity).clickMenuItem(R.id.licences);
        Intent licences = shadowOf(activity).getNextStartedActivity();
        assertEquals(LicensePreference.class.getName(), licences.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(LicensePreference.class, licences).setup().get().isFinishing());
    }
}
