/*
 * Offers three floating buttons, each of which closes the screen and hands a result back to the
 * activity that started it. Each button puts a different event_id (100, 101 or 102) into the
 * result intent with RESULT_OK. The Up button and back leave without setting a result. The caller
 * must have started this screen for a result to receive the choice.
 */
package com.ralvelio.sac.activities.boom_menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralvelio.sac.R;
import com.ralvelio.sac.activities.LifecycleLoggingActivity;
import com.ralvelio.sac.utils.Utils;

public class BoomMenuActivity extends LifecycleLoggingActivity  implements View.OnClickListener {
    private FloatingActionButton mEmergencyHomeButton;
    private FloatingActionButton mEmergencyLocationButton;
    private FloatingActionButton mCheckInButton;
    private Toolbar mToolbar;
    private Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boom_menu);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        Utils.lollipopInterface(BoomMenuActivity.this);


        mEmergencyHomeButton = findViewById(R.id.emergency_home);
        mEmergencyHomeButton.setOnClickListener(this);
        mEmergencyLocationButton = findViewById(R.id.emergency_location);
        mEmergencyLocationButton.setOnClickListener(this);
        mCheckInButton = findViewById(R.id.check_in);
        mCheckInButton.setOnClickListener(this);

        mContext = getApplicationContext();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Up finishes without calling setResult, so the caller sees the default canceled
            // result and no event_id.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {


        // One empty intent carries only the event_id extra; a view id not matched below leaves the
        // activity open with no result set.
        Intent returnIntent =  new Intent() ;
        switch (view.getId()){
            case R.id.emergency_home:



                returnIntent.putExtra("event_id",100);
                // setResult must come before finish so the result is delivered with the closing
                // activity.
                setResult(RESULT_OK,returnIntent);
                finish();

                break;

            case R.id.emergency_location:

                returnIntent.putExtra("event_id",101);
                setResult(RESULT_OK,returnIntent);
                finish();

                break;


            case R.id.check_in:



                returnIntent.putExtra("event_id",102);
                setResult(RESULT_OK,returnIntent);
                finish();
                break;

        }

    }

}
