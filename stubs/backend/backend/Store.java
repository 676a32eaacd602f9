// Store: the in-memory data of the stand-in backend (see BackendServer and stubs/backend/README.md).
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Everything the stand-in backend holds, in memory. Fields are public so tests can check what
 * reached the server. Ids are handed out in order from 1 (users keep the ids of the data file).
 */
public class Store {

    public static class User {
        public int userId;
        public String username, password, fullname, email;
        public int organizationId = 1, partnerId = 1;
        public String partnerName = "SAC";
        /** URL of the uploaded profile picture, null until one is uploaded. */
        public String userImage;
        /** The user's further sessions (another partner or organization), answered after the first. */
        public List<Partner> otherSessions = new ArrayList<>();
    }

    /** The partner and organization one of a user's further sessions signs into. */
    public static class Partner {
        public int organizationId, partnerId;
        public String partnerName;
    }

    public static class Unit {
        public int unitId;
        public String serialNumber, name, privateCode, osVersion, deviceManufacturer, deviceModel;
        public int ownerUserId;
        /** The user the unit is linked to; null after an unlink. */
        public Integer linkedUserId;
    }

    /** One parser insert record: a position (with its event code) or a stand-alone event. */
    public static class Record {
        public String unitSerial, kind, utcTime;
        public int id, eventCode;
        /** The user the unit was linked to when the record arrived (null when none). */
        public Integer userId;
        public double latitude, longitude, heading, speed, altitude, battery, odometer;
        public Map<String, Object> eventParameters;
    }

    public static class ChatMessage {
        public int id, userIdFrom, userIdTo;
        public String messageData, messageDate;
    }

    public static class Group {
        public int groupId, parentGroupId;
        public String groupName, colorHex;
        /** The notification switches, by their form names (notifyMemberAdded, ...). */
        public final Map<String, Integer> flags = new ConcurrentHashMap<>();
        /** userId -> profileId (role: 1 administrator, 3 member), in the order they joined. */
        public final Map<Integer, Integer> members = java.util.Collections.synchronizedMap(new LinkedHashMap<>());
    }

    public static class GroupMessage {
        public int chatMessageId, groupId, userIdFrom, applicationIdentity;
        public String messageData, messageDate;
    }

    public static class Geofence {
        public int geofenceId, ownerUserId, organizationId, radius, vertexCount;
        public String geofenceName, shape, color, vertexJson, auditDate;
        public float latitude, longitude, latitude2, longitude2;
    }

    public static class GroupGeofence {
        public int groupId, geofenceId;
        public boolean notifyAdmin, notifyOwner;
        public String notifyEmails;
    }

    public static class Location {
        public int id, ownerUserId, radius, categoryId;
        public String name, address, privateCode;
        public double latitude, longitude;
    }

    public static class StoredFile {
        public String name, contentType;
        public byte[] bytes;
    }

    public final Map<Integer, User> users = new ConcurrentHashMap<>();
    /** authenticationCode -> userId, one per login. */
    public final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    /** By serial number. */
    public final Map<String, Unit> units = new ConcurrentHashMap<>();
    public final List<Record> records = new CopyOnWriteArrayList<>();
    public final List<ChatMessage> chatMessages = new CopyOnWriteArrayList<>();
    public final Map<Integer, Group> groups = new ConcurrentHashMap<>();
    public final List<GroupMessage> groupMessages = new CopyOnWriteArrayList<>();
    public final Map<Integer, Geofence> geofences = new ConcurrentHashMap<>();
    public final List<GroupGeofence> groupGeofences = new CopyOnWriteArrayList<>();
    public final Map<Integer, Location> locations = new ConcurrentHashMap<>();
    /** Push registration id by unit serial number. */
    public final Map<String, String> pushRegistrations = new ConcurrentHashMap<>();
    /** Uploaded files by the name they are served under (/files/NAME). */
    public final Map<String, StoredFile> files = new ConcurrentHashMap<>();

    final AtomicInteger unitIds = new AtomicInteger(), chatIds = new AtomicInteger(),
            groupIds = new AtomicInteger(), groupMessageIds = new AtomicInteger(),
            geofenceIds = new AtomicInteger(), locationIds = new AtomicInteger(),
            fileIds = new AtomicInteger();

    /** Loads the users of a JSON array file (username, password, fullname, email, ids). */
    public void loadUsers(Path file) throws IOException {
        List<User> list = new Gson().fromJson(new String(Files.readAllBytes(file), StandardCharsets.UTF_8),
                new TypeToken<List<User>>() {}.getType());
        for (User u : list) {
            users.put(u.userId, u);
        }
    }

    /**
     * The demo user file: the given path, else the system property sac.backend.users, else
     * stubs/backend/demo-users.json under the working directory or one of its parents.
     */
    public static Path findUsersFile(String given) {
        String name = given != null ? given : System.getProperty("sac.backend.users");
        if (name != null) {
            return Paths.get(name);
        }
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path candidate = dir.resolve("stubs/backend/demo-users.json");
            if (Files.exists(candidate)) {
                return candidate;
            }
        }
        throw new IllegalStateException("stubs/backend/demo-users.json not found from "
                + Paths.get("").toAbsolutePath() + "; pass its path or set -Dsac.backend.users");
    }

    /** By username or e-mail, ignoring case; null when unknown. */
    public User findUser(String nameOrEmail) {
        if (nameOrEmail == null) {
            return null;
        }
        for (User u : users.values()) {
            if (nameOrEmail.trim().equalsIgnoreCase(u.username) || nameOrEmail.trim().equalsIgnoreCase(u.email)) {
                return u;
            }
        }
        return null;
    }

    public List<Group> groupsOf(int userId) {
        List<Group> list = new ArrayList<>();
        for (Group g : groups.values()) {
            if (g.members.containsKey(userId)) {
                list.add(g);
            }
        }
        list.sort((a, b) -> a.groupId - b.groupId);
        return list;
    }

    /** Messages between two users, newest first. */
    public List<ChatMessage> chatBetween(int a, int b) {
        List<ChatMessage> list = new ArrayList<>();
        for (ChatMessage m : chatMessages) {
            if ((m.userIdFrom == a && m.userIdTo == b) || (m.userIdFrom == b && m.userIdTo == a)) {
                list.add(0, m);
            }
        }
        return list;
    }

    /** A group's messages, newest first. */
    public List<GroupMessage> groupChat(int groupId) {
        List<GroupMessage> list = new ArrayList<>();
        for (GroupMessage m : groupMessages) {
            if (m.groupId == groupId) {
                list.add(0, m);
            }
        }
        return list;
    }

    /** Fellow members of the user's groups, then the users they chatted with; without the user. */
    public List<User> contactsOf(int userId) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (Group g : groupsOf(userId)) {
            ids.addAll(new ArrayList<>(g.members.keySet()));
        }
        for (ChatMessage m : chatMessages) {
            if (m.userIdFrom == userId) {
                ids.add(m.userIdTo);
            } else if (m.userIdTo == userId) {
                ids.add(m.userIdFrom);
            }
        }
        ids.remove(userId);
        List<User> list = new ArrayList<>();
        for (int id : ids) {
            if (users.containsKey(id)) {
                list.add(users.get(id));
            }
        }
        return list;
    }

    /** The records received from one unit, in arrival order. */
    public List<Record> recordsOf(String serialNumber) {
        List<Record> list = new ArrayList<>();
        for (Record r : records) {
            if (r.unitSerial.equals(serialNumber)) {
                list.add(r);
            }
        }
        return list;
    }
}
