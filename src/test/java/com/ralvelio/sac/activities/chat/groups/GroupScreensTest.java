/*
 * Robolectric tests drive the group screens (new group, group settings, admin notification
 * settings and geofence assignment) through their views against a backend started for each test,
 * then check both the server's store and the local models. setUp starts the backend, signs in the
 * demo user and builds a SmartCommunicationManager that the helpers use to put state on the server
 * without going through any screen. Most tests first create a group through that manager, then run
 * the app's group sync so the local rows exist, and only then open SettingsActivity from the group
 * chat's menu. The tests call TestHost.runServices after each tap that talks to the server,
 * because the requests only complete when the queued work is run.
 */
package com.ralvelio.sac.activities.chat.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvelio.TestHost;
import com.ralvelio.communicationmanager.managers.SmartCommunicationCallback;
import com.ralvelio.communicationmanager.managers.SmartCommunicationManager;
import com.ralvelio.communicationmanager.rest.model.GeofenseResponse;
import com.ralvelio.communicationmanager.rest.model.GroupsUserResponse;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.sac.R;
import com.ralvelio.sac.activities.chat.ChatTabedActivity;
import com.ralvelio.sac.activities.chat.UpdateUsersFromServerTask;
import com.ralvelio.sac.models.GeneralChat;
import com.ralvelio.sac.models.GroupGeofence;
import com.ralvelio.sac.models.ServerGeofence;
import com.ralvelio.sac.models.UserGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.Store;

/** The group screens, reached as the app reaches them, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest {

    private Application app;
    private BackendServer server;
    private SmartCommunicationManager manager;
    /**
     * The demo user's id, kept from sign-in so the leaving test can check that this user is gone
     * from the group's members.
     */
    private int me;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = TestHost.startBackend();
        me = TestHost.signIn(app, "demo", "demo123").userId;
        // Used only by the helpers, so server-side state can be set up in one call instead of
        // through the screens.
        manager = new SmartCommunicationManager("YOUR_API_KEY", ApplicationIdentity.SAC, "1.0", app);
    }

    @After
    public void tearDown() {
        TestHost.stopBackend(server);
    }

    @Test
    public void newGroupFromTheChatFabIsCreatedStoredAndItsSettingsOpened() {
        // setup() runs create, start and resume, so the views exist and can be clicked.
        ChatTabedActivity chats = Robolectric.buildActivity(ChatTabedActivity.class).setup().get();
        // The FAB's start is only recorded, so the next line builds NewGroupActivity from that
        // recorded intent.
        chats.findViewById(R.id.fab).performClick();
        NewGroupActivity screen = Robolectric.buildActivity(NewGroupActivity.class,
                shadowOf(chats).getNextStartedActivity()).setup().get();
        EditText name = screen.findViewById(R.id.textview_group_name);

        // A one-letter name is expected to be refused: the dialog shows its message and nothing
        // reaches the server's groups.
        name.setText("A");
        screen.findViewById(R.id.button_create_group).performClick();
        TestHost.runServices(app);
        assertEquals(app.getString(R.string.signin_ru_dialog_gp_message), dialogMessage());
        assertTrue(server.store.groups.isEmpty());

        name.setText("Familia");
        screen.findViewById(R.id.button_create_group).performClick();
        // The services keep running until the screen reports it is finishing, which the test
        // relies on as the sign that creation is done.
        TestHost.runServices(app, screen::isFinishing);
        // The refused first attempt stored nothing, so the first group in the store is the one
        // just created.
        Store.Group group = server.store.groups.values().iterator().next();
        assertEquals("Familia", group.groupName);
        // The local UserGroup row comes from the creation flow itself, since no sync has run in
        // this test.
        assertEquals("Familia", UserGroup.getGroupByID(group.groupId).GroupName);
        // It finishes once it has started the group's settings (TaskStackBuilder's start is not recorded here).
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent(group.groupId)).setup().get();
        assertEquals("Familia", settings.getSupportActionBar().getTitle());
        // The only member is the creator.
        assertEquals(1, members(settings).getAdapter().getItemCount());
    }

    @Test
    public void groupSyncKeepsTheLocalGroupRow() throws Exception {
        // A group owned by another user is put on the server, so the demo user's sync runs with
        // more than one group in the store.
        TestHost.signIn(app, "luis", "luis123");
        createGroup("De Luis");
        TestHost.signIn(app, "demo", "demo123");
        int id = createGroup("Familia");
        sync();
        // The local primary key after the first sync.
        Long row = UserGroup.getGroupByID(id).getId();

        sync();
        // The second sync has to update the same row, since a delete and re-insert would give it a
        // new id and fail this check.
        assertEquals(row, UserGroup.getGroupByID(id).getId());
    }

    @Test
    public void membersAreAddedByEmailGivenARoleAndRemoved() throws Exception {
        int id = createGroup("Familia");
        sync();
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, settingsIntent(id)).setup().get();
        RecyclerView members = members(screen);

        // An email the backend does not know gets a dialog that names it, and the member list
        // stays at one.
        addMember(screen, "nobody@example.com");
        assertTrue(dialogMessage().contains("nobody@example.com"));
        addMember(screen, "ana@example.com");
        // Two rows: the creator and the added user.
        assertEquals(2, members.getAdapter().getItemCount());
        int ana = server.store.findUser("ana").userId;

        // Row 1 is the user just added, and tapping its role label opens the role picker.
        row(members, 1).findViewById(R.id.textview_member_rol).performClick();
        AlertDialog roles = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking list position 1 is expected to store role 2 on the server, as the assertion
        // below checks.
        roles.getListView().performItemClick(null, 1, 1);
        roles.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.runServices(app);
        assertEquals(Integer.valueOf(2), server.store.groups.get(id).members.get(ana));

        // Tapping the member's name opens a confirmation, and its positive button removes the
        // member.
        row(members, 1).findViewById(R.id.nameLayout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.runServices(app);
        assertFalse(server.store.groups.get(id).members.containsKey(ana));
        assertEquals(1, members.getAdapter().getItemCount());
    }

    @Test
    public void leavingTheGroupRemovesItLocally() throws Exception {
        int id = createGroup("Familia");
        // The store is changed directly, so the next sync brings the extra member into the local
        // data.
        server.store.groups.get(id).members.put(server.store.findUser("ana").userId, 1); // a second owner
        sync();
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, settingsIntent(id)).setup().get();

        screen.findViewById(R.id.btn_leave_group).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.runServices(app);

        assertFalse(server.store.groups.get(id).members.containsKey(me));
        // Leaving has to drop both the local group row and its general chat row.
        assertNull(UserGroup.getGroupByID(id));
        assertNull(GeneralChat.getGroupByID(id));
    }

    @Test
    public void aNotificationSwitchIsSentWithUpdateGroup() throws Exception {
        int id = createGroup("Familia");
        sync();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent(id)).setup().get();
        // This layout opens AdminSettingsActivity, and the next line builds it from the recorded
        // intent.
        settings.findViewById(R.id.vip_setting_layout2).performClick();
        ActivityController<AdminSettingsActivity> screen = Robolectric.buildActivity(AdminSettingsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();

        screen.get().findViewById(R.id.switch_Member_added).performClick();
        // The screen is driven through pause, stop and destroy before the services run, so
        // anything it sends while closing is included.
        screen.pause().stop().destroy();
        TestHost.runServices(app);

        // createGroup passes 1 for its flags, so the toggled switch reads 0 while the untouched
        // notifyMemberDeleted flag stays 1.
        assertEquals(Integer.valueOf(0), server.store.groups.get(id).flags.get("notifyMemberAdded"));
        assertEquals(Integer.valueOf(1), server.store.groups.get(id).flags.get("notifyMemberDeleted"));
    }

    @Test
    public void aGeofenceSwitchLinksAndUnlinksItOnTheServer() throws Exception {
        int id = createGroup("Familia");
        sync();
        // The geofence is saved on the server first, and the reply carries its server id.
        GeofenseResponse saved = reply(cb -> manager.saveGeofence(0, "Casa", 1, "C", 100, 19.43f, -99.13f, 0f, 0f, "#ff0000", "", cb));
        int geofence = saved.geofence.get(0).geofenceId;
        // A local ServerGeofence with that server id is what the assignment screen lists, and it
        // becomes its only row, row 0.
        new ServerGeofence(geofence, 100, "Casa", "Calle 1", 19.43, -99.13, "C", "").save();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent(id)).setup().get();
        settings.findViewById(R.id.linearlayout_geofences).performClick();
        AssingGeofenceToGroupActivity screen = Robolectric.buildActivity(AssingGeofenceToGroupActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        View toggle = row(screen.findViewById(R.id.recycler_view), 0).findViewById(R.id.switchGeofence);

        // The first tap links the geofence: one link appears on the server and the local
        // GroupGeofence is marked on. The second tap undoes both.
        toggle.performClick();
        TestHost.runServices(app);
        assertEquals(1, server.store.groupGeofences.size());
        assertTrue(GroupGeofence.loadWithGeofenceID(id, geofence).isGeofenceStatus());

        toggle.performClick();
        TestHost.runServices(app);
        assertTrue(server.store.groupGeofences.isEmpty());
        assertFalse(GroupGeofence.loadWithGeofenceID(id, geofence).isGeofenceStatus());
    }

    /**
     * One-method shape, so a lambda can start any manager call with the callback that reply
     * supplies.
     */
    private interface Call<T> {
        void start(SmartCommunicationCallback<T> callback) throws Exception;
    }

    /** One manager call, run to its reply; a failure fails the test. */
    private <T> T reply(Call<T> call) throws Exception {
        // A list serves as a holder that the anonymous callback can fill while the local stays
        // effectively final.
        List<T> got = new ArrayList<>();
        call.start(new SmartCommunicationCallback<T>() {
            public void success(T response) {
                got.add(response);
            }

            public void failure(int code, String message) {
                throw new AssertionError(code + ": " + message);
            }
        });
        // Services run until the first reply arrives. A failure callback throws instead, which
        // ends the test.
        TestHost.runServices(app, () -> !got.isEmpty());
        return got.get(0);
    }

    /** A group of the signed-in user on the server, as NewGroupActivity asks for it. */
    private int createGroup(String name) throws Exception {
        // The 1s passed here are the flag values the notification test expects for switches it
        // does not touch.
        GroupsUserResponse saved = reply(cb -> manager.saveGroup(name, "", 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, cb));
        // The first group in the reply is taken as the new one.
        return saved.groups.get(0).groupId;
    }

    /** The app's group sync: groups, their chats and members stored locally. */
    private void sync() {
        // getGroups only queues the work, so runServices is what stores the groups, chats and
        // members locally.
        new UpdateUsersFromServerTask().getGroups(app);
        TestHost.runServices(app);
    }

    /** The group's settings, opened from the group chat's menu. */
    private Intent settingsIntent(int groupId) {
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class,
                new Intent(app, GroupChatActivity.class).putExtra("mGroupID", groupId)).setup().get();
        // The menu click records the start of SettingsActivity, and that intent is returned so
        // callers build the screen with the same extras.
        shadowOf(chat).clickMenuItem(R.id.action_settings);
        return shadowOf(chat).getNextStartedActivity();
    }

    private void addMember(SettingsActivity screen, String email) {
        screen.findViewById(R.id.btn_add_member).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's text field is found by walking the dialog's view tree rather than by id.
        editText(dialog.getWindow().getDecorView()).setText(email);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.runServices(app);
    }

    /**
     * A depth-first search that returns the first EditText in child order, or null when the tree
     * has none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The instanceof check in the loop condition ends the loop at once for leaf views, so only
        // ViewGroups are walked.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static RecyclerView members(Activity screen) {
        return screen.findViewById(R.id.recyclerview_members);
    }

    private static View row(RecyclerView list, int position) {
        // RecyclerView creates no view holders until it is measured and laid out, so without these
        // steps the lookup below would return null. Only positions that fit in 1080 by 1920 can be
        // found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String dialogMessage() {
        // The message of the most recent dialog, read from the platform's standard message view.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }
}
