/*
 * Lists every stored user alert and opens the map for the one the user taps. onCreate fixes the
 * orientation by screen size, sets up the toolbar with extra top padding and prepares the
 * RecyclerView. It then calls initData, which loads the alerts once, copies them into mAlerts and
 * either installs an AlertAdapter with a tap listener or shows the empty-state view. The adapter
 * and the tap listener read the same mAlerts list, so a tapped row's position maps directly to the
 * alert whose coordinates, unit name and address are sent to MapsActivity.
 */
package com.ralvelio.sac.activities.alerts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvelio.communicationmanager.managers.SmartCommunicationManager;
import com.ralvelio.sac.R;
import com.ralvelio.sac.activities.adapters.DividerItemDecoration;
import com.ralvelio.sac.activities.adapters.SimpleSectionedRecyclerViewAdapter;
import com.ralvelio.sac.activities.main.MapsActivity;
import com.ralvelio.sac.models.UserAlert;

import java.util.ArrayList;
import java.util.List;

public class AlertsActivity extends AppCompatActivity {

    private TextView mNoActivityView;
    private Toolbar mToolbar;
    private RecyclerView mAlertsView;
    private Context mContext;

    /**
     * Copy of the loaded alerts shared by the adapter and the tap listener; null until initData
     * finds at least one alert.
     */
    private List<UserAlert> mAlerts;
    SimpleSectionedRecyclerViewAdapter mSectionedAdapter;


    private SmartCommunicationManager mSmartCommunicationManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alerts);

        // orientation holds the screen size class here: large screens are locked to landscape, and
        // every other size, including small, normal and xlarge, to portrait.
        int orientation = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if( orientation== Configuration.SCREENLAYOUT_SIZE_LARGE){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Converts 24 dp to pixels; at density 2.0 this gives 48 px of top padding on the toolbar.
        float scale = getResources().getDisplayMetrics().density;
        int top = (int) (24 * scale);

        mToolbar.setPadding(0,top,0,0);

        mNoActivityView = (TextView) findViewById(R.id.noactivity_view);
        mAlertsView = (RecyclerView) findViewById(R.id.rv_vehicles);
        mAlertsView.setLayoutManager(new LinearLayoutManager(this));
        mAlertsView.setHasFixedSize(true);
        mAlertsView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAlertsView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), 1,0,0));


        // Must be set before initData, which passes it to the adapter.
        mContext = this.getApplicationContext();
        initData();


    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();


    }


    private void initData(){

        List<UserAlert> alerts = UserAlert.loadAll();

        // A null or empty result takes the else branch, which shows only the no-activity view and
        // leaves mAlerts null.
        if(alerts!=null && alerts.size()>0) {
            mNoActivityView.setVisibility(View.GONE);
            mAlertsView.setVisibility(View.VISIBLE);
            // Copied into a new ArrayList, so the list the adapter and listener share is separate
            // from the one loadAll returned.
            mAlerts = new ArrayList<>(alerts);

            AlertAdapter adapter = new AlertAdapter(mAlerts, mContext);

            mAlertsView.setAdapter(adapter);

            // The tap listener is only registered when there are rows to tap.
            drawerSetItemSelectedListener();

        }else{
            mNoActivityView.setVisibility(View.VISIBLE);
            mAlertsView.setVisibility(View.GONE);
        }


    }

    private void drawerSetItemSelectedListener(){
        // Reports only single taps, so scrolls and flings fall through to the RecyclerView's
        // normal handling.
        final GestureDetector mGestureDetector = new GestureDetector(AlertsActivity.this, new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
        mAlertsView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

                View child = recyclerView.findChildViewUnder(motionEvent.getX(),motionEvent.getY());
                // Intercepts only when a row lies under the touch point and the detector reports a
                // completed single tap.
                if(child!=null && mGestureDetector.onTouchEvent(motionEvent)){


                    try{
                        // Position of the tapped row; a position of -1 or past the end of mAlerts
                        // throws IndexOutOfBoundsException, caught below, and the tap is still
                        // consumed.
                        int position = recyclerView.getChildPosition(child);
                        Double lat = mAlerts.get(position).latitude;
                        Double lon = mAlerts.get(position).longitude;

                        Intent intent = new Intent(getApplicationContext(), MapsActivity.class);
                        // Latitude and longitude go in as boxed Double values under these exact
                        // keys, alongside the unit name and address.
                        intent.putExtra("alert latitude",lat);
                        intent.putExtra("alert longitude",lon);
                        intent.putExtra("alert unitname",mAlerts.get(position).unitName);
                        intent.putExtra("alert address",mAlerts.get(position).locationAddress);

                        startActivity(intent);

                    }catch (IndexOutOfBoundsException ioob){

                    }
                    // Returning true consumes the tap, so the RecyclerView does not also handle
                    // it.
                    return true;
                }

                return false;

            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });
    }
}
