package com.ralvelio.communicationmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.ralvelio.TestHost;
import com.ralvelio.communicationmanager.managers.SmartCommunicationCallback;
import com.ralvelio.communicationmanager.managers.SmartCommunicationListener;
import com.ralvelio.communicationmanager.managers.SmartCommunicationManager;
import com.ralvelio.communicationmanager.model.CommunicationData;
import com.ralvelio.communicationmanager.model.GroupMessage;
import com.ralvelio.communicationmanager.model.UserSession;
import com.ralvelio.communicationmanager.rest.model.GroupChatResponse;
import com.ralvelio.communicationmanager.rest.model.GroupsUserResponse;
import com.ralvelio.communicationmanager.rest.model.MasterLoginResponse;
import com.ralvelio.communicationmanager.rest.model.SendGroupFileResponse;
import com.ralvelio.communicationmanager.rest.model.UnitResponse;
import com.ralvelio.communicationmanager.rest.model.UserProfilePictureResponse;
import com.ralvelio.communicationmanager.rest.model.UsersInGroupResponse;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import backend.BackendServer;
import backend.Store;

/**
 * The app's backend calls, made through SmartCommunicationManager as the app makes them, against
 * the stand-in backend started in-process; CommunicationService runs through TestHost.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendCallsTest {

    private static final String DEVICE_ID = "356938035643809";
    private static final String SERIAL = DEVICE_ID + "-" + ApplicationIdentity.SAC.getValue();

    /** Captures one callback reply. */
    static class Reply<T> implements SmartCommunicationCallback<T> {
        T value;
        Integer code;
        String message;

        public void success(T object) {
            value = object;
        }

        public void failure(int code, String message) {
            this.code = code;
            this.message = message;
        }

        boolean done() {
            return value != null || code != null;
        }

        T await(Application app) {
            TestHost.runServices(app, this::done);
            assertNull("failure " + code + ": " + message, code);
            return value;
        }
    }

    /** The listener SacLocationService would be; held here because the manager holds it weakly. */
    static class Listener implements SmartCommunicationListener {
        final List<ArrayList<Integer>> acks = new ArrayList<>();

        public void onAcknoledgeReceived(ArrayList<Integer> ids) {
            acks.add(ids);
        }

        public void onSetupMessageReceived() {
        }

        public void onCommandMessageReceived() {
        }

        public void onChatMessageReceived(int userIdFrom, int userIdTO) {
        }

        public void onSpeedLimitChange(double speedLimit, Date dateReceived, String streetName) {
        }

        public void onError(int errorCode, String message, Bundle data) {
            throw new AssertionError("listener error " + errorCode + ": " + message);
        }
    }

    private Application app;
    private BackendServer server;
    private final Listener listener = new Listener();
    private SmartCommunicationManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = TestHost.startBackend();
        TestHost.givePhoneIdentity(app, DEVICE_ID);
        manager = new SmartCommunicationManager("YOUR_APPLICATION_KEY", ApplicationIdentity.SAC, "1.0", app, listener);
    }

    @After
    public void tearDown() {
        TestHost.stopBackend(server);
    }

    /** Master login, then openUserSession with the (only) session, as the sign-in screen does. */
    private UserSession signIn(String username, String password) {
        Reply<MasterLoginResponse> login = new Reply<>();
        manager.doMasterAccountLogin(username, password, login);
        UserSession session = login.await(app).userSessions.get(0);
        manager.openUserSession(session);
        return session;
    }

    private UnitResponse registerUnit() throws Exception {
        Reply<UnitResponse> unit = new Reply<>();
        manager.doUnitRegistration("SAC", "", unit);
        UnitResponse response = unit.await(app);
        TestHost.runServices(app); // the link request the manager sends after a registration
        return response;
    }

    @Test
    public void signInRegistersAndLinksTheUnitAndSignOutUnlinksIt() throws Exception {
        Reply<MasterLoginResponse> wrong = new Reply<>();
        manager.doMasterAccountLogin("demo", "not-the-password", wrong);
        TestHost.runServices(app, wrong::done);
        assertEquals(Integer.valueOf(BackendServer.ERR_LOGIN), wrong.code);

        UserSession session = signIn("demo", "demo123");
        assertEquals("Demo User", session.name);
        assertEquals(server.url() + "ralvelio/api/", session.partnerApi);

        UnitResponse unit = registerUnit();
        assertEquals(SERIAL, unit.unit.serialNumber);
        assertEquals(unit.unit.unitId, manager.getUnit().unitId);
        Store.Unit stored = server.store.units.get(SERIAL);
        assertEquals("SAC", stored.name);
        assertEquals(session.userId, stored.linkedUserId);

        manager.closeUserSession();
        TestHost.runServices(app);
        assertNull(server.store.units.get(SERIAL).linkedUserId);
        assertNull(manager.getUserSession());
    }

    @Test
    public void groupIsCreatedMembersAddedByEmailAndGroupChatReadBack() throws Exception {
        signIn("demo", "demo123");
        Reply<GroupsUserResponse> saved = new Reply<>();
        // As NewGroupActivity calls it: name, icon, parent 0 and every switch on.
        manager.saveGroup("Familia", "", 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, saved);
        int groupId = saved.await(app).groups.get(0).groupId;
        assertEquals("Familia", server.store.groups.get(groupId).groupName);

        // As SettingsActivity calls it: e-mail, member role 3, group id.
        Reply<UsersInGroupResponse> added = new Reply<>();
        manager.addUserToGroup("ana@example.com", 3, groupId, added);
        assertEquals("ana", added.await(app).users.get(0).userName);

        Reply<UsersInGroupResponse> unknown = new Reply<>();
        manager.addUserToGroup("nobody@example.com", 3, groupId, unknown);
        TestHost.runServices(app, unknown::done);
        assertEquals(Integer.valueOf(BackendServer.ERR_NOT_FOUND), unknown.code);

        Reply<UsersInGroupResponse> members = new Reply<>();
        manager.getUserInGroup(groupId, members);
        List<String> names = new ArrayList<>();
        members.await(app).users.forEach(u -> names.add(u.userName + "/" + u.profileId));
        assertEquals(Arrays.asList("demo/1", "ana/3"), names);

        Reply<SendGroupFileResponse> sent = new Reply<>();
        manager.sentGroupChat(groupId, "Hola a todos", sent);
        int messageId = Integer.parseInt(sent.await(app).groupFileMessage.messageId);

        Reply<GroupChatResponse> chat = new Reply<>();
        manager.getGroupChat(groupId, 1, 50, chat);
        GroupMessage read = chat.await(app).groupChat.get(0);
        assertEquals(messageId, read.chatMessageId);
        assertEquals("Hola a todos", read.messageData);
        assertNotNull(read.mesageDate);
        assertEquals("Hola a todos", server.store.groupChat(groupId).get(0).messageData);
    }

    @Test
    public void bulkPackagesAreAcknowledgedWithTheirIds() throws Exception {
        signIn("demo", "demo123");
        registerUnit();

        ArrayList<CommunicationData> bulk = new ArrayList<>();
        for (int id : new int[]{41, 42}) {
            CommunicationData data = new CommunicationData();
            data.id = id;
            data.date = "2020-01-02T03:04:0" + (id - 40) + "Z";
            data.latitude = 19.43;
            data.longitude = -99.13;
            data.speed = 12.5;
            data.eventCode = id == 41 ? 1001 : 2002;
            bulk.add(data);
        }
        manager.sendBulkPackagesToServer(bulk);
        TestHost.runServices(app, () -> !listener.acks.isEmpty());

        assertEquals(Arrays.asList(41, 42), listener.acks.get(0));
        List<Store.Record> records = server.store.recordsOf(SERIAL);
        assertEquals(2, records.size());
        assertEquals(1001, records.get(0).eventCode);
        assertEquals(2002, records.get(1).eventCode);
        assertTrue(records.get(1).latitude > 19.4);
    }

    @Test
    public void profilePictureIsUploaded() throws Exception {
        UserSession session = signIn("demo", "demo123");
        File picture = new File(app.getFilesDir(), "profile.jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0x10, 0x0D, 0x0A, 0x00, 0x7F};
        Files.write(picture.toPath(), bytes);

        Reply<UserProfilePictureResponse> uploaded = new Reply<>();
        manager.uploadProfilePicture(picture.getPath(), uploaded);
        String url = uploaded.await(app).imageName;

        assertEquals(url, server.store.users.get(session.userId).userImage);
        String name = url.substring(url.lastIndexOf('/') + 1);
        assertTrue(Arrays.equals(bytes, server.store.files.get(name).bytes));
    }
}
