/*
 * A RecyclerView adapter that shows each UserGroup as a card from the chat user card layout.
 * GroupsFragment creates it with the loaded groups and handles taps itself through an item touch
 * listener. Binding writes the group name into both labels, clears the date, sets a fixed group
 * icon and hides the new-messages badge.
 */
package com.ralvelio.sac.activities.chat.groups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvelio.sac.R;
import com.ralvelio.sac.models.UserGroup;

import java.util.List;

public class GroupsAdapter extends RecyclerView.Adapter<GroupsAdapter.GroupsViewHolder> {

    List<UserGroup> mGroups;
    Context mContext;
    String mPartner;

    /**
     * Keeps the given list by reference, and the list must be non-null because getItemCount reads
     * its size.
     */
    GroupsAdapter(List<UserGroup> userGroups, Context context, String pPartner) {
        mGroups = userGroups;
        mContext = context;
        mPartner = pPartner;
     }

    @Override
    public GroupsViewHolder onCreateViewHolder(ViewGroup pParent, int viewType) {
        // Inflated with the parent for correct layout params, but not attached, as RecyclerView
        // requires.
        View v = LayoutInflater.from(pParent.getContext()).inflate(R.layout.cardview_chatuser, pParent, false);
        return new GroupsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(GroupsViewHolder groupsViewHolder, int i) {

        groupsViewHolder.personName.setText(mGroups.get(i).GroupName);
        groupsViewHolder.personAge.setText(mGroups.get(i).GroupName);
        // The date and badge are reset on every bind because holders are recycled between groups.
        groupsViewHolder.date.setText("");
        groupsViewHolder.personPhoto.setImageResource(R.drawable.ic_group_image);
        groupsViewHolder.new_messages.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mGroups.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class GroupsViewHolder extends RecyclerView.ViewHolder {
        TextView personName;
        TextView personAge;
        TextView date;
        ImageView personPhoto;
        Button new_messages;

        /**
         * The child views are looked up once per holder, and binds reuse them.
         */
        GroupsViewHolder(final View pItemView) {
            super(pItemView);
            personName = pItemView.findViewById(R.id.person_name);
            personAge = pItemView.findViewById(R.id.person_age);
            date = pItemView.findViewById(R.id.date);
            personPhoto = pItemView.findViewById(R.id.person_photo);
            new_messages = pItemView.findViewById(R.id.new_messages);
        }
    }
}
