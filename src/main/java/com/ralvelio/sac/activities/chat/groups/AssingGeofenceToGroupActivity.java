/*
 * Lists every locally stored server geofence and lets the user assign or unassign each one for the
 * group whose ID arrives in the intent. onResume reloads the geofences and builds a new adapter
 * each time, or shows an empty-state text when none are stored. A switch change in a row reaches
 * onItemChangeListener, which calls the server through a newly built manager. On success, the
 * local GroupGeofence record is created or updated with the new status; on any error, only a toast
 * is shown.
 */
package com.ralvelio.sac.activities.chat.groups;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvelio.communicationmanager.managers.SmartCommunicationCallback;
import com.ralvelio.communicationmanager.managers.SmartCommunicationException;
import com.ralvelio.communicationmanager.managers.SmartCommunicationManager;
import com.ralvelio.communicationmanager.rest.model.GenericResponse;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.sac.R;
import com.ralvelio.sac.activities.adapters.AssingGeofenceAdapter;
import com.ralvelio.sac.models.GroupGeofence;
import com.ralvelio.sac.models.ServerGeofence;

import java.util.List;
import java.util.Objects;

/**
 * Receives row clicks and switch changes from the adapter, but acts only on switch changes.
 */
public class AssingGeofenceToGroupActivity extends AppCompatActivity implements AssingGeofenceAdapter.ItemClickListener, AssingGeofenceAdapter.ItemChangeListener {

    private RecyclerView recyclerView;
    private TextView textView;

    private AssingGeofenceAdapter mAdapter;
    private int mGroupID;
    private String TAG = "Geofence";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_assing_geofence_to_group);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        recyclerView = findViewById(R.id.recycler_view);
        textView = findViewById(R.id.textview_empty);

        Intent intent = getIntent();
        // A missing extra leaves the group ID at -1, and that value is still passed to the adapter
        // and the server calls.
        this.mGroupID = intent.getIntExtra("com.ralvelio.sac.kripton.GROUP_ID", -1);
    }

    @Override
    public void onResume(){
        super.onResume();

        // Reloaded on every resume, so geofences stored while the screen was paused appear when it
        // returns.
        List<ServerGeofence> geofences = ServerGeofence.loadAll();

        GroupGeofence.loadWithGroupID(mGroupID);

        // A null or empty list hides the list and shows the empty-state text instead.
        if(geofences != null && geofences.size() > 0){

            Log.d(TAG,"Lat= "+geofences.get(0).getLatitude()+" Long = "+geofences.get(0).getLongitude());

            // Receives the group ID along with the loaded geofences. It is replaced on each
            // resume, and this activity registers as both of its listeners.
            mAdapter = new AssingGeofenceAdapter(geofences, mGroupID);
            mAdapter.setClickListener(this);
            mAdapter.setChangeListener(this);

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);

            recyclerView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
        }else{

            recyclerView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves the same as the back button.
        onBackPressed();
        return true;
    }

    /**
     * Row clicks have no effect here.
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemChangeListener(View view, int position, boolean status) {

        // Position indexes the adapter's current list, which is the one built in the latest
        // onResume.
        ServerGeofence geofence = mAdapter.getItem(position);

        // The switch's new state decides the call: true assigns the geofence, false unassigns it.
        if(status){
            this.assingGeofenceToGroup(geofence);
        }else {
            this.unassignGeofenceToGroup(geofence);
        }
    }

    /**
     * Each assign or unassign builds its own manager rather than sharing one.
     */
    private SmartCommunicationManager initCommunicationManager(){

        ApplicationIdentity appIdentity = ApplicationIdentity.SAC;
        String applicationVersion = getResources().getString(R.string.app_version);
        Context applicationContext = getApplicationContext();
        String apiKey = "YOUR_APPLICATION_ID";

        return new SmartCommunicationManager(apiKey, appIdentity, applicationVersion, applicationContext);
    }

    private void assingGeofenceToGroup(ServerGeofence geofence){

        SmartCommunicationManager mCommunicationManager = initCommunicationManager();

        try {

            // Sends the geofence's ID and its email list from the local object with two fixed true
            // flags.
            mCommunicationManager.saveGroupGeofence(mGroupID, geofence.getGeofenceId(), true, true, geofence.getEmails(), new SmartCommunicationCallback<GenericResponse>() {
                @Override
                public void success(GenericResponse result) {

                    Toast.makeText(getApplicationContext(), "Geocerca asignada exitosamente.", Toast.LENGTH_SHORT).show();

                    // Upserts the local record after the server confirms. For example, the first
                    // assignment of geofence 7 to group 3 creates a record (7, 3, true), and a
                    // later unassignment finds that record and sets its status to false.
                    GroupGeofence groupGeofence = GroupGeofence.loadWithGeofenceID(mGroupID, geofence.getGeofenceId());
                    if (groupGeofence == null){
                        groupGeofence = new GroupGeofence(geofence.getGeofenceId(), mGroupID, true);
                    }else{

                        groupGeofence.setGeofenceStatus(true);
                    }

                    groupGeofence.save();
                }

                @Override
                public void failure(int status, String message) {

                    // The local record is left unchanged when the server rejects the assignment.
                    Toast.makeText(getApplicationContext(), "Ha ocurrido un error, intenta mas tarde.", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (SmartCommunicationException exception) {

            Toast.makeText(getApplicationContext(), "Ha ocurrido un error, intenta mas tarde.", Toast.LENGTH_SHORT).show();
        }
    }

    private void unassignGeofenceToGroup(ServerGeofence geofence){

        SmartCommunicationManager mCommunicationManager = initCommunicationManager();

        try {

            // Only the group and geofence IDs identify what to remove on the server.
            mCommunicationManager.deleteGroupGeofence(mGroupID, geofence.getGeofenceId(), new SmartCommunicationCallback<GenericResponse>() {
                @Override
                public void success(GenericResponse result) {

                    Toast.makeText(getApplicationContext(), "Geocerca desasignada exitosamente.", Toast.LENGTH_SHORT).show();

                    GroupGeofence groupGeofence = GroupGeofence.loadWithGeofenceID(mGroupID, geofence.getGeofenceId());
                    if (groupGeofence == null){
                        // With no local record yet, one is created with status false, so the local
                        // data records the unassigned state rather than deleting anything.
                        groupGeofence = new GroupGeofence(geofence.getGeofenceId(), mGroupID, false);
                    }else{

                        groupGeofence.setGeofenceStatus(false);
                    }

                    groupGeofence.save();
                }

                @Override
                public void failure(int status, String message) {

                    Toast.makeText(getApplicationContext(), "Ha ocurrido un error, intenta mas tarde.", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (SmartCommunicationException exception) {

            // Reached when the call fails to start; nothing is written locally.
            Toast.makeText(getApplicationContext(), "Ha ocurrido un error, intenta mas tarde.", Toast.LENGTH_SHORT).show();
        }
    }
}
