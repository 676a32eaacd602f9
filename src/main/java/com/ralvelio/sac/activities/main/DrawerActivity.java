/*
 * Builds the map screen's navigation drawer. onCreate sets default header values and picks one of
 * three menus (nine, eight or seven entries) from the is_central and use_background_location
 * boolean resources, storing titles and icons in fields inherited from MainActivity. A subclass
 * must call setUpRecyclerView before setUpDrawerView, because the latter sets the adapter, layout
 * manager and touch listener on mRecyclerView and reads mToolbar when building the toggle. Taps
 * are mapped by adapter position, where DrawerAdapter puts the header at position 0, so menu entry
 * i sits at position i+1. The tap handler reads the same two resources again, so each switch must
 * follow the array order used in fillDrawerMenu.
 */
package com.ralvelio.sac.activities.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.ralvelio.sac.R;
import com.ralvelio.sac.activities.CommentsActivity;
import com.ralvelio.sac.activities.adapters.DividerItemDecoration;
import com.ralvelio.sac.activities.alerts.AlertsActivity;
import com.ralvelio.sac.activities.chat.ChatTabedActivity;
import com.ralvelio.sac.activities.geofences.GeofenceActivity;
import com.ralvelio.sac.activities.user_profile.SACProfileActivity;
import com.ralvelio.sac.dialogs.LogOutDialogFragment;
import com.ralvelio.sac.utils.Key;

/**
 * Generates a drawer navigation
 */
public class DrawerActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These defaults appear in the header only if filldDrawerHeader isn't called before
        // setUpDrawerView, since the adapter takes the values when it is built.
        mUserName = "Usuario";
        mUserEmail = "usuario@tracking.example";
        mUserProfileImage = R.drawable.ic_no_user_image;
        // The menu is filled here, in onCreate, so mDrawerTitles and mDrawerIcons already exist
        // when a later setUpDrawerView builds the adapter from them.
        fillDrawerMenu();
    }

    /**
     * Saves the info for the header
     *
     * @param name         Stores the user name
     * @param email        Stores the user email
     * @param profileImage Stores the resource id of the profile
     */
    protected void filldDrawerHeader(String name, String email, int profileImage) {
        // Only the fields are updated. The adapter copies these values in its constructor, so a
        // call made after setUpDrawerView leaves the header unchanged unless setUpDrawerView runs
        // again.
        mUserName = name;
        mUserEmail = email;
        mUserProfileImage = profileImage;
    }

    /**
     * Fills the drawer content depending on the resource values is_central and use_background_location
     */
    private void fillDrawerMenu() {
        // is_central takes precedence, and use_background_location is read only when it is false.
        // Central gets nine entries, with both Alerts and Geofences. Background location gets
        // eight, with Geofences but no Alerts. Neither gets seven, with neither of the two.
        if (getResources().getBoolean(R.bool.is_central)) {
            // TITLES and ICONS must stay the same length and index-aligned, because the adapter
            // binds row position p to TITLES[p-1] and ICONS[p-1]. Its item count is TITLES.length
            // + 1 for the header.
            String TITLES[] = new String[9];
            int ICONS[] = new int[9];

            TITLES[0] = getString(R.string.da_menu_normal);
            TITLES[1] = getString(R.string.da_menu_satelite);
            TITLES[2] = getString(R.string.da_menu_relief);
            TITLES[3] = getString(R.string.da_menu_profile);
            TITLES[4] = getString(R.string.da_menu_chat);
            TITLES[5] = getString(R.string.da_menu_alerts);
            TITLES[6] = getString(R.string.da_menu_geofences);
            TITLES[7] = getString(R.string.da_menu_comments);
            TITLES[8] = getString(R.string.da_menu_sign_out);

            ICONS[0] = R.mipmap.ic_map;//Map icon
            ICONS[1] = R.mipmap.ic_satellite;//Satelite Icon
            ICONS[2] = R.mipmap.ic_terrain;//Relief Icon
            ICONS[3] = R.mipmap.ic_profile;//Profile Icon
            ICONS[4] = R.mipmap.ic_chat;//Chat
            ICONS[5] = R.mipmap.ic_warning_white_24dp;//Alerts
            ICONS[6] = R.drawable.ic_geofencing_black_24;//Geofence
            ICONS[7] = R.mipmap.ic_help;//Help Icon
            ICONS[8] = R.mipmap.ic_power;//LogOut
            // These two fields are what setUpDrawerView hands to DrawerAdapter, so the drawer
            // always shows whichever of the three menus was stored last.
            mDrawerTitles = TITLES;
            mDrawerIcons = ICONS;
        } else {
            // This is the eight-entry menu. Geofences takes index 5 because Alerts is absent,
            // which moves Comments and Sign out down by one compared with the central menu.
            if (getResources().getBoolean(R.bool.use_background_location)) {
                String TITLES[] = new String[8];
                int ICONS[] = new int[8];

                TITLES[0] = getString(R.string.da_menu_normal);
                TITLES[1] = getString(R.string.da_menu_satelite);
                TITLES[2] = getString(R.string.da_menu_relief);
                TITLES[3] = getString(R.string.da_menu_profile);
                TITLES[4] = getString(R.string.da_menu_chat);
                TITLES[5] = getString(R.string.da_menu_geofences);
                TITLES[6] = getString(R.string.da_menu_comments);
                TITLES[7] = getString(R.string.da_menu_sign_out);

                ICONS[0] = R.mipmap.ic_map;//Map icon
                ICONS[1] = R.mipmap.ic_satellite;//Satelite Icon
                ICONS[2] = R.mipmap.ic_terrain;//Relief Icon
                ICONS[3] = R.mipmap.ic_profile;//Profile Icon
                ICONS[4] = R.mipmap.ic_chat;//Chat
                ICONS[5] = R.drawable.ic_geofencing_black_24;//Geofence
                ICONS[6] = R.mipmap.ic_help;//Help Icon
                ICONS[7] = R.mipmap.ic_power;//LogOut

                mDrawerTitles = TITLES;
                mDrawerIcons = ICONS;
            } else {
                // This is the seven-entry menu. Without Alerts and Geofences, Comments is at index
                // 5 and Sign out at index 6.
                String TITLES[] = new String[7];
                int ICONS[] = new int[7];

                TITLES[0] = getString(R.string.da_menu_normal);
                TITLES[1] = getString(R.string.da_menu_satelite);
                TITLES[2] = getString(R.string.da_menu_relief);
                TITLES[3] = getString(R.string.da_menu_profile);
                TITLES[4] = getString(R.string.da_menu_chat);
                TITLES[5] = getString(R.string.da_menu_comments);
                TITLES[6] = getString(R.string.da_menu_sign_out);

                ICONS[0] = R.mipmap.ic_map;//Map icon
                ICONS[1] = R.mipmap.ic_satellite;//Satelite Icon
                ICONS[2] = R.mipmap.ic_terrain;//Relief Icon
                ICONS[3] = R.mipmap.ic_profile;//Profile Icon
                ICONS[4] = R.mipmap.ic_chat;//Chat
                ICONS[5] = R.mipmap.ic_help;//Help Icon
                ICONS[6] = R.mipmap.ic_power;//LogOut

                mDrawerTitles = TITLES;
                mDrawerIcons = ICONS;
            }
        }
    }

    /**
     * Generates the Recycler View and add the divider decorators
     */
    protected void setUpRecyclerView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1, 0, 1, 2, 4, 6, 7);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setHasFixedSize(true); // Letes RecyclerView know that its size will remain the same
    }

    protected void setUpDrawerView(String profileBmp) {
        // profileBmp is an internal storage path. The adapter loads it at 100 by 100 pixels, and
        // it falls back to ic_no_user_image when the path is null, empty or "no".
        mDrawerAdapter = new DrawerAdapter(mDrawerTitles, mDrawerIcons, mUserName, mUserEmail, profileBmp, mUserProfileImage, getApplicationContext());       // Creating the Adapter of DrawerAdapter class
        mRecyclerView.setAdapter(mDrawerAdapter);
        // The listener reads mDrawer, which is assigned a few lines below. It reads it only when a
        // tap arrives, after this method has finished.
        drawerSetItemSelectedListener();

        mLayoutManager = new LinearLayoutManager(this);                 // Creating a layout Manager
        mRecyclerView.setLayoutManager(mLayoutManager);               // Setting the layout Manager
        mDrawer = (DrawerLayout) findViewById(R.id.DrawerLayout);        // Drawer object Assigned to the view
        // The toggle is built from mDrawer and mToolbar, so this call must come after the
        // findViewById above, and the caller must already have set mToolbar.
        drawerSetButton();
        // Registering the toggle as the drawer listener lets it follow the drawer's slide, open
        // and close events to animate its indicator.
        mDrawer.setDrawerListener(mDrawerToggle); // Drawer Listener set to the Drawer toggle

        // syncState matches the toggle indicator to the drawer's current open or closed state, for
        // example after the activity is recreated.
        mDrawerToggle.syncState();
    }

    /**
     * Implemented an GestureListener and an onItemTouchListener for the menu
     */
    private void drawerSetItemSelectedListener() {
        // onTouchEvent returns true only when a callback returns true. Only onSingleTapUp does, so
        // the detector reports a tap on the ACTION_UP of a touch that stayed inside the tap
        // region. Drags and flings return false and keep scrolling the list.
        final GestureDetector mGestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                Log.d("WatchMe", "GestureDetector");
                return true;
            }
        });

        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                // findChildViewUnder returns null when the touch falls outside every row, for
                // example below the last entry. The handler then does nothing and returns false.
                View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

                if (child != null && mGestureDetector.onTouchEvent(motionEvent)) {
                    // The drawer closes on every recognised tap, including a tap on the header.
                    // The header is position 0, matches no case, and so only closes the drawer.
                    mDrawer.closeDrawers();

                    // The position counts the header row. For example, in the central menu
                    // "Profile" is TITLES[3], so a tap on it gives position 4 and opens
                    // SACProfileActivity.
                    int recyclerViewPosition = recyclerView.getChildAdapterPosition(child);
                    // The resource is read again so the switch matches the menu that
                    // fillDrawerMenu built. The case numbers must change whenever an entry is
                    // added to or removed from those arrays.
                    if (getResources().getBoolean(R.bool.is_central)) {
                        switch (recyclerViewPosition) {
                            case 1:
                                // mMap can still be null before a subclass assigns it. A map-type
                                // tap then only closes the drawer.
                                if (mMap != null) {
                                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                }
                                break;
                            case 2:
                                if (mMap != null) {
                                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                                }
                                break;
                            case 3:
                                if (mMap != null) {
                                    mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                                }
                                break;
                            case 4:
                                Intent profile = new Intent(getApplicationContext(), SACProfileActivity.class);
                                startActivity(profile);
                                break;
                            case 5:
                                // Instructions to Open the Chat and Send Notification and
                                // Sending Data between Fragments
                                Intent chat = new Intent(getApplicationContext(), ChatTabedActivity.class);
                                startActivity(chat);
                                break;
                            case 6:
                                Intent alerts = new Intent(getApplicationContext(), AlertsActivity.class);
                                alerts.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(alerts);
                                break;
                            case 7:
                                //Geofence Activity
                                Intent geofence = new Intent(getApplicationContext(), GeofenceActivity.class);
                                // The result comes back to onActivityResult with request code Key.REQUEST_CODE_GEOFENCE (2).
                                startActivityForResult(geofence, Key.REQUEST_CODE_GEOFENCE);
                                break;
                            case 8:
                                //Comments activity
                                Intent comments = new Intent(getApplicationContext(), CommentsActivity.class);
                                startActivity(comments);
                                break;
                            case 9:
                                // The log-out confirmation is a dialog on the framework fragment
                                // manager under the tag "LogOut", not a new activity.
                                LogOutDialogFragment newFragment = new LogOutDialogFragment();
                                newFragment.show(getFragmentManager(), "LogOut");
                                break;
                        }
                    } else {
                        // In the eight-entry menu there is no Alerts row. Geofences is at position
                        // 6, Comments at 7 and Sign out at 8, and Geofences still returns its
                        // result under Key.REQUEST_CODE_GEOFENCE.
                        if (getResources().getBoolean(R.bool.use_background_location)) {
                            switch (recyclerViewPosition) {
                                case 1:
                                    if (mMap != null) {
                                        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                    }
                                    break;
                                case 2:
                                    if (mMap != null) {
                                        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                                    }
                                    break;
                                case 3:
                                    if (mMap != null) {
                                        mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                                    }
                                    break;
                                case 4:
                                    Intent profile = new Intent(getApplicationContext(), SACProfileActivity.class);
                                    startActivity(profile);
                                    break;
                                case 5:
                                    // Instructions to Open the Chat and Send Notification and
                                    // Sending Data between Fragments
                                    Intent chat = new Intent(getApplicationContext(), ChatTabedActivity.class);
                                    startActivity(chat);
                                    break;
                                case 6:
                                    //Geofence Activity
                                    Intent geofence = new Intent(getApplicationContext(), GeofenceActivity.class);
                                    startActivityForResult(geofence, Key.REQUEST_CODE_GEOFENCE);
                                    break;
                                case 7:
                                    //Comments activity
                                    Intent comments = new Intent(getApplicationContext(), CommentsActivity.class);
                                    startActivity(comments);
                                    break;
                                case 8:
                                    LogOutDialogFragment newFragment = new LogOutDialogFragment();
                                    newFragment.show(getFragmentManager(), "LogOut");
                                    break;
                            }
                        } else {
                            // In the seven-entry menu Comments is at position 6 and Sign out at 7,
                            // and no geofence screen can be reached. Any position outside 1 to 7
                            // matches no case.
                            switch (recyclerViewPosition) {
                                case 1:
                                    if (mMap != null) {
                                        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                    }
                                    break;
                                case 2:
                                    if (mMap != null) {
                                        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                                    }
                                    break;
                                case 3:
                                    if (mMap != null) {
                                        mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                                    }
                                    break;
                                case 4:
                                    Intent profile = new Intent(getApplicationContext(), SACProfileActivity.class);
                                    startActivity(profile);
                                    break;
                                case 5:
                                    // Instructions to Open the Chat and Send Notification and
                                    // Sending Data between Fragments
                                    Intent chat = new Intent(getApplicationContext(), ChatTabedActivity.class);
                                    startActivity(chat);
                                    break;
                                case 6:
                                    //Comments activity
                                    Intent services = new Intent(getApplicationContext(), CommentsActivity.class);
                                    startActivity(services);
                                    break;
                                case 7:
                                    LogOutDialogFragment newFragment = new LogOutDialogFragment();
                                    newFragment.show(getFragmentManager(), "LogOut");
                                    break;
                            }
                        }
                    }
                    // Returning true intercepts the gesture, so RecyclerView sends the rest of
                    // this touch stream to onTouchEvent below. The rows' own click listeners
                    // therefore don't react to the tap.
                    return true;
                }
                // Returning false leaves the event to RecyclerView's normal handling, so scrolling
                // the drawer list still works.
                return false;
            }

            // All handling happens in onInterceptTouchEvent, so events routed here after an
            // intercept are ignored.
            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            // Requests from child views to stop interception are ignored, because this listener
            // only reacts to single taps.
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    /**
     * Creates the drawer toggle for the action bar
     */
    private void drawerSetButton() {
        // The same string resource is used as the accessibility description for both opening and
        // closing the drawer. Both overrides only call super, so the toggle behaves like a plain
        // ActionBarDrawerToggle.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawer, mToolbar, R.string.abc_action_bar_home_description, R.string.abc_action_bar_home_description) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        }; // Drawer Toggle Object Made
    }

}
