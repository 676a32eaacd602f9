/*
 * Creates or edits one circular geofence, both on the server and as a local ServerGeofence row.
 * onCreate picks the mode from the launching intent: with a "serverGeofence id" extra it loads
 * that row, fills the form and sets mRequestType to 0 (edit); otherwise it reads "new latitude"
 * and "new longitude" and sets mRequestType to 1 (create). Tapping save checks that name and
 * address are filled, then calls updateGeofence or createNewGeofence. Each of these builds a fresh
 * SmartCommunicationManager, sends saveGeofence with shape "C" and the current radius, and answers
 * with a status or error dialog. The radius can be changed through RadiusActivity, whose result
 * comes back under request code 3. The status dialog's button returns geofenceID to the caller and
 * finishes.
 */
package com.ralvelio.sac.activities.geofences;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralvelio.communicationmanager.managers.SmartCommunicationCallback;
import com.ralvelio.communicationmanager.managers.SmartCommunicationException;
import com.ralvelio.communicationmanager.managers.SmartCommunicationManager;
import com.ralvelio.communicationmanager.model.Geofence;
import com.ralvelio.communicationmanager.model.UserSession;
import com.ralvelio.communicationmanager.rest.model.GeofenseResponse;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.sac.R;
import com.ralvelio.sac.activities.references.RadiusActivity;
import com.ralvelio.sac.models.ServerGeofence;

import java.util.Locale;
import java.util.Objects;

public class NewGeofenceActivity extends AppCompatActivity implements View.OnClickListener {
    private SmartCommunicationManager mSmartCommunicationManager;
    private TextView mCategoryView;
    private TextView mRadiusView;
    private EditText mTypeView;
    ProgressDialog mProgressDialog;
    /**
     * Local row id of the geofence being edited, read from the intent; in create mode it is never
     * assigned, so it stays 0.
     */
    private int geofenceID;

    /**
     * 0 means edit and 1 means create; the save branch in onClick switches on it.
     */
    private int mRequestType;
    private Double latitude,longitude;
    /**
     * Radius in meters, sent to the server and stored in the row. It starts at 100 and is replaced
     * by the stored row's value or by RadiusActivity's result.
     */
    private int mGeofenceRadio;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_geofence);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar exists;
        // requireNonNull would throw NullPointerException otherwise.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_action_close);

        mGeofenceRadio = 100;

        mCategoryView = (TextView)findViewById(R.id.textview_geofence_category);
        mTypeView = (EditText) findViewById(R.id.textview_geofence_type);
        mRadiusView = (TextView)findViewById(R.id.textview_geofence_radio);

        mProgressDialog = new ProgressDialog(this);

        findViewById(R.id.button_new_geofence_save).setOnClickListener(this);

        // These placeholder texts show in create mode; in edit mode the radius text is replaced
        // below.
        mRadiusView.setText(getResources().getString(R.string.nga_radius_text));
        mCategoryView.setText(getResources().getString(R.string.nga_type_text));

        mRadiusView.setOnClickListener(this);

        if(getIntent().hasExtra("serverGeofence id")) {
            getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_edit_geofence));
            // The extra is a long and is narrowed to int here; geofenceID keeps it for the save
            // and for the returned result.
            geofenceID = (int) getIntent().getLongExtra("serverGeofence id", 0);
            ServerGeofence serverGeofence = ServerGeofence.load(ServerGeofence.class, geofenceID);
            latitude = serverGeofence.getLatitude();
            longitude = serverGeofence.getLongitude();
            mGeofenceRadio = serverGeofence.getRadio();
            TextView name = findViewById(R.id.textview_geofence_newname);
            TextView address = findViewById(R.id.textview_geofence_newaddress);

            name.setText(serverGeofence.getName());
            address.setText(serverGeofence.getAddress());
            mTypeView.setText(serverGeofence.getEmails());
            // A stored radius of 250, for example, shows as "250 Metros".
            mRadiusView.setText(String.format(Locale.getDefault(), "%d Metros", mGeofenceRadio));
            mRequestType = 0;
        }else{
            // If an extra is absent, the coordinate falls back to 0.
            latitude = getIntent().getDoubleExtra("new latitude",0);
            longitude = getIntent().getDoubleExtra("new longitude",0);
            mRequestType = 1;
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items, so the toolbar shows only the close icon set
        // in onCreate.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Finishes without calling setResult, so the caller receives RESULT_CANCELED and nothing
        // is saved.
        if (id == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    private void createNewGeofence(final String name, final String address, final String emailsText) {
        mProgressDialog.setMessage("Creando geocerca...");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        UserSession mUserSession = initCommunicationManager();
        try {
            // Passes 0 as the geofence id where updateGeofence passes the stored server id.
            // Coordinates are narrowed from double to float for the request.
            mSmartCommunicationManager.saveGeofence(
                    0,
                    name,
                    mUserSession.organizationId,
                    "C",
                    mGeofenceRadio,
                    latitude.floatValue(),
                    longitude.floatValue(),
                    0f, 0f, "#ff0000", "",
                    new SmartCommunicationCallback<GeofenseResponse>() {
                        @Override
                        public void success(GeofenseResponse response) {
                            // The server's geofence id for the new local row comes from the first
                            // entry of response.geofence.
                            Geofence createdGeofence = response.geofence.get(0);
                            // The local row is written only after the server accepts the geofence,
                            // and it keeps the full double coordinates.
                            ServerGeofence newgeofence = new ServerGeofence(
                                    createdGeofence.geofenceId,
                                    mGeofenceRadio,
                                    name, address, latitude, longitude, "C", emailsText);
                            newgeofence.save();
                            // Show new geofence create dialog
                            String geofence_text = getResources().getString(R.string.nga_geofence_dialog_text).replace("$1", name);
                            mProgressDialog.dismiss();
                            onCreateStatusDialog(getString(R.string.nga_geofence_dialog_title), geofence_text);
                        }
                        @Override
                        public void failure(int httpCode, String errorMessage) {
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
     * The local row is written before the server call, so the edited values stay stored whatever
     * the server answers. The server's geofence id kept in the row is the one sent.
     */
    private void updateGeofence(final String name, final String address, final String emails, int id) {
        mProgressDialog.setMessage("Editando geocerca...");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();

        // The row is loaded by the local id passed in, which onClick takes from geofenceID.
        ServerGeofence geofence = ServerGeofence.load(ServerGeofence.class, id);
        geofence.setName(name);
        geofence.setAddress(address);
        geofence.setLatitude(latitude);
        geofence.setLongitude(longitude);
        geofence.setRadio(mGeofenceRadio);
        geofence.setShape("C");
        geofence.setEmails(emails);
        geofence.save();
        UserSession mUserSession = initCommunicationManager();
        try {
            mSmartCommunicationManager.saveGeofence(
                    geofence.getGeofenceId(),
                    name,
                    mUserSession.organizationId,
                    "C",
                    mGeofenceRadio,
                    latitude.floatValue(),
                    longitude.floatValue(),
                    0f, 0f, "#ff0000", "",
                    new SmartCommunicationCallback<GeofenseResponse>() {
                        @Override
                        public void success(GeofenseResponse response) {
                            String reference_text = getResources().getString(R.string.nga_edit_geofence_dialog_text).replace("$1", name);
                            mProgressDialog.dismiss();
                            onCreateStatusDialog(getString(R.string.nra_reference_dialog_title), reference_text);
                        }
                        @Override
                        public void failure(int httpCode, String errorMessage) {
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
     * Type 0 is the missing name or address warning and type 1 is the save failure. Any other
     * value leaves the title and message unset and shows only the button.
     */
    public void onCreateErrorDialog(int alertType) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        switch (alertType) {
            case 0:
                alertDialog.setTitle(getResources().getString(R.string.nga_alert_dialog_title));
                alertDialog.setMessage(getResources().getString(R.string.nga_alert_dialog_message));
                break;
            case 1:
                alertDialog.setTitle(getResources().getString(R.string.nga_error_dialog_title));
                alertDialog.setMessage(getResources().getString(R.string.nga_error_dialog_message));
                break;
        }
        alertDialog.setNegativeButton(getResources().getString(R.string.nga_error_dialog_negative_button),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();
    }

    public void onCreateStatusDialog(String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // The button returns RESULT_OK with geofenceID as a long under the same "serverGeofence
        // id" key that onCreate reads.
        alertDialog.setNegativeButton(getString(R.string.nra_status_dialog_negative_button),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Intent result = new Intent();
                        result.putExtra("serverGeofence id", (long) geofenceID);
                        setResult(RESULT_OK,result);
                        finish();
                    }
                });
        alertDialog.show();
    }

    /**
     * Builds a new manager on each save and stores it in the field. The returned session supplies
     * organizationId for the request.
     */
    private UserSession initCommunicationManager() {
        mSmartCommunicationManager = new SmartCommunicationManager("YOUR_APP_TOKEN", ApplicationIdentity.SAC, getResources().getString(R.string.app_version),  getApplicationContext());
        return mSmartCommunicationManager.getUserSession();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 3 matches the request code used when RadiusActivity is started in onClick.
        if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                if (data.hasExtra("reference_radius")){
                    // If the extra is present but not an int, getIntExtra falls back to 100.
                    mGeofenceRadio = data.getIntExtra("reference_radius", 100);
                    // The same "N Metros" format as in onCreate; for example, 300 shows as "300
                    // Metros".
                    mRadiusView.setText(data.getIntExtra("reference_radius",100) + " Metros");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_new_geofence_save:
                TextView mNameView;
                TextView mAddressView;
                String name, address, emails;

                mNameView = (TextView)findViewById(R.id.textview_geofence_newname);
                mAddressView = (TextView)findViewById(R.id.textview_geofence_newaddress);
                // The emails come from the field onCreate holds as mTypeView.
                TextView mEmailsView = (TextView)findViewById(R.id.textview_geofence_type);

                name = mNameView.getText().toString();
                address = mAddressView.getText().toString();
                emails = mEmailsView.getText().toString();

                // Compared with equalsIgnoreCase, only an empty string fails here; a name or
                // address of spaces passes.
                if(name.equalsIgnoreCase("") || address.equalsIgnoreCase("")){
                    onCreateErrorDialog(0);
                    return;
                }
                // A mode other than 0 or 1 saves nothing.
                switch (mRequestType){
                    case 0:
                        updateGeofence(name,address,emails, geofenceID);
                        break;
                    case 1:
                        createNewGeofence(name,address,emails);
                        break;
                }
                break;
            case R.id.textview_geofence_radio:
                Intent intentRadio = new Intent(getApplicationContext(), RadiusActivity.class);
                // Starts RadiusActivity with "radio_type" set to 1 and waits for its result under
                // code 3.
                intentRadio.putExtra("radio_type",1);
                startActivityForResult(intentRadio, 3);
                break;
            default:
                break;
        }
    }
}
