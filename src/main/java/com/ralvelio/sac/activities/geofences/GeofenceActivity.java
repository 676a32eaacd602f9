package com.ralvelio.sac.activities.geofences;

// SKELETON: replaced by the screen issue that owns it.
public class GeofenceActivity extends androidx.appcompat.app.AppCompatActivity {
}
