/*
 * Controls a sliding-up bottom panel over the marker map, showing actions either for a newly
 * placed marker or for an existing geofence. setUpMarkerSlideMenu must run first, since it binds
 * the panel, header views and slide listener that the show and hide methods use without null
 * checks. showReferenceSlideMenu and showReferencesSlideMenuWithReference each fill the two action
 * labels and headers, collapse the panel into view and record the content type in mSlideMenuType.
 * Both labels send clicks to onClick, which is empty here. prevState records the panel state
 * before each change and is also refreshed by the listener.
 */
package com.ralvelio.sac.activities.main;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.ralvelio.sac.R;
import com.ralvelio.sac.models.ServerGeofence;

public class BottomMapsMenuActivity extends MarkerActivity implements View.OnClickListener {

    private SlidingUpPanelLayout slidingLayout;
    /**
     * Holds the panel state read before the latest show or hide; it starts as HIDDEN and is also
     * refreshed on collapse and anchor events.
     */
    private SlidingUpPanelLayout.PanelState prevState;

    public TextView mMenuHeader;
    private TextView mMenuSubHeader;
    private TextView mFirstLabelView;
    private TextView mSeccondLabelView;

    /**
     * Set only through setMarkerLatLng; protected, so subclasses can read the coordinates.
     */
    protected Double mMarkerLat;
    protected Double mMarkerLng;

    protected ServerGeofence mEditServerGeofence;
    /**
     * 0 after showReferenceSlideMenu and 1 after showReferencesSlideMenuWithReference; hiding the
     * panel leaves it unchanged.
     */
    protected int mSlideMenuType;

    private Context mContext;
    private LinearLayout mLinearLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setMarkerLatLng(Double lat, Double lng){
        mMarkerLat = lat;
        mMarkerLng = lng;
    }

    /**
     * Needs the layout already set, because every view is found by id; slidingLayout stays null
     * until this runs.
     */
    public void setUpMarkerSlideMenu(){
        slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        mLinearLayout = (LinearLayout)findViewById(R.id.menu_header);
        mMenuHeader = (TextView) findViewById(R.id.tv_menu_header);
        mMenuSubHeader = (TextView) findViewById(R.id.tv_menu_subheader);

        mContext = getApplicationContext();
        prevState = SlidingUpPanelLayout.PanelState.HIDDEN;
        slidingLayout.setPanelSlideListener(onSlideListener());

        // Both action labels report clicks to this activity's onClick.
        findViewById(R.id.textview_action_geofence).setOnClickListener(this);
        findViewById(R.id.textview_action_home).setOnClickListener(this);
    }

    public void showReferencesSlideMenuWithReference(ServerGeofence serverGeofence) {
        mEditServerGeofence = serverGeofence;
        mFirstLabelView = (TextView) findViewById(R.id.textview_action_geofence);
        mSeccondLabelView = (TextView) findViewById(R.id.textview_action_home);
        // showReferenceSlideMenu may have hidden this label, so it is made visible again here.
        mFirstLabelView.setVisibility(View.VISIBLE);
        mFirstLabelView.setText(R.string.sma_references_label);
        mSeccondLabelView.setText(R.string.sma_references_label_remove);

        mMenuHeader.setText(serverGeofence.getName());
        // An empty address shows the "not available" text instead.
        mMenuSubHeader.setText(serverGeofence.getAddress().equalsIgnoreCase("") ? getString(R.string.sma_references_address_not_available) : serverGeofence.getAddress());
        prevState = slidingLayout.getPanelState();
        // COLLAPSED brings the panel into view at its collapsed height.
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        mSlideMenuType = 1;
    }
    public void showReferenceSlideMenu(){
        mFirstLabelView = (TextView) findViewById(R.id.textview_action_geofence);
        mSeccondLabelView = (TextView) findViewById(R.id.textview_action_home);
        // Without background location the first action is set to GONE. The reference menu makes it
        // visible again.
        if (getResources().getBoolean(R.bool.use_background_location)){
            mFirstLabelView.setText(R.string.smr_geofence_text);
            mSeccondLabelView.setText(R.string.smr_how_to_get_text);
        }else{
            mFirstLabelView.setVisibility(View.GONE);
            mSeccondLabelView.setText(R.string.smr_how_to_get_text);
        }
        // Header texts are set only when both header views are bound.
        if (mMenuHeader != null){
            if (mMenuSubHeader != null) {
                if (getResources().getBoolean(R.bool.use_background_location)) {
                    mMenuHeader.setText(getString(R.string.smr_new_marker_title));
                    mMenuSubHeader.setText(getString(R.string.smr_new_marker_text));
                } else {
                    mMenuHeader.setText(getString(R.string.smr_new_marker_title));
                    mMenuSubHeader.setText(getString(R.string.smr_new_marker_text_home));
                }
            }
        }
        prevState = slidingLayout.getPanelState();
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        mSlideMenuType = 0;
    }

    /**
     * The panel state is recorded before hiding, just as in the show methods.
     */
    public void hideReferenceSlideMenu(){
        prevState = slidingLayout.getPanelState();
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }

    @Override
    public void onClick(View v) {
    }
    /**
     * Every event is logged; only collapse and anchor events copy the resulting panel state into
     * prevState.
     */
    private SlidingUpPanelLayout.PanelSlideListener onSlideListener() {
        return new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.d("SlidingMenu", "panel is sliding: " + slideOffset);
            }
            @Override
            public void onPanelCollapsed(View panel) {
                Log.d("SlidingMenu", "panel Collapse");
                prevState = slidingLayout.getPanelState();
            }
            @Override
            public void onPanelExpanded(View panel) {
                Log.d("SlidingMenu", "panel expand");
            }
            @Override
            public void onPanelAnchored(View panel) {
                Log.d("SlidingMenu", "panel anchored");
                prevState = slidingLayout.getPanelState();
            }
            @Override
            public void onPanelHidden(View panel) {
                Log.d("SlidingMenu", "panel is Hidden");
            }

        };
    }
}
