/*
 * A form for creating a new reference or editing an existing one, which sends it through
 * SmartCommunicationManager and stores the server's answer locally as a Reference. onCreate picks
 * the mode from the "reference id" extra, fills the fields and coordinates, and builds the
 * manager. Category and radius are chosen in CategoryActivity and RadiusActivity, and
 * onActivityResult writes their results into mReferenceType and mReferenceRadio. The location
 * button can replace the coordinates. The create menu item checks the name, shows mProgressDialog
 * and calls createNewReference or updateReference, whose callbacks dismiss it and show a status or
 * error dialog.
 */
package com.ralvelio.sac.activities.references;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.ralvelio.communicationmanager.managers.SmartCommunicationCallback;
import com.ralvelio.communicationmanager.managers.SmartCommunicationException;
import com.ralvelio.communicationmanager.managers.SmartCommunicationManager;
import com.ralvelio.communicationmanager.rest.model.LocationResponse;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.sac.R;
import com.ralvelio.sac.activities.LifecycleLoggingActivity;
import com.ralvelio.sac.models.Reference;

/**
 * Class to create New Reference Activity.
 */
public class NewReferenceActivity extends LifecycleLoggingActivity implements View.OnClickListener {

    /**
     * Shown before each server call and dismissed in every success, failure and exception path of
     * both request methods.
     */
    public ProgressDialog mProgressDialog;
    private Toolbar mToolbar;

    /**
     * 0 means update mReferenceID and 1 means create. onOptionsItemSelected switches on this
     * value.
     */
    private int mRequestType; //Flag to indicate if the activity is an update or a new reference
    private int mReferenceID;
    /**
     * Category type sent to the server. For a new reference it stays 0 until a category is picked.
     */
    private int mReferenceType;
    /**
     * Radius in meters sent to the server. It starts at 10 for a new reference and can be changed
     * from RadiusActivity.
     */
    private int mReferenceRadio;
    private TextView mCategoryView;
    private TextView mRadiusView;
    private TextView mCoordView;
    /**
     * Coordinates sent with the request. They come from the intent extras, defaulting to 0.0, or
     * from the device's last known location.
     */
    private Double latitude, longitude;
    private SmartCommunicationManager mSmartCommunicationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newreference);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_action_close);
        mProgressDialog = new ProgressDialog(NewReferenceActivity.this);
        mReferenceRadio = 10;

        // if intent has reference id, it means it is an update request
        if (getIntent().hasExtra("reference id")){

            setTitle(getString(R.string.nra_dialog_title));
            // Name, description, code, radius and type come from the locally stored Reference with
            // this id. The coordinates still come from the "new latitude" and "new longitude"
            // extras.
            Reference reference = Reference.loadWithID(getIntent().getIntExtra("reference id", 0));
            latitude = getIntent().getDoubleExtra("new latitude", 0.0);
            longitude = getIntent().getDoubleExtra("new longitude", 0.0);
            mReferenceRadio = reference.mRadio;
            mReferenceType = reference.mType;
            mReferenceID = reference.mReferenceID;

            Log.d("SACdev", "Edited Reference ---> " + reference.toString());

            TextView nameView = (TextView) findViewById(R.id.et_newname);
            TextView descView = (TextView) findViewById(R.id.et_newdesc);
            TextView codeView = (TextView) findViewById(R.id.et_newcode);

            nameView.setText(reference.mName);
            descView.setText(reference.mDescription);
            codeView.setText(reference.mPrivateCode);

            mRequestType = 0;

        } else {

            latitude = getIntent().getDoubleExtra("new latitude", 0.0);
            longitude = getIntent().getDoubleExtra("new longitude", 0.0);
            mRequestType = 1;
        }


        // Init Smart Communication Manager
        String apiKey = "YOUR_API_KEY";

        ApplicationIdentity identity = ApplicationIdentity.SAC;

        String version = getResources().getString(R.string.app_version);
        Context context = getApplicationContext();

        // Built on every onCreate from the app version string and the application context. Both
        // request methods use this one instance.
        mSmartCommunicationManager = new SmartCommunicationManager(apiKey, identity, version, context);


        mCategoryView = (TextView) findViewById(R.id.et_category);
        mCoordView = (TextView) findViewById(R.id.tv_coords);
        mRadiusView = (TextView) findViewById(R.id.tv_radio);
        ImageButton currentLocButton = (ImageButton) findViewById(R.id.ib_myocation);

        // The coordinate text is display only. The latitude and longitude fields hold the values
        // actually sent.
        mCoordView.setText(latitude + ", "+ longitude);
        mCategoryView.setOnClickListener(this);
        mRadiusView.setOnClickListener(this);
        currentLocButton.setOnClickListener(this);
        // Shows the current radius, for example "50 Metros" when an edited reference stores 50.
        mRadiusView.setText(mReferenceRadio + " Metros");
        // The category label starts with the placeholder text even when editing, and changes only
        // when CategoryActivity returns a choice.
        mCategoryView.setText(R.string.nra_category_text);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_newreference, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        TextView nameView = (TextView) findViewById(R.id.et_newname);
        TextView descView = (TextView) findViewById(R.id.et_newdesc);
        TextView codeView = (TextView) findViewById(R.id.et_newcode);

        String nameInput = nameView.getText().toString();
        String descInput = descView.getText().toString();
        String codeInput = codeView.getText().toString();

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.create_reference) {

            // An empty name shows error dialog 0 and returns before the progress dialog opens. A
            // name of only spaces passes this check.
            if (nameInput == null  || nameInput.equalsIgnoreCase("")) {

                onCreateErrorDialog(0);
                return true;

            } else {

                mProgressDialog.setMessage(getString(R.string.nra_options_dialog_message));
                mProgressDialog.show();
                // Only request types 0 and 1 send anything. The progress dialog opens first
                // because the result arrives later through a callback.
                switch (mRequestType) {

                    case 0:
                        updateReference(nameInput, descInput, codeInput);
                        break;

                    case 1:
                        createNewReference(nameInput, descInput, codeInput);
                        break;

                    default:
                        break;
                }
            }
        }

        // The superclass also receives create_reference after it has been handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Callback for the upper button
     */
    @Override
    public boolean onSupportNavigateUp() {

        // For a new reference, a flag is committed to the default shared preferences before the
        // confirmation appears, whether or not the user then leaves.
        if (mRequestType == 1) {
            SharedPreferences.Editor sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            sharedPref.putInt("com.ralvelio.sac.kripton.REMEMBER_REFERENCE", 1);
            sharedPref.commit();
        }
        String tittle = "";
        // Up does not close the screen directly. onCreateEditDialog finishes only if the user
        // confirms, and the unsaved input is dropped.
        onCreateEditDialog(tittle,R.string.smr_save_changes);

        Log.d("editar", "editar geocerca");
        return true;
    }

    /**
     * Method to create a new reference through the communication manager
     */
    private void createNewReference(String name, String description, String privateCode) {

        try {

            // Sends the form with the current radius, coordinates and type. The outcome arrives in
            // the callback below, and a SmartCommunicationException thrown by the call itself is
            // handled in the catch block just like a failure.
            mSmartCommunicationManager.createNewLocation(name, description, privateCode, mReferenceRadio, latitude,
                    longitude, mReferenceType, new SmartCommunicationCallback<LocationResponse>() {
                @Override
                public void success(LocationResponse response) {

                    // Reference.clear() runs before the new record is built from the server
                    // response and saved, so the stored fields are the server's values rather than
                    // the form's.
                    Reference.clear();
                    Reference reference = new Reference();
                    reference.mReferenceID = response.location.id;
                    reference.mName = response.location.locationName;
                    reference.mDescription = response.location.locationAddress;
                    reference.mPrivateCode = response.location.privateCode;
                    reference.mIcon = "lol";
                    reference.latitude = response.location.latitude;
                    reference.longitude = response.location.longitude;
                    reference.mType = response.location.locationType;
                    reference.mRadio = (int) response.location.radius;
                    reference.save();

                    mProgressDialog.dismiss();
                    // The status dialog's button finishes the activity, so the form closes only
                    // after the user acknowledges the success.
                    onCreateStatusDialog(getString(R.string.nra_reference_dialog_title), getString(R.string.nra_reference_dialog_text));
                }

                @Override
                public void failure(int statusCode, String errorMsg) {

                    mProgressDialog.dismiss();
                    // On failure the form stays open with its input, so the user can send it
                    // again.
                    onCreateErrorDialog(1);
                }
            });
        } catch (SmartCommunicationException e) {

            mProgressDialog.dismiss();
            onCreateErrorDialog(1);
        }
    }

    /**
     * Method to update an existing reference through the communication manager
     */
    private void updateReference(String nameInput, String descInput, String codeInput) {

        try {
            mSmartCommunicationManager.updateLocation(mReferenceID, nameInput, descInput, codeInput, mReferenceRadio, latitude,
                    longitude, mReferenceType, new SmartCommunicationCallback<LocationResponse>() {
                @Override
                public void success(LocationResponse response) {

                    // The local record is looked up by the id the server returns, then overwritten
                    // with the server's fields before saving.
                    Reference reference = Reference.loadWithID(response.location.id);
                    reference.mReferenceID = response.location.id;
                    reference.mName = response.location.locationName;
                    reference.mDescription = response.location.locationAddress;
                    reference.mPrivateCode = response.location.privateCode;
                    reference.mIcon = "lol";
                    reference.latitude = response.location.latitude;
                    reference.longitude = response.location.longitude;
                    reference.mType = response.location.locationType;
                    reference.mRadio = (int) response.location.radius;
                    reference.save();

                    mProgressDialog.dismiss();
                    onCreateStatusDialog(getString(R.string.nra_reference_dialog_title), getString(R.string.nra_reference_dialog_text));
                }

                @Override
                public void failure(int statusCode, String errorMsg) {

                    mProgressDialog.dismiss();
                    onCreateErrorDialog(1);
                }
            });
        } catch (SmartCommunicationException e) {

            mProgressDialog.dismiss();
            onCreateErrorDialog(1);
        }
    }

    /**
     * Method to create a Dialog
     * @param title Title Dialog
     * @param messageId String ID
     */
    public void onCreateEditDialog(String title, int messageId){

        AlertDialog.Builder builder = new AlertDialog.Builder(NewReferenceActivity.this);
        builder.setTitle(title);
        builder.setMessage(messageId);
        // The positive button discards the form and finishes the activity. The negative button
        // only closes the dialog so editing can continue.
        builder.setPositiveButton(getString(R.string.nra_status_dialog_negative_button), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();
                NewReferenceActivity.this.finish();
            }
        });
        builder.setNegativeButton(getString(R.string.nga_delete_geofence_dialog_negative_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Method to create and handle  error dialog
     * @param errorCode
     * @return dialog
     */
    public Dialog onCreateErrorDialog(int errorCode) {

        AlertDialog.Builder builder = new AlertDialog.Builder(NewReferenceActivity.this);
        // Code 0 is the empty-name warning and code 1 is the server error. Any other code shows a
        // dialog with only the close button.
        switch (errorCode) {

            case 0:
                builder.setTitle(getString(R.string.nra_alert_dialog_title));
                builder.setMessage(getString(R.string.nra_alert_dialog_message));
                break;

            case 1:
                builder.setTitle(getString(R.string.nra_error_dialog_title));
                builder.setMessage(getString(R.string.nra_error_dialog_message));
                break;

            default:
                break;
        }

        builder.setNegativeButton(getString(R.string.nra_error_dialog_negative_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();
            }
        });

        return builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 3 comes from RadiusActivity and 2 from CategoryActivity, as started in
        // onClick. Other codes and non-OK results leave the fields unchanged.
        if (requestCode == 3) {

            if (resultCode == RESULT_OK) {

                if (data.hasExtra("reference_radius")) {

                    // The stored radius and its label read the same extra, with 10 as the default.
                    mReferenceRadio = (data.getIntExtra("reference_radius", 10));
                    mRadiusView.setText(data.getIntExtra("reference_radius", 10) + " Metros");
                }
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // The type kept for the next request arrives with the label that CategoryActivity
            // displayed for it.
            mReferenceType = data.getIntExtra("reference_type", 0);
            mCategoryView.setText(data.getStringExtra("reference_name"));
        }
    }

    @Override
    public void onClick(View view) {

        Intent intent;
        int id = view.getId();

        if (id != R.id.ib_myocation) {

            if ( id==R.id.tv_radio ) {

                intent = new Intent(getApplicationContext(), RadiusActivity.class);
                // radio_type 0 asks RadiusActivity for the short list, from 10 to 300 meters.
                intent.putExtra("radio_type", 0);
                startActivityForResult(intent, 3);

            } else if (id == R.id.et_category) {

                startActivityForResult(new Intent(getApplicationContext(), CategoryActivity.class), 2);
            }
        } else {

            LocationManager locmanager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            // Without fine or coarse location permission the button does nothing. No permission
            // request is made here.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                return;
            }

            // With false, getBestProvider may name a disabled provider. Its last known fix can be
            // null, and then the coordinates stay as they were.
            Location location = locmanager.getLastKnownLocation(locmanager.getBestProvider(criteria, false));
            if(location != null){

                mCoordView.setText( location.getLatitude() + " ," + location.getLongitude());
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        }
    }

    /**
     * Method to create and handle status dialogs
     * @param title
     * @param message
     * @return dialog
     */
    public Dialog onCreateStatusDialog(String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(NewReferenceActivity.this);
        builder.setTitle(title);
        builder.setMessage(message);

        // The only button both closes the dialog and finishes the activity.
        builder.setNegativeButton(getString(R.string.nra_status_dialog_negative_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();
                NewReferenceActivity.this.finish();
            }
        });
        return builder.show();
    }

}
