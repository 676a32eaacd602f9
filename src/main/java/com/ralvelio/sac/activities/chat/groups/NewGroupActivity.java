/*
 * Creates a chat group from a typed name, rebuilds the local group cache and opens the new group's
 * settings. createGroup runs from the button or the keyboard Go action: it checks the name, sends
 * saveGroup, stores each returned group and keeps the last id in mGroupId, then calls getGroups.
 * getGroups clears local groups, general-chat group entries and group messages, then fetches each
 * server group's chat and members. When the member fetch for mGroupId finishes, it launches a back
 * stack ending at that group's settings and closes this screen. One progress dialog spans this
 * chain until navigation or an error.
 */
package com.ralvelio.sac.activities.chat.groups;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TaskStackBuilder;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralvelio.communicationmanager.managers.SmartCommunicationCallback;
import com.ralvelio.communicationmanager.managers.SmartCommunicationException;
import com.ralvelio.communicationmanager.managers.SmartCommunicationManager;
import com.ralvelio.communicationmanager.model.Groups;
import com.ralvelio.communicationmanager.model.Users;
import com.ralvelio.communicationmanager.rest.model.GroupChatResponse;
import com.ralvelio.communicationmanager.rest.model.GroupsUserResponse;
import com.ralvelio.communicationmanager.rest.model.UsersInGroupResponse;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.sac.R;
import com.ralvelio.sac.activities.chat.ChatTabedActivity;
import com.ralvelio.sac.activities.main.MapsActivity;
import com.ralvelio.sac.models.GeneralChat;
import com.ralvelio.sac.models.GroupMessage;
import com.ralvelio.sac.models.UserGroup;
import com.ralvelio.sac.models.UserInGroup;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class NewGroupActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Passed to every SmartCommunicationManager built in this activity.
     */
    private static final String API_KEY = "YOUR_APPLICATION_TOKEN";

    private Button createGroup;
    EditText     groupName;
    ProgressDialog mProgressDialog;
    private SmartCommunicationManager mSmartCommunicationManager;
    /**
     * Id of the last group returned by saveGroup. getUserInGroup compares against it to decide
     * which member fetch triggers navigation.
     */
    private int mGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_group);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        this.createGroup = findViewById(R.id.button_create_group); // add button
        this.createGroup.setOnClickListener(this);
        mProgressDialog = new ProgressDialog(this);
        this.groupName = findViewById(R.id.textview_group_name);
        groupName.setOnEditorActionListener(editorListener);
        mSmartCommunicationManager = new SmartCommunicationManager(API_KEY, ApplicationIdentity.SAC,
                getResources().getString(R.string.app_version),
                getApplicationContext());

    }

    /**
     * The button is disabled first so a second tap cannot start another request while one is
     * pending. It is re-enabled only on validation failure or request failure.
     */
    public void createGroup(){
        createGroup.setEnabled(false);
        mProgressDialog.setMessage("Creando Grupo...");
        mProgressDialog.show();
        // The same value 1 fills all eleven trailing numeric arguments of saveGroup.
        int integer = 1;
        String groupname = this.groupName.getText().toString();
        // Length counts untrimmed text: "A" shows the error dialog, while " a" passes.
        if(groupname.length() < 2){
            mProgressDialog.dismiss();
            onCreateErrorDialog();
            createGroup.setEnabled(true);
            return;
        }

        try{
            mSmartCommunicationManager.saveGroup(groupname, "",0,integer,integer,integer,integer,integer,integer,integer,integer,integer,integer,integer, new SmartCommunicationCallback<GroupsUserResponse>() {
                @Override
                public void success(GroupsUserResponse response) {
                    // Each returned group is stored locally, and mGroupId ends as the id of the
                    // last one. With no groups returned, it keeps its previous value.
                    for (Groups groups : response.groups) {
                        Log.d("mSmartComm", "nombre del grupo : " + groups.groupName + "ID: "+ groups.groupId);
                        UserGroup userGroup = new UserGroup();
                        userGroup.cast(groups);
                        userGroup.save();
                        mGroupId = groups.groupId;
                    }
                    // The progress dialog stays shown here because getGroups continues the chain
                    // and dismisses it later.
                    createGroup.setEnabled(false);
                    getGroups();
                }

                @Override
                public void failure(int errorCode, String errorMessage) {
                    Log.d("mSmartComm", "Error: " + errorMessage);
                    mProgressDialog.dismiss();
                    // Re-enabled so the user can retry; this path only logs and shows no dialog.
                    createGroup.setEnabled(true);
                }
            });
        }catch (SmartCommunicationException e) {
            Log.d("mSmartComm", "Error: " + e.toString());
            mProgressDialog.dismiss();
            createGroup.setEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow just closes this screen.
        finish();
        return true;
    }

    /**
     * Shown for names shorter than 2 characters, with all texts taken from resources.
     */
    public Dialog onCreateErrorDialog() {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.signin_ru_dialog_cr_title);
        builder.setMessage(R.string.signin_ru_dialog_gp_message)
                .setNegativeButton(R.string.signin_ru_dialog_positive_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // Create the AlertDialog object and return it
        return builder.show();
    }
    @Override
    public void onClick(View v) {
        // Only the create button is routed to createGroup.
        if (v.getId() == R.id.button_create_group)
            createGroup();
    }

    // Handle at the keyboard create group button pressed
    private TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returning false leaves the event unconsumed, so the editor's default handling still
            // runs after createGroup.
            if (actionId == EditorInfo.IME_ACTION_GO)
                createGroup();
            // do not consume the event
            return false;
        }
    };

    /**
     * Adds the named user to the group with role 3 and stores the returned users locally, then
     * refreshes groups. A negative groupId closes the screen instead.
     */
    private void addUserInGroup(String username, int groupId){
        if(groupId < 0){
            finish();
        }else {
            try{
                mSmartCommunicationManager.addUserToGroup(username, 3, groupId, new SmartCommunicationCallback<UsersInGroupResponse>() {
                    @Override
                    public void success(UsersInGroupResponse response) {
                        for (Users users : response.users) {
                            Log.d("mSmartComm", "id del usuario : " + users.userId);
                            UserInGroup userGroup = new UserInGroup();
                            userGroup.cast(users);
                            userGroup.save();
                        }
                        createGroup.setEnabled(false);
                        getGroups();
                    }

                    @Override
                    public void failure(int errorCode, String errorMessage) {
                        createGroup.setEnabled(false);
                        Log.d("mSmartComm", "Error: " + errorMessage);
                        mProgressDialog.dismiss();
                        onCreateStatusDialog("Error",errorMessage);
                    }
                });
            }catch (SmartCommunicationException e){
                createGroup.setEnabled(false);
                Log.d("mSmartComm", "Error: " + e.toString());
                onCreateStatusDialog("Error","Algo salio mal por favor intentarlo mas tarde");
            }
        }
    }

    /**
     * Uses its own local manager, which shadows the field. On success it replaces the whole local
     * group cache with the server's list.
     */
    public void getGroups()  {
        SmartCommunicationManager mSmartCommunicationManager = new SmartCommunicationManager(API_KEY, ApplicationIdentity.SAC,
                getResources().getString(R.string.app_version),
                getApplicationContext());
        SmartCommunicationCallback<GroupsUserResponse> smartCommunicationCallback = new SmartCommunicationCallback<GroupsUserResponse>() {
            @Override
            public void success(GroupsUserResponse response) {
                // Clearing runs synchronously before any per-group fetch, so messages and members
                // saved later by those async callbacks are not wiped. Groups no longer on the
                // server also disappear locally.
                UserGroup.clear();
                GeneralChat.deleteGroups();
                GroupMessage.clear();
                for (Groups groups : response.groups) {
                    // Each group triggers one chat fetch and one member fetch. Only the member
                    // fetch for mGroupId navigates, so the other groups' callbacks just store
                    // data.
                    getChatGroupFromServer(groups);
                    getUserInGroup(groups.groupId);
                    UserGroup userGroup = new UserGroup();
                    userGroup.cast(groups);
                    userGroup.save();
                }
            }

            @Override
            public void failure(int errorCode, String errorMessage) {
                mProgressDialog.dismiss();
                Log.d("SDTAG", "ERROR: " + errorMessage);
                onCreateStatusDialog("Error",errorMessage);
            }
        };

        try {
            mSmartCommunicationManager.getGroupsUser(smartCommunicationCallback);
        } catch (SmartCommunicationException e) {
            Log.d("SDTAG", "ERROR: " + e.getMessage());
            mProgressDialog.dismiss();
            onCreateStatusDialog("Error","Algo salio mal por favor intentarlo mas tarde");
        }

    }

    /**
     * Fetches a group's messages with the arguments 1 and 50 and stores those not already kept
     * locally. It then saves a GeneralChat entry of Type 4 summarising the group from its stored
     * messages.
     */
    private void getChatGroupFromServer(final Groups group){
        final SmartCommunicationManager mSmartCommunicationManager = new SmartCommunicationManager(API_KEY, ApplicationIdentity.SAC,
                getResources().getString(R.string.app_version),
                getApplicationContext());

        try {
            mSmartCommunicationManager.getGroupChat(group.groupId,1, 50, new SmartCommunicationCallback<GroupChatResponse>() {
                @Override
                public void success(GroupChatResponse response) {

                    // A null message list dismisses the progress dialog and skips saving the
                    // GeneralChat entry for this group.
                    if(response.groupChat == null){

                        mProgressDialog.dismiss();
                        return;
                    }

                    for (com.ralvelio.communicationmanager.model.GroupMessage  groupChat : response.groupChat) {
                        // A message already stored under its chatMessageId is skipped.
                        if (GroupMessage.loadMessageById(groupChat.chatMessageId) != null) continue;
                        Log.d("GroupChat", "De: " + groupChat.userNameFrom + " Mensaje: " + groupChat.messageData + " Fecha: " + groupChat.mesageDate+"GroupId: "+ group.groupId);
                        // Worked case: a message dated 18:00 is stored as 12:00. A message with no
                        // date uses the current time and is shifted the same way.
                        Calendar cal = Calendar.getInstance();

                        // Shift the message time back 6 hours
                        if (groupChat.mesageDate != null)
                            cal.setTime(groupChat.mesageDate);
                        else
                            cal.setTime(new Date());

                        cal.add(Calendar.HOUR, -6);

                        GroupMessage groupMessage = new GroupMessage();

                        groupMessage.message = groupChat.messageData;
                        groupMessage.userIdFrom = groupChat.userIdFrom;
                        groupMessage.groupId = group.groupId;
                        groupMessage.userNameFrom = groupChat.userNameFrom;
                        groupMessage.datetime =  cal.getTime();
                        groupMessage.chatMessageId = groupChat.chatMessageId;
                        groupMessage.save();
                    }

                    GeneralChat generalChat = new GeneralChat();
                    generalChat.mName = group.groupName;
                    generalChat.userID = 0;
                    generalChat.userEmail = "";
                    generalChat.mPhotoID = null;
                    generalChat.Type = 4;
                    // Date and last message come from the first message returned by
                    // loadFromSourceID. With no stored messages, the date is null and the text is
                    // empty.
                    generalChat.mDate =  GroupMessage.loadFromSourceID(group.groupId).size() > 0 ?
                            GroupMessage.loadFromSourceID(group.groupId).get(0).datetime : null;
                    generalChat.mLastMessage = GroupMessage.loadFromSourceID(group.groupId).size() > 0 ?
                            GroupMessage.loadFromSourceID(group.groupId).get(0).message : "";
                    generalChat.mGroupId = group.groupId;
                    generalChat.save();
                }

                @Override
                public void failure(int errorCode, String errorMessage) {
                    mProgressDialog.dismiss();
                    onCreateStatusDialog("Error",errorMessage);

                }

            });
        } catch (SmartCommunicationException e) {
            // Only the stack trace is printed; no dialog is shown and the progress dialog is left
            // as is.
            e.printStackTrace();
        }

    }

    /**
     * Replaces the locally stored members of one group with the server's list, and navigates when
     * that group is the one just created.
     */
    private void getUserInGroup(final int groupID){
        SmartCommunicationManager mSmartCommunicationManager = new SmartCommunicationManager(API_KEY, ApplicationIdentity.SAC,
                getResources().getString(R.string.app_version),
                getApplicationContext());
        SmartCommunicationCallback<UsersInGroupResponse> smartCommunicationCallback =new SmartCommunicationCallback<UsersInGroupResponse>() {
            @Override
            public void success(UsersInGroupResponse response) {
                // Clearing before saving means members removed on the server do not linger
                // locally.
                UserInGroup.clearByID(groupID);

                for (Users users : response.users) {
                    UserInGroup userGroup = new UserInGroup();
                    userGroup.cast(users);
                    userGroup.save();
                }

                // The stack is built bottom to top: Maps, then ChatTabed, then GroupChat carrying
                // "mGroupID", then Settings carrying the group id with its declared parent stack.
                // Back from Settings therefore walks down through these screens.
                if(groupID == mGroupId){
                    mProgressDialog.dismiss();
                    Intent settingsActivity = new Intent(getApplicationContext(), SettingsActivity.class);
                    Bundle UserBundle = new Bundle();
                    UserBundle.putInt("com.ralvelio.sac.kripton.GROUP_ID",mGroupId);
                    settingsActivity.putExtras(UserBundle);

                    Intent groupActivity = new Intent(getApplicationContext(), GroupChatActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("mGroupID", mGroupId);
                    groupActivity.putExtras(mBundle);

                    Intent chatTabedActivity = new Intent(getApplicationContext(), ChatTabedActivity.class);
                    Intent mapsActivity = new Intent(getApplicationContext(), MapsActivity.class);
                    TaskStackBuilder builder = TaskStackBuilder.create(NewGroupActivity.this);
                    builder.addNextIntent(mapsActivity);
                    builder.addNextIntent(chatTabedActivity);
                    builder.addNextIntent(groupActivity);
                    builder.addNextIntentWithParentStack(settingsActivity);
                    builder.startActivities();
                    // Closing this screen keeps the creation form out of the new back stack.
                    finish();
                }
            }

            @Override
            public void failure(int errorCode, String errorMessage) {
                Log.d("SDTAG", "ERROR: " + errorMessage);
                mProgressDialog.dismiss();
                onCreateStatusDialog("Error",errorMessage);
            }
        };

        try {
            mSmartCommunicationManager.getUserInGroup(groupID, smartCommunicationCallback);
        } catch (SmartCommunicationException e) {
            Log.d("SDTAG", "ERROR: " + e.getMessage());
            mProgressDialog.dismiss();
            onCreateStatusDialog("Error","Algo salio mal por favor intentarlo mas tarde");
        }
    }

    /**
     * Same one-button error dialog as the member list uses, shown immediately and returned.
     */
    public Dialog onCreateStatusDialog(String title,String message) {
        // Use the Builder class for convenient dialog construction


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        // Create the AlertDialog object and return it
        return builder.show();
    }
}
