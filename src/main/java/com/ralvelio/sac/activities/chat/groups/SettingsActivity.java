/*
 * Runs the settings screen for one group. On creation it finds the session user's membership row
 * for the group in local storage, lists the group's locally stored members in a RecyclerView, and
 * shows the member count and group name. The add-member, rename and leave actions each open a
 * dialog that shows mProgressDialog and calls SmartCommunicationManager with a callback. Each
 * callback dismisses the progress dialog, then either updates local records and the screen or
 * shows an error dialog. A Timer posts a Runnable through a Handler every 500 ms so the leave
 * button's visibility is rechecked on the main thread, and onDestroy stops both.
 */
package com.ralvelio.sac.activities.chat.groups;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvelio.communicationmanager.managers.SmartCommunicationCallback;
import com.ralvelio.communicationmanager.managers.SmartCommunicationException;
import com.ralvelio.communicationmanager.managers.SmartCommunicationManager;
import com.ralvelio.communicationmanager.model.Groups;
import com.ralvelio.communicationmanager.model.Users;
import com.ralvelio.communicationmanager.rest.model.GroupsUserResponse;
import com.ralvelio.communicationmanager.rest.model.UsersInGroupResponse;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.sac.R;
import com.ralvelio.sac.activities.chat.ChatTabedActivity;
import com.ralvelio.sac.models.GeneralChat;
import com.ralvelio.sac.models.UserGroup;
import com.ralvelio.sac.models.UserInGroup;

import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements View.OnClickListener so one onClick method can route taps from the add-member, leave,
 * geofence and report views by their view id.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Built in onCreate and used for the session user id, the partner name and every server
     * request, and also handed to the members adapter.
     */
    private SmartCommunicationManager mCommunicationManager;

    /**
     * Taken from the intent extra, and -1 when the extra is absent; addUserInGroup finishes the
     * activity for any negative id.
     */
    private int mGroupID;
    /**
     * RolID of the session user's membership row, set only when that row exists and otherwise left
     * at 0; it is compared with 1 for the leave-button rule and passed to the adapter and to
     * AdminSettingsActivity.
     */
    private int mMyRol;
    /**
     * displayUsers hands this list to the adapter, and addUserInGroup appends to it and then calls
     * notifyDataSetChanged.
     */
    List<UserInGroup> mUserInGroups;
    /**
     * One progress dialog is reused by every server request: it is shown before the call and
     * dismissed in each success, failure and catch branch.
     */
    public ProgressDialog mProgressDialog;
    private TextView mSizeLabel;
    Context mContext;
    private RecyclerView mUsersView;
    private Toolbar mToolBar;
    Button leaveGroup;
    Switch switchSilenceNotification;
    private MembersAdapters mAdapter = null;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the activity, so
     * Runnables posted here run on the UI thread, where views may be changed.
     */
    final Handler myHandler = new Handler();
    /**
     * Runs UpdateGUI on its own background thread and is cancelled in onDestroy.
     */
    private Timer myTimer;

    /**
     * Re-applies the leave-button rule on each timer tick, so the button hides or reappears when
     * the local count from getOwnersInGroup changes while the screen is open. It does nothing
     * while leaveGroup is null, which is the case after onCreate takes the error path.
     */
    final Runnable myRunnable = new Runnable() {
        public void run() {
            // ACÁ ACTUALIZA LA INTERFAZ CADA CIERTO TIEMPO
            if(leaveGroup != null){
                // With role id 1, a count of 0 or 1 hides the button and a count of 2 shows it.
                // Any other role id always shows it.
                if (mMyRol == 1 && UserInGroup.getOwnersInGroup(mGroupID) < 2){
                    leaveGroup.setVisibility(View.GONE);
                } else {
                    leaveGroup.setVisibility(View.VISIBLE);
                }

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // requireNonNull throws if no action bar is present after setSupportActionBar, instead of
        // failing later at setTitle.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        ApplicationIdentity identity = ApplicationIdentity.SAC;

        String mAppVersion = getResources().getString(R.string.app_version);
        Context context = getApplicationContext();

        mCommunicationManager = new SmartCommunicationManager("YOUR_APP_KEY", identity, mAppVersion, context);

        // Uses the same extra key that onClick sends to the geofence screen.
        mGroupID = getIntent().getIntExtra("com.ralvelio.sac.kripton.GROUP_ID", -1);
        mContext = this;

        // Looks up the session user's local row for this group. A null result stops the screen
        // from being built: only a dialog is shown, and its button finishes the activity.
        UserInGroup myUserGroup = UserInGroup.getUserById(mCommunicationManager.getUserSession().userId, mGroupID);
        if(myUserGroup == null){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Se ha producido un error, por favor notificalo en la seccion de comentarios.").setTitle("Error");

            // Add the buttons
            builder.setPositiveButton(R.string.nra_error_dialog_negative_button, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                }
            });

            // Create the AlertDialog
            AlertDialog dialog = builder.create();
            dialog.show();
        }else {
            // The role is stored before any view is wired, because the visibility check and
            // displayUsers both read it.
            mMyRol = myUserGroup.RolID;
            mProgressDialog = new ProgressDialog(this);

            mSizeLabel = findViewById(R.id.group_size);

            LinearLayout btnAddMember = (LinearLayout) findViewById(R.id.btn_add_member);
            LinearLayout lyReports = (LinearLayout) findViewById(R.id.vip_setting_layout2);

            View linearlayout_geofences = findViewById(R.id.linearlayout_geofences);
            linearlayout_geofences.setOnClickListener(this);

            leaveGroup = (Button) findViewById(R.id.btn_leave_group);
            lyReports.setOnClickListener(this);
            btnAddMember.setOnClickListener(this);
            leaveGroup.setOnClickListener(this);

            // Sets the first visibility before the timer's first tick, using the same rule as
            // myRunnable.
            if (mMyRol == 1 && UserInGroup.getOwnersInGroup(mGroupID) < 2){
                leaveGroup.setVisibility(View.GONE);
            }

            mUsersView = findViewById(R.id.recyclerview_members);

            // setHasFixedSize tells the RecyclerView that item changes do not resize the view
            // itself, which lets it skip a layout pass.
            mUsersView.setHasFixedSize(true);
            mUsersView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

            // Members come from local storage here, not from the server.
            mUserInGroups = UserInGroup.loadWithGroupID(mGroupID);
            GeneralChat myGroup = GeneralChat.getGroupByID(mGroupID);

            Log.d("SettingsGroups", "Size: " + mUserInGroups.size() );

            // With an empty list, the count label, title and adapter are left unset, so mAdapter
            // stays null.
            if (mUserInGroups != null && mUserInGroups.size() > 0) {

                mSizeLabel.setText(mUserInGroups.size() + " ");

                getSupportActionBar().setTitle(myGroup.mName);

                displayUsers(mUserInGroups);
            }
            // Writes the chat record back after it has been read.
            myGroup.save();
        }
        //************* TIEMPO PARA REFRESCAR LA INTERFAZ
        myTimer = new Timer();
        // Delay 0 and period 500 ms, so the first tick is immediate. The task runs on the Timer
        // thread, which is why it only posts to the Handler and touches no views. The timer starts
        // on both the error path and the normal path.
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                UpdateGUI();
            }
        }, 0, 500);
        //************ FIN TIEMPO
    }

    /**
     * Called from the Timer thread and only queues myRunnable on the main-thread Handler.
     */
    private void UpdateGUI() {
        myHandler.post(myRunnable);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that comes before onCreate reached the timer setup.
        if (myTimer != null) {
            myTimer.cancel();
        }
        // Removes a post that was queued before the cancel, so myRunnable cannot run after the
        // activity is gone.
        myHandler.removeCallbacks(myRunnable);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_group_settings, menu);
        // return true so that the menu pop up is opened

        return true;
    }

    /**
     * Both menu items open the same dialogs as the on-screen buttons. super is still called for
     * every item, and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_add_member:

                addMemberDialog();


                break;

            case R.id.action_edit_name:

                editGroupDialog();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow just finishes this activity and returns to whatever is below it in the back
        // stack.
        finish();
        return true;
    }

    /**
     * Builds a new adapter on each call from the group id, the role, the given list, the context,
     * the session partner name and the manager.
     */
    protected void displayUsers(List<UserInGroup> list) {


        mAdapter = new MembersAdapters(this.mGroupID, this.mMyRol, list, mContext, mCommunicationManager.getUserSession().partnerName, mCommunicationManager);

        mUsersView.setAdapter(mAdapter);
    }

    /**
     * Returns the dialog already shown, and the request is sent only from the positive button.
     */
    public Dialog addMemberDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.text_add_member);
        builder.setMessage(R.string.group_dialog_text_add);

        // Use an EditText view to get user input.
        final EditText memberInput = new EditText(this);

        builder.setView(memberInput);

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Empty input closes the dialog silently, without a request or a progress dialog.
                if (!memberInput.getText().toString().isEmpty()) {

                    mProgressDialog.setMessage("Por favor espere...");
                    mProgressDialog.show();
                    // The raw text goes to the server as the user name, with no trimming or
                    // checks.
                    addUserInGroup(memberInput.getText().toString(), mGroupID);

                }
            }
        });
        return builder.show();
    }

    /**
     * Changes only the name: every notification flag is read from the local UserGroup record and
     * sent back with the new name.
     */
    public Dialog editGroupDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.group_edit_name);
        builder.setMessage(R.string.group_edit_name_text);

        // GROUP NAME
        final EditText groupNameInput = new EditText(this);
        builder.setView(groupNameInput);


        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (!groupNameInput.getText().toString().isEmpty()) {

                    mProgressDialog.setMessage("Por favor espere...");
                    mProgressDialog.show();



                    // The current flags are read at confirm time, not when the dialog opened.
                    UserGroup myGroup = UserGroup.getGroupByID(mGroupID);

                    // getNotifyAdminPhoneEvent is passed in the position that editGroup names
                    // notifyAdminBatteryEvent.
                    editGroup(groupNameInput.getText().toString(), mGroupID, myGroup.getNotifyMemberAdded(),
                            myGroup.getNotifyMemberDeleted(),
                            myGroup.getNotifyAdminMemberAdded(),
                            myGroup.getNotifyAdminMemberLeave(),
                            myGroup.getNotifyAdminMemberDeleted(),
                            myGroup.getNotifyAdminGroupDeleted(),
                            myGroup.getNotifyAdminSpeedEvent(),
                            myGroup.getNotifyAdminPhoneEvent(),
                            myGroup.getUserNotifyCurrentLocationAlerts(),
                            myGroup.getUserNotifyHomeLocationAlerts());

                }
            }
        });
        return builder.show();
    }

    /**
     * On confirm it asks the server to remove the session user from mGroupID. The local cleanup
     * and navigation happen only in leaveGroup's success callback.
     */
    public Dialog leaveGroupDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.text_group_exit);
        builder.setMessage(R.string.question_leave_group);

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

                mProgressDialog.setMessage("Por favor espere...");
                mProgressDialog.show();
                leaveGroup( mCommunicationManager.getUserSession().userId, mGroupID);

            }
        });
        return builder.show();
    }

    /**
     * Its only button closes the dialog and leaves the activity open, so the user can retry.
     */
    public Dialog onCreateStatusDialog(String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title);
        builder.setMessage(message);

        builder.setNegativeButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        return builder.show();
    }

    /**
     * Its only button closes the dialog and also finishes the activity.
     */
    public Dialog onCreateErrorDialog(String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title);
        builder.setMessage(message);

        builder.setNegativeButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        });
        return builder.show();
    }

    /**
     * Used only after a successful leave. Its button opens ChatTabedActivity with sourceID 4 and
     * finishes this screen.
     */
    public Dialog onCreateLeaveStatusDialog(String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title);
        builder.setMessage(message);

        builder.setNegativeButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

                Intent i = new Intent(getApplicationContext(), ChatTabedActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("sourceID", 4);
                // NEW_TASK together with CLEAR_TASK starts the chat screen in a fresh task, so
                // Back cannot return to the settings of a group the user has left.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtras(bundle);

                startActivity(i);
                finish();

            }
        });
        return builder.show();
    }

    /**
     * A negative id, such as the default -1 when the extra is missing, finishes the activity
     * without sending any request.
     */
    private void addUserInGroup(String userName, int groupID) {

        if (groupID < 0) {
            finish();
            return;
        }

        final SmartCommunicationCallback callback = new SmartCommunicationCallback<UsersInGroupResponse>() {
            @Override
            public void success(UsersInGroupResponse smartCommunicationParseResponse) {


                // Only the first user in the response is stored. A response with two users adds
                // only one row and raises the count by one.
                if (smartCommunicationParseResponse.users.size() > 0) {

                    Log.d("GRUPO_A", smartCommunicationParseResponse.users.toString());

                    Users user = smartCommunicationParseResponse.users.get(0);
                    UserInGroup userInGroup = new UserInGroup();
                    // cast fills the new row from the server's Users object, and save stores it
                    // locally before the screen shows it.
                    userInGroup.cast(user);
                    userInGroup.save();

                    mProgressDialog.dismiss();
                    // Appending to the list held by the adapter and then notifying it refreshes
                    // the rows, and the label takes the new size, for example 3 becomes 4.
                    mUserInGroups.add(userInGroup);
                    mSizeLabel.setText(mUserInGroups.size() + " ");
                    mAdapter.notifyDataSetChanged();

                } else {

                    mProgressDialog.dismiss();
                    // An empty user list counts as a failure, and this dialog closes the whole
                    // screen.
                    onCreateErrorDialog("Error", "Ha ocurrido un problema por favor intentalo mas tarde.");
                }
            }

            @Override
            public void failure(int errorCode, String errorMessage) {
                mProgressDialog.dismiss();
                onCreateStatusDialog("Error", errorMessage);
            }
        };

        try {
            mCommunicationManager.addUserToGroup(userName, 3, groupID, callback);
        } catch (SmartCommunicationException e) {
            mProgressDialog.dismiss();
            onCreateStatusDialog("Error", "Ha ocurrido un error, por favor intenta mas tarde.");
        }

    }

    /**
     * Replaces the local membership data with the server's list for the group, then reloads this
     * group's rows into mUserInGroups.
     */
    private void getUserInGroup(int groupID) {

        final SmartCommunicationCallback callback = new SmartCommunicationCallback<UsersInGroupResponse>() {
            @Override
            public void success(UsersInGroupResponse smartCommunicationParseResponse) {


                // All local rows are cleared before the response rows are saved, so rows missing
                // from the response are removed.
                UserInGroup.clear();

                for (Users user : smartCommunicationParseResponse.users) {
                    UserInGroup userInGroup = new UserInGroup();
                    userInGroup.cast(user);
                    userInGroup.save();

                }

                // Filters the freshly saved rows by mGroupID. On an empty result the label and
                // adapter are not updated.
                mUserInGroups = UserInGroup.loadWithGroupID(mGroupID);
                if (mUserInGroups != null && mUserInGroups.size() > 0) {

                    mSizeLabel.setText(mUserInGroups.size() + " ");

                    mAdapter.notifyDataSetChanged();
                }
                mProgressDialog.dismiss();
            }

            @Override
            public void failure(int errorCode, String errorMessage) {
                Log.d("SDTAG", "ERROR: " + errorMessage);
                mProgressDialog.dismiss();
            }
        };

        try {
            mCommunicationManager.getUserInGroup(groupID, callback);
        } catch (SmartCommunicationException e) {
            Log.d("SDTAG", "ERROR: " + e.getMessage());
            mProgressDialog.dismiss();
        }
    }

    /**
     * Forwards the name and flags to updateGroup. It fills the third and fourth arguments with ""
     * and 0, and puts a 0 between the battery flag and the two location flags.
     */
    private void editGroup(String name, int groupID, int notifyMemberAdded, int NotifyMemberDeleted,
                           int notifyAdminMemberAdded, int notifyAdminMemberLeave,
                           int notifyAdminMemberDeleted, int notifyAdminGroupDeleted,
                           int notifyAdminSpeedEvent, int notifyAdminBatteryEvent,
                           int notifyCurrentLocationAlerts, int notifyHomeLocationAlerts) {

        SmartCommunicationCallback callback = new SmartCommunicationCallback<GroupsUserResponse>() {
            @Override
            public void success(GroupsUserResponse smartCommunicationParseResponse) {


                // Reads only the first group in the response.
                Groups group = smartCommunicationParseResponse.groups.get(0);

                Log.d("mSmartComm", "nombre del grupo : " + group.groupName );

                // Finds the local record by the id the server returned, not by mGroupID, and saves
                // the new name only when the record exists.
                UserGroup groupParse = UserGroup.getGroupByID(group.groupId);


                if(groupParse != null){
                    groupParse.GroupName = group.groupName;
                    groupParse.save();
                }

                // The title is taken from the local record after the save, so it matches what is
                // stored.
                getSupportActionBar().setTitle(groupParse.GroupName);

                mProgressDialog.dismiss();
            }

            @Override
            public void failure(int errorCode, String errorMessage) {
                mProgressDialog.dismiss();
                onCreateStatusDialog("Error", errorMessage);
            }
        };
        try {

            mCommunicationManager.updateGroup(
                    groupID,
                    name,
                    "",
                    0,
                    notifyMemberAdded,
                    NotifyMemberDeleted,
                    notifyAdminMemberAdded,
                    notifyAdminMemberLeave,
                    notifyAdminMemberDeleted,
                    notifyAdminGroupDeleted,
                    notifyAdminSpeedEvent,
                    notifyAdminBatteryEvent,
                    0,
                    notifyCurrentLocationAlerts,
                    notifyHomeLocationAlerts,
                    callback);
        } catch (SmartCommunicationException e) {
            mProgressDialog.dismiss();
            onCreateStatusDialog("Error", "Ha ocurrido un error, por favor intenta mas tarde.");
        }
    }

    /**
     * Removes any user from a group on the server. On success it only logs the returned names and
     * dismisses the progress dialog, and it changes no local data.
     */
    private void removeUserGroup(int userID, final int groupID) {

        final SmartCommunicationCallback callback = new SmartCommunicationCallback<UsersInGroupResponse>() {
            @Override
            public void success(UsersInGroupResponse smartCommunicationParseResponse) {


                for (Users user : smartCommunicationParseResponse.users) {

                    Log.d("mSmartComm", "id del usuario : " + user.userName );

                }

                mProgressDialog.dismiss();
            }

            @Override
            public void failure(int errorCode, String errorMessage) {
                mProgressDialog.dismiss();
                onCreateStatusDialog("Error", errorMessage);
            }
        };

        try {
            mCommunicationManager.removeUserFromGroup(userID, groupID, callback);
        } catch (SmartCommunicationException e) {
            mProgressDialog.dismiss();
            onCreateStatusDialog("Error", "Ha ocurrido un error, por favor intenta mas tarde.");
        }

    }

    /**
     * Sends the same request as removeUserGroup. On success it deletes the local UserGroup and
     * GeneralChat records for mGroupID, not for the groupID parameter, then shows the dialog that
     * leaves this screen.
     */
    private void leaveGroup(int userID, final int groupID) {

        final SmartCommunicationCallback callback = new SmartCommunicationCallback<UsersInGroupResponse>() {
            @Override
            public void success(UsersInGroupResponse smartCommunicationParseResponse) {

                for (Users user : smartCommunicationParseResponse.users) {

                    Log.d("mSmartComm", "id del usuario : " + user.userName );

                }

                mProgressDialog.dismiss();
                // The local records are removed before the dialog opens, so the chat screen it
                // starts no longer has this group.
                UserGroup.removeGroup(mGroupID);
                GeneralChat.removeGroup(mGroupID);

                onCreateLeaveStatusDialog("Finalizado", "Has salido del grupo.");
            }

            @Override
            public void failure(int errorCode, String errorMessage) {
                mProgressDialog.dismiss();
                onCreateStatusDialog("Error", errorMessage);
            }
        };

        try {
            mCommunicationManager.removeUserFromGroup(userID, groupID, callback);
        } catch (SmartCommunicationException e) {
            mProgressDialog.dismiss();
            onCreateStatusDialog("Error", "Ha ocurrido un error, por favor intenta mas tarde.");
        }
    }

    /**
     * The geofence screen gets the group id under the same key this activity reads.
     * AdminSettingsActivity gets it as "groupId" together with the role as "myRolId".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_member:
                addMemberDialog();
                break;
            case R.id.btn_leave_group:
                leaveGroupDialog();
                break;
            case R.id.linearlayout_geofences: {
                Intent i = new Intent(getApplicationContext(), AssingGeofenceToGroupActivity.class);
                i.putExtra("com.ralvelio.sac.kripton.GROUP_ID", mGroupID);
                startActivity(i);
                break;
            }
            case R.id.vip_setting_layout2: {
                Intent i = new Intent(getApplicationContext(), AdminSettingsActivity.class);
                i.putExtra("groupId", mGroupID);
                i.putExtra("myRolId", mMyRol);
                startActivity(i);
                break;
            }
        }
    }
}
