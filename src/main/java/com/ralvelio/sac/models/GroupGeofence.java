/*
 * Links groups to geofences in an ActiveAndroid table, one row per group and geofence pair with a
 * boolean status. Fields are private and reached through getters and setters. The static finders
 * look rows up by group alone, or by group and geofence together, and return null rather than an
 * empty list when nothing matches.
 */
package com.ralvelio.sac.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "GroupGeofence")
public class GroupGeofence extends Model {

    @Column(name = "GroupID")
    private int GroupId;

    @Column(name = "GeofenceID")
    private int GeofenceId;

    @Column(name = "GeofenceStatus")
    private boolean GeofenceStatus;

    public int getGeofenceId() {
        return GeofenceId;
    }

    public void setGeofenceId(int geofenceId) {
        GeofenceId = geofenceId;
    }

    public int getGroupId() {
        return GroupId;
    }

    public void setGroupId(int groupId) {
        GroupId = groupId;
    }

    public boolean isGeofenceStatus() {
        return GeofenceStatus;
    }

    public void setGeofenceStatus(boolean geofenceStatus) {
        GeofenceStatus = geofenceStatus;
    }

    /**
     * ActiveAndroid creates model objects through a no-argument constructor when it loads rows, so
     * this constructor must stay next to the three-argument one.
     */
    public GroupGeofence() {
    }

    /**
     * Takes the geofence ID before the group ID. This is the reverse of loadWithGeofenceID's
     * parameter order, so callers must not swap the two.
     */
    public GroupGeofence(int geofenceId, int groupId, boolean geofenceStatus) {
        GeofenceId = geofenceId;
        GroupId = groupId;
        GeofenceStatus = geofenceStatus;
    }

    /**
     * Both conditions are joined with AND, so this returns the one link for this group and
     * geofence, or null when that pair is not stored.
     */
    public static GroupGeofence loadWithGeofenceID(int groupID, int geofenceID){
        List<GroupGeofence> groups = new Select().from(GroupGeofence.class).where("GroupID = " + groupID).and("GeofenceID = " + geofenceID).execute();
        if (groups.size() > 0) {
            return groups.get(0);
        }
        return null;
    }

    /**
     * Returns every geofence link of one group, or null, not an empty list, when the group has
     * none.
     */
    public static List<GroupGeofence> loadWithGroupID(int groupID) {
        List<GroupGeofence> groups = new Select().from(GroupGeofence.class).where("GroupID = " + groupID).execute();
        if (groups.size() > 0) {
            return groups;
        }
        return null;
    }

    public static List<GroupGeofence> loadAll() {
        return new Select().from(GroupGeofence.class).execute();
    }

    public static int getSize() {
        return new Select().from(GroupGeofence.class).execute().size();
    }

    public static void clear() {
        if (getSize() > 0) {
                new Delete().from(GroupGeofence.class).execute();
        }
    }
}
