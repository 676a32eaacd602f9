/*
 * Receives Firebase data messages for the SAC app and turns them into local records and Android
 * notifications. onMessageReceived drops messages whose applicationIdentity is not SAC, then
 * dispatches on pushType to one of four handlers: team membership changes, older chat and alert
 * pushes, one-to-one chat, or group chat. The handlers save MyChatMessage, GroupMessage,
 * UserAlert, UserGroup and GeneralChat rows, send a local broadcast, and post summary or alert
 * notifications. The team, old-push and group-chat handlers read the user session from the
 * smartCommunicationManager field, so it must be assigned before they run. onNewToken registers a
 * refreshed token with the server only when a user session is stored.
 */
package com.ralvelio.sac.services;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralvelio.communicationmanager.managers.SmartCommunicationException;
import com.ralvelio.communicationmanager.managers.SmartCommunicationManager;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.communicationmanager.utils.Preferences;
import com.ralvelio.sac.R;
import com.ralvelio.sac.activities.chat.ChatTabedActivity;
import com.ralvelio.sac.activities.chat.PushNotificationActivity;
import com.ralvelio.sac.activities.chat.groups.GroupChatActivity;
import com.ralvelio.sac.activities.main.MapsActivity;
import com.ralvelio.sac.models.ChatUser;
import com.ralvelio.sac.models.GeneralChat;
import com.ralvelio.sac.models.GroupMessage;
import com.ralvelio.sac.models.MyChatMessage;
import com.ralvelio.sac.models.UserAlert;
import com.ralvelio.sac.models.UserGroup;
import com.ralvelio.sac.models.UserInGroup;
import com.ralvelio.sac.utils.DateConversions;
import com.ralvelio.sac.utils.FCMKeys;
import com.ralvelio.sac.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * onMessageReceived is invoked off the main thread by FirebaseMessagingService; the delayed
 * runnables below move the session-dependent handlers onto the main looper.
 */
public class FCMIntentService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebase";
    /**
     * Notification ID shared by createNotification and sendChatNotification, so each new
     * one-to-one chat summary replaces the previous one instead of stacking.
     */
    private static final int NOTIFICATION_CHAT = 1;
    /**
     * Notification ID used only by sendChatGroupNotification, which keeps the group chat summary
     * separate from the one-to-one summary under ID 1.
     */
    private static final int NOTIFICATION_CHAT_NO_SOUND = 14;
    /**
     * Mutable counter shared by the three alert methods: each alert uses the current value as both
     * its notification ID and its PendingIntent request code, then increments it. It starts at 3
     * and, being static, keeps counting for as long as the process lives.
     */
    private static int ALERT_NOTIFICATION_ID = 3;
    private static final int NOTIF_ALERTA_ID = 1;
    /**
     * JobScheduler ID for the database update job; scheduling again with the same ID replaces a
     * pending job, so repeated team pushes leave at most one queued update.
     */
    private static final int DB_UPDATE_JOB_ID = 4;
    /**
     * Filled lazily by createNotification only; the other methods look up their own
     * NotificationManager.
     */
    private NotificationManager mNotificationManager;

    /**
     * Assigned inside the delayed runnables of onMessageReceived; processOldPush, processTeamPush
     * and sendChatGroupNotification call getUserSession() on it, so it stays null until a pushType
     * 0, 2 or 6 message has arrived.
     */
    private SmartCommunicationManager smartCommunicationManager;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Map<String, String> data = remoteMessage.getData();
        // Handler bound to the main looper; pushTypes 0, 2 and 6 are posted to it with a 2000 ms
        // delay instead of being handled on the receiving thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        // A message with an empty data map (notification-only payload) is only logged.
        if (data.isEmpty()) {
            Log.d("Firebase", "FCM enter one");
        } else {
            Log.d("Firebase", data.toString());

            // A missing applicationIdentity becomes 0; a present but non-numeric value throws
            // NumberFormatException and ends handling.
            int appId = data.containsKey("applicationIdentity") ? Integer.parseInt(Objects.requireNonNull(data.get("applicationIdentity"))) : 0;
            // Messages addressed to any other application identity are ignored before pushType is
            // read.
            if(appId != ApplicationIdentity.SAC.getValue()){
                return;
            }

            // pushType must be present and numeric: requireNonNull throws NullPointerException on
            // an absent key. Values other than 0, 1, 2 and 6 match no case and are dropped
            // silently.
            int pushType = Integer.parseInt(Objects.requireNonNull(data.get("pushType")));
            switch (pushType) {
                case 0:
                    // Old-style chat and alert pushes: a new SmartCommunicationManager is built
                    // first because processOldPush reads partner, organization and user ids from
                    // its session.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            smartCommunicationManager = new SmartCommunicationManager("YOUR_SECURITY_KEY", ApplicationIdentity.SAC, getResources().getString(R.string.app_version), FCMIntentService.this);
                            processOldPush(data);
                        }
                    }, 2000);
                    break;
                case 1:
                    // One-to-one chat runs immediately on the receiving thread;
                    // sendChatNotification never reads smartCommunicationManager, so it needs no
                    // delay or manager.
                    sendChatNotification(data);
                    break;
                case 2:
                    // Team membership changes use the same delayed pattern, since processTeamPush
                    // compares ids against the session user.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            smartCommunicationManager = new SmartCommunicationManager("YOUR_SECURITY_KEY", ApplicationIdentity.SAC, getResources().getString(R.string.app_version), FCMIntentService.this);
                            processTeamPush(data);
                        }
                    }, 2000);
                    break;
                case 6:
                    // Group chat messages; the manager is needed because sendChatGroupNotification
                    // skips messages sent by the session user.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            smartCommunicationManager = new SmartCommunicationManager("YOUR_SECURITY_KEY", ApplicationIdentity.SAC, getResources().getString(R.string.app_version), FCMIntentService.this);
                            sendChatGroupNotification(data, 0);
                        }
                    }, 2000);
                    break;
            }
        }
    }

    /**
     * Handles one group membership event: refreshes users and groups from the server, resolves
     * display names, updates the local group tables when the session user is the one affected, and
     * posts a text notification chosen by the action code.
     */
    private void processTeamPush(Map<String, String> data) {
        // DbUpdateJobService runs UpdateUsersFromServerTask once the network is up.
        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Queues the update job to run whenever any network is available; it is scheduled before
        // any key is parsed, so it still runs if parsing below throws.
        jobScheduler.schedule(new JobInfo.Builder(DB_UPDATE_JOB_ID, new ComponentName(this, DbUpdateJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).build());

        // Group refresh through BackgroundRequestService is also started before parsing for the
        // same reason.
        Intent i = BackgroundRequestService.makeGroupsIntent(getApplicationContext());
        startService(i);
        // USER_ID_ACTION, ACTION, USER_ID and GROUP_ID are required integers: an absent key throws
        // NullPointerException and a non-numeric one NumberFormatException. The name and date keys
        // are optional strings.
        int userIdAction = Integer.parseInt(Objects.requireNonNull(data.get(FCMKeys.USER_ID_ACTION)));
        String groupName = data.get(FCMKeys.GROUP_NAME);
        int action = Integer.parseInt(Objects.requireNonNull(data.get(FCMKeys.ACTION)));
        int userId = Integer.parseInt(Objects.requireNonNull(data.get(FCMKeys.USER_ID)));
        int groupId = Integer.parseInt(Objects.requireNonNull(data.get(FCMKeys.GROUP_ID)));
        String actionDate = data.get(FCMKeys.ACTION_DATE);
        String actionGpsDate = data.get(FCMKeys.ACTION_GPS_DATE);
        // userIdAction full name
        String fullNameUserIdAction = data.get(FCMKeys.USER_ID_ACTION_NAME);
        String userIdName = data.get(FCMKeys.USER_ID_NAME);
        String date = "";
        String DateGPS = "";
        Log.d("Push", "fecha: "+actionDate);
        // Dates are optional; when absent, date stays "" and the "$4" placeholder is replaced by
        // empty text.
        if(actionDate != null){
            date = DateConversions.formatToYesterdayOrToday(getApplicationContext(), actionDate);
        }
        if(actionGpsDate != null){
            DateGPS = DateConversions.formatToYesterdayOrToday(getApplicationContext(), actionGpsDate);
        }

        // Names come from the local UserInGroup row for this group when one exists, otherwise from
        // the names carried in the push, so a user not yet synced still gets a name.
        UserInGroup newUserInGroup = UserInGroup.getUserById(userId, groupId);
        UserInGroup newUserInGroupAction = UserInGroup.getUserById(userIdAction, groupId);
        String fullNameUserId = "";
        String fullNameUserIdAction2 = "";
        if(newUserInGroup != null){
            fullNameUserId = newUserInGroup.FullName;
        }else{
            fullNameUserId = userIdName;
        }

        if(newUserInGroupAction != null){
            fullNameUserIdAction2 = newUserInGroupAction.FullName;
        }else{
            fullNameUserIdAction2 = fullNameUserIdAction;
        }

        // Session user id; nothing is shown or stored when the event's USER_ID equals it.
        int myUserId = smartCommunicationManager.getUserSession().userId;

        if(userId != myUserId) {
            switch (action) {
                // Action 1 (added). When the session user equals USER_ID_ACTION, a UserGroup row
                // and a GeneralChat row of Type 4 keyed by groupId are created locally with a
                // fixed message; otherwise the template text is filled in.
                case 1:
                    String message = getResources().getString(R.string.notification_member_added);
                    String title = "Miembro agregado";
                    if(myUserId == userIdAction){
                        title = "Te han agregado a un grupo";
                        message = "Te han agregado al grupo " + groupName;
                        UserGroup newGroup = new UserGroup();
                        newGroup.GroupID = groupId;
                        newGroup.GroupName = groupName;
                        newGroup.GroupStatus = 1;
                        newGroup.RolID = 3;
                        newGroup.save();

                        GeneralChat chat = new GeneralChat();
                        chat.mName = groupName;
                        chat.userID = 0;
                        chat.userEmail = "";
                        chat.mPhotoID = null;
                        chat.Type = 4;
                        chat.mDate = null;
                        chat.mLastMessage = "";
                        chat.mGroupId = groupId;
                        chat.save();
                    } else {
                        title = "Miembro agregado";
                        // Placeholders map as $1 = USER_ID name, $2 = USER_ID_ACTION name, $3 =
                        // group name, $4 = formatted date; a template of the form "$2: $1 -> $3
                        // $4" with names Ana, Luis, group Base and date "" becomes "Luis: Ana ->
                        // Base ".
                        message = message.replace("$1", fullNameUserId)
                                .replace("$2", fullNameUserIdAction2)
                                .replace("$3", groupName)
                                .replace("$4", date);
                    }
                    // Each action kind posts under its own fixed ID (7 added, 8 removed, 9 left,
                    // 10 group removed), so a newer event of the same kind replaces the older
                    // notification.
                    sendNotification(title, message, 7);
                    break;
                case 2:
                    // Action 2 (removed). When the session user equals USER_ID_ACTION, the local
                    // UserGroup and GeneralChat rows for groupId are deleted; otherwise the
                    // removal template is filled like action 1.
                    message = getResources().getString(R.string.notification_member_removed);

                    if(myUserId == userIdAction){
                        title = "Te han sacado del grupo";
                        message = "Te han sacado del grupo " + groupName;
                        UserGroup.removeGroup(groupId);

                        GeneralChat.removeGroup(groupId);
                    } else {
                        title = "Miembro elimado";

                        message = message.replace("$1", fullNameUserId)
                                .replace("$2", fullNameUserIdAction2)
                                .replace("$3", groupName)
                                .replace("$4", date);
                    }
                    sendNotification(title, message, 8);
                    break;
                case 3:
                    // Action 3 (left): this template receives $1 as the USER_ID_ACTION name, $2 as
                    // the group and $4 as the date; "$3" is not replaced here.
                    sendNotification("Miembro salio", getResources().getString(R.string.notification_member_left).replace("$1", fullNameUserIdAction2)
                            .replace("$2", groupName)
                            .replace("$4", date)
                            , 9);
                    break;
                case 4:
                    // Action 4 (group deleted): the notification is posted first, then the local
                    // group and chat rows are deleted.
                    sendNotification("Grupo eliminado", getResources().getString(R.string.notification_group_removed).replace("$1", fullNameUserIdAction2)
                            .replace("$2", groupName)
                            .replace("$4", date)
                            , 10);
                    UserGroup.removeGroup(groupId);

                    GeneralChat.removeGroup(groupId);
                    break;
            }
        }
    }

    /**
     * Posts a plain text notification under the caller's ID on the default channel from resources;
     * tapping it opens MapsActivity, and a later call with the same ID replaces it.
     */
    public void sendNotification(String title, String text, int notificationID) {
        String CHANNEL_ID = getApplicationContext().getString(R.string.default_notification_channel_id);
        String CHANNEL_TITLE = getApplicationContext().getString(R.string.default_notification_channel_title);

        NotificationManager mNotificationManager = null;
        mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder = null;

        // Android O and later need a channel; the channel is created only if missing, so its
        // importance, light and vibration settings are fixed at first creation and later user
        // changes are kept.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            // Supporting Android O notification channel, by creating it
            if (mNotificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                NotificationChannel chan1 = new NotificationChannel(CHANNEL_ID, CHANNEL_TITLE, NotificationManager.IMPORTANCE_HIGH);
                // Configure the notification channel.
                chan1.enableLights(true);
                chan1.setLightColor(Color.BLUE);
                chan1.enableVibration(true);
                mNotificationManager.createNotificationChannel(chan1);
            }

            mBuilder = new NotificationCompat.Builder(getApplicationContext(),CHANNEL_ID);
            Intent intent = new Intent(getApplicationContext(), MapsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with flags 0 returns any existing matching PendingIntent as is; the
            // intent here carries no extras, so each call yields the same tap action.
            PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                    intent, 0);
            mBuilder
                    .setContentTitle(title)
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setDefaults( Notification.DEFAULT_ALL )
                    .setColor(getApplicationContext().getColor(R.color.ColorPrimary))
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent);
        }

        else
        {
            // Before Android O the channel ID is ignored, so urgency is set with PRIORITY_HIGH on
            // the builder and the accent is a fixed red instead of the theme color.
            mBuilder = new NotificationCompat.Builder(getApplicationContext(),CHANNEL_ID);


            Intent intent = new Intent(getApplicationContext(), MapsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                    intent, 0);
            mBuilder
                    .setContentTitle(title)
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setDefaults( Notification.DEFAULT_ALL )
                    .setColor(Color.RED)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(contentIntent);
        }
        // NotificationManager.notify replaces any notification already shown with the same ID.
        mNotificationManager.notify(notificationID, mBuilder.build());
    }

    /**
     * Handles pushType 0: an empty action is a chat message, 300 is forwarded as a service
     * message, and 2001/2004 are emergency alerts stored as UserAlert rows and shown as alert
     * notifications on central builds for the matching partner and organization.
     */
    private void processOldPush(Map<String, String> data) {
        String sourceID = data.get("sourceid");
        String destID = data.get("destid");
        String action = data.get("action");
        String appId = data.get("applicationIdentity");
        String locationAddress = data.get("locationAddress");
        String eventName;
        String eventTextColor;
        String eventColor;
        String partnerId = data.get("partnerId");
        String organizationId = data.get("organizationId");
        // Absent or empty partnerId and organizationId default to "0" so the numeric comparisons
        // below have something to parse.
        if (partnerId == null || partnerId.equalsIgnoreCase("")) {
            partnerId = "0";
        }
        if (organizationId == null || organizationId.equalsIgnoreCase("")) {
            organizationId = "0";
        }

        // No action: a chat message from sourceid to destid, both of which must be numeric. It is
        // saved before createNotification runs, because that method rebuilds the summary from all
        // unread messages.
        if (action == null || action.equalsIgnoreCase("")) {
            MyChatMessage m = new MyChatMessage();
            m.message = data.get("message");
            m.sourceID = Integer.parseInt(sourceID);
            m.destID = Integer.parseInt(destID);
            m.datetime = new Date();
            m.newMessage = true;
            m.save();

            createNotification(data.get("message"), Integer
                    .parseInt(sourceID), getApplicationContext());

            // Local broadcast so in-app receivers can reload the chat list; it never leaves the
            // app process.
            Intent intent = new Intent("com.ralvelio.watchmeplus.GCMActivity.chatmessage");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        } else if (Integer.parseInt(action) == 300) {
            // Action 300 is passed on to Utils.sendServiceMessage and nothing is stored here.
            Utils.sendServiceMessage(getApplicationContext(), 300);
        } else if (Integer.parseInt(action) == 2001) {
            // Alerts are processed only when the is_central boolean resource is true; other builds
            // ignore action 2001.
            if (getResources().getBoolean(R.bool.is_central)) {
                Log.d("Firebase", "entro 2");
                Integer pId = 0;
                try {
                    pId = Integer.parseInt(partnerId);
                } catch (Exception e) {
                    // partner id is not numeric, fall back to 0
                    pId = 0;
                }
                // The alert is stored only when both partner and organization match the session.
                // Only partnerId has a numeric fallback; a non-numeric organizationId throws here.
                if (pId.equals(smartCommunicationManager.getUserSession().partnerId) && Integer.parseInt(organizationId) == smartCommunicationManager.getUserSession().organizationId){

                    String action1 = data.get("action");
                    String appId1 = data.get("applicationIdentity");
                    String sourceID1 = data.get("sourceid");
                    String latitude = data.get("latitude");
                    String longitude = data.get("longitude");

                    UserAlert alert = new UserAlert();

                    alert.action = Integer.parseInt(action1);
                    alert.applicationIdentity = Integer.parseInt(appId1);
                    alert.sourceID = Integer.parseInt(sourceID1);
                    alert.date = new Date();
                    alert.unitName = data.get("unitname");
                    alert.locationAddress = data.get("locationAddress");
                    // Coordinates are used only when both are present; otherwise both become 0.0.
                    if (latitude != null && longitude != null) {
                        alert.latitude = Double.parseDouble(latitude);
                        alert.longitude = Double.parseDouble(longitude);
                    } else {
                        alert.latitude = 0.0;
                        alert.longitude = 0.0;
                    }
                    alert.save();

                    String unitName = data.get("unitname");

                    // Objects.equals compares the raw id strings; when sender and destination
                    // match, the alert is stored but no chat message or notification is created.
                    if (!Objects.equals(destID, sourceID)) {
                        MyChatMessage m = new MyChatMessage();
                        m.message = unitName + " ha enviado una ALERTA DE EMERGENCIA en la direccion " + locationAddress;
                        m.sourceID = Integer.parseInt(sourceID);
                        m.destID = Integer.parseInt(destID);
                        m.datetime = new Date();
                        m.newMessage = true;
                        m.save();

                        Log.d("Firebase", "entro 3");
                        // Shows the insistent alert; the address text is part of both the chat
                        // message and the notification body.
                        sendNotification(unitName + " ha enviado una ALERTA DE EMERGENCIA en la direccion " + locationAddress, Integer
                                .parseInt(sourceID), alert.latitude, alert.longitude, alert.unitName, alert.locationAddress);

                    }
                }else{
                    // Partner or organization mismatch: only the session values are logged.
                    Log.d("Firebase", "entro 1");
                    Log.d("push", "partnerId: "+smartCommunicationManager.getUserSession().partnerId);
                    Log.d("push", "organization: "+smartCommunicationManager.getUserSession().organizationId);
                
                }

            }
        } else if (Integer.parseInt(action) == 2004 && data.get("eventName") == null) {
            // A 2004 that names its event (eventName, eventColor, eventTextColor) takes the next branch.
            if (getResources().getBoolean(R.bool.is_central)) {
                // Action 2004 without eventName: returns early when partner or organization
                // differ, and partnerId is parsed here without the fallback used for 2001.
                if (Integer.parseInt(partnerId) != smartCommunicationManager.getUserSession().partnerId || Integer.parseInt(organizationId) != smartCommunicationManager.getUserSession().organizationId)
                    return;

                String action1 = data.get("action");
                String appId1 = data.get("applicationIdentity");
                String sourceID1 = data.get("sourceid");
                String latitude = data.get("latitude");
                String longitude = data.get("longitude");

                UserAlert alert = new UserAlert();

                alert.action = Integer.parseInt(action1);
                alert.applicationIdentity = Integer.parseInt(appId1);
                alert.sourceID = Integer.parseInt(sourceID1);
                alert.date = new Date();
                alert.unitName = data.get("unitname");
                // The address is a fixed text; latitude and longitude are required here, since
                // parseDouble throws on null.
                alert.locationAddress = "Ubicacion Actual";
                alert.latitude = Double.parseDouble(latitude);
                alert.longitude = Double.parseDouble(longitude);
                alert.save();

                String unitName = data.get("unitname");

                if (!Objects.equals(destID, sourceID)) {
                    MyChatMessage m = new MyChatMessage();
                    m.message = unitName + " ha enviado una ALERTA DE EMERGENCIA.";
                    m.sourceID = Integer.parseInt(sourceID);
                    m.destID = Integer.parseInt(destID);
                    m.datetime = new Date();
                    m.newMessage = true;
                    m.save();

                    sendNotification(unitName + " ha enviado una ALERTA DE EMERGENCIA", Integer
                            .parseInt(sourceID), alert.latitude, alert.longitude, alert.unitName, alert.locationAddress);

                }

            }
        } else if (Integer.parseInt(action) == 2004) {
            // Action 2004 with eventName: the event name and colors are stored with the alert and
            // drive the notification title and accent color.
            if (getResources().getBoolean(R.bool.is_central)) {
                if (Integer.parseInt(partnerId) != smartCommunicationManager.getUserSession().partnerId || Integer.parseInt(organizationId) != smartCommunicationManager.getUserSession().organizationId)
                    return;

                String action1 = data.get("action");
                String appId1 = data.get("applicationIdentity");
                String sourceID1 = data.get("sourceid");
                String latitude = data.get("latitude");
                String longitude = data.get("longitude");
                // eventColor is expected as a hex color without "#", because sendNewNotification
                // prefixes one before parsing.
                eventColor = data.get("eventColor");
                eventName = data.get("eventName");
                eventTextColor = data.get("eventTextColor");
                locationAddress = data.get("locationAddress");

                Log.d("UBICAR_","latitud: "+latitude+" longitud: "+longitude);

                UserAlert alert = new UserAlert();

                alert.action = Integer.parseInt(action1);
                alert.applicationIdentity = Integer.parseInt(appId1);
                alert.sourceID = Integer.parseInt(sourceID1);
                alert.date = new Date();
                alert.unitName = data.get("unitname");
                alert.locationAddress = locationAddress;
                alert.latitude = Double.parseDouble(latitude);
                alert.longitude = Double.parseDouble(longitude);
                alert.eventColor = eventColor;
                alert.textColor = eventTextColor;
                alert.eventName = eventName;
                alert.save();

                String unitName = data.get("unitname");

                if (!Objects.equals(destID, sourceID)) {
                    MyChatMessage m = new MyChatMessage();
                    m.message = unitName + " ha enviado una ALERTA DE EMERGENCIA.";
                    m.sourceID = Integer.parseInt(sourceID);
                    m.destID = Integer.parseInt(destID);
                    m.datetime = new Date();
                    m.newMessage = true;
                    m.save();

                    // eventName is non-null on this branch because the previous branch takes every
                    // 2004 without it, so toUpperCase cannot fail on null here.
                    sendNewNotification(unitName + " ha enviado una ALERTA DE " + eventName.toUpperCase(), Integer
                            .parseInt(sourceID), alert.latitude, alert.longitude, alert.unitName, alert.locationAddress, eventColor, eventName);

                }

            }
        }
    }

    /**
     * Posts an alert that keeps sounding and cannot be swiped away, coloured by the event, and
     * opens MapsActivity with the alert position and labels.
     */
    public void sendNewNotification(String text, int sourceID, double latitude, double longitude, String unitname, String locationAddress, String eventColor, String eventName) {
            Log.d("Firebase", "entro 4");

            // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB", so eventColor "FF0000" becomes
            // "#FF0000"; any other form throws IllegalArgumentException before a notification is
            // built.
            int colorFinal = Color.parseColor("#" + eventColor);

            // The sound is addressed as a raw resource URI of this package.
            Uri alarmSound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sound_notification);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            String channelId = "channel_id";

            // The "channel_id" channel is shared by all three alert methods. Recreating an
            // existing channel does not change its sound, so the alarm sound and attributes take
            // effect only at the first creation.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
                String name = channelId;
                int importance = NotificationManager.IMPORTANCE_HIGH;

                // USAGE_ALARM makes the channel sound play on the alarm audio stream instead of
                // the notification stream.
                AudioAttributes att = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM).build();

                NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
                mChannel.setSound(alarmSound, att);
                notificationManager.createNotificationChannel(mChannel);
            }

            // The alert position, unit name and address travel as extras under keys containing
            // spaces; the receiving activity must use the same keys.
            Intent intentActionActivity = new Intent(this, MapsActivity.class);

            //To pass variable to maps
            Bundle bundle = new Bundle();
            // sourceID travels in a separate Bundle that is merged into the intent by putExtras
            // below.
            bundle.putInt("sourceID", sourceID);

            //Get the location
            intentActionActivity.putExtra("alert latitude",latitude);
            intentActionActivity.putExtra("alert longitude",longitude);
            intentActionActivity.putExtra("alert unitname",unitname);
            intentActionActivity.putExtra("alert address",locationAddress);

            intentActionActivity.putExtras(bundle);
            NotificationCompat.Builder mNotification =  new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setContentTitle("ALERTA DE " + eventName.toUpperCase())
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setColor(colorFinal);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        /*Adds the back stack for the Intent (adds parent activity into backstack befor displaying)*/
            stackBuilder.addParentStack(ChatTabedActivity.class);

        /*Adds actionactivity intent*/
            stackBuilder.addNextIntent(intentActionActivity);

            // Using the counter as the request code gives each alert its own PendingIntent. With
            // FLAG_UPDATE_CURRENT, a shared request code would overwrite the extras of an alert
            // already on screen.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                    ALERT_NOTIFICATION_ID,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            mNotification.setContentIntent(resultPendingIntent);
            // DEFAULT_SOUND is left out so the explicit alarm sound is not overridden on versions
            // that use builder sounds.
            mNotification.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
            mNotification.setAutoCancel(true);
            mNotification.setSound(alarmSound);

            Notification n = mNotification.build();
            // FLAG_INSISTENT repeats the sound until the notification is opened or cancelled;
            // FLAG_ONGOING_EVENT keeps it from being swiped away, so auto-cancel on tap is the way
            // to clear it.
            n.flags |= Notification.FLAG_INSISTENT;
            n.flags |= Notification.FLAG_ONGOING_EVENT;

            // Post-increment: with the counter at 3 this alert uses ID 3 and the next alert uses
            // 4, matching the request code used above.
            notificationManager.notify(ALERT_NOTIFICATION_ID++, n);
    }

    /**
     * Group alert variant: opens GroupChatActivity for groupId and, without the insistent or
     * ongoing flags, can be swiped away. It shares the alert counter with the other alert methods.
     */
    public void sendNewNotificationGroup(String text, int sourceID, double latitude, double longitude, String unitname, String locationAddress, int groupId, String groupName) {
        Log.d("Firebase", "entro 4");

        Uri alarmSound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sound_notification);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String channelId = "channel_id";

        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            String name = channelId;
            int importance = NotificationManager.IMPORTANCE_HIGH;

            AudioAttributes att = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM).build();

            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            mChannel.setSound(alarmSound, att);
            notificationManager.createNotificationChannel(mChannel);
        }

        Intent intentActionActivity = new Intent(this, GroupChatActivity.class);

        // groupId is the only extra; it selects the chat GroupChatActivity opens.
        intentActionActivity.putExtra("groupId", groupId);
        NotificationCompat.Builder mNotification =  new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_notification)
                .setContentTitle("ALERTA DE GRUPO " + groupName)
                .setColor(Color.RED)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text));

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        /*Adds the back stack for the Intent (adds parent activity into backstack befor displaying)*/
        stackBuilder.addParentStack(ChatTabedActivity.class);

        /*Adds actionactivity intent*/
        stackBuilder.addNextIntent(intentActionActivity);

        // Per-alert request code, as in sendNewNotification, so each group alert keeps its own
        // groupId extra.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                ALERT_NOTIFICATION_ID,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mNotification.setContentIntent(resultPendingIntent);
        mNotification.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
        mNotification.setAutoCancel(true);
        mNotification.setSound(alarmSound);
        mNotification.setColor(Color.RED);

        Notification n = mNotification.build();

        // Same post-increment as the other alert methods, so group and single alerts never reuse
        // each other's IDs within one process.
        notificationManager.notify(ALERT_NOTIFICATION_ID++, n);
    }

    /**
     * Alert variant for action 2001 and 2004 without event details: fixed title "ALERTA" and theme
     * color, and otherwise the same insistent, ongoing behaviour and MapsActivity extras as
     * sendNewNotification.
     */
    public void sendNotification(String text, int sourceID, double latitude, double longitude, String unitname, String locationAddress) {
            Log.d("Firebase", "entro 4");

            Uri alarmSound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sound_notification);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            String channelId = "channel_id";

            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
                String name = channelId;
                int importance = NotificationManager.IMPORTANCE_HIGH;

                AudioAttributes att = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM).build();

                NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
                mChannel.setSound(alarmSound, att);
                notificationManager.createNotificationChannel(mChannel);
            }

            Intent intentActionActivity = new Intent(this, MapsActivity.class);

            //To pass variable to maps
            Bundle bundle = new Bundle();
            bundle.putInt("sourceID", sourceID);

            //Get the location
            intentActionActivity.putExtra("alert latitude",latitude);
            intentActionActivity.putExtra("alert longitude",longitude);
            intentActionActivity.putExtra("alert unitname",unitname);
            intentActionActivity.putExtra("alert address",locationAddress);

            intentActionActivity.putExtras(bundle);
            NotificationCompat.Builder mNotification =  new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setContentTitle("ALERTA")
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setColor(getResources().getColor(R.color.ColorPrimary));

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        /*Adds the back stack for the Intent (adds parent activity into backstack befor displaying)*/
            stackBuilder.addParentStack(ChatTabedActivity.class);

        /*Adds actionactivity intent*/
            stackBuilder.addNextIntent(intentActionActivity);

        PendingIntent resultPendingIntent;
        // Marks the PendingIntent immutable from API 23 on; API 31 and later reject PendingIntents
        // that declare neither mutability flag.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            resultPendingIntent = stackBuilder.getPendingIntent(
                    ALERT_NOTIFICATION_ID,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else{
            resultPendingIntent = stackBuilder.getPendingIntent(
                    ALERT_NOTIFICATION_ID,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

            mNotification.setContentIntent(resultPendingIntent);
            mNotification.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
            mNotification.setAutoCancel(true);
            mNotification.setSound(alarmSound);

            Notification n = mNotification.build();
            n.flags |= Notification.FLAG_INSISTENT;
            n.flags |= Notification.FLAG_ONGOING_EVENT;

            notificationManager.notify(ALERT_NOTIFICATION_ID++, n);
    }

    /**
     * Rebuilds the one-to-one chat summary from all unread MyChatMessage rows; used by the old
     * push path, while sendChatNotification builds the equivalent summary for pushType 1.
     */
    private void createNotification(String newMessage, int sourceID, Context context) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Bitmap mLargeIcon;
        String title;
        Intent intent;

        // Inbox Style Notificaton
        NotificationCompat.InboxStyle inbox = new NotificationCompat.InboxStyle();
        // All messages still flagged new, including the one just saved by the caller.
        List<MyChatMessage> messages = MyChatMessage.loadNewMessages();

        // Do we show multiple conversations notification?
        boolean isMultiConversationNotification = false;
        // Comparing neighbours is enough: if any two senders differ, some adjacent pair differs.
        // With senders [5, 5, 9] the pair at i = 1 differs and the flag is set; an empty or
        // one-item list skips the loop.
        for (int i = 0; i < messages.size() - 1; i++) {
            if (messages.get(i).sourceID != messages.get(i+1).sourceID) {
                isMultiConversationNotification = true;
                break;
            }
        }

        // An unknown sender forces the multi view, because the single view takes its title from
        // that sender's ChatUser row.
        if (!this.isUserInDB(sourceID)) {
            isMultiConversationNotification = true;
        }

        // Senders without a ChatUser row are listed as "Nuevo usuario".
        for (MyChatMessage m : messages) {
            ChatUser user = ChatUser.loadWithID(m.sourceID);
            if (user != null) inbox.addLine(ChatUser.loadWithID(m.sourceID).mName + ": " + m.message);
            else inbox.addLine("Nuevo usuario: " + m.message);
        }

        // Summary text: 3 unread gives "3 mensajes nuevos"; 1 (or 0) keeps the singular wording.
        String extraLineText = " mensaje nuevo";
        int newMessagesNumber = messages.size();
        if (newMessagesNumber > 1) {
            extraLineText = " mensajes nuevos";
        }

        // Multi view: app name title and ChatTabedActivity. Single view: the sender's name, a
        // placeholder avatar, and PushNotificationActivity opened with that sourceID.
        if (isMultiConversationNotification) {
            mLargeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_notification);
            title = (String) this.getResources().getText(R.string.app_name);
            intent = new Intent(context, ChatTabedActivity.class);
        } else {
            title = ChatUser.loadWithID(sourceID).mName;
            mLargeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_no_user_image);
            intent = new Intent(context, PushNotificationActivity.class);
            Bundle b = new Bundle();
            b.putInt("sourceID", sourceID);
            intent.putExtras(b);
        }

        inbox.setSummaryText(newMessagesNumber + extraLineText).build();

        NotificationCompat.Builder mBuilder;

        String CHANNEL_ID = "com.ralvelio.sac.CHAT"; // The id of the channel.

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mNotificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                CharSequence name = "Chat"; // The user-visible name of the channel.
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                mChannel.enableVibration(true);
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                mNotificationManager.createNotificationChannel(mChannel);
            }

            mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with flags 0: an existing PendingIntent for the same activity is
            // reused with its original extras.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                    intent, 0);
            mBuilder
                    .setContentTitle(title)
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setContentText(newMessagesNumber + extraLineText)
                    .setLargeIcon(Utils.getCircleBitmap(mLargeIcon))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setColor(context.getColor(R.color.ColorPrimary))
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .setTicker(title)
                    .setStyle(inbox)
                    .setNumber(newMessagesNumber)
                    .setVibrate(new long[]{100, 100, 100});
        }
        else {
            // Pre-O branch: same content, with a fixed red accent and default priority in place of
            // channel importance.
            mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                    intent, 0);
            mBuilder
                    .setContentTitle(title)
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setContentText(newMessagesNumber + extraLineText)
                    .setLargeIcon(Utils.getCircleBitmap(mLargeIcon))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setColor(Color.RED)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .setTicker(title)
                    .setStyle(inbox)
                    .setNumber(newMessagesNumber)
                    .setVibrate(new long[]{100, 100, 100})
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }

        // Posted under NOTIFICATION_CHAT, replacing any earlier one-to-one summary.
        Notification notification = mBuilder.build();
        // Display the notification
        mNotificationManager.notify(NOTIFICATION_CHAT, notification);
    }

    /**
     * Handles pushType 6: saves an incoming group message from another user, queues image
     * downloads, broadcasts locally, then rebuilds the group summary from all unread GroupMessage
     * rows, posting group alerts for event messages.
     */
    private void sendChatGroupNotification(Map<String, String> data, int type) {
        // groupId, messageid and userIdFrom are required integers; an absent key throws
        // NullPointerException before anything is saved.
        int myUserId = smartCommunicationManager.getUserSession().userId;
        int destId = Integer.parseInt(Objects.requireNonNull(data.get("groupId")));
        String groupName = data.get("groupName");
        String message = data.get("message");
        int chatMessageId = Integer.parseInt(Objects.requireNonNull(data.get("messageid")));
        String nameFrom = data.get("From");
        int sourceId = Integer.parseInt(Objects.requireNonNull(data.get("userIdFrom")));
        String fileName = "";
        // Messages sent by the session user are ignored entirely: nothing is saved or shown.
        if (myUserId != sourceId){
            if (message.contains("^^^file:")) {
                if(message.contains(".jpg") || message.contains(".png")){
                    String url_ = message.substring(message.indexOf(":") + 1);
                    Log.d("PRUEBA_STRING", "el url es: " + url_);

                    // The file name is "wmb_img" plus a yyyyMMdd_HHmmss timestamp and the matching
                    // extension, so two images arriving in the same second get the same name.
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                    if(message.contains(".jpg")){
                        fileName = "wmb_img" + timeStamp + ".jpg";
                    }else if(message.contains(".png")){
                        fileName = "wmb_img" + timeStamp + ".png";
                    }
                    // mkdir creates only the last level, Pictures/<app name>, and its result is
                    // not checked.
                    File imgConsent = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + getResources().getText(R.string.app_name) + "/");
                    if (!imgConsent.exists()) {
                        imgConsent.mkdir();
                        Log.d("SAVE_IMAGE", "dir created for first time");
                    }

                    // DownloadManager performs the transfer outside this service and shows a
                    // notification only when it completes; the message is saved regardless of the
                    // download's outcome.
                    DownloadManager downloadmanager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    Uri uri = Uri.parse(url_);
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                            .setAllowedOverRoaming(false)
                            .setTitle(fileName)
                            .setMimeType("image/jpeg")
                            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION)
                            .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, File.separator + getResources().getText(R.string.app_name) +File.separator + fileName);
                    downloadmanager.enqueue(request);

                }

            }
            // Saved before loadNewMessages below, so the summary includes this message.
            GroupMessage m = new GroupMessage();
            m.message = message;
            m.userNameFrom = nameFrom;
            m.userIdFrom = sourceId;
            m.datetime = new Date();
            m.groupId = destId;
            m.newMessage = true;
            m.chatMessageId = chatMessageId;
            m.save();

            // Local broadcast so open group chat screens can refresh.
            Intent intent = new Intent("com.ralvelio.watchmeplus.FCMActivity.groupchatmessage");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);


            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            // Inbox Style Notificaton
            NotificationCompat.InboxStyle inbox = new NotificationCompat.InboxStyle();
            List<GroupMessage> messages = GroupMessage.loadNewMessages();

            // Do we show multiple conversations notification?
            boolean isMultiConversationNotification = false;
            // Same neighbour rule as in createNotification, applied to groupId.
            for (int i = 0; i < messages.size() - 1; i++) {
                if (messages.get(i).groupId != messages.get(i+1).groupId) {
                    isMultiConversationNotification = true;
                    break;
                }
            }

            // An unknown destination group also forces the multi view.
            if (!this.isGroupInDB(destId)) {
                isMultiConversationNotification = true;
            }
            boolean is_new_group = false;
            for (GroupMessage m1 : messages) {
                UserGroup user_ = UserGroup.getGroupByID(m1.groupId);
                if (user_ != null) {
                    if(isMultiConversationNotification){
                        // Event payloads are single-quoted JSON after the first colon:
                        // "^^^event:{'action':8,'locationAddress':'Plaza'}" becomes
                        // {"action":8,"locationAddress":"Plaza"} before Jackson parses it into a
                        // map.
                        if(m1.message.contains("^^^event:")){
                            String info = m1.message.substring(m1.message.indexOf(":") + 1 );
                            String newInfo = info.replace("'", "\"");
                            ObjectMapper objectMapper = new ObjectMapper();
                            try {
                                Map<String,Object> map = objectMapper.readValue(newInfo, HashMap.class);
                                // Jackson maps small JSON integers to Integer, so the cast
                                // unboxes; a missing action would throw NullPointerException,
                                // which the IOException handler does not catch.
                                int action = (int) map.get("action");
                                String locationAddress = (String) map.get("locationAddress");
                                // A missing address posts a group alert whatever the action is,
                                // and the line is built with an empty address.
                                if(locationAddress == null){
                                    locationAddress = "";
                                    sendNewNotificationGroup("Alerta de grupo", m1.userIdFrom, 14.6464213, -90.5730724, m1.userNameFrom, locationAddress, m1.groupId, groupName);
                                    inbox.addLine(m1.userNameFrom + "Ha enviado una alerta" );
                                }else if (action == 8){
                                    inbox.addLine(m1.userNameFrom + " Ha entrado a: " + locationAddress + new String(Character.toChars(0X1F6A8)));
                                }else if(action == 9){
                                    inbox.addLine(m1.userNameFrom + " Ha salido de: " + locationAddress);
                                }else if(action == 2001){
                                    sendNewNotificationGroup("Alerta de grupo", m1.userIdFrom, 14.6464213, -90.5730724, m1.userNameFrom, locationAddress, m1.groupId, groupName);
                                    inbox.addLine(m1.userNameFrom + " " +new String(Character.toChars(0X1F6A8)) + "Ha enviado una alerta de panico desde: " + locationAddress + new String(Character.toChars(0X1F6A8)));
                                }else if(action == 2004){
                                    sendNewNotificationGroup("Alerta de grupo", m1.userIdFrom, 14.6464213, -90.5730724, m1.userNameFrom, locationAddress, m1.groupId, groupName);
                                    inbox.addLine(m1.userNameFrom + " " +new String(Character.toChars(0X1F6A8)) + "Ha enviado una alerta de panico desde: " + locationAddress + new String(Character.toChars(0X1F6A8)));
                                }else{
                                    inbox.addLine(m1.userNameFrom + " Ha enviado una alerta" );
                                    sendNewNotificationGroup("Alerta de grupo", m1.userIdFrom, 14.6464213, -90.5730724, m1.userNameFrom, locationAddress, m1.groupId, groupName);
                                }

                            } catch (IOException e) {
                                // A payload that fails to parse adds no line, and the loop still
                                // stops at the break below.
                                e.printStackTrace();
                            }
                        }else{
                            inbox.addLine(m1.userNameFrom + ": " + m1.message);
                        }
                        // With several conversations, stop after the first message of a known group
                        break;

                    }else{

                        // Single-group view: files, locations and events are shown as one symbol
                        // each instead of their raw payload, with text messages shown as is.
                        if(m1.message.contains("^^^file:")){
                            if(m1.message.contains(".jpg") || m1.message.contains(".png")){
                                inbox.addLine(m1.userNameFrom + ": " + new String(Character.toChars(0X1F4F7)));
                            }else{
                                inbox.addLine(m1.userNameFrom + ": " + new String(Character.toChars(0X1F4C4)));
                            }

                        }else if(m1.message.contains("+++location:")){
                            inbox.addLine(m1.userNameFrom + ": " + new String(Character.toChars(0X1F4CD)));
                        }else{
                            if(m1.message.contains("^^^event:")){
                                inbox.addLine(m1.userNameFrom + ": " + new String(Character.toChars(0X1F6A8)) + " ALERTA " + new String(Character.toChars(0X1F6A8)));

                            }else{
                                inbox.addLine(m1.userNameFrom + ": " + m1.message);
                            }

                        }

                    }


                }
                else {
                    // Messages whose group is not stored locally set is_new_group, which routes
                    // the tap to MapsActivity.
                    if(m1.message.contains("^^^event:")){
                        inbox.addLine(m1.userNameFrom + ": " + new String(Character.toChars(0X1F6A8)) + " ALERTA " + new String(Character.toChars(0X1F6A8)));

                    }else{
                        inbox.addLine("Nuevo usuario: " + m1.message);
                    }
                    is_new_group = true;
                }
            }

            // Same singular/plural summary rule as createNotification.
            String extraLineText = " mensaje nuevo";
            int newMessagesCount = messages.size();
            if (newMessagesCount > 1) {
                extraLineText = " mensajes nuevos";
            }

            Bitmap mLargeIcon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_notification);
            String title;
            Intent intent1;

            Context context = getApplicationContext();

            // Multi view has a fixed title and opens MapsActivity; the single view takes its title
            // from the destination group when it is stored.
            if (isMultiConversationNotification) {
                title = "Alerta de grupos";
                intent1 = new Intent(context, MapsActivity.class);

            } else {
                if (is_new_group) {
                    UserGroup user_ = UserGroup.getGroupByID(destId);
                    if(user_!= null){
                        title = user_.GroupName;
                    }else{
                        title = "Nuevo Grupo";
                    }
                    intent1 = new Intent(context, MapsActivity.class);

                }
                else {
                    UserGroup user_ = UserGroup.getGroupByID(destId);
                    if(user_!= null){
                        title = user_.GroupName;
                    }else{
                        title = "Nuevo grupo";
                    }

                    // A known group opens its chat directly via the groupId extra.
                    intent1 = new Intent(context, GroupChatActivity.class);
                    Log.d("firebase","este es el grupo ----->"+user_.GroupID);
                    intent1.putExtra("groupId", destId);
                }

            }

            inbox.setSummaryText(newMessagesCount + extraLineText).build();

            NotificationCompat.Builder mBuilder;
            Notification notification;

            String CHANNEL_ID = "com.ralvelio.sac.GROUP.CHAT"; // The id of the channel.

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (mNotificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                    CharSequence name = "Chat"; // The user-visible name of the channel.
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                    mChannel.enableVibration(true);
                    mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    mNotificationManager.createNotificationChannel(mChannel);
                }

                mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Request code 0 with FLAG_UPDATE_CURRENT: a later notification targeting the same
                // activity replaces the extras, so the tap always carries the most recent groupId.
                PendingIntent contentIntent;
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                    contentIntent = PendingIntent.getActivity(context, 0,
                    intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                }else{
                    contentIntent = PendingIntent.getActivity(context, 0,
                            intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                mBuilder
                        .setContentTitle(title)
                        .setSmallIcon(R.mipmap.ic_notification)
                        .setContentText(newMessagesCount + extraLineText)
                        .setLargeIcon(Utils.getCircleBitmap(mLargeIcon))
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setColor(context.getColor(R.color.ColorPrimary))
                        .setAutoCancel(true)
                        .setContentIntent(contentIntent)
                        .setTicker(title)
                        .setStyle(inbox)
                        .setNumber(newMessagesCount)
                        .setVibrate(new long[]{100, 100, 100});
            }
            else {
                // Pre-O branch: same content, with a fixed red accent and default priority.
                mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent contentIntent;
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                    contentIntent = PendingIntent.getActivity(context, 0,
                    intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else{
                    contentIntent = PendingIntent.getActivity(context, 0,
                            intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                mBuilder
                        .setContentTitle(title)
                        .setSmallIcon(R.mipmap.ic_notification)
                        .setContentText(newMessagesCount + extraLineText)
                        .setLargeIcon(Utils.getCircleBitmap(mLargeIcon))
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setColor(Color.RED)
                        .setAutoCancel(true)
                        .setContentIntent(contentIntent)
                        .setTicker(title)
                        .setStyle(inbox)
                        .setNumber(newMessagesCount)
                        .setVibrate(new long[]{100, 100, 100})
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT);
            }
            notification = mBuilder.build();

            Log.d("firebase","entro sin sonido");
            // Posted under ID 14, so each group summary replaces the previous group summary but
            // not the one-to-one chat notification.
            if (mNotificationManager != null) {
                mNotificationManager.notify(NOTIFICATION_CHAT_NO_SOUND, notification);
            }
        }
    }

    /**
     * Handles pushType 1: saves a one-to-one message, queues image downloads, broadcasts locally,
     * and rebuilds the chat summary under the same ID as createNotification.
     */
    private void sendChatNotification(Map<String, String> data) {
        // destid is parsed first; sourceid is parsed only after any download has been queued, so a
        // missing sourceid stops the method after the download starts and before the message is
        // saved.
        int destId = Integer.parseInt(Objects.requireNonNull(data.get("destid")));
        String message = data.get("message");
        String fileName = "";
        String url_ = "";
        // Image detection and file naming follow the same rules as in sendChatGroupNotification.
        if (message.contains("^^^file:")) {
            if(message.contains(".jpg") || message.contains(".png")){
                url_ = message.substring(message.indexOf(":") + 1);
                Log.d("PRUEBA_STRING", "el url es: " + url_);
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                if(message.contains(".jpg")){
                    fileName = "wmb_img" + timeStamp + ".jpg";
                }else if(message.contains(".png")){
                    fileName = "wmb_img" + timeStamp + ".png";
                }
                File imgConsent = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + getResources().getText(R.string.app_name) + "/");
                if (!imgConsent.exists()) {
                    imgConsent.mkdir();
                    Log.d("SAVE_IMAGE", "dir created for first time");
                }

                DownloadManager downloadmanager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(url_);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                        .setAllowedOverRoaming(false)
                        .setTitle(fileName)
                        .setMimeType("image/jpeg")
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION)
                        .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, File.separator + getResources().getText(R.string.app_name)+File.separator+ fileName);
                downloadmanager.enqueue(request);

            }

        }
        int sourceId = Integer.parseInt(Objects.requireNonNull(data.get("sourceid")));
        MyChatMessage m = new MyChatMessage();
        m.message = message;
        // imgUrl is set only for .jpg/.png file messages, the only case where url_ is filled.
        if(!url_.equals("")) m.imgUrl = url_;
        m.sourceID = sourceId;
        m.destID = destId;
        m.datetime = new Date();
        m.newMessage = true;
        m.save();

        Intent intent = new Intent("com.ralvelio.watchmeplus.GCMActivity.chatmessage");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);


        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Inbox Style Notificaton
        NotificationCompat.InboxStyle inbox = new NotificationCompat.InboxStyle();
        // Unread messages from every sender, including the one just saved.
        List<MyChatMessage> messages = MyChatMessage.loadNewMessages();

        // Do we show multiple conversations notification?
        boolean isMultiConversationNotification = false;
        for (int i = 0; i < messages.size() - 1; i++) {
            if (messages.get(i).sourceID != messages.get(i+1).sourceID) {
                isMultiConversationNotification = true;
                break;
            }
        }

        // Sender presence is checked in ChatUser, while the lines and title below are looked up in
        // GeneralChat.
        if (!this.isUserInDB(sourceId)) {
            isMultiConversationNotification = true;
        }
        boolean is_new_user = false;
        // In the multi view each line is prefixed with the chat name; in the single view the title
        // already names the sender, so lines show only the content or a symbol.
        for (MyChatMessage m1 : messages) {
            GeneralChat user_ = GeneralChat.loadWithID(m1.sourceID);
            if (user_ != null) {
                if(isMultiConversationNotification){
                    inbox.addLine(user_.mName + ": " + m1.message);
                }else{

                    if(m1.message.contains("^^^file:")){
                        if(m1.message.contains(".jpg") || m1.message.contains(".png")){
                            inbox.addLine(new String(Character.toChars(0X1F4F7)));
                        }else{
                            inbox.addLine(new String(Character.toChars(0X1F4C4)));
                        }

                    }else if(m1.message.contains("+++location:")){
                        inbox.addLine(new String(Character.toChars(0X1F4CD)));
                    }else{
                        inbox.addLine(m1.message);
                    }

                }


            }
            else {
                // A sender without a GeneralChat row is listed as "Nuevo usuario" and routes the
                // tap to MapsActivity.
                inbox.addLine("Nuevo usuario: " + m1.message);
                is_new_user = true;
            }
        }

        String extraLineText = " mensaje nuevo";
        int newMessagesCount = messages.size();
        if (newMessagesCount > 1) {
            extraLineText = " mensajes nuevos";
        }

        Bitmap mLargeIcon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_notification);
        String title;
        Intent intent1;

        Context context = getApplicationContext();

        // Multi view: app name title and ChatTabedActivity.
        if (isMultiConversationNotification) {
            title = (String) this.getResources().getText(R.string.app_name);
            intent1 = new Intent(context, ChatTabedActivity.class);
        } else {
            // Unknown sender in single view: MapsActivity with an empty Bundle, titled "Nuevo
            // usuario" unless the sender's GeneralChat row can be found.
            if (is_new_user) {
                GeneralChat user_ = GeneralChat.loadWithID(sourceId);
                if(user_!= null){
                    title = user_.mName;
                }else{
                    title = "Nuevo usuario";
                }
                Bundle b1 = new Bundle();
                intent1 = new Intent(context, MapsActivity.class);
                intent1.putExtras(b1);
            }
            else {
                GeneralChat user_ = GeneralChat.loadWithID(sourceId);
                if(user_!= null){
                    title = user_.mName;
                }else{
                    title = "Nuevo usuario";
                }

                // Known sender: PushNotificationActivity opened with that sourceID.
                intent1 = new Intent(context, PushNotificationActivity.class);
                Bundle b = new Bundle();
                b.putInt("sourceID", sourceId);
                intent1.putExtras(b);
            }

        }

        inbox.setSummaryText(newMessagesCount + extraLineText).build();

        NotificationCompat.Builder mBuilder;
        Notification notification;

        String CHANNEL_ID = "com.ralvelio.sac.CHAT"; // The id of the channel.

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                CharSequence name = "Chat"; // The user-visible name of the channel.
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                mChannel.enableVibration(true);
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(mChannel);
            }

            mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent contentIntent;
            // Immutable PendingIntent from API 23 on, updated in place so the newest sourceID
            // replaces the old extras.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                contentIntent = PendingIntent.getActivity(context, 0,
                intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else{
                contentIntent = PendingIntent.getActivity(context, 0,
                        intent1, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            mBuilder
                    .setContentTitle(title)
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setContentText(newMessagesCount + extraLineText)
                    .setLargeIcon(Utils.getCircleBitmap(mLargeIcon))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setColor(context.getColor(R.color.ColorPrimary))
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .setTicker(title)
                    .setStyle(inbox)
                    .setNumber(newMessagesCount)
                    .setVibrate(new long[]{100, 100, 100});
        }
        else {
            mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent contentIntent;
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                contentIntent = PendingIntent.getActivity(context, 0,
                intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else{
                contentIntent = PendingIntent.getActivity(context, 0,
                        intent1, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            mBuilder
                    .setContentTitle(title)
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setContentText(newMessagesCount + extraLineText)
                    .setLargeIcon(Utils.getCircleBitmap(mLargeIcon))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setColor(Color.RED)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .setTicker(title)
                    .setStyle(inbox)
                    .setNumber(newMessagesCount)
                    .setVibrate(new long[]{100, 100, 100})
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }
        // Posted under NOTIFICATION_CHAT, replacing any summary posted by createNotification or an
        // earlier call.
        notification = mBuilder.build();

       if (notificationManager != null) {
            notificationManager.notify(NOTIFICATION_CHAT, notification);
        }

    }

    /**
     * True when a ChatUser row exists for the id; used to choose between the single and multi chat
     * views.
     */
    private boolean isUserInDB(int userId) {
        ChatUser user = ChatUser.loadWithID(userId);

        if (user != null) {
            return true;
        }

        return false;
    }

    /**
     * True when a UserGroup row exists for the id; used to force the multi group view for unknown
     * groups.
     */
    private boolean isGroupInDB(int groupId) {
        UserGroup user = UserGroup.getGroupByID(groupId);

        if (user != null) {
            return true;
        }

        return false;
    }

    /**
     * Called when Firebase issues a new registration token; the token is logged and sent to the
     * server only when a user session is stored.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(TAG, "Refreshed token: " + token);
        // Signed in: the server gets the new token (sign-in registers the first one).
        if (Preferences.getStoredUserSession(getApplicationContext()) == null) {
            return;
        }
        // Registration runs on the main looper with a new manager built on the application
        // context; a SmartCommunicationException is only logged, and registration is not retried
        // here.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                try {
                    new SmartCommunicationManager("YOUR_SECURITY_KEY", ApplicationIdentity.SAC, getResources().getString(R.string.app_version), getApplicationContext())
                            .registerDeviceForPushNotifications(token);
                } catch (SmartCommunicationException e) {
                    Log.d(TAG, "ERROR: " + e.getMessage());
                }
            }
        });
    }


}
