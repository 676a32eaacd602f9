package com.ralvelio.sac.activities.main;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ralvelio.sac.R;

/**
 * An extension of the drawer that implements the creation of markers and a camera behavior
 */
public class MarkerActivity extends DrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Adds a marker on the map and zooms the camera to it
     * @param latitude Latitude of the marker
     * @param longitude Longitude of the marker
     */
    protected void showMarker(double latitude, double longitude) {
        // mMap must be assigned before this is called, since every step here dereferences it.
        LatLng target = new LatLng(latitude, longitude);
        mMap.getProjection().toScreenLocation(target);

        drawMarker(target.latitude,target.longitude);

        LatLng targetFuture = new LatLng(target.latitude, target.longitude);
        // Zoom 18 is the same value onCameraChange compares against, so change both together.
        CameraUpdate cameraPosition = CameraUpdateFactory.newLatLngZoom(targetFuture, 18);

        mMap.animateCamera(cameraPosition);

        // This replaces any camera change listener set earlier on this map.
        setCameraToMarker();
    }

    /**
     * Creates a marker in the map
     * @param latitude Latitude of the marker
     * @param longitude Longitude of the marker
     */
    protected void drawMarker(double latitude, double longitude){
        // Removing the old marker and circle first keeps a single marker on the map at a time.
        // Repeated calls move the marker instead of stacking new ones.
        if (mMarker != null) {
            mMarker.remove();
        }

        if(mCircle != null) {
            mCircle.remove();
        }

        mMarker = mMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).flat(true).draggable(true)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_geofence)));
    }

    /**
     * Registers a listener that logs camera changes
     */
    public void setCameraToMarker() {
        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d("WatchMyDebug", "Camera change");
                if(cameraPosition.zoom == 18) {
                    Marker marker = mMarker;
                }
            }
        });
    }
}
