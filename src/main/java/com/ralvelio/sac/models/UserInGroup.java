/*
 * Stores users as members of groups in the ActiveAndroid table UserInGroup, with display data and
 * scoring for each member. The same UserID can appear once per group. cast fills a row from a
 * Users object. The static queries list members overall or by group ordered by Points, fetch one
 * member, count the ProfileID 1 members of a group, and delete by group, by user or everything.
 */
package com.ralvelio.sac.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.ralvelio.communicationmanager.model.Users;

import java.io.Serializable;
import java.util.List;

@Table(name = "UserInGroup")
public class UserInGroup extends Model implements Serializable {

    @Column(name = "UserID")
    public int UserID;
    @Column(name = "UserName")
    public String UserName;
    @Column(name = "FullName")
    public String FullName;
    @Column(name = "UserImage")
    public String UserImage;
    /**
     * The where clauses filter on the column name ProfileID, not on the field name RolID.
     */
    @Column(name = "ProfileID")
    public int RolID;
    @Column(name = "GroupID")
    public int GroupID;
    @Column(name = "GroupName")
    public String GroupName;
    @Column(name = "ColorHex")
    public String ColorHex;
    @Column(name = "Status")
    public int Status;
    @Column(name = "GroupStatus")
    public int GroupStatus;
    @Column(name = "PartnerGroupID")
    public int PartnerGroupID;
    @Column(name = "Experience")
    public int Experience;
    @Column(name = "Points")
    public int Points;
    @Column(name = "LastTrip")
    public String LastTrip;
    @Column(name = "Avatar")
    public String Avatar;
    @Column(name = "Stars")
    public int Stars;


    public UserInGroup() {
    }

    /**
     * Returns all rows across every group, highest Points first.
     */
    public static List<UserInGroup> loadAll() {
        return new Select()
                .from(UserInGroup.class)
                .orderBy("Points DESC")
                .execute();
    }

    public static List<UserInGroup> loadWithGroupID(int id) {
        return new Select()
                .from(UserInGroup.class)
                .where("GroupID =?", id)
                .orderBy("Points DESC")
                .execute();
    }

    /**
     * Matches both UserID and GroupID, because the same user can have one row per group. Returns
     * the match with the most Points, or null if there is none.
     */
    public static UserInGroup getUserById(int id, int groupId) {
        List<UserInGroup> list =
                new Select()
                        .from(UserInGroup.class)
                        .where("UserID =? AND GroupID =?", id, groupId)
                        .orderBy("Points DESC;")
                        .execute();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Counts the rows in groupId whose ProfileID column equals 1 by loading them and taking the
     * list size.
     */
    public static int getOwnersInGroup(int groupId) {
        return new Select()
                .from(UserInGroup.class)
                .where("ProfileID =  1")
                .and("GroupID = " + groupId)
                .orderBy("Points DESC;")
                .execute()
                .size();
    }

    /**
     * Assigns fields from a Users object without saving. averagePoints goes into Points and
     * parentGroupId into PartnerGroupID, while Status and GroupStatus keep their current values.
     */
    public void cast(Users _user) {
        UserID = _user.userId;
        UserName = _user.userName;
        FullName = _user.fullName;
        UserImage = _user.userImage;
        RolID = _user.profileId;
        GroupID = _user.groupId;
        GroupName = _user.groupName;
        ColorHex = _user.colorHex;
        PartnerGroupID = _user.parentGroupId;
        Experience = _user.experience;
        Points = _user.averagePoints;
        LastTrip = _user.lastTrip;
        Avatar = _user.avatar;
        Stars = _user.stars;
    }

    public static int getSize() {
        return new Select()
                .from(UserInGroup.class)
                .execute()
                .size();
    }

    public static void clearByID(int id) {
        if (getSize() > 0)
            new Delete().from(UserInGroup.class).where("GroupID = ?", id).execute();

    }

    public static void clear() {
        if (getSize() > 0)
            new Delete().from(UserInGroup.class).execute();

    }

    /**
     * Removes the user from every group at once, because only UserID is matched; clearByID instead
     * removes all members of one group.
     */
    public static void deleteUser(int id) {
        if (getSize() > 0)
            new Delete().from(UserInGroup.class).where("UserID = ?", id).execute();

    }

}
