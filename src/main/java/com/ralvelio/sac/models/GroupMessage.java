/*
 * Stores group chat messages keyed by GroupId, with the NewMessage flag marking unread ones. The
 * unread queries read rows whose flag is 1, and updateFromSourceID sets the flag to 0 for a whole
 * group at once. The conversation queries return one group's messages sorted by DateTime, either
 * newest or oldest first.
 */
package com.ralvelio.sac.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

import java.util.Date;
import java.util.List;

@Table(name = "GroupMessage")
public class GroupMessage extends Model {

    /**
     * Message identifier looked up by loadMessageById. It is separate from the ActiveAndroid row
     * ID that the ID-based orderings use.
     */
    @Column(name = "ChatMessageId")
    public int chatMessageId;

    @Column(name = "GroupId")
    public int groupId;

    @Column(name = "UserIdFrom")
    public int userIdFrom;

    @Column(name = "userNameFrom")
    public String userNameFrom;

    @Column(name = "Message")
    public String message;

    @Column(name = "ChatMessageStatus")
    public int chatMessageStatus;

    @Column(name = "DateTime")
    public Date datetime;

    /**
     * ActiveAndroid stores this Boolean as an integer, which is why the queries compare NewMessage
     * with 1 and set it to 0. A row left with null matches neither value.
     */
    @Column(name = "NewMessage")
    public Boolean newMessage;

    public static List<GroupMessage> loadAll() {
        return new Select().from(GroupMessage.class).execute();
    }

    /**
     * Although the parameter is named source_id, the value is matched against GroupId, so every
     * message of that group is marked read in a single update.
     */
    public static void updateFromSourceID(int source_id) {
        new Update(GroupMessage.class).set("NewMessage = 0").where("GroupId = ?", source_id).execute();
    }

    /**
     * Messages of one group, newest DateTime first (latest insert first on equal times), so get(0)
     * is the group's last message. loadConversation gives them oldest first.
     */
    public static List<GroupMessage> loadFromSourceID(int source_id) {
        return new Select().from(GroupMessage.class).where("GroupId = " + source_id).orderBy("DateTime DESC, ID DESC").execute();
    }

    /**
     * Sorts by DateTime only, with no ID tie-break, so messages with equal times come back in
     * whatever order the database returns them.
     */
    public static List<GroupMessage> loadConversation(int destID) {
        return new Select().from(GroupMessage.class).where("GroupId = " + destID).orderBy("DateTime ASC").execute();
    }

    /**
     * Returns the first row with this ChatMessageId, or null when none exists.
     */
    public static GroupMessage loadMessageById(int messageID) {
        List<GroupMessage> messages = new Select().from(GroupMessage.class).where("ChatMessageId = " + messageID).execute();

        if (messages.size() > 0) {
            return messages.get(0);
        }
        return null;
    }

    /**
     * Lists unread messages across all groups, newest inserted first by row ID.
     * loadNewMessagesFromID narrows this to one group and lists oldest first.
     */
    public static List<GroupMessage> loadNewMessages() {
        return new Select().from(GroupMessage.class).where("NewMessage = 1").orderBy("ID DESC").execute();
    }

    public static List<GroupMessage> loadNewMessagesFromID(int source_id) {
        return new Select().from(GroupMessage.class).where("NewMessage = 1").and("GroupId = " + source_id).orderBy("ID ASC").execute();
    }

    public static int getSize() {
        return new Select().from(GroupMessage.class).execute().size();
    }

    public static void clear() {
        if (getSize() > 0) {
            new Delete().from(GroupMessage.class).execute();
        }
    }
}
