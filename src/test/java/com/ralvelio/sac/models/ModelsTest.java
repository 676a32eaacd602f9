/*
 * Checks the chat models' static queries against rows saved through save(): their ordering,
 * filtering by type or group, in-place updates, read flags and deletes. Each test builds its rows
 * with the three private helpers and reads them back only through the models' own methods, so the
 * assertions fix the sort order and selection each query must keep.
 */
package com.ralvelio.sac.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

/**
 * Rows of the chat models stored, read back, changed and removed through the models' own methods.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    @Test
    public void membersAreListedByPointsUpdatedInPlaceAndDeletedFromEveryGroup() {
        member(1, 9, 5);
        member(2, 9, 50);
        member(1, 8, 500);

        // Group 8's row is left out. Of the two rows in group 9, the one with 50 points comes
        // before the one with 5, so the list is expected highest points first.
        List<UserInGroup> group = UserInGroup.loadWithGroupID(9);
        assertEquals(2, group.size());
        assertEquals(2, group.get(0).UserID);

        UserInGroup first = UserInGroup.getUserById(1, 9);
        // Saving a loaded row must update it, not add a new one. The size stays 2, and 100 points
        // now puts user 1 ahead of user 2's 50.
        first.Points = 100;
        first.FullName = "Ana O'Neil";
        first.save();
        group = UserInGroup.loadWithGroupID(9);
        assertEquals(2, group.size());
        assertEquals(1, group.get(0).UserID);
        assertEquals("Ana O'Neil", group.get(0).FullName);

        // deleteUser removes the user from both group 9 and group 8, which leaves only user 2's
        // row.
        UserInGroup.deleteUser(1);
        assertEquals(1, UserInGroup.getSize());
        assertNull(UserInGroup.getUserById(1, 8));
    }

    @Test
    public void chatListIsNewestDateFirstAndLastGroupMessageComesFirst() {
        chat("oldest", 1, 100);
        chat("newest", 4, 300);
        chat("middle", 0, 200);
        chat("other type", 2, 400);
        // Types 1, 4 and 0 are kept and type 2 is left out. The kept chats are ordered by date
        // 300, 200, 100.
        List<GeneralChat> chats = GeneralChat.loadByDate();
        assertEquals(3, chats.size());
        assertEquals("newest", chats.get(0).mName);
        assertEquals("middle", chats.get(1).mName);
        assertEquals(new Date(100), chats.get(2).mDate);

        message(3, "hello", 1000);
        message(3, "last", 5000);
        message(4, "elsewhere", 9000);
        assertEquals("last", GroupMessage.loadFromSourceID(3).get(0).message);
        assertEquals(new Date(5000), GroupMessage.loadFromSourceID(3).get(0).datetime);

        // Once group 3's rows are marked, only the group 4 message is still expected to count as
        // new.
        GroupMessage.updateFromSourceID(3);
        List<GroupMessage> unread = GroupMessage.loadNewMessages();
        assertEquals(1, unread.size());
        assertEquals(4, unread.get(0).groupId);
    }

    @Test
    public void groupChatIsRemovedWhileNoMembersAreStored() {
        chat("Familia", 4, 100);
        GeneralChat group = GeneralChat.loadByDate().get(0);
        group.mGroupId = 7;
        group.save();

        // No UserInGroup rows exist for group 7, and that is enough for the chat to be removed.
        GeneralChat.removeGroup(7);
        assertNull(GeneralChat.getGroupByID(7));
    }

    private static void member(int userId, int groupId, int points) {
        UserInGroup member = new UserInGroup();
        member.UserID = userId;
        member.GroupID = groupId;
        member.Points = points;
        member.save();
    }

    private static void chat(String name, int type, long date) {
        GeneralChat chat = new GeneralChat();
        chat.mName = name;
        chat.Type = type;
        chat.mDate = new Date(date);
        chat.save();
    }

    private static void message(int groupId, String text, long date) {
        GroupMessage message = new GroupMessage();
        message.groupId = groupId;
        message.message = text;
        message.datetime = new Date(date);
        message.newMessage = true;
        message.save();
    }
}
