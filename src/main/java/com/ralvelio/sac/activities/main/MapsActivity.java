package com.ralvelio.sac.activities.main;

// SKELETON: replaced by the screen issue that owns it.
public class MapsActivity extends BottomMapsMenuActivity {
}
