package com.ralvelio.sac.activities.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvelio.sac.R;
import com.ralvelio.sac.models.GroupGeofence;
import com.ralvelio.sac.models.ServerGeofence;

import java.util.List;

/**
 * Lists the stored geofences with a switch that tells whether each is assigned to the group.
 */
public class AssingGeofenceAdapter extends RecyclerView.Adapter<AssingGeofenceAdapter.GeofenceViewHolder> {

    private final List<ServerGeofence> mGeofences;
    private final int mGroupId;
    private ItemClickListener mClickListener;
    private ItemChangeListener mChangeListener;

    public AssingGeofenceAdapter(List<ServerGeofence> geofences, int groupId) {
        this.mGeofences = geofences;
        this.mGroupId = groupId;
    }

    @Override
    public GeofenceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_assing_geofence_list_row, viewGroup, false);
        return new GeofenceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GeofenceViewHolder holder, int position) {
        ServerGeofence geofence = mGeofences.get(position);
        holder.name.setText(geofence.getName());
        holder.address.setText(geofence.getAddress());

        GroupGeofence groupGeofence = GroupGeofence.loadWithGeofenceID(mGroupId, geofence.getGeofenceId());
        // The listener is detached while the recycled switch takes this row's state.
        holder.status.setOnCheckedChangeListener(null);
        holder.status.setChecked(groupGeofence != null && groupGeofence.isGeofenceStatus());
        holder.status.setOnCheckedChangeListener(holder);
    }

    @Override
    public int getItemCount() {
        return mGeofences.size();
    }

    public ServerGeofence getItem(int position) {
        return mGeofences.get(position);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public void setChangeListener(ItemChangeListener itemChangeListener) {
        this.mChangeListener = itemChangeListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ItemChangeListener {
        void onItemChangeListener(View view, int position, boolean status);
    }

    public class GeofenceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        final TextView name;
        final TextView address;
        final Switch status;

        GeofenceViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.textview_assinggeofence_name);
            address = itemView.findViewById(R.id.textview_assinggeofence_address);
            status = itemView.findViewById(R.id.switchGeofence);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) {
                mClickListener.onItemClick(view, getAdapterPosition());
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mChangeListener != null) {
                mChangeListener.onItemChangeListener(buttonView, getAdapterPosition(), isChecked);
            }
        }
    }
}
