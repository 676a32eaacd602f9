/*
 * Mirrors one group the current user belongs to as a row of the ActiveAndroid table UserGroups.
 * Each row holds the group's identity, the user's status and profile in it, and per-group
 * notification switches. cast fills a row from a Groups object, and the row reaches the table only
 * when the inherited save() is called. The static helpers read rows back by GroupID or all at once
 * ordered by averageScore, count them, and delete one row or all of them. The int switches are
 * stored as given, with no range checks.
 */
package com.ralvelio.sac.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.ralvelio.communicationmanager.model.Groups;

import java.io.Serializable;
import java.util.List;

@Table(name = "UserGroups")
public class UserGroup extends Model implements Serializable {

    @Column(name = "GroupID")
    public int GroupID;
    @Column(name = "GroupName")
    public String GroupName;
    @Column(name = "GroupStatus")
    public int GroupStatus;
    @Column(name = "UserStatus")
    public int UserStatus;
    /**
     * The field is RolID but its column is ProfileID, so query strings such as where() clauses
     * must use the column name, not the field name.
     */
    @Column(name = "ProfileID")
    public int RolID;
    @Column(name = "notifyMemberAdded")
    public int NotifyMemberAdded;
    @Column(name = "notifyMemberDeleted")
    public int NotifyMemberDeleted;
    @Column(name = "notifyAdminMemberAdded")
    public int NotifyAdminMemberAdded;
    @Column(name = "notifyAdminMemberLeave")
    public int NotifyAdminMemberLeave;
    @Column(name = "notifyAdminMemberDeleted")
    public int NotifyAdminMemberDeleted;
    @Column(name = "notifyAdminGroupDeleted")
    public int NotifyAdminGroupDeleted;
    @Column(name = "notifyAdminSpeedEvent")
    public int NotifyAdminSpeedEvent;
    @Column(name = "notifyAdminPhoneEvent")
    public int NotifyAdminPhoneEvent;
    @Column(name = "userNotifyCurrentLocationAlerts")
    public int UserNotifyCurrentLocationAlerts;
    @Column(name = "userNotifyHomeLocationAlerts")
    public int UserNotifyHomeLocationAlerts;
    /**
     * AverageScore and AverageExperience are private and cast does not touch them, so in this
     * class they change only through their setters. loadAll sorts on the averageScore column.
     */
    @Column(name = "averageScore")
    private int AverageScore;
    @Column(name = "averageExperience")
    private int AverageExperience;

    public int getUserNotifyCurrentLocationAlerts() {
        return UserNotifyCurrentLocationAlerts;
    }

    public void setUserNotifyCurrentLocationAlerts(int value) {
        this.UserNotifyCurrentLocationAlerts = value;
    }

    public int getUserNotifyHomeLocationAlerts() {
        return UserNotifyHomeLocationAlerts;
    }

    public void setUserNotifyHomeLocationAlerts(int value) {
        this.UserNotifyHomeLocationAlerts = value;
    }

    public int getAverageScore() {
        return AverageScore;
    }

    public void setAverageScore(int averageScore) {
        this.AverageScore = averageScore;
    }

    public int getAverageExperience() {
        return AverageExperience;
    }

    public void setAverageExperience(int averageExperience) {
        AverageExperience = averageExperience;
    }

    /**
     * ActiveAndroid builds the rows it reads from the database through this public no-argument
     * constructor, so it must stay.
     */
    public UserGroup() {
    }

    /**
     * Returns every stored group with the highest averageScore first; rows with equal scores come
     * back in no guaranteed order.
     */
    public static List<UserGroup> loadAll() {
        return new Select()
                .from(UserGroup.class)
                .orderBy("averageScore DESC")
                .execute();
    }

    /**
     * Looks up a group by its GroupID column. No ordering or uniqueness is enforced, so if
     * duplicates exist the first row the query returns wins. An empty result gives null, which
     * callers must handle.
     */
    public static UserGroup getGroupByID(int groupId) {
        List<UserGroup> list = new Select()
                .from(UserGroup.class)
                .where("GroupID =?", groupId)
                .execute();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Copies the server-side Groups fields into this row, for example _group.status into
     * UserStatus and _group.profileId into RolID. It only assigns fields and writes nothing until
     * save() is called. AverageScore, AverageExperience and the inherited Id keep their current
     * values.
     */
    public void cast(Groups _group) {
        GroupID = _group.groupId;
        GroupName = _group.groupName;
        GroupStatus = _group.groupStatus;
        UserStatus = _group.status;
        RolID = _group.profileId;
        NotifyMemberAdded = _group.notifyMemberAdded;
        NotifyMemberDeleted = _group.notifyMemberDeleted;
        NotifyAdminMemberAdded = _group.notifyAdminMemberAdded;
        NotifyAdminMemberLeave = _group.notifyAdminMemberLeave;
        NotifyAdminMemberDeleted = _group.notifyAdminMemberDeleted;
        NotifyAdminGroupDeleted = _group.notifyAdminGroupDeleted;
        NotifyAdminSpeedEvent = _group.notifyAdminSpeedEvent;
        NotifyAdminPhoneEvent = _group.notifyAdminPhoneEvent;
        UserNotifyCurrentLocationAlerts = _group.userNotifyCurrentLocationAlerts;
        UserNotifyHomeLocationAlerts = _group.userNotifyHomeLocationAlerts;
    }


    public int getNotifyMemberAdded() {
        return NotifyMemberAdded;
    }

    public void setNotifyMemberAdded(int value) {
        this.NotifyMemberAdded = value;
    }

    public int getNotifyMemberDeleted() {
        return NotifyMemberDeleted;
    }

    public void setNotifyMemberDeleted(int value) {
        this.NotifyMemberDeleted = value;
    }

    public int getNotifyAdminMemberAdded() {
        return NotifyAdminMemberAdded;
    }

    public void setNotifyAdminMemberAdded(int value) {
        this.NotifyAdminMemberAdded = value;
    }

    public int getNotifyAdminMemberLeave() {
        return NotifyAdminMemberLeave;
    }

    public void setNotifyAdminMemberLeave(int value) {
        this.NotifyAdminMemberLeave = value;
    }

    public int getNotifyAdminMemberDeleted() {
        return NotifyAdminMemberDeleted;
    }

    public void setNotifyAdminMemberDeleted(int value) {
        this.NotifyAdminMemberDeleted = value;
    }

    public int getNotifyAdminGroupDeleted() {
        return NotifyAdminGroupDeleted;
    }

    public void setNotifyAdminGroupDeleted(int value) {
        this.NotifyAdminGroupDeleted = value;
    }

    public int getNotifyAdminSpeedEvent() {
        return NotifyAdminSpeedEvent;
    }

    public void setNotifyAdminSpeedEvent(int value) {
        this.NotifyAdminSpeedEvent = value;
    }

    public int getNotifyAdminPhoneEvent() {
        return NotifyAdminPhoneEvent;
    }

    public void setNotifyAdminPhoneEvent(int value) {
        this.NotifyAdminPhoneEvent = value;
    }

    public String getGroupName() {
        return GroupName;
    }

    /**
     * Counts rows by loading every UserGroup into a list and taking its size, so the cost grows
     * with the table.
     */
    public static int getSize() {
        return new Select()
                .from(UserGroup.class)
                .execute()
                .size();
    }

    /**
     * Skips the DELETE when the table is already empty, at the cost of the full read done by
     * getSize.
     */
    public static void clear() {
        if (getSize() > 0)
            new Delete().from(UserGroup.class).execute();

    }

    /**
     * Deletes every row whose GroupID equals id; an unknown id deletes nothing.
     */
    public static void removeGroup(int id) {
        if (getSize() > 0)
            new Delete().from(UserGroup.class).where("GroupID = ?", id).execute();
    }

}
