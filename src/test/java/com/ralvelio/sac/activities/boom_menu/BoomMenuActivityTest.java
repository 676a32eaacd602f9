package com.ralvelio.sac.activities.boom_menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ralvelio.sac.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoomMenuActivityTest {

    @Test
    public void checkInReturnsEvent102() {
        BoomMenuActivity activity = Robolectric.buildActivity(BoomMenuActivity.class).setup().get();

        activity.findViewById(R.id.check_in).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(102, shadowOf(activity).getResultIntent().getIntExtra("event_id", -1));
    }
}
