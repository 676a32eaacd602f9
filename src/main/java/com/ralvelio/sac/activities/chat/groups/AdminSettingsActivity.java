/*
 * Shows a group's notification switches, mirrors each toggle into the locally stored group's flags
 * as 1 or 0, and sends all flags to the server when the screen is destroyed. onCreate loads the
 * group by the intent's ID and hides the admin-only rows for role 3. It then attaches one shared
 * listener to all eight switches before setting their initial state. onDestroy hands the flags to
 * editGroup, whose callback saves them locally and renames the stored group only after the server
 * accepts the update.
 */
package com.ralvelio.sac.activities.chat.groups;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralvelio.communicationmanager.managers.SmartCommunicationCallback;
import com.ralvelio.communicationmanager.managers.SmartCommunicationException;
import com.ralvelio.communicationmanager.managers.SmartCommunicationManager;
import com.ralvelio.communicationmanager.model.Groups;
import com.ralvelio.communicationmanager.rest.model.GroupsUserResponse;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.sac.R;
import com.ralvelio.sac.models.UserGroup;

import java.util.Objects;

/**
 * Screen for a group's notification switches. Toggles change only the in-memory group; everything
 * is pushed to the server in onDestroy and saved locally once the server accepts it.
 */
public class AdminSettingsActivity extends AppCompatActivity {

    /**
     * Read from the intent; a missing "groupId" extra gives 0.
     */
    private int mGroupID;
    /**
     * A missing "myRolId" extra gives 3, which hides the admin notification options.
     */
    private int mMyRolID;
    /**
     * Captured once in onCreate and sent unchanged with the update, so this screen never renames
     * the group.
     */
    private String mGroupName;
    /* Smart Communication Manager */
    private SmartCommunicationManager mCommunicationManager;
    /**
     * Shared by the switch listener, which edits it; by onDestroy, which reads it; and by the
     * success callback, which saves it.
     */
    UserGroup mGroup;
    /**
     * Both outcomes of the server update dismiss this dialog, as does a thrown exception.
     */
    public ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_admin_settings);

        androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar is non-null here.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        ApplicationIdentity appIdentity =ApplicationIdentity.SAC;
        String ApplicationVersion = getResources().getString(R.string.app_version);
        Context applicationContext = getApplicationContext();
        String apiKey = "YOUR_APPLICATION_ID";
        // Only editGroup uses this manager, from onDestroy.
        mCommunicationManager = new SmartCommunicationManager(apiKey, appIdentity, ApplicationVersion, applicationContext);

        mGroupID = getIntent().getIntExtra("groupId", 0);
        mMyRolID = getIntent().getIntExtra("myRolId", 3);
        // A group with this ID must already be stored locally, because its name is read on the
        // next line.
        mGroup = UserGroup.getGroupByID(mGroupID);
        mGroupName = mGroup.getGroupName();

        mProgressDialog = new ProgressDialog(this);

        // Role 3 hides the admin notification options
        if (mMyRolID == 3)
        {
            // Hides the two section headings and all six rows for role 3. The hidden switches keep
            // their listener, so their flags are still sent in onDestroy.
            findViewById(R.id.textView60).setVisibility(View.GONE);
            findViewById(R.id.ly_switch1).setVisibility(View.GONE);
            findViewById(R.id.ly_switch2).setVisibility(View.GONE);
            findViewById(R.id.textAdminNot).setVisibility(View.GONE);
            findViewById(R.id.ly_switch3).setVisibility(View.GONE);
            findViewById(R.id.ly_switch4).setVisibility(View.GONE);
            findViewById(R.id.ly_switch5).setVisibility(View.GONE);
            findViewById(R.id.ly_switch6).setVisibility(View.GONE);
        }

        // One listener serves all eight switches and dispatches on the view ID. Each case writes 1
        // when the switch is on and 0 when it is off, and changes only the in-memory group. For
        // example, turning off "Member added" sets NotifyMemberAdded to 0, and nothing is
        // persisted until the server accepts the update.
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch (buttonView.getId()) {

                    case R.id.switch_Member_added:
                        if (isChecked) {

                            mGroup.setNotifyMemberAdded(1);
                            Log.d("Switch", "" + mGroup.getNotifyMemberAdded());
                        } else {
                            mGroup.setNotifyMemberAdded(0);
                            Log.d("Switch", "" + mGroup.getNotifyMemberAdded());
                        }

                        break;

                    case R.id.switch_Member_deleted:
                        if (isChecked) {

                            mGroup.setNotifyMemberDeleted(1);
                            Log.d("Switch", "" + mGroup.getNotifyMemberDeleted());
                        } else {

                            mGroup.setNotifyMemberDeleted(0);
                            Log.d("Switch", "" + mGroup.getNotifyMemberDeleted());
                        }

                        break;

                    case R.id.switch_Admin_memberAdded:
                        if (isChecked) {

                            mGroup.setNotifyAdminMemberAdded(1);
                            Log.d("Switch", "" + mGroup.getNotifyAdminMemberAdded());
                        } else {

                            mGroup.setNotifyAdminMemberAdded(0);
                            Log.d("Switch", "" + mGroup.getNotifyAdminMemberAdded());
                        }

                        break;

                    case R.id.switch_Admin_memberDeleted:
                        if (isChecked) {

                            mGroup.setNotifyAdminMemberDeleted(1);
                            Log.d("Switch", "" + mGroup.getNotifyAdminMemberDeleted());
                        } else {

                            mGroup.setNotifyAdminMemberDeleted(0);
                            Log.d("Switch", "" + mGroup.getNotifyAdminMemberDeleted());
                        }

                        break;

                    case R.id.switch_Admin_memberLeave:
                        if (isChecked) {

                            mGroup.setNotifyAdminMemberLeave(1);
                            Log.d("Switch", "" + mGroup.getNotifyAdminMemberLeave());
                        } else {

                            mGroup.setNotifyAdminMemberLeave(0);
                            Log.d("Switch", "" + mGroup.getNotifyAdminMemberLeave());
                        }

                        break;

                    case R.id.switch_Admin_groupDeleted:
                        if (isChecked) {

                            mGroup.setNotifyAdminGroupDeleted(1);
                            Log.d("Switch", "" + mGroup.getNotifyAdminGroupDeleted());
                        } else {

                            mGroup.setNotifyAdminGroupDeleted(0);
                            Log.d("Switch", "" + mGroup.getNotifyAdminGroupDeleted());
                        }

                        break;

                    case R.id.switch_home_alert:
                        if (isChecked) {

                            mGroup.setUserNotifyHomeLocationAlerts(1);
                            Log.d("Switch", "" + mGroup.getUserNotifyHomeLocationAlerts());
                        } else {

                            mGroup.setUserNotifyHomeLocationAlerts(0);
                            Log.d("Switch", "" + mGroup.getUserNotifyHomeLocationAlerts());
                        }

                        break;

                    case R.id.switch_current_location_alert:
                        if (isChecked) {

                            mGroup.setUserNotifyCurrentLocationAlerts(1);
                            Log.d("Switch", "" + mGroup.getUserNotifyCurrentLocationAlerts());
                        } else {

                            mGroup.setUserNotifyCurrentLocationAlerts(0);
                            Log.d("Switch", "" + mGroup.getUserNotifyCurrentLocationAlerts());
                        }

                        break;

                }
            }
        };
        ((Switch) findViewById(R.id.switch_Member_added)).setOnCheckedChangeListener(listener);
        ((Switch) findViewById(R.id.switch_Member_deleted)).setOnCheckedChangeListener(listener);
        ((Switch) findViewById(R.id.switch_Admin_memberAdded)).setOnCheckedChangeListener(listener);
        ((Switch) findViewById(R.id.switch_Admin_memberDeleted)).setOnCheckedChangeListener(listener);
        ((Switch) findViewById(R.id.switch_Admin_memberLeave)).setOnCheckedChangeListener(listener);
        ((Switch) findViewById(R.id.switch_Admin_groupDeleted)).setOnCheckedChangeListener(listener);
        ((Switch) findViewById(R.id.switch_home_alert)).setOnCheckedChangeListener(listener);
        ((Switch) findViewById(R.id.switch_current_location_alert)).setOnCheckedChangeListener(listener);

        // The listener is already attached, so each setChecked(true) that flips a switch fires it
        // and writes 1 back into a flag that is already 1. A flag other than 1 leaves the switch
        // in its layout state.
        if (mGroup.getNotifyMemberAdded() == 1)
        {
            ((Switch) findViewById(R.id.switch_Member_added)).setChecked(true);
        }

        if (mGroup.getNotifyAdminMemberAdded() == 1)
        {
            ((Switch) findViewById(R.id.switch_Admin_memberAdded)).setChecked(true);
        }

        if (mGroup.getNotifyMemberDeleted() == 1)
        {
            ((Switch) findViewById(R.id.switch_Member_deleted)).setChecked(true);
        }

        if (mGroup.getNotifyAdminMemberDeleted() == 1)
        {
            ((Switch) findViewById(R.id.switch_Admin_memberDeleted)).setChecked(true);
        }

        if (mGroup.getNotifyAdminMemberLeave() == 1)
        {
            ((Switch) findViewById(R.id.switch_Admin_memberLeave)).setChecked(true);
        }

        if (mGroup.getNotifyAdminGroupDeleted() == 1)
        {
            ((Switch) findViewById(R.id.switch_Admin_groupDeleted)).setChecked(true);
        }

        if (mGroup.getUserNotifyHomeLocationAlerts() == 1)
        {
            ((Switch) findViewById(R.id.switch_home_alert)).setChecked(true);
        }

        if (mGroup.getUserNotifyCurrentLocationAlerts() == 1)
        {
            ((Switch) findViewById(R.id.switch_current_location_alert)).setChecked(true);
        }
    }

    /**
     * finish() leads to onDestroy, so leaving through Up is what starts the server update.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Takes every value to send from the caller. The empty string and the zeros in the update call
     * are fixed and not read from the group.
     */
    private void editGroup(String groupName, int groupID, int notifyMemberAdded, int notifyMemberDeleted,
                           int notifyAdminMemberAdded, int notifyAdminMemberLeave, int notifyAdminMemberDeleted,
                           int notifyAdminGroupDeleted, int notifyAdminSpeedEvent, int notifyAdminPhoneEvent,
                           int userNotifyCurrentLocationAlerts, int userNotifyHomeLocationAlerts)
    {
        try {
            // The parameter order here puts the admin leave flag before the admin deleted flag.
            // onDestroy passes its arguments in that same order, so any reordering must change
            // both. The call returns at once, and the result arrives through the callback.
            mCommunicationManager.updateGroup(groupID, groupName, "", 0, notifyMemberAdded, notifyMemberDeleted, notifyAdminMemberAdded,
                    notifyAdminMemberLeave, notifyAdminMemberDeleted, notifyAdminGroupDeleted, notifyAdminSpeedEvent, notifyAdminPhoneEvent, 0,
                    userNotifyCurrentLocationAlerts, userNotifyHomeLocationAlerts,
                    new SmartCommunicationCallback<GroupsUserResponse>() {
                        @Override
                        public void success(GroupsUserResponse result) {
                            // This is the only place the toggled flags reach local storage, so a
                            // failed update leaves them unsaved.
                            mGroup.save();
                            // Reads only the first returned group, so the response must contain at
                            // least one.
                            Groups group = result.groups.get(0);
                            Log.d("mSmartComm","nombre del grupo : " + group.groupName);

                            // Looks up the stored group by the ID the server returned and copies
                            // the server's name into it. If no group with that ID is stored,
                            // nothing is renamed.
                            UserGroup updatedGroup = UserGroup.getGroupByID(group.groupId);
                            if(updatedGroup != null){
                                updatedGroup.GroupName = group.groupName;
                                updatedGroup.save();
                            }

                            mProgressDialog.dismiss();
                        }

                        @Override
                        public void failure(int status, String message) {
                            // Logs the status and message only; local storage keeps the flags it
                            // had before this screen.
                            Log.w("mSmartComm", "updateGroup failed: " + status + " " + message);
                            mProgressDialog.dismiss();
                        }
                    });


        } catch (SmartCommunicationException exception) {
            // Covers a failure raised while starting the call, before any callback runs.
            Log.w("mSmartComm", "updateGroup failed", exception);
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs whenever the activity is destroyed, so the update is sent even if no switch was
        // touched.
        super.onDestroy();

        // The server update is only started here; its result arrives later through the callback.
        // The edited flags are saved locally only when the server accepts the update.
        editGroup(mGroupName, mGroupID, mGroup.getNotifyMemberAdded(), mGroup.getNotifyMemberDeleted(), mGroup.getNotifyAdminMemberAdded(),
                mGroup.getNotifyAdminMemberLeave(), mGroup.getNotifyAdminMemberDeleted(), mGroup.getNotifyAdminGroupDeleted(), mGroup.getNotifyAdminSpeedEvent(),
                mGroup.getNotifyAdminPhoneEvent(), mGroup.getUserNotifyCurrentLocationAlerts(), mGroup. getUserNotifyHomeLocationAlerts());
    }

}
