/*
 * Stores chat contacts in an ActiveAndroid table and exposes static queries over it. Each query
 * builds a new Select or Delete and runs it at once, so no state carries between calls. The
 * integer Type column splits the contacts: loadByDate returns types 0 and 1, and loadSpecialUsers
 * returns type 4, both sorted newest Date first.
 */
package com.ralvelio.sac.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.Date;
import java.util.List;

@Table( name = "ChatUser")
public class ChatUser extends Model {

    @Column(name = "userID")
    public int userID;

    @Column(name = "Name")
    public String mName;

    @Column(name = "Photo")
    public String mPhotoID;

    @Column(name = "Email")
    public String userEmail;

    @Column(name = "LastMessage")
    public String mLastMessage;

    @Column(name = "Date")
    public Date mDate;

    @Column(name = "Type")
    public int Type;

    /**
     * Returns the first row whose userID matches, or null when none does. The query has no
     * orderBy, so if several rows share the ID, the database decides which one comes first.
     */
    public static ChatUser loadWithID(int userID) {
        List<ChatUser> users = new Select().from(ChatUser.class).where("userID = " + userID).execute();
        if(users.size()> 0){
            return users.get(0);
        }
        return null;
    }

    public static List<ChatUser> loadByDate( ) {
        return new Select().from(ChatUser.class).where("Type == 1 ").or("Type == 0").orderBy("Date DESC").execute();
    }

    public static List<ChatUser> loadSpecialUsers( ) {
        return new Select().from(ChatUser.class).where("Type == 4").orderBy("Date DESC").execute();
    }

    public static List<ChatUser> loadAll() {
        return new Select().from(ChatUser.class).execute();
    }

    public static int getSize(){
        return new Select().from(ChatUser.class).execute().size();
    }

    /**
     * getSize runs a full select only to decide whether a delete is needed, so an empty table gets
     * no delete statement.
     */
    public static void clear(){
        if(getSize() > 0){
            new Delete().from(ChatUser.class).execute();
        }
    }
}
