/*
 * Shows the locally stored chat rows, both contacts and groups, in a RecyclerView and opens the
 * matching chat when a row is tapped. The list is rebuilt from the GeneralChat table on every
 * resume and whenever a local chat-message broadcast arrives, so it shows whatever the sync has
 * saved. A group row opens the group chat by mGroupId and a contact row opens the one-to-one chat
 * by userID. getUsersFromServer instead rebuilds the ChatUser table from the server and shows that
 * list. The menu leads to group creation, and the Up button closes the screen.
 */
package com.ralvelio.sac.activities.chat;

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
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvelio.communicationmanager.managers.SmartCommunicationCallback;
import com.ralvelio.communicationmanager.managers.SmartCommunicationException;
import com.ralvelio.communicationmanager.managers.SmartCommunicationManager;
import com.ralvelio.communicationmanager.model.Contact;
import com.ralvelio.communicationmanager.rest.model.ChatContactsResponse;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.sac.R;
import com.ralvelio.sac.activities.LifecycleLoggingActivity;
import com.ralvelio.sac.activities.adapters.DividerItemDecoration;
import com.ralvelio.sac.activities.chat.groups.GroupChatActivity;
import com.ralvelio.sac.activities.chat.groups.NewGroupActivity;
import com.ralvelio.sac.models.ChatUser;
import com.ralvelio.sac.models.GeneralChat;
import com.ralvelio.sac.models.MyChatMessage;
import com.ralvelio.sac.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen orientation is fixed by screen size: landscape on large screens, portrait otherwise.
 */
public class UsersActivity extends LifecycleLoggingActivity {

    private SharedPreferences mWatchMePreferences;
    private SharedPreferences.Editor mEditor;

    /**
     * Backs both the adapter and the tap handler; a tapped row's position indexes into this list,
     * so it must be replaced together with the adapter.
     */
    private List<GeneralChat> ChatUsers;
    private Toolbar mToolbar;
    private Context mContext;
    private RecyclerView mUsersView;
    private SmartCommunicationManager mCommunicationManager;
    /**
     * Keeps the touch listener from being added more than once, because initData runs on every
     * resume and on every broadcast.
     */
    private boolean mItemTouchListenerAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_messages);

        Log.d("SAC-PRO", "---> onCreate");


        // The screen-size bits are masked out of screenLayout; only the LARGE size class selects
        // landscape.
        if ((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Set the Toolbar
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            Log.e("SAC-PRO", "---> La barra no es null");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }else{
            Log.e("SAC-PRO", "---> La barra es null");
        }


        // The application context is used for preferences and the adapter, so they do not hold a
        // reference to this activity.
        mContext = this.getApplicationContext();

        ApplicationIdentity identity = ApplicationIdentity.SAC;
        String version = getResources().getString(R.string.app_version);

        // Used here only for the user session, whose partnerName is passed to each adapter.
        mCommunicationManager = new SmartCommunicationManager("00000000-0000-0000-0000-000000000000", identity, version, getApplicationContext());
        mWatchMePreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        // Register to refresh the list when a chat message broadcast arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("com.ralvelio.watchmeplus.GCMActivity.chatmessage"));
    }

    /**
     * Calls initData, which uses mUsersView; that view is assigned in onResume, so a broadcast
     * before the first onResume would find it unset.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reload
            initData();
        }
    };



    @Override
    protected void onResume() {
        super.onResume();

        // Setup RecyclerView
        mUsersView = findViewById(R.id.rv_usersview);

        // Adds the divider only once; without this check every resume would stack another divider
        // on the same view.
        if (mUsersView.getItemDecorationCount() == 0) {
            mUsersView.addItemDecoration(new DividerItemDecoration(this, 1, 170));
        }
        mUsersView.setHasFixedSize(true);


        // A fresh layout manager and animator are set on each resume, replacing the previous ones.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mUsersView.setLayoutManager(layoutManager);
        mUsersView.setItemAnimator(new DefaultItemAnimator());

        // Load the chats from DB
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate menu
        getMenuInflater().inflate(R.menu.menu_chat_activity, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Opens group creation and finishes this activity, so it is no longer on the back stack
        // behind the new screen.
        if(item.getItemId() == R.id.item_add_group) {
            Intent intent = new Intent(this, NewGroupActivity.class);
            startActivity(intent);
            finish();
        }

        // The superclass still runs for every item, including the add-group item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up simply closes this activity instead of navigating to a parent.
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate, so the receiver stops calling initData once the
        // activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Copies GeneralChat.loadAll into ChatUsers and sets a new adapter on each call; the touch
     * listener is attached on the first call only.
     */
    private void initData() {

        // First get all the data available in DB
        List<GeneralChat> listUsers = GeneralChat.loadAll();
        Log.d("SAC-debug", "List: " + listUsers.toString());
        // Clone the list
        ChatUsers = new ArrayList<GeneralChat>(listUsers);
        ChatUserAdapter mAdapter = new ChatUserAdapter(ChatUsers, getApplicationContext(), mCommunicationManager.getUserSession().partnerName);
        mUsersView.setAdapter(mAdapter);

        // Set items selected
        drawerSetItemSelectedListener();
    }

    /**
     * Rebuilds the ChatUser table from the server contacts and shows it, with special users first
     * and the rest in loadByDate order.
     */
    private void getUsersFromServer() {

        try {
            mCommunicationManager.getChatContacts(new SmartCommunicationCallback<ChatContactsResponse>() {
                @Override
                public void success(ChatContactsResponse response) {

                    // Delete list in DB to add the current changes
                    ChatUser.clear();

                    for (Contact contact : response.contacts) {
                        ChatUser contactDb = new ChatUser();
                        try {
                            // Get the User data
                            Log.d("SAC-debug", "Insertamos --> " + String.valueOf(contact.userId));
                            contactDb.mName = contact.name;
                            contactDb.userID = contact.userId;
                            contactDb.userEmail = contact.email;
                            contactDb.mPhotoID = contact.userImage;
                            // Get the last message sent
                            contactDb.mDate = MyChatMessage.loadFromSourceID(contact.userId).get(0).datetime;
                            contactDb.mLastMessage = MyChatMessage.loadFromSourceID(contact.userId).get(0).message;
                            contactDb.Type = contact.contactType;
                            // Save in DB
                            contactDb.save();
                        } catch (IndexOutOfBoundsException e) {
                               contactDb.mName = contact.name;
                               contactDb.userID = contact.userId;
                               contactDb.userEmail = contact.email;
                               contactDb.mPhotoID = contact.userImage;
                               contactDb.Type = contact.contactType;
                              // No messages stored: use the contact date and the default text
                              contactDb.mDate = Utils.getUserMessageDate(contact);
                               contactDb.mLastMessage = mContext.getString(R.string.us_last_message);
                              // Save in DB
                            contactDb.save();
                        }
                    }

                    // The raw List lets loadByDate's rows be appended after the special users in
                    // one list.
                    List listUsers = ChatUser.loadSpecialUsers();

                    listUsers.addAll(ChatUser.loadByDate());

                    Log.d("SAC-debug", "List: " + listUsers.toString());
                    // Clone the list
                    ChatUsers = new ArrayList<>(listUsers);
                    ChatUserAdapter mAdapter = new ChatUserAdapter(ChatUsers, getApplicationContext(),
                            mCommunicationManager.getUserSession().partnerName);
                    mUsersView.setAdapter(mAdapter);

                    // Listen when the Item of Chat is clicked
                    drawerSetItemSelectedListener();

                }

                @Override
                public void failure(int code, String message) {
                    Log.e("SAC-debug", code + " " + message);

                }
            });
        } catch (SmartCommunicationException e) {
            e.printStackTrace();

        }

    }

    // Listen for chat selection at RecyclerView
    private void drawerSetItemSelectedListener() {
        // A RecyclerView keeps every listener added, so without this guard each reload would open
        // the chat once per added listener.
        if (mItemTouchListenerAdded) {
            return;
        }
        mItemTouchListenerAdded = true;
        final GestureDetector mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onSingleTapUp(MotionEvent e) {
                // Only a single tap counts as a click
                return true;
            }
        });

        mUsersView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

                View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

                // Intercepts only when the gesture is a single tap on a row; returning false lets
                // scrolls and other gestures reach the RecyclerView.
                if (child != null && mGestureDetector.onTouchEvent(motionEvent)) {
                    try {
                        // The position matches ChatUsers because the adapter was built from that
                        // same list.
                        int Position = recyclerView.getChildPosition(child);

                        // A group row opens its group chat by mGroupId, a contact row its chat
                        // by userID.
                        if (ChatUsers.get(Position).mGroupId != 0) {
                            Intent intent = new Intent(getApplicationContext(), GroupChatActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("mGroupID", ChatUsers.get(Position).mGroupId);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            return true;
                        }
                        // Contact rows pass userID under the key "sourceID" to the one-to-one chat
                        // screen.
                        Intent mintent = new Intent(getApplicationContext(), PushNotificationActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putInt("sourceID", ChatUsers.get(Position).userID);
                        mintent.putExtras(mBundle);
                        startActivity(mintent);
                    }catch (IndexOutOfBoundsException e){

                    }

                    // The tap is consumed even when the position was out of range and no chat was
                    // opened.
                    return true;

                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

}
