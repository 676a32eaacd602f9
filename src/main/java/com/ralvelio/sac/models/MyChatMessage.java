/*
 * Stores one-to-one chat messages between a SourceID and a DestID, with NewMessage as an unread
 * flag. The conversation with a given user is every row where that user's ID is either SourceID or
 * DestID, so sent and received messages come back from one query. The unread query and the
 * mark-read update for one user both filter on SourceID only.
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

@Table(name = "MyChatMessage")
public class MyChatMessage extends Model {

    /**
     * Message identifier kept as its own column, separate from the ActiveAndroid row ID that the
     * unread queries order by.
     */
    @Column(name = "MessageID")
    public int messageID;

    @Column(name = "SourceID")
    public int sourceID;

    @Column(name = "DestID")
    public int destID;

    @Column(name = "ImgUrl")
    public String imgUrl;

    @Column(name = "ImgLocalPath")
    public String imgLocalPath;

    @Column(name = "Message")
    public String message;

    @Column(name = "DateTime")
    public Date datetime;

    @Column(name = "NewMessage")
    public Boolean newMessage;

    public static List<MyChatMessage> loadAll() {
        return new Select().from(MyChatMessage.class).execute();
    }

    /**
     * Marks read only the messages this user sent. Messages where the user is DestID keep their
     * flag.
     */
    public static void updateFromSourceID(int source_id) {
        new Update(MyChatMessage.class).set("NewMessage = 0").where("SourceID = ?", source_id).execute();
    }

    /**
     * Both conditions sit inside one where string, so rows from either side of the conversation
     * match. Newest comes first, so get(0) is the latest message. For example, with source_id 7,
     * rows 7→3 and 3→7 both come back.
     */
    public static List<MyChatMessage> loadFromSourceID(int source_id) {
        return new Select().from(MyChatMessage.class).where("SourceID = " + source_id + " or DestID = " + source_id).orderBy("DateTime DESC").execute();
    }

    /**
     * Returns the same rows as loadFromSourceID, built with or() instead, sorted by ascending time
     * with no tie-break for equal times.
     */
    public static List<MyChatMessage> loadConversation(int destID) {
        return new Select().from(MyChatMessage.class).where("SourceID = " + destID).or("DestID = " + destID).orderBy("DateTime ASC").execute();
    }

    /**
     * Unlike GroupMessage.loadNewMessages, this orders by ascending row ID, so the oldest inserted
     * unread message comes first.
     */
    public static List<MyChatMessage> loadNewMessages() {
        return new Select().from(MyChatMessage.class).where("NewMessage = 1").orderBy("ID ASC").execute();
    }

    /**
     * Only unread messages sent by the given user count. Unread rows where that user is DestID are
     * left out.
     */
    public static List<MyChatMessage> loadNewMessagesFromID(int source_id) {
        return new Select().from(MyChatMessage.class).where("NewMessage = 1").and("SourceID = " + source_id).orderBy("ID ASC").execute();
    }

    public static int getSize() {
        return new Select().from(MyChatMessage.class).execute().size();
    }

    public static void clear() {
        if (getSize() > 0) {
            new Delete().from(MyChatMessage.class).execute();
        }
    }
}
