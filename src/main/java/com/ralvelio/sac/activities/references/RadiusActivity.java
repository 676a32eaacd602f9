/*
 * Lists a set of radius options and returns the tapped one to the caller in meters. onCreate picks
 * the labels and meter values from the "radio_type" extra: 0 gives 10 to 300 meters, and 1 gives
 * 50 to 2000 meters. Each resume rebuilds the RecyclerView, using CategoryAdapter over Reference
 * rows whose mType holds the meters, and replaces the touch listener. A single tap finishes with
 * RESULT_OK and a "reference_radius" extra, which NewReferenceActivity requests with code 3.
 */
package com.ralvelio.sac.activities.references;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvelio.sac.R;
import com.ralvelio.sac.activities.LifecycleLoggingActivity;
import com.ralvelio.sac.models.Reference;
import com.ralvelio.sac.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Class to create Radius Selection Screen
 */
public class RadiusActivity extends LifecycleLoggingActivity {

    //GUI elements
    private Toolbar mToolbar;
    private RecyclerView mReferencesView;

    //Support Variables
    private Context mContext;
    /**
     * Rows reuse Reference: mName holds the label and mType holds the radius in meters.
     */
    private List<Reference> mReferences;
    /**
     * Kept so the previous listener can be removed before a new one is added on the next resume.
     */
    private RecyclerView.OnItemTouchListener mItemTouchListener;

    //Temp collections
    ArrayList<HashMap<String, String>> productList;
    private String[] mRadiusLabels;
    /**
     * Meter values matched by index to mRadiusLabels. This default set serves radio_type 0, and
     * type 1 replaces it.
     */
    private int[] mRadiusMeters = {
            10, 15, 25, 30, 50, 100, 200, 300
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Initialize private class variables
        super.onCreate(savedInstanceState);
        // Reuses the category screen's layout, including its RecyclerView rv_categoriesview.
        setContentView(R.layout.activity_category);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        Utils.lollipopInterface(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only 0 and 1 are handled. Any other value leaves mRadiusLabels null, and initData
        // then fails.
        int radioType = getIntent().getIntExtra("radio_type", 0);


        if (radioType == 0) {

            mRadiusLabels = new String[]{
                    getString(R.string.ra_reference_10_meters), getString(R.string.ra_reference_15_meters),
                    getString(R.string.ra_reference_25_meters), getString(R.string.ra_reference_30_meters),
                    getString(R.string.ra_reference_50_meters), getString(R.string.ra_reference_100_meters),
                    getString(R.string.ra_reference_200_meters), getString(R.string.ra_reference_300_meters)};

        } else if (radioType == 1) {

            mRadiusLabels = new String[]{
                    getString(R.string.ra_reference_50_meters), getString(R.string.ra_reference_100_meters),
                    getString(R.string.ra_reference_200_meters), getString(R.string.ra_reference_300_meters),
                    getString(R.string.ra_reference_500_meters), getString(R.string.ra_reference_1000_meters),
                    getString(R.string.ra_reference_1500_meters), getString(R.string.ra_reference_2000_meters)};

            // Matches the labels above by index. For example, index 4 pairs the 500 meters label
            // with 500.
            mRadiusMeters = new int[]{
                    50, 100, 200, 300, 500, 1000, 1500, 2000
            };
        }

        mContext = getApplicationContext();
    }

    @Override
    protected void onResume() {

        // Execute an special super class instruction and then fill the recycler view
        super.onResume();
        // Rebuilt on every resume. initData then sets a new adapter and a new listener.
        mReferencesView = (RecyclerView)findViewById(R.id.rv_categoriesview);
        mReferencesView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mReferencesView.setLayoutManager(layoutManager);
        mReferencesView.setItemAnimator(new DefaultItemAnimator());
        initData();
    }

    /**
     * Method to initialize categories data
     */
    private void initData() {

        // Fill every item on the recycler view
        mReferences = new ArrayList<>();
        // The loop is bounded by the label array. Both arrays hold eight entries for either
        // radio_type.
        for (int referenceCounter = 0; referenceCounter < mRadiusLabels.length; referenceCounter++) {

            Reference reference = new Reference();
            reference.mName = mRadiusLabels[referenceCounter];
            reference.mType = mRadiusMeters[referenceCounter];
            mReferences.add(reference);
        }

        // Take the reference list and pass it as the recycler view data (so it can be displayed)
        if (mReferences != null && mReferences.size() > 0) {

            CategoryAdapter categoryAdapter = new CategoryAdapter(mReferences);
            mReferencesView.setAdapter(categoryAdapter);
            drawerSetItemSelectedListener();
        }

    }

    /**
     * Method to set onclick listener
     */
    private void drawerSetItemSelectedListener() {

        // Without this removal, each resume would add another listener, and a single tap would
        // reach all of them.
        if (mItemTouchListener != null) {
            mReferencesView.removeOnItemTouchListener(mItemTouchListener);
        }

        // Start the gesture detector
        GestureDetector mGestureDetector = new GestureDetector(RadiusActivity.this, new GestureDetector.SimpleOnGestureListener() {

            // Because this returns true, the detector's onTouchEvent reports true only when a tap
            // completes, so scrolling does not select a row.
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {

                return true;
            }
        });

        // Check which item was tapped
        mItemTouchListener = new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

                View child = rv.findChildViewUnder(e.getX(), e.getY());
                // Only a completed tap on a row selects it. Other touches return false and scroll
                // normally.
                if (child != null && mGestureDetector.onTouchEvent(e)) {

                    try {

                        int position = rv.getChildPosition(child);
                        Intent intent = new Intent();
                        // mType carries the meters. For example, with radio_type 1, tapping the
                        // fifth row sends 500.
                        intent.putExtra("reference_radius", mReferences.get(position).mType);
                        setResult(RESULT_OK, intent);
                        finish();

                    } catch (IndexOutOfBoundsException iofbe) {
                    }

                    // The tap is consumed even if the position was out of range and no result was
                    // set.
                    return true;
                }

                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) { }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }
        };
        mReferencesView.addOnItemTouchListener(mItemTouchListener);
    }

    // Callback for the up button
    @Override
    public boolean onSupportNavigateUp() {
        // Up finishes with no result, so the caller sees RESULT_CANCELED and keeps its radius.
        finish();
        return true;
    }
}
