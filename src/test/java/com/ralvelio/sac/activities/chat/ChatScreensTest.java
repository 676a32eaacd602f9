/*
 * Runs the chat screens against a local backend started before each test, with Picasso set up
 * first. Users are signed in through TestHost, and data is seeded through a
 * SmartCommunicationManager whose calls complete once services run. The tests open the chat list,
 * a one-to-one chat, a group chat and the users list, tap rows by their shown name, and check both
 * the backend store and the message ListViews. The group tests share openGroupChatWithAText and
 * pickPhoto, which feeds a picked gallery image back into the group chat.
 */
package com.ralvelio.sac.activities.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvelio.TestHost;
import com.ralvelio.communicationmanager.managers.SmartCommunicationManager;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.sac.R;
import com.ralvelio.sac.activities.chat.groups.GroupChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UncheckedIOException;
import java.util.Date;

import javax.imageio.ImageIO;

import backend.BackendServer;
import backend.Store;

/** The chat list, a one-to-one chat and a group chat, through their screens, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {

    private Application app;
    private BackendServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Picasso is set up before the backend and before any screen is built.
        TestHost.startPicasso(app);
        server = TestHost.startBackend();
    }

    @After
    public void tearDown() {
        TestHost.stopBackend(server);
    }

    private SmartCommunicationManager manager() {
        // A new manager is made on each call, identified as the SAC app at version "1.0".
        return new SmartCommunicationManager("YOUR_APP_ID", ApplicationIdentity.SAC, "1.0", app);
    }

    /** The chat list as the drawer opens it, once the contacts have come. */
    private ActivityController<ChatTabedActivity> openChatList() {
        ActivityController<ChatTabedActivity> list = Robolectric.buildActivity(ChatTabedActivity.class).setup();
        // Running services lets the contact download finish, so the rows exist before a test looks
        // for them.
        TestHost.runServices(app);
        return list;
    }

    private View row(Activity screen, String name) {
        RecyclerView rows = screen.findViewById(R.id.rv_usersview);
        // Only rows attached to the RecyclerView are searched, so a row scrolled out of view is
        // not found.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.person_name)).getText().toString())) {
                return row;
            }
        }
        // A missing row fails the test with the name it looked for.
        throw new AssertionError("no chat row " + name);
    }

    private String lastMessageOf(ActivityController<ChatTabedActivity> list, String name) {
        // The row's person_age view holds the last-message text that these checks read.
        return ((TextView) row(list.get(), name).findViewById(R.id.person_age)).getText().toString();
    }

    /** Taps the row and returns the Intent of the screen it opens. */
    private Intent tap(Activity screen, String name) {
        View row = row(screen, name);
        // The row's adapter position is taken from its RecyclerView and passed to TestHost.tapRow.
        RecyclerView rows = (RecyclerView) row.getParent();
        TestHost.tapRow(rows, rows.getChildAdapterPosition(row));
        return shadowOf(app).getNextStartedActivity();
    }

    private static String lastShown(ListView messages) {
        // Reads the last adapter item as a ChatMessage. The list must not be empty.
        return ((ChatMessage) messages.getAdapter().getItem(messages.getCount() - 1)).getMessage();
    }

    @Test
    public void contactsAreListedAndATextReachesTheOtherUser() throws Exception {
        // The other user sends a message to user id 1 first. Signing demo in afterwards makes demo
        // user 1.
        TestHost.signIn(app, "ana", "ana123");
        manager().sendChatMessage(1, "Hola demo", new Date());
        TestHost.runServices(app);
        TestHost.signIn(app, "demo", "demo123");

        ActivityController<ChatTabedActivity> list = openChatList();
        // Before any message is opened, the row shows the us_last_message string, not the text
        // that was sent.
        assertEquals(app.getString(R.string.us_last_message), lastMessageOf(list, "Ana Torres"));
        Intent open = tap(list.get(), "Ana Torres");
        // The other user's id is 2; the chat screen receives it as sourceID.
        assertEquals(2, open.getIntExtra("sourceID", 0));

        Activity chat = Robolectric.buildActivity(PushNotificationActivity.class, open).setup().get();
        // Running services loads the chat history, so the message sent before sign-in is the last
        // one shown.
        TestHost.runServices(app);
        ListView messages = chat.findViewById(R.id.messagesContainer);
        assertEquals("Hola demo", lastShown(messages));

        chat.findViewById(R.id.chatSendButton).performClick();
        // Pressing send with an empty text field starts no service.
        assertNull(shadowOf(app).peekNextStartedService());

        ((EditText) chat.findViewById(R.id.messageEdit)).setText("Hola Ana");
        chat.findViewById(R.id.chatSendButton).performClick();
        TestHost.runServices(app);
        // The text just sent is expected first in the store's chat between users 1 and 2,
        // addressed to user 2.
        Store.ChatMessage sent = server.store.chatBetween(1, 2).get(0);
        assertEquals("Hola Ana", sent.messageData);
        assertEquals(2, sent.userIdTo);
        assertEquals("Hola Ana", lastShown(messages));
        // A freshly opened list shows the new text as that contact's last message.
        assertEquals("Hola Ana", lastMessageOf(openChatList(), "Ana Torres"));

        // A chat push after the list has closed: the closed list no longer refreshes.
        list.pause().stop().destroy();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.ralvelio.watchmeplus.GCMActivity.chatmessage"));
        // No assertion follows: the test passes only if handling the broadcast with the list
        // destroyed throws nothing.
        TestHost.runServices(app);
    }

    /** A photo picked from the gallery in the group chat; returns the caption dialog it opens. */
    private Dialog pickPhoto(GroupChatActivity chat) throws Exception {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.jpg");
        // Inserts a gallery row named photo.jpg; its Uri stands for the picked image.
        Uri picked = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // The file is put at the path GroupChatActivity itself resolves for that Uri, so the
        // activity finds it.
        File photo = new File(GroupChatActivity.getPath(app, picked));
        photo.getParentFile().mkdirs();
        // Writes a real 40×30 JPEG so the image can be decoded and uploaded.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // Opening the picked Uri through the content resolver yields this file's bytes.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked, () -> {
            try {
                return new FileInputStream(photo);
            } catch (FileNotFoundException e) {
                // The supplier cannot throw checked exceptions, so the missing-file case is
                // wrapped.
                throw new UncheckedIOException(e);
            }
        });
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new android.content.pm.ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Gallery";
        // Registers a gallery activity for ACTION_PICK on images, so the pick Intent resolves.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(pick, gallery);

        chat.findViewById(R.id.attachFileButton).performClick();
        // Feeds the picked Uri back as a RESULT_OK result to the request the attach button
        // started.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        return ShadowDialog.getLatestDialog();
    }

    /** Demo's new group "Familia", opened from the chat list, with "Hola familia" sent in it. */
    private GroupChatActivity openGroupChatWithAText() throws Exception {
        TestHost.signIn(app, "demo", "demo123");
        // Creates the group "Familia" through the manager while demo is signed in.
        manager().saveGroup("Familia", "", 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, null);
        TestHost.runServices(app);
        // Refreshes the local user database from the server so the new group has a row in the chat
        // list.
        new UpdateUsersFromServerTask().getUsersFromServerUpdateLocalDb(app);
        TestHost.runServices(app);

        // Opens the group chat from the Intent that tapping its list row starts.
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, tap(openChatList().get(), "Familia")).setup().get();
        ((EditText) chat.findViewById(R.id.messageEdit)).setText("Hola familia");
        chat.findViewById(R.id.chatSendButton).performClick();
        TestHost.runServices(app);
        return chat;
    }

    @Test
    public void groupTextAndGalleryPhotoAreSentAndThePhotoOpens() throws Exception {
        GroupChatActivity chat = openGroupChatWithAText();
        ListView messages = chat.findViewById(R.id.messagesContainer);
        assertEquals("Hola familia", lastShown(messages));
        assertEquals("Hola familia", lastMessageOf(openChatList(), "Familia"));

        // A photo picked from the gallery, sent with an empty caption.
        Dialog caption = pickPhoto(chat);
        caption.findViewById(R.id.chatSendButton).performClick();
        // The group id is taken from the first stored group message, the text sent while opening
        // the chat.
        int groupId = server.store.groupMessages.get(0).groupId;
        // The upload runs in the background, so services run until the group holds both the text
        // and the photo.
        TestHost.runServices(app, () -> server.store.groupChat(groupId).size() == 2);
        String file = server.store.groupChat(groupId).get(0).messageData;
        // A photo message is stored as "^^^file:" followed by an http URL ending in .jpg.
        assertTrue(file, file.startsWith("^^^file:http://") && file.endsWith(".jpg"));

        // The last row is the photo; tapping it opens the viewer.
        shadowOf(messages).performItemClick(messages.getCount() - 1);
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(file.substring("^^^file:".length()), viewer.getStringExtra("img_url"));
        // Building the viewer checks that it starts with that URL without throwing.
        Robolectric.buildActivity(PhotoViewerActivity.class, viewer).setup();
    }

    @Test
    public void groupPhotoThatFailsToUploadLeavesOnlyTheSentRowsShown() throws Exception {
        GroupChatActivity chat = openGroupChatWithAText();
        ListView messages = chat.findViewById(R.id.messagesContainer);
        Dialog caption = pickPhoto(chat);
        // Stopping the server before send makes the photo upload fail.
        server.stop();
        caption.findViewById(R.id.chatSendButton).performClick();
        // Services run until some dialog other than the caption is shown.
        TestHost.runServices(app, () -> ShadowDialog.getLatestDialog() != caption);

        // The failed photo adds no row; only the earlier text remains, both in the adapter and on
        // screen.
        assertEquals(1, messages.getCount());
        assertEquals(1, messages.getChildCount());
        assertEquals("Hola familia", ((TextView) messages.getChildAt(0).findViewById(R.id.txtMessage)).getText().toString());
    }

    @Test
    public void groupRowOfTheUsersListOpensItsGroupChat() throws Exception {
        GroupChatActivity chat = openGroupChatWithAText();
        // The users list shows the same group row, and tapping it should open a group chat.
        Intent open = tap(Robolectric.buildActivity(UsersActivity.class).setup().get(), "Familia");
        assertEquals(GroupChatActivity.class.getName(), open.getComponent().getClassName());
        // Both Intents carry the same mGroupID, so the users list opens the same group.
        assertEquals(chat.getIntent().getIntExtra("mGroupID", 0), open.getIntExtra("mGroupID", 0));
    }
}
