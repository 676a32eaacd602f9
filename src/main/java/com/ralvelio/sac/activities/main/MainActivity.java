package com.ralvelio.sac.activities.main;

import android.os.Bundle;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.Marker;
import com.ralvelio.sac.activities.LifecycleLoggingActivity;

import java.util.List;

/**
 * This activity is the main Activity for the Map
 */

public class MainActivity extends LifecycleLoggingActivity {

    /**
     * mDrawerTitles and mDrawerIcons are parallel arrays: entry i of each describes the same
     * drawer row.
     */
    protected String[] mDrawerTitles;                          // An Array to contain name of each individual list item
    protected int[] mDrawerIcons;                             // An Array to contain icons of each individual list item
    protected String mUserName;                                    // String to contain name of a particular user
    protected String mUserEmail;                                   // String to contain email of a particular user
    protected int mUserProfileImage;                         // int to contain resource ID of the profile image from drawable

    ActionBarDrawerToggle mDrawerToggle;

    protected Toolbar mToolbar;
    DrawerLayout mDrawer;
    protected RecyclerView mRecyclerView;                           // Declaring RecyclerView
    RecyclerView.Adapter mDrawerAdapter;                        // Declaring Recycler View Adapter
    RecyclerView.LayoutManager mLayoutManager;

    /**
     * This stays null until a subclass assigns it. The drawer's map-type entries check for null,
     * but the MarkerActivity methods expect it to be set.
     */
    protected GoogleMap mMap;
    protected Marker mMarker;
    /**
     * Together these hold at most one marker and one circle, because drawMarker removes both
     * before adding a new marker.
     */
    protected Circle mCircle;
    protected List<Marker> mMarkers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
