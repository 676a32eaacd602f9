/*
 * Runs a long-lived foreground service that joins a location manager and a communication manager.
 * Location records are loaded from the local database in bulk and sent to the server, and the
 * record IDs the server acknowledges are then deleted from the cache. Local broadcasts carrying an
 * integer "EventCode" extra let the app's screens ask for syncs, emergency or check-in events,
 * sign-out and a reload of the accuracy preferences. Two flags track a sync in progress: a sync
 * request sets one, and it is cleared when an acknowledgement leaves no cached records. GPS
 * provider, motion and activity callbacks become server events or notification updates.
 */
package com.ralvelio.sac.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralvelio.communicationmanager.managers.SmartCommunicationException;
import com.ralvelio.communicationmanager.managers.SmartCommunicationListener;
import com.ralvelio.communicationmanager.managers.SmartCommunicationManager;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.locationmanager.managers.SmartLocationCallback;
import com.ralvelio.locationmanager.managers.SmartLocationManager;
import com.ralvelio.locationmanager.managers.SmartLocationManagerListener;
import com.ralvelio.locationmanager.models.EventKey;
import com.ralvelio.locationmanager.utils.EventCode;
import com.ralvelio.sac.R;
import com.ralvelio.sac.activities.main.MapsActivity;
import com.ralvelio.sac.notifications.UserNotificationManager;
import com.ralvelio.sac.utils.Utils;

import java.util.ArrayList;
import java.util.Date;

public class SacLocationService extends LifecycleLoggingService implements SmartCommunicationListener, SmartLocationManagerListener, SensorEventListener {
    private Context mContext;

    private UserNotificationManager mUserNotificationManager;

    private SharedPreferences mWatchMePreferences;
    private SharedPreferences.Editor mEditor;

    /**
     * Holds the "Location Accuracy" preference, "1" when unset. Only "0", "1" and "2" select a
     * frequency tier; any other string leaves the current frequencies in place.
     */
    private String mGPSAccuracy;
    private boolean mContinuousCommunicationEnable;
    private boolean mIsLocationPermissionEnable;

    /**
     * Boxed flags, set to false in onCreate before any callback can unbox them. mSyncing marks a
     * plain sync request and mSyncingWiFi marks a WiFi sync. Each receiver case clears the other
     * flag, so a request leaves at most one of them set.
     */
    private Boolean mSyncingWiFi;
    private Boolean mSyncing;

    SmartCommunicationManager mSmartCommunicationManager;
    SmartLocationManager mSmartLocationManager;

    private NotificationManager mNotificationManager;

    /**
     * Starts at 0, so a first reported activity code of 0 counts as unchanged and does not replace
     * the foreground text.
     */
    private int mCurrentDetectedActivity;

    /**
     * Checked in onCreate to decide whether the shake service is started. onDestroy stops that
     * service whether or not it was started.
     */
    private boolean shakeup = true;

    /**
     * Registered in onCreate for one local action and unregistered in onDestroy. It dispatches on
     * the "EventCode" extra; a missing extra reads as 0, which matches no case, so only the final
     * log line runs.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        final int RESTRICTED_USE = 28;
        final int AUTHOEIZED_USE = 29;
        final int ACTION_SYNC = 1001;
        final int ACTION_CLOSE_SESION = 1002;
        final int ACTION_SYNC_WIFI = 1003;
        final int EMERGENCY = 2001;
        final int CHECKIN = 2002;
        final int ON_STOP= 2003;
        final int GPS_MODE_CHANGE = 301;

        @Override
        public void onReceive(Context context, final Intent intent) {
            int event = intent.getIntExtra("EventCode", 0);
            switch (event) {
                case ACTION_SYNC:
                    Log.d("WmBDebug", "Sync Service");
                    if (mSmartLocationManager != null) {
                        Log.d("WmBDebug", "Sync Service mSmartLocation");
                        mSmartLocationManager.sendEventNow(EventCode.SYNC);
                        // With mSyncing set, onAcknoledgeReceived keeps loading batches until the
                        // cache is empty and then sends the state-0 message to the activity.
                        mSyncingWiFi = false;
                        mSyncing = true;
                    }
                    break;
                case ACTION_SYNC_WIFI:
                    Log.d("WatchMe-Debug", "---> Sync Wifi");
                    if (mSmartLocationManager != null) {
                        mSmartLocationManager.sendEventNow(EventCode.SYNC);
                        mSyncing = false;
                        mSyncingWiFi = true;
                    }
                    break;
                // APP_SIGNOUT is queued only when both managers exist. The session is closed and
                // updates stop once its broadcast has been handled, so the record is sent while the
                // session stands. stopSelf leads to onDestroy, which unregisters this receiver.
                case ACTION_CLOSE_SESION:
                    if (mSmartLocationManager != null && mSmartCommunicationManager != null) {
                        mSmartLocationManager.sendEventNow(EventCode.APP_SIGNOUT);
                    }
                    // The null checks are repeated inside the runnable because onDestroy sets both
                    // manager fields to null.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (mSmartCommunicationManager != null) { mSmartCommunicationManager.closeUserSession(); }
                            if (mSmartLocationManager != null) {
                                mSmartLocationManager.stopLocationUpdates();
                                mSmartLocationManager.unbindService();
                            }
                            stopSelf();
                        }
                    });
                    break;
                case RESTRICTED_USE:
                    mSmartLocationManager.sendEventNow(EventCode.RESTRICTED_USE);
                    break;
                case AUTHOEIZED_USE:
                    mSmartLocationManager.sendEventNow(EventCode.AUTHOEIZED_USE);
                    break;
                // Code 300 is handled the same way as GPS_MODE_CHANGE (301): preferences are
                // reread and the frequency tier is applied again.
                case 300:
                case GPS_MODE_CHANGE:
                    onLoadPreferences();
                    changeSmartLocationManagerFrequencies();
                    break;
                case CHECKIN:
                    if (mSmartLocationManager != null) {
                        mSmartLocationManager.sendEventNow(EventCode.CHECK_IN);
                    }
                    break;
                // The boom menu's emergency buttons (sent by the map).
                case EMERGENCY:
                    if (mSmartLocationManager != null) {
                        mSmartLocationManager.sendEventNow(EventCode.PANIC);
                    }
                    break;
                // Forwards the same onStop call that onDestroy makes, but leaves the service and
                // the receiver running.
                case ON_STOP:
                    if (mSmartLocationManager != null) {
                        mSmartLocationManager.onStop();
                    }
                    break;
            }
            Log.d("receiver", "Got message: " + event);
        }
    };

    /**
     * Builds the intent that starts this service. When the start comes from boot, a SERVICE_START
     * event is first saved as pending through the location manager's static method, because no
     * manager instance exists yet.
     */
    public static Intent makeIntent(Context context, boolean isFromBoot) {

        if (isFromBoot) {
            SmartLocationManager.savePendingEvent(new EventKey(EventCode.SERVICE_START.getEventCode(), EventCode.SERVICE_START.getPriority()), context);
        }
        return new Intent(context, SacLocationService.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Both flags must be non-null before any acknowledgement or error callback reads them.
        mSyncingWiFi = mSyncing = false;
        mContext = getApplicationContext();

        // Preferences load before the managers are built, because the location manager's success
        // callback calls changeSmartLocationManagerFrequencies, which reads mGPSAccuracy.
        onLoadPreferences();
        mUserNotificationManager = new UserNotificationManager(mContext);

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        ApplicationIdentity applicationIdentity = ApplicationIdentity.SAC;
        String versionName = getResources().getString(R.string.app_version);
        Context context = getApplicationContext();

        mSmartCommunicationManager = new SmartCommunicationManager("YOUR_APPLICATION_KEY", applicationIdentity, versionName, context, this);

        // The receiver is registered before the location manager is assigned. In that window
        // mSmartLocationManager is null, which is why most cases check it first.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("com.ralvelio.watchmeplus.watchmeservice.localmessage"));

        //Start Location Data
        mSmartLocationManager = new SmartLocationManager(getApplicationContext(), this,
                new SmartLocationCallback<Boolean>() {
                    @Override
                    public void success(Boolean backgroundService) {
                        changeSmartLocationManagerFrequencies();
                        mSmartLocationManager.startLocationUpdates();
                    }

                    @Override
                    public void failure(int code, String message) {
                        Log.e("WatchMe-Debug", code + " " + message);
                    }
                });

        // Notification id 64 is also used by onActivityChange, so its updates replace this text in
        // place.
        this.startForeground(64, mUserNotificationManager.sendServiceRunningNotification("Enviando Posición"));
        if (shakeup) {
            startService(new Intent(mContext, ShakeService.class));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY has the system recreate the service after it is killed, so onCreate runs
        // again and rebuilds both managers.
        return START_STICKY;
    }

    /**
     * Applies one of three tiers of location, communication and power-save frequencies, then the
     * power-save setting, then restarts updates. Tier "0" passes 5000, 60000 and 300000; tier "1"
     * passes 15000, 120000 and 600000; tier "2" passes 120000, 300000 and 7200000. With the
     * default "1", location updates use 15000.
     */
    private void changeSmartLocationManagerFrequencies() {

        if (mSmartLocationManager == null) {
            return;
        }

        if (mGPSAccuracy.equalsIgnoreCase("0")) {
            mSmartLocationManager.changeLocationUpdatesFrequency(5000);
            mSmartLocationManager.changeCommunicationFrecuency(60000);
            mSmartLocationManager.changePSMCommunicationFrecuency(300000);
        } else if (mGPSAccuracy.equalsIgnoreCase("1")) {
            mSmartLocationManager.changeLocationUpdatesFrequency(15000);
            mSmartLocationManager.changeCommunicationFrecuency(120000);
            mSmartLocationManager.changePSMCommunicationFrecuency(600000);
        } else if (mGPSAccuracy.equalsIgnoreCase("2")) {
            mSmartLocationManager.changeLocationUpdatesFrequency(120000);
            mSmartLocationManager.changeCommunicationFrecuency(300000);
            mSmartLocationManager.changePSMCommunicationFrecuency(7200000);
        }

        // The power-save choice comes from its own preference and does not depend on the tier.
        // When it is on, the same 300000 value is used for every tier.
        if (mContinuousCommunicationEnable) {
            Log.d("WatchMe-Debug", "PowerSaveMode OFF");
            mSmartLocationManager.disablePowerSaveMode();
        } else {
            Log.d("WatchMe-Debug", "PowerSaveMode ON");
            mSmartLocationManager.enablePowerSaveMode(300000);
        }
        // This method runs from the success callback and from the preference-change broadcast, so
        // each preference change restarts location updates with the new values.
        mSmartLocationManager.setLocatorModule(true);
        mSmartLocationManager.startLocationUpdates();
    }

    private void onLoadPreferences() {
        mWatchMePreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The editor is kept in a field so onLoadLocationFromDataBase can store the
        // internet-status flag. It is replaced each time preferences are reloaded.
        mEditor = mWatchMePreferences.edit();

        mGPSAccuracy = mWatchMePreferences.getString("Location Accuracy", "1");
        mContinuousCommunicationEnable = mWatchMePreferences.getBoolean("Continuous_Communication", false);
    }

    /**
     * Only state 0 acts: it sends EventCode 1 on the activity's local action. Any other state,
     * such as the 1 passed when a WiFi sync finishes, sends nothing.
     */
    public void syncNotification(int state) {
        if (state == 0) {
            Log.d("WmBDebug", "Sync Notification 0");
            Intent intent = new Intent("com.ralvelio.watchmeplus.watchmeactivity.localmessage");
            intent.putExtra("EventCode", 1);
            Utils.sendActivityMessage(getApplicationContext(), intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; clients talk to the service only through local broadcasts.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("WatchMe-Debug", "---> WatchMeService onDestroy() ");

        //Broadcast receiver unregister
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

        // The manager is stopped before the fields are nulled. The null fields then make later
        // listener callbacks return at their guards.
        if (mSmartLocationManager != null) {
            mSmartLocationManager.onStop();
        }
        mSmartLocationManager = null;
        mSmartCommunicationManager = null;

        stopService(new Intent(mContext, ShakeService.class));
        stopForeground(true);

        // Sends a system-wide broadcast with a custom action after teardown is complete.
        sendBroadcast(new Intent("YouWillNeverKillMe"));
    }

    /**
     * Deletes each acknowledged record from the location cache. If a sync is running and records
     * remain, it loads the next batch, which comes back through onLoadLocationFromDataBase and is
     * sent again, repeating until the cache is empty. For example, with mSyncing true and a cache
     * size of 0 after deletion, syncNotification(0) sends EventCode 1 and both flags are cleared.
     */
    @Override
    public void onAcknoledgeReceived(ArrayList<Integer> recordsDeleted) {
        if (mSmartLocationManager == null || mSmartCommunicationManager == null) {
            return;
        }

        Log.d("WatchMe-Debug", "---> onAcknoledgeReceived " + recordsDeleted.toString());
        //The location data is eliminated from the cache of the location DataBase
        for (int uniqueID : recordsDeleted) {
            mSmartLocationManager.deleteLocationDataWithID(uniqueID);
        }
        if ((mSyncingWiFi || mSyncing) && (mSmartLocationManager != null && mSmartLocationManager.locationSize() > 0)) {
            Log.d("WmBDebug", "Sync onAcknoledge");
            mSmartLocationManager.loadLocationData();
        } else {
            if (mSyncingWiFi || mSyncing) {
                Log.d("WmBDebug", "Finish Sync");
                if (mSyncingWiFi) {
                    syncNotification(1);
                }
                if (mSyncing) {
                    syncNotification(0);
                }
                mSyncing = false;
                mSyncingWiFi = false;
            }
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage, Bundle debugMessage) {
        Log.d("WmBDebug", "Sync onError");
        if (mSyncing) {
            Log.d("WmBDebug", "onError 2");
            mSyncing = false;
            Intent intent = new Intent("com.ralvelio.watchmeplus.watchmeactivity.localmessage");
            intent.putExtra("EventCode", 2);
            Utils.sendActivityMessage(getApplicationContext(), intent);
        }
    }

    @Override
    public void onLoadLocationFromDataBase(String bulkPackageToSend) {
        try {
            if (mSmartLocationManager != null && mSmartCommunicationManager != null) {
                boolean mWifiStatus = mWatchMePreferences.getBoolean("com.ralvelio.sac.kripton.INTERNET_STATUS", true);
                if (Utils.getInternetStatus(mContext) == 1 || Utils.getInternetStatus(mContext) == 2) {
                    Log.d("WatchMe-Debug", "---> onLoadLocationFromDataBase() ");
                    mSmartCommunicationManager.sendBulkPackagesToServer(bulkPackageToSend);
                    if (!mWifiStatus) {
                        mSmartLocationManager.sendEventNow(EventCode.WIFI_ENABLE);
                        mEditor.putBoolean("com.ralvelio.sac.kripton.INTERNET_STATUS", true);
                        mEditor.commit();
                    }
                } else {
                    if (mWifiStatus) {
                        mSmartLocationManager.sendEventNow(EventCode.WIFI_DISABLE);
                        mEditor.putBoolean("com.ralvelio.sac.kripton.INTERNET_STATUS", false);
                        mEditor.commit();
                    }
                }
            }
        } catch (SmartCommunicationException e) {
            e.printStackTrace();
            // Send failures go through onError with code 2000 and no bundle, so a plain sync in
            // progress is reported as failed.
            onError(2000, e.getMessage(), null);
        }
    }

    @Override
    public void onLoadOneLocationFromDataBase(String bulkPackageToSend) {
    }

    @Override
    public void onChatMessageReceived(int sender, int messageID) {

    }

    @Override
    public void onCommandMessageReceived() {
    }

    @Override
    public void onSetupMessageReceived() {
    }

    @Override
    public void onSpeedLimitChange(double speedLimit, Date date, String speedLimitDetails) {
    }

    @Override
    public void onLocationProviderStatusChange(int i) {
    }

    @Override
    public void onBearing(String bearing) {
    }

    @Override
    public void onProviderEnable() {
        if (mSmartLocationManager == null || mSmartCommunicationManager == null) {
            return;
        }

        mSmartLocationManager.sendEventNow(EventCode.USER_TURN_ON_GPS);
        // Removes the GPS-off alert that createNotification posts under id 1.
        mNotificationManager.cancel(1);
    }

    @Override
    public void onProviderDisable() {
        if (mSmartLocationManager == null || mSmartCommunicationManager == null) {
            return;
        }
        mSmartLocationManager.sendEventNow(EventCode.USER_TURN_OFF_GPS);
        createNotification();
    }

    @Override
    public void onPowerSaveModeStatusChange(int i) {
        if (mSmartLocationManager == null || mSmartCommunicationManager == null) {
            return;
        }

        // Maps power-save status 0 to NOT_MOVING, 1 to MOVING and 2 to NOT_MOVING_10_MINUTES; any
        // other value sends nothing.
        switch (i) {
            case 0:
                mSmartLocationManager.sendEventNow(EventCode.NOT_MOVING);
                break;
            case 1:
                mSmartLocationManager.sendEventNow(EventCode.MOVING);
                break;
            case 2:
                mSmartLocationManager.sendEventNow(EventCode.NOT_MOVING_10_MINUTES);
                break;
        }
    }

    @Override
    public void onPhoneActivityChange(String s) {

    }

    @Override
    public void onRequestSpeedLimit(double latitude, double longitude) {

    }

    @Override
    public void onSpeedControlEventLaunch(int eventId, double currentSpeed, double speedThreshold) {

    }

    /**
     * Only codes 3 and 0 change the foreground text, and only when they differ from the stored
     * code. With the stored code at 0, a code of 3 shows "Enviando Posición" and stores 3. A
     * following 0 shows "Conducción Activa". Repeats of either code and all other codes change
     * nothing.
     */
    @Override
    public void onActivityChange(String activity, int actCode, int gpsStatus, float accumulatedDistance, float speed) {
        UserNotificationManager userNotificationManager = new UserNotificationManager(getApplicationContext());

        if (actCode == 3 && actCode != this.mCurrentDetectedActivity) {
            this.startForeground(64, userNotificationManager.sendServiceRunningNotification("Enviando Posición"));
            this.mCurrentDetectedActivity = actCode;
        } else if (actCode == 0 && actCode != this.mCurrentDetectedActivity) {
            this.startForeground(64, userNotificationManager.sendServiceRunningNotification("Conducción Activa"));
            this.mCurrentDetectedActivity = actCode;
        }

    }

    @Override
    public void batteryLow() {
        Log.d("WmBusiness", "LOW BATERY");
    }

    /**
     * Builds a notification under id 11 whose tap opens the map screen, so each call replaces the
     * previous one. FLAG_IMMUTABLE is added only from API 23.
     */
    public void createPSMNotification() {

        Uri path = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent intent = new Intent(getBaseContext(), MapsActivity.class);

        int flags;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), 0, intent, flags);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_notification)
                .setContentTitle("WatchMy Business")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setStyle(new NotificationCompat.BigTextStyle().bigText("Hemos enviado un dato PWSM"))
                .setColor(getResources().getColor(R.color.ColorPrimary));
        notificationBuilder.setSound(path);
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        mNotificationManager.notify(11, notificationBuilder.build());
    }

    /**
     * Posts the GPS-off alert under id 1, the id that onProviderEnable cancels. Tapping it opens
     * the system location settings, with the map screen placed beneath it in the back stack.
     */
    public void createNotification() {

        Uri path = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.ic_notification).setColor(getResources().getColor(R.color.ColorPrimary)).setContentTitle(getResources().getString(R.string.app_name)).setPriority(NotificationCompat.PRIORITY_HIGH).setStyle(new NotificationCompat.BigTextStyle().bigText("GPS debe estar activado y establecido en el modo de alta precisi\u00f3npara detectar tu ubicacion y actividad."));// Creates an explicit intent for an Activity in your app

        Intent resultIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
// Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(MapsActivity.class);

// Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(resultPendingIntent);

        // Uses vibration and lights only, so the ringtone URI fetched above is not set on this
        // notification.
        notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        mNotificationManager.notify(1, notificationBuilder.build());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
    }


}
