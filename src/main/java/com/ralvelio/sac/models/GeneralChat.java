/*
 * Keeps users and groups in one table and tells them apart by GroupId: 0 marks a user row and any
 * value above 0 marks a group row. The user and group finders and deleters each filter on that
 * column. Type picks what the date-sorted listings return. Several finders return null instead of
 * an empty list, so callers must test for null before iterating.
 */
package com.ralvelio.sac.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.Date;
import java.util.List;

@Table( name = "GeneralChat")
public class GeneralChat extends Model {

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
     * If GroupId > 0 means that this is a group,
     * If not, this is a user
     * */
    @Column(name = "GroupId")
    public int mGroupId;

    /**
     * Binds groupID as a query argument rather than concatenating it. Returns the first matching
     * row, or null when no row matches.
     */
    public static GeneralChat getGroupByID(int groupID) {
        List<GeneralChat> groups = new Select().from(GeneralChat.class).where("GroupId =?", groupID).execute();
        if(groups != null && groups.size() > 0){
            return groups.get(0);
        }
        return null;
    }

    public static GeneralChat loadWithID(int userID) {
        List<GeneralChat> users = new Select().from(GeneralChat.class).where("userID = " + userID).execute();
        if(users.size()> 0){
            return users.get(0);
        }
        return null;
    }

    /**
     * Returns null, not an empty list, when no row has GroupId 0.
     */
    public static List<GeneralChat> loadUsers() {
        List<GeneralChat> users = new Select().from(GeneralChat.class).where("GroupId = 0").execute();
        if(users.size()> 0){
            return users;
        }
        return null;
    }

    /**
     * Uses the same null-on-empty rule as loadUsers. A row with a negative GroupId matches neither
     * this query nor loadUsers.
     */
    public static List<GeneralChat> loadGroups() {
        List<GeneralChat> users = new Select().from(GeneralChat.class).where("GroupId > 0 ").execute();
        if(users.size()> 0){
            return users;
        }
        return null;
    }

    /**
     * Unlike ChatUser.loadByDate, this also includes type 4 rows. Special users therefore sit in
     * the same newest-first list as types 0 and 1.
     */
    public static List<GeneralChat> loadByDate( ) {
        return new Select().from(GeneralChat.class).where("Type == 1").or("Type == 4").or("Type == 0").orderBy("Date DESC").execute();
    }

    public static List<GeneralChat> loadSpecialUsers( ) {
        return new Select().from(GeneralChat.class).where("Type == 4").orderBy("Date DESC").execute();
    }

    /**
     * Removes group rows only and leaves rows with GroupId 0 in place.
     */
    public static void deleteGroups(){
        if(getSize() > 0){
            new Delete().from(GeneralChat.class).where("GroupId > 0").execute();
        }
    }

    /**
     * Removes user rows only (GroupId 0) and keeps groups. The getSize check skips the delete when
     * the table is empty.
     */
    public static void deleteUsers(){
        if(getSize() > 0){
            new Delete().from(GeneralChat.class).where("GroupId == 0").execute();
        }
    }

    public static List<GeneralChat> loadAll() {
        return new Select().from(GeneralChat.class).execute();
    }

    public static int getSize(){
        return new Select().from(GeneralChat.class).execute().size();
    }

    public static void clear(){
        if(getSize() > 0){
            new Delete().from(GeneralChat.class).execute();
        }
    }

    /**
     * Deletes every row whose GroupId equals the argument, matching the column name
     * case-insensitively as SQLite does. Passing 0 removes all user rows, the same rows
     * deleteUsers removes.
     */
    public static void removeGroup(int groupID){
        if(getSize() > 0){
            new Delete().from(GeneralChat.class)
                    .where("GroupID = ?", groupID)
                    .execute();
        }
    }
}
