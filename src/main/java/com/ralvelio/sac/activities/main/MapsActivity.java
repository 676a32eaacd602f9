package com.ralvelio.sac.activities.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ralvelio.communicationmanager.managers.SmartCommunicationCallback;
import com.ralvelio.communicationmanager.managers.SmartCommunicationException;
import com.ralvelio.communicationmanager.managers.SmartCommunicationManager;
import com.ralvelio.communicationmanager.model.UserSession;
import com.ralvelio.communicationmanager.rest.model.GenericResponse;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.sac.R;
import com.ralvelio.sac.activities.boom_menu.BoomMenuActivity;
import com.ralvelio.sac.activities.geofences.NewGeofenceActivity;
import com.ralvelio.sac.activities.references.NewReferenceActivity;
import com.ralvelio.sac.models.Reference;
import com.ralvelio.sac.models.SacProfile;
import com.ralvelio.sac.models.ServerGeofence;
import com.ralvelio.sac.utils.Key;
import com.ralvelio.sac.utils.Utils;

import java.util.ArrayList;

/**
 * The map home: the drawer, the bottom menu of a marker (a new geofence or reference there, or
 * edit / remove a geofence), an alert shown at its place and the boom menu's events handed to
 * SacLocationService. Until onMapReady sets mMap, the rest of the screen works without it.
 */
public class MapsActivity extends BottomMapsMenuActivity implements OnMapReadyCallback {

    // SacLocationService's codes for the boom menu's events.
    private static final int SERVICE_EMERGENCY = 2001;
    private static final int SERVICE_CHECKIN = 2002;

    private SmartCommunicationManager mSmartCommunicationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        mSmartCommunicationManager = new SmartCommunicationManager("YOUR_APPLICATION_KEY", ApplicationIdentity.SAC,
                getString(R.string.app_version), getApplicationContext(), "");
        // The header is filled before setUpDrawerView, which copies it into the adapter.
        SacProfile profile = SacProfile.loadProfile();
        UserSession session = mSmartCommunicationManager.getUserSession();
        filldDrawerHeader(profile != null ? profile.Username : mUserName,
                session != null ? session.username : mUserEmail, mUserProfileImage);
        setUpRecyclerView();
        setUpDrawerView(profile != null ? profile.InternalPicture : null);
        setUpMarkerSlideMenu();

        View emergency = findViewById(R.id.emergency);
        emergency.setVisibility(getResources().getBoolean(R.bool.show_alert_button) ? View.VISIBLE : View.GONE);
        emergency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MapsActivity.this, BoomMenuActivity.class), Key.REQUEST_CODE_ACTION_EVENT);
            }
        });

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

        if (!showAlert(getIntent())) {
            askForHomeReference();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showAlert(intent);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMarkers = new ArrayList<>();
        for (ServerGeofence geofence : ServerGeofence.loadAll()) {
            mMarkers.add(mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(geofence.getLatitude(), geofence.getLongitude())).title(geofence.getName())));
        }
        mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                drawMarker(latLng.latitude, latLng.longitude);
                setMarkerLatLng(latLng.latitude, latLng.longitude);
                showReferenceSlideMenu();
            }
        });
        if (mMarkerLat != null) {
            showMarker(mMarkerLat, mMarkerLng);
        }
    }

    /**
     * AlertsActivity and the push handler put an alert's place under these extras: its marker and
     * the bottom menu with the unit and address. Returns whether there was one.
     */
    private boolean showAlert(Intent intent) {
        if (!intent.hasExtra("alert latitude")) {
            return false;
        }
        setMarkerLatLng(intent.getDoubleExtra("alert latitude", 0), intent.getDoubleExtra("alert longitude", 0));
        showReferenceSlideMenu();
        mMenuHeader.setText(intent.getStringExtra("alert unitname"));
        ((TextView) findViewById(R.id.tv_menu_subheader)).setText(intent.getStringExtra("alert address"));
        if (mMap != null) {
            showMarker(mMarkerLat, mMarkerLng);
        }
        return true;
    }

    /**
     * Where the app asks for the home reference, it does so until one is saved or the user says not
     * to ask again.
     */
    private void askForHomeReference() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (!getResources().getBoolean(R.bool.show_home_reference_dialog) || Reference.getSize() > 0
                || preferences.getBoolean(Key.REMEMBER_REFERENCE_STATE, false)) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.maps_a_reference_dialog_title)
                .setMessage(R.string.maps_a_reference_dialog_message)
                .setPositiveButton(R.string.maps_a_reference_positive_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LatLng target = mMap != null ? mMap.getCameraPosition().target : new LatLng(0, 0);
                        openNewPlace(NewReferenceActivity.class, target.latitude, target.longitude);
                    }
                })
                .setNegativeButton(R.string.maps_a_reference_negative_button, null)
                .setNeutralButton(R.string.maps_a_home_reference_neutral_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                preferences.edit().putBoolean(Key.REMEMBER_REFERENCE_STATE, true).apply();
                            }
                        })
                .show();
    }

    /**
     * The bottom menu's two actions: for a new marker, a new geofence or reference at it; for a
     * geofence (menu type 1), edit it or remove it.
     */
    @Override
    public void onClick(View v) {
        boolean first = v.getId() == R.id.textview_action_geofence;
        if (mSlideMenuType == 1) {
            if (first) {
                Intent intent = new Intent(this, NewGeofenceActivity.class);
                intent.putExtra(Key.INTENT_DATA_GEOFENCE_ID, mEditServerGeofence.getId());
                startActivityForResult(intent, Key.REQUEST_CODE_REFRESH_MARKER);
            } else {
                removeGeofence(mEditServerGeofence);
            }
        } else if (mMarkerLat != null) {
            openNewPlace(first ? NewGeofenceActivity.class : NewReferenceActivity.class, mMarkerLat, mMarkerLng);
        }
        hideReferenceSlideMenu();
    }

    private void openNewPlace(Class<?> screen, double latitude, double longitude) {
        Intent intent = new Intent(this, screen);
        intent.putExtra("new latitude", latitude);
        intent.putExtra("new longitude", longitude);
        startActivityForResult(intent, Key.REQUEST_CODE_CREATE_MARKER);
    }

    private void removeGeofence(final ServerGeofence geofence) {
        try {
            mSmartCommunicationManager.deleteGeofence(geofence.getGeofenceId(), new SmartCommunicationCallback<GenericResponse>() {
                @Override
                public void success(GenericResponse response) {
                    ServerGeofence.delete(ServerGeofence.class, geofence.getId());
                    if (mMarker != null) {
                        mMarker.remove();
                    }
                    Toast.makeText(getApplicationContext(), R.string.sma_toast_geofence_delete, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void failure(int code, String message) {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (SmartCommunicationException e) {
            Toast.makeText(getApplicationContext(), R.string.maps_a_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The boom menu's event goes to SacLocationService; a geofence picked in the list (request 2)
     * or saved in NewGeofenceActivity comes back under "serverGeofence id" (its row id) and is
     * shown with its edit / remove menu.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == Key.REQUEST_CODE_ACTION_EVENT) {
            int event = data.getIntExtra("event_id", 0);
            if (event == 102) {
                Utils.sendServiceMessage(getApplicationContext(), SERVICE_CHECKIN);
                Toast.makeText(getApplicationContext(), R.string.maps_a_message_checkin, Toast.LENGTH_SHORT).show();
            } else if (event == 100 || event == 101) {
                Utils.sendServiceMessage(getApplicationContext(), SERVICE_EMERGENCY);
            }
        } else if (data.getExtras() != null && data.getExtras().get(Key.INTENT_DATA_GEOFENCE_ID) instanceof Number) {
            ServerGeofence geofence = ServerGeofence.load(ServerGeofence.class,
                    ((Number) data.getExtras().get(Key.INTENT_DATA_GEOFENCE_ID)).longValue());
            if (geofence != null) {
                setMarkerLatLng(geofence.getLatitude(), geofence.getLongitude());
                showReferencesSlideMenuWithReference(geofence);
                if (mMap != null) {
                    showMarker(geofence.getLatitude(), geofence.getLongitude());
                }
            }
        }
    }
}
