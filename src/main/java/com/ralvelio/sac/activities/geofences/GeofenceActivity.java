package com.ralvelio.sac.activities.geofences;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvelio.communicationmanager.managers.SmartCommunicationCallback;
import com.ralvelio.communicationmanager.managers.SmartCommunicationException;
import com.ralvelio.communicationmanager.managers.SmartCommunicationManager;
import com.ralvelio.communicationmanager.rest.model.GenericResponse;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.sac.R;
import com.ralvelio.sac.databinding.GeofenceListRowBinding;
import com.ralvelio.sac.models.ServerGeofence;
import com.ralvelio.sac.utils.Key;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Lists the stored geofences. A row's first icon edits the geofence in NewGeofenceActivity, the
 * second deletes it on the server and then locally. A tap on the row returns its local row id
 * under "serverGeofence id" to the map that started this screen for request 2.
 */
public class GeofenceActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private TextView mEmptyView;
    private final List<ServerGeofence> mGeofences = new ArrayList<>();
    private String mQuery = "";
    private SmartCommunicationManager mSmartCommunicationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geofence);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_activity_geofence);

        mRecyclerView = findViewById(R.id.recycler_view);
        mEmptyView = findViewById(R.id.textview_empty);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new GeofenceAdapter());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so an edit made in NewGeofenceActivity shows on return.
        loadGeofences();
    }

    /**
     * Fills the list from the local ServerGeofence rows whose name or address holds the search
     * text.
     */
    private void loadGeofences() {
        mGeofences.clear();
        String query = mQuery.toLowerCase(Locale.getDefault());
        for (ServerGeofence geofence : ServerGeofence.loadAll()) {
            if (String.valueOf(geofence.getName()).toLowerCase(Locale.getDefault()).contains(query)
                    || String.valueOf(geofence.getAddress()).toLowerCase(Locale.getDefault()).contains(query)) {
                mGeofences.add(geofence);
            }
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
        mEmptyView.setVisibility(mGeofences.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_geofence_activity, menu);
        SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return onQueryTextChange(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mQuery = newText;
                loadGeofences();
                return true;
            }
        });
        menu.findItem(R.id.sac_search).setActionView(searchView);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.sac_refresh) {
            loadGeofences();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onCreateDeleteDialog(final ServerGeofence geofence) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getString(R.string.nga_delete_geofence_dialog_title));
        alertDialog.setMessage(getString(R.string.nga_delete_geofence_dialog_text).replace("$1", geofence.getName()));
        alertDialog.setPositiveButton(getString(R.string.nga_delete_geofence_dialog_positive_button),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteGeofence(geofence);
                    }
                });
        alertDialog.setNegativeButton(getString(R.string.nga_delete_geofence_dialog_negative_button),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();
    }

    /**
     * The server is called first; the local row goes only when the server has deleted it.
     */
    private void deleteGeofence(final ServerGeofence geofence) {
        mSmartCommunicationManager = new SmartCommunicationManager("YOUR_APP_TOKEN", ApplicationIdentity.SAC, getResources().getString(R.string.app_version), getApplicationContext());
        try {
            mSmartCommunicationManager.deleteGeofence(geofence.getGeofenceId(), new SmartCommunicationCallback<GenericResponse>() {
                @Override
                public void success(GenericResponse response) {
                    ServerGeofence.delete(ServerGeofence.class, geofence.getId());
                    loadGeofences();
                    onCreateStatusDialog(getString(R.string.nga_deleted_geofence_dialog_text).replace("$1", geofence.getName()));
                }

                @Override
                public void failure(int httpCode, String errorMessage) {
                    onCreateStatusDialog(getString(R.string.nga_not_deleted_geofence_dialog_text));
                }
            });
        } catch (SmartCommunicationException e) {
            onCreateStatusDialog(getString(R.string.nga_not_deleted_geofence_dialog_text));
        }
    }

    public void onCreateStatusDialog(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getString(R.string.nga_delete_geofence_dialog_title));
        alertDialog.setMessage(message);
        alertDialog.setNegativeButton(getString(R.string.nga_status_dialog_negative_button),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();
    }

    /**
     * One geofence_list_row per geofence: imageView11 edits, imageView12 deletes, the row itself
     * picks the geofence for the map.
     */
    private class GeofenceAdapter extends RecyclerView.Adapter<GeofenceAdapter.GeofenceViewHolder> {

        @Override
        public GeofenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GeofenceViewHolder(GeofenceListRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(GeofenceViewHolder holder, int position) {
            final ServerGeofence geofence = mGeofences.get(position);
            holder.binding.textviewGeofenceName.setText(geofence.getName());
            holder.binding.textviewGeofenceAddress.setText(geofence.getAddress());
            holder.binding.imageView11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), NewGeofenceActivity.class);
                    intent.putExtra(Key.INTENT_DATA_GEOFENCE_ID, geofence.getId());
                    startActivity(intent);
                }
            });
            holder.binding.imageView12.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCreateDeleteDialog(geofence);
                }
            });
            holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent result = new Intent();
                    result.putExtra(Key.INTENT_DATA_GEOFENCE_ID, geofence.getId());
                    setResult(RESULT_OK, result);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mGeofences.size();
        }

        class GeofenceViewHolder extends RecyclerView.ViewHolder {
            final GeofenceListRowBinding binding;

            GeofenceViewHolder(GeofenceListRowBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
