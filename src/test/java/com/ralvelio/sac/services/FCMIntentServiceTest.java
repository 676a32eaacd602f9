/*
 * Feeds push data bundles straight into FCMIntentService.onMessageReceived and checks what each
 * push type leaves behind: stored model rows, posted notifications, download requests, local
 * broadcasts and rows on the in-process backend. setUp starts the backend, signs in as luis and
 * registers a receiver that records the action of each chat broadcast. deliver builds the bundle
 * and runs out the delayed work, and notifications() reads what the NotificationManager shadow
 * holds. The group test also runs the scheduled job and the services it starts through TestHost,
 * so the backend's group data reaches the local tables.
 */
package com.ralvelio.sac.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.ralvelio.TestHost;
import com.ralvelio.communicationmanager.managers.SmartCommunicationCallback;
import com.ralvelio.communicationmanager.managers.SmartCommunicationManager;
import com.ralvelio.communicationmanager.model.UserSession;
import com.ralvelio.communicationmanager.rest.model.UnitResponse;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.sac.models.GroupMessage;
import com.ralvelio.sac.models.MyChatMessage;
import com.ralvelio.sac.models.UserAlert;
import com.ralvelio.sac.models.UserGroup;
import com.ralvelio.sac.models.UserInGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.Store;

/** Push messages delivered to FCMIntentService as the host delivers them, signed in as luis. */
@RunWith(RobolectricTestRunner.class)
public class FCMIntentServiceTest {

    private Application app;
    private BackendServer server;
    private UserSession me;
    private int ana;
    /**
     * Holds the actions in the order the receiver got them, so a test can check both which
     * broadcasts arrived and how many.
     */
    private final List<String> broadcasts = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = TestHost.startBackend();
        me = TestHost.signIn(app, "luis", "luis123");
        // Ana's id is read from the backend store, so pushes can name a real sender without
        // hard-coding the id in the test.
        ana = server.store.findUser("ana").userId;
        BroadcastReceiver receiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter("com.ralvelio.watchmeplus.GCMActivity.chatmessage");
        filter.addAction("com.ralvelio.watchmeplus.FCMActivity.groupchatmessage");
        // Registration has to come after startBackend, which drops the LocalBroadcastManager
        // instance. A receiver registered earlier would stay on the discarded instance and see
        // nothing.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);
    }

    @After
    public void tearDown() {
        TestHost.stopBackend(server);
    }

    /** The data map as FCM hands it over (key, value, ...); the handler's 2 s delay is run out. */
    private void deliver(String appId, String... data) {
        Bundle bundle = new Bundle();
        bundle.putString("applicationIdentity", appId);
        // Arguments are read as key, value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        // A fresh service is created for each push and called directly, not through the Firebase
        // delivery path.
        Robolectric.buildService(FCMIntentService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void chatMessageWithImageIsStoredNotifiedAndBroadcast() {
        // The message carries a ^^^file: prefix. The test expects the text after it as imgUrl, one
        // DownloadManager request for it, one notification and only the one-to-one chat broadcast.
        deliver("12", "pushType", "1", "sourceid", "" + ana, "destid", "" + me.userId,
                "message", "^^^file:http://files.example/pic.jpg");

        MyChatMessage stored = MyChatMessage.loadFromSourceID(ana).get(0);
        assertEquals("http://files.example/pic.jpg", stored.imgUrl);
        assertEquals(1, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        assertEquals(1, notifications().size());
        assertEquals(List.of("com.ralvelio.watchmeplus.GCMActivity.chatmessage"), broadcasts);
    }

    @Test
    public void emergencyAlertBecomesUserAlertWithItsNotification() {
        // Push type 0 with its location and event fields. partnerId and organizationId come from
        // the signed-in session.
        deliver("12", "pushType", "0", "action", "2004", "sourceid", "" + ana, "destid", "" + me.userId,
                "partnerId", "" + me.partnerId, "organizationId", "" + me.organizationId, "unitname", "Ana",
                "latitude", "19.43", "longitude", "-99.13", "locationAddress", "Reforma 1",
                "eventName", "Emergencia", "eventColor", "FF0000", "eventTextColor", "FFFFFF");

        UserAlert alert = UserAlert.loadAll().get(0);
        assertEquals(2004, alert.action);
        assertEquals("Emergencia", alert.eventName);
        assertEquals("Reforma 1", alert.locationAddress);
        assertEquals("ALERTA DE EMERGENCIA", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void groupAddedForMeCreatesTheGroupAndItsMessagesOnceFromTheServer() {
        // Group 500 exists only on the backend, with demo and luis as members and three messages
        // from ana whose minute matches their id.
        int demo = server.store.findUser("demo").userId;
        Store.Group group = new Store.Group();
        group.groupId = 500;
        group.groupName = "Familia";
        group.members.put(demo, 1);
        group.members.put(me.userId, 3);
        server.store.groups.put(500, group);
        for (int id = 1; id <= 3; id++) {
            Store.GroupMessage m = new Store.GroupMessage();
            m.chatMessageId = id;
            m.groupId = 500;
            m.userIdFrom = ana;
            m.messageData = "Mensaje " + id;
            m.messageDate = "2020-01-02T03:0" + id + ":00Z";
            server.store.groupMessages.add(m);
        }

        deliver("12", "pushType", "2", "action", "1", "userId", "" + demo, "userIdAction", "" + me.userId,
                "groupId", "500", "groupName", "Familia", "userName", "Demo User", "userNameAction", "Luis");
        // The scheduled DbUpdateJobService and the started BackgroundRequestService both resync.
        assertEquals(1, ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().size());
        // The job runs with null parameters. Then the first started intent is run by hand as the
        // BackgroundRequestService resync, and runServices drains the CommunicationService calls
        // that both resyncs start.
        Robolectric.buildService(DbUpdateJobService.class).create().get().onStartJob(null);
        Intent sync = shadowOf(app).getNextStartedService();
        Robolectric.buildService(BackgroundRequestService.class, sync).create().startCommand(0, 1);
        TestHost.runServices(app);

        // Both resyncs ran, yet there is one group, two members and three messages, so saving what
        // the server returns must not add duplicates.
        assertEquals(1, UserGroup.loadAll().size());
        assertEquals("Familia", UserGroup.getGroupByID(500).GroupName);
        assertEquals(2, UserInGroup.loadWithGroupID(500).size());
        assertEquals(3, GroupMessage.loadAll().size());
        assertEquals("Te han agregado a un grupo", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void memberAddedByAnotherNamesWhoAddedWhom() {
        // Here userIdAction is ana, not the signed-in user, so the big text is expected to name
        // the member who added and the member who was added.
        deliver("12", "pushType", "2", "action", "1", "userId", "1", "userIdAction", "" + ana,
                "groupId", "500", "groupName", "Familia", "userName", "Demo User", "userNameAction", "Ana");

        assertEquals("Demo User agregó a Ana al grupo Familia. ",
                notifications().get(0).extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    @Test
    public void groupMessageIsStoredUnderItsGroup() {
        // The group row is saved first so the push for group 500 has a local group to store its
        // message under.
        UserGroup group = new UserGroup();
        group.GroupID = 500;
        group.GroupName = "Familia";
        group.save();

        deliver("12", "pushType", "6", "groupId", "500", "groupName", "Familia", "message", "Hola",
                "messageid", "77", "From", "Ana", "userIdFrom", "" + ana);

        GroupMessage stored = GroupMessage.loadFromSourceID(500).get(0);
        assertEquals("Hola", stored.message);
        // chatMessageId comes from the messageid key, 77 here.
        assertEquals(77, stored.chatMessageId);
        assertEquals(1, notifications().size());
        assertEquals(List.of("com.ralvelio.watchmeplus.FCMActivity.groupchatmessage"), broadcasts);
    }

    @Test
    public void newMessagesOfTwoGroupsAreNotifiedTogether() {
        for (int id : new int[]{500, 501}) {
            UserGroup group = new UserGroup();
            group.GroupID = id;
            group.GroupName = "Grupo " + id;
            group.save();
            deliver("12", "pushType", "6", "groupId", "" + id, "groupName", group.GroupName, "message", "Hola",
                    "messageid", "" + id, "From", "Ana", "userIdFrom", "" + ana);
        }

        // With new messages in two groups, the notification at index 0 carries the combined title
        // instead of one group's name.
        assertEquals("Alerta de grupos", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void newTokenIsRegisteredForTheSignedInUnit() throws Exception {
        // The device id gives the unit its serial, and that serial keys the push registration on
        // the backend.
        TestHost.givePhoneIdentity(app, "356938035643809");
        List<UnitResponse> unit = new ArrayList<>();
        new SmartCommunicationManager("YOUR_API_KEY", ApplicationIdentity.SAC, "1.0", app).doUnitRegistration("SAC", "", new SmartCommunicationCallback<UnitResponse>() {
            public void success(UnitResponse response) {
                unit.add(response);
            }

            public void failure(int code, String message) {
                throw new AssertionError(message);
            }
        });
        TestHost.runServices(app, () -> !unit.isEmpty());

        // runServices drains the service calls until the store holds a registration under the
        // unit's serial, and then the token value is checked.
        Robolectric.buildService(FCMIntentService.class).create().get().onNewToken("token-2");
        TestHost.runServices(app, () -> server.store.pushRegistrations.containsKey(unit.get(0).unit.serialNumber));
        assertEquals("token-2", server.store.pushRegistrations.get(unit.get(0).unit.serialNumber));
    }

    @Test
    public void messageForAnotherApplicationIdentityIsDropped() {
        // Every other delivery passes 12 as applicationIdentity. With 3, nothing is expected to be
        // stored or notified.
        deliver("3", "pushType", "1", "sourceid", "" + ana, "destid", "" + me.userId, "message", "Hola");

        assertTrue(MyChatMessage.loadFromSourceID(ana).isEmpty());
        assertTrue(notifications().isEmpty());
    }
}
