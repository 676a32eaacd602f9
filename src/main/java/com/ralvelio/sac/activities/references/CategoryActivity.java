/*
 * Shows a fixed list of reference categories and returns the tapped one to the caller as an
 * activity result. onCreate builds the localized labels and the toolbar. onResume sets up the
 * RecyclerView and calls initData, which pairs each label with the numeric type at the same index
 * and hands the list to CategoryAdapter. A touch listener, attached only once, turns a single tap
 * on a row into a RESULT_OK intent carrying "reference_name" and "reference_type", then finishes.
 * NewReferenceActivity starts this screen with request code 2 and reads those two extras.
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
 * Class to create Category Activity screen
 */
public class CategoryActivity extends LifecycleLoggingActivity {

    private Toolbar mToolbar;
    private RecyclerView mReferencesView;
    private Context mContext;
    private List<Reference> mReferences;
    ArrayList<HashMap<String, String>> productList;
    /**
     * Localized category labels, filled in onCreate. Its length, not that of the type table,
     * decides how many rows initData builds.
     */
    private String[] mReferencesCategory;
    /**
     * Set once the item touch listener is attached, so repeated onResume calls do not stack
     * several listeners on the same RecyclerView.
     */
    private boolean mItemTouchListenerAdded;

    /**
     * Numeric category type for each label, matched by index. For example, index 5, the fuel
     * station label, carries type 7. Only the first mReferencesCategory.length entries are read.
     */
    private int[] mRefernecesType = {
            0, 1, 2, 3, 4, 7, 8, 9, 10, 11, 12, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28,
            37, 44, 45, 47, 49, 52, 53, 54, 26 };


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // String resources are only reachable once the activity has a context
        mReferencesCategory = new String[]{
                getString(R.string.ca_reference_reference), getString(R.string.ca_reference_city),
                getString(R.string.ca_reference_reference_population), getString(R.string.ca_reference_minor_population),
                getString(R.string.ca_reference_suburb), getString(R.string.ca_reference_fuel_station),
                getString(R.string.ca_reference_metro_station), getString(R.string.ca_reference_bus_station),
                getString(R.string.ca_reference_train_station), getString(R.string.ca_reference_port),
                getString(R.string.ca_reference_airport), getString(R.string.ca_reference_bridge),
                getString(R.string.ca_reference_mountain), getString(R.string.ca_reference_volcano),
                getString(R.string.ca_reference_lake), getString(R.string.ca_reference_park),
                getString(R.string.ca_reference_church), getString(R.string.ca_reference_hospital),
                getString(R.string.ca_reference_restaurant), getString(R.string.ca_reference_bar),
                getString(R.string.ca_reference_hotel), getString(R.string.ca_reference_office),
                getString(R.string.ca_reference_factory), getString(R.string.ca_reference_mall),
                getString(R.string.ca_reference_theatre), getString(R.string.ca_reference_bank),
                getString(R.string.ca_reference_omnument), getString(R.string.ca_reference_university),
                getString(R.string.ca_reference_stadium), getString(R.string.ca_reference_museum),
                getString(R.string.ca_reference_communication), getString(R.string.ca_reference_barracks),
                getString(R.string.ca_reference_atm), getString(R.string.ca_reference_storage)
        };

        setContentView(R.layout.activity_category);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        Utils.lollipopInterface(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Kept for the layout manager built in onResume.
        mContext = getApplicationContext();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes the screen without setting a result, so the caller sees RESULT_CANCELED and
        // keeps its current category.
        finish();
        return true;
    }

    @Override
    protected void onResume() {

        super.onResume();
        // The list is set up again on every resume, with a new layout manager, animator and
        // adapter each time.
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

        // A fresh list replaces the previous one. The touch listener reads mReferences at tap
        // time, so it indexes the list the adapter currently shows.
        mReferences = new ArrayList<>();
        for (int referenceCounter = 0; referenceCounter < mReferencesCategory.length; referenceCounter++) {

            Reference reference = new Reference();
            reference.mName = mReferencesCategory[referenceCounter];
            reference.mType = mRefernecesType[referenceCounter];
            mReferences.add(reference);
        }

        // The label array is fixed and non-empty, so with the loop above this check always passes
        // and the adapter is always set.
        if (mReferences != null && mReferences.size() > 0) {

            CategoryAdapter categoryAdapter = new CategoryAdapter(mReferences);
            mReferencesView.setAdapter(categoryAdapter);
            if (!mItemTouchListenerAdded) {
                drawerSetItemSelectedListener();
                mItemTouchListenerAdded = true;
            }
        }

    }

    /**
     * Method to set onclick listener
     */
    private void drawerSetItemSelectedListener() {

        // Because onSingleTapUp returns true, the detector reports true only for the up event of a
        // completed tap, so scrolls and long presses fall through without selecting a row.
        GestureDetector mGestureDetector = new GestureDetector(CategoryActivity.this, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {

                return true;
            }
        });

        mReferencesView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

                View child = rv.findChildViewUnder(e.getX(), e.getY());
                // Only a tap that lands on a row is handled. Touches between or beyond rows return
                // false and leave scrolling to the RecyclerView.
                if (child != null && mGestureDetector.onTouchEvent(e)) {

                    try {

                        // The row position indexes mReferences directly, since the adapter shows
                        // that list in the same order.
                        int position = rv.getChildPosition(child);
                        Intent intent = new Intent();
                        intent.putExtra("reference_name", mReferences.get(position).mName);
                        intent.putExtra("reference_type", mReferences.get(position).mType);
                        // RESULT_OK with both the label and the type lets the caller update its
                        // category text and the type it sends to the server.
                        setResult(RESULT_OK, intent);
                        finish();

                    } catch (IndexOutOfBoundsException iofbe) {
                    }

                    // The gesture is consumed even if the position lookup threw, so the tap never
                    // reaches the row view.
                    return true;
                }

                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) { }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }
        });
    }
}
