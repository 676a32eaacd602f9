/*
 * Lists the user's groups and opens GroupChatActivity when a group is tapped. onCreateView
 * inflates the layout and runs initView, which locks the orientation by screen size and sets up
 * the communication manager and preferences. onResume finds the list in the activity's view, gives
 * it a layout manager and reloads the groups through initData on every resume. initData shows
 * either the list or an empty-state view, and on success replaces the item touch listener so only
 * one listener is attached.
 */
package com.ralvelio.sac.activities.chat.groups;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvelio.communicationmanager.managers.SmartCommunicationManager;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.sac.R;
import com.ralvelio.sac.activities.chat.ChatUserAdapter;
import com.ralvelio.sac.models.UserGroup;

import java.util.List;
import java.util.Objects;

public class GroupsFragment extends Fragment {

    private Context mContext;
    private Toolbar mToolbar;
    private TextView mNoActivityView;
    private RecyclerView mGroupsView;
    private List<UserGroup> mUserGroups;
    private ChatUserAdapter mUsersAdapter;
    private SharedPreferences mWatchMePreferences;
    private SharedPreferences.Editor mEditor;
    private SmartCommunicationManager mCommunicationManager;
    /**
     * The bundle key under which newInstance stores the section position.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    private GroupsAdapter groupsAdapter;
    private RecyclerView.OnItemTouchListener mItemTouchListener;

    public static GroupsFragment newInstance(int position) {
        GroupsFragment fragment = new GroupsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, position);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {

        View v = pInflater.inflate(R.layout.fragment_groups, pContainer, false);

        mNoActivityView = v.findViewById(R.id.noactivity_view);

        initView();

        return v;
    }

    public void initView() {

        // Only screens whose size class is exactly LARGE are locked to landscape. Small, normal
        // and xlarge screens all fall to portrait.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The application context is kept so the manager and preferences do not hold this
        // fragment's activity.
        this.mContext = getActivity().getApplicationContext();
        ApplicationIdentity application;
        application = ApplicationIdentity.SAC;
        String mVersionName = getResources().getString(R.string.app_version);

        mCommunicationManager = new SmartCommunicationManager(
                "YOUR_APP_ID",
                application,
                mVersionName,
                mContext);

        mWatchMePreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is looked up in the activity's view hierarchy, not in this fragment's own view.
        // requireNonNull throws if the fragment is not attached to an activity.
        mGroupsView = Objects.requireNonNull(getActivity()).findViewById(R.id.rv_groupsview);
        mGroupsView.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(mContext);

        mGroupsView.setLayoutManager(llm);

        initData();
    }

    private void initData() {

        // Groups are reloaded on every resume, so changes made in a chat screen appear on return.
        mUserGroups = UserGroup.loadAll();

        // A null or empty result shows the empty-state view and sets no new adapter.
        if(mUserGroups != null && mUserGroups.size() > 0) {

            mNoActivityView.setVisibility(View.GONE);

            Log.d("Group", "size:" + mUserGroups.size());

            groupsAdapter = new GroupsAdapter(mUserGroups, getActivity().getApplicationContext(), "");
            mGroupsView.setAdapter(groupsAdapter);

            // The touch listener is re-registered after each successful reload so taps index into
            // the newly loaded list.
            drawerSetItemSelectedListener();
        } else {
            mNoActivityView.setVisibility(View.VISIBLE);
        }

    }

    private void drawerSetItemSelectedListener() {

        // The detector returns true only for a completed single tap. Scrolls, flings and long
        // presses therefore do not open a chat.
        GestureDetector mGestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });

        // Removing the previous listener keeps each resume from stacking another one, which would
        // start the chat activity once per attached listener.
        if (mItemTouchListener != null) {
            mGroupsView.removeOnItemTouchListener(mItemTouchListener);
        }

        mItemTouchListener = new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

                View childView = rv.findChildViewUnder(e.getX(), e.getY());

                // A touch that lands outside any row, or is not a tap, goes to normal scrolling.
                if (childView != null && mGestureDetector.onTouchEvent(e)) {
                    int position;
                    try {
                        // During layout changes this position can be RecyclerView.NO_POSITION
                        // (-1). The get on the list then throws, and the catch ignores it.
                        position = rv.getChildAdapterPosition(childView);

                        Intent intent = new Intent(getActivity().getApplicationContext(), GroupChatActivity.class);
                        // The group id is passed under the key "mGroupID".
                        intent.putExtra("mGroupID", mUserGroups.get(position).GroupID);
                        startActivity(intent);

                    } catch (IndexOutOfBoundsException ex) {
                        // tap on a row without a valid adapter position is ignored
                    }


                    // Returning true intercepts the tap, so the RecyclerView does not also handle
                    // it.
                    return true;
                }

                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        };
        mGroupsView.addOnItemTouchListener(mItemTouchListener);
    }

}
