package com.ralvelio.sac.activities.chat;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvelio.communicationmanager.managers.SmartCommunicationCallback;
import com.ralvelio.communicationmanager.managers.SmartCommunicationException;
import com.ralvelio.communicationmanager.managers.SmartCommunicationManager;
import com.ralvelio.communicationmanager.model.Contact;
import com.ralvelio.communicationmanager.rest.model.ChatContactsResponse;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.sac.R;
import com.ralvelio.sac.activities.chat.groups.GroupChatActivity;
import com.ralvelio.sac.models.ChatUser;
import com.ralvelio.sac.models.GeneralChat;
import com.ralvelio.sac.models.MyChatMessage;
import com.ralvelio.sac.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MessagesFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";

    private SmartCommunicationManager mCommunicationManager;

    private List<GeneralChat> mUsers;
    private RecyclerView mUsersView;
    private Context mContext;

    private SharedPreferences mWatchMePreferences;
    private SharedPreferences.Editor mEditor;

    private ChatUserAdapter mUsersAdapter;

    private RecyclerView.OnItemTouchListener mItemTouchListener;

    private Toolbar mToolbar;
    ProgressDialog mProgressDialog;

    private TextView mNoActivityView;


    public static MessagesFragment newInstance(int sectionNumber) {
        MessagesFragment fragment = new MessagesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_messages, container, false);

        mNoActivityView = rootView.findViewById(R.id.noactivity_view);

        initView();

        return rootView;
    }

    public void initView(){
        final int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        boolean isLargeScreen =  screenSize == 3;
        if (isLargeScreen) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mContext = getActivity().getApplicationContext();

        mCommunicationManager = new SmartCommunicationManager(
            "YOUR_APP_ID",
            ApplicationIdentity.SAC,
            getResources().getString(R.string.app_version),
            mContext

        );

        mWatchMePreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
            new IntentFilter("com.ralvelio.watchmeplus.GCMActivity.chatmessage"));

    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        mUsersView = (RecyclerView)Objects.requireNonNull(getActivity()).findViewById(R.id.rv_usersview);
        mUsersView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        mUsersView.setLayoutManager(llm);

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = new ProgressDialog(getActivity());


        initData();
    }

    private void initData() {

        List<GeneralChat> users = GeneralChat.loadByDate();
        mUsers = new ArrayList<>(users);
        mUsersAdapter = new ChatUserAdapter(mUsers, Objects.requireNonNull(getActivity()).getApplicationContext(),
                mCommunicationManager.getUserSession().partnerName);
        mUsersView.setAdapter(mUsersAdapter);
        drawerSetItemSelectedListener();

        getUsersFromServer();
    }

    private void refreshData() {

        mUsers.clear();

        List<GeneralChat> users = GeneralChat.loadByDate();
        mUsers.addAll(users);

        refreshUsersFromServer();

        if (mUsersAdapter != null){
            mUsersAdapter.notifyDataSetChanged();
        }
    }

    private void getUsersFromServer() {
        mProgressDialog.setMessage("Obteniendo conversaciones");
        mProgressDialog.show();

        refreshUsersFromServer();
    }

    private void refreshUsersFromServer() {
        try {
            mCommunicationManager.getChatContacts(new SmartCommunicationCallback<ChatContactsResponse>() {
                @Override
                public void success(ChatContactsResponse chatContactsResponse) {
                    ChatUser.clear();
                    GeneralChat.deleteUsers();
                    for (Contact user : chatContactsResponse.contacts) {
                        ChatUser chatUser = new ChatUser();
                        GeneralChat newUser = new GeneralChat();
                        try{
                            chatUser.mName = user.name;
                            chatUser.userID = user.userId;
                            chatUser.userEmail = user.email;
                            chatUser.mPhotoID = user.userImage;
                            chatUser.mDate = MyChatMessage.loadFromSourceID(user.userId).get(0).datetime;
                            chatUser.mLastMessage = MyChatMessage.loadFromSourceID(user.userId).get(0).message;
                            chatUser.Type = user.contactType;
                            chatUser.save();

                            newUser.mName = user.name;
                            newUser.userID = user.userId;
                            newUser.userEmail = user.email;
                            newUser.mPhotoID = user.userImage;
                            newUser.Type = user.contactType;
                            newUser.mDate = MyChatMessage.loadFromSourceID(user.userId).get(0).datetime;
                            newUser.mLastMessage = MyChatMessage.loadFromSourceID(user.userId).get(0).message;
                            newUser.mGroupId = 0;
                            newUser.save();
                        }catch (IndexOutOfBoundsException e){
                            // No stored messages for this contact yet
                            newUser.mName = user.name;
                            newUser.userID = user.userId;
                            newUser.userEmail = user.email;
                            newUser.mPhotoID = user.userImage;
                            newUser.Type = user.contactType;
                            newUser.mDate = Utils.getUserMessageDate(user);
                            newUser.mLastMessage = mContext.getString(R.string.us_last_message);
                            newUser.mGroupId = 0;
                            newUser.save();

                            chatUser.mName = user.name;
                            chatUser.userID = user.userId;
                            chatUser.userEmail = user.email;
                            chatUser.mPhotoID = user.userImage;
                            chatUser.Type = user.contactType;
                            chatUser.mDate = Utils.getUserMessageDate(user);
                            chatUser.mLastMessage = mContext.getString(R.string.us_last_message);
                            chatUser.save();
                        }
                    }

                    List<GeneralChat> newUsers = GeneralChat.loadByDate();

                    if (newUsers.size() > 0){
                        mNoActivityView.setVisibility(View.GONE);
                    }else{
                        mNoActivityView.setVisibility(View.VISIBLE);
                    }

                    mUsers = new ArrayList<>(newUsers);
                    mUsersAdapter = new ChatUserAdapter(mUsers, mContext,
                            mCommunicationManager.getUserSession().partnerName);
                    mUsersView.setAdapter(mUsersAdapter);

                    drawerSetItemSelectedListener();
                    mProgressDialog.dismiss();
                }

                @Override
                public void failure(int errorCode, String errorMessage) {
                    mProgressDialog.dismiss();
                    Log.e("Users", errorCode + " " + errorMessage);
                }
            });
        } catch (SmartCommunicationException e) {
            e.printStackTrace();
            mProgressDialog.dismiss();
        }
    }


    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("SAC-PRO", "Refresh data");
            refreshData();
        }
    };

    private void drawerSetItemSelectedListener(){

        final GestureDetector mGestureDetector =
                new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                    @Override public boolean onSingleTapUp(MotionEvent e) {
                        return true;
                    }
                }
                );

        if (mItemTouchListener != null) {
            mUsersView.removeOnItemTouchListener(mItemTouchListener);
        }
        mItemTouchListener = new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if(child!=null && mGestureDetector.onTouchEvent(e)) {
                    try {
                        int selectedPosition = rv.getChildAdapterPosition(child);


                        if (mUsers.get(selectedPosition).mGroupId != 0){
                            Intent intent = new Intent(getActivity().getApplicationContext(), GroupChatActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("mGroupID", mUsers.get(selectedPosition).mGroupId);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(getActivity().getApplicationContext(), PushNotificationActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("sourceID", mUsers.get(selectedPosition).userID);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } catch (IndexOutOfBoundsException e2) {

                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        };
        mUsersView.addOnItemTouchListener(mItemTouchListener);
    }


}
