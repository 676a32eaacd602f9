/*
 * Runs a location service that takes fused-provider fixes, keeps the newest accepted fix and the
 * one before it, turns fix speed into km/h and adds travelled distance to three odometers kept in
 * default SharedPreferences. On a repeating timer, on a caller's event or on a low-battery
 * broadcast, it builds a LocationData row with coordinates, event code, priority and battery
 * percentage, saves it through ActiveAndroid, stores a State snapshot through LocationPreferences
 * and sends an int code over LocalBroadcastManager. Clients bind through LocalBinder and call
 * requestLocationUpdates, removeLocationUpdates or sendEvent on the returned instance. While a
 * client is bound the service stays in the background; when the last one unbinds with updates
 * requested, it moves to the foreground with an ongoing notification, which getCurrentLocationData
 * then rewrites with each saved position. mLocation and mLastLocation are written by onNewLocation
 * and read when records are built.
 */
package com.ralvelio.locationmanager.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.SensorEvent;
import android.location.Location;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.activeandroid.ActiveAndroid;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.ralvelio.locationmanager.R;
import com.ralvelio.locationmanager.models.ActivityData;
import com.ralvelio.locationmanager.models.LocationData;
import com.ralvelio.locationmanager.models.State;
import com.ralvelio.locationmanager.movement.MovementDetector;
import com.ralvelio.locationmanager.utils.EventCode;
import com.ralvelio.locationmanager.utils.LocationPreferences;
import com.ralvelio.locationmanager.utils.TimeAndDate;
import com.ralvelio.locationmanager.utils.Utils;

import java.util.Date;
import java.util.HashMap;

public class LocationUpdatesService extends Service {

    /**
     * Prefix for the broadcast action and extras, so receivers must build their filters from these
     * public constants rather than from literal strings.
     */
    private static final String PACKAGE_NAME = "com.ralvelio.locationmanager.locationupdatesforegroundservice";

    private static final String TAG = LocationUpdatesService.class.getSimpleName();

    /**
     * One action carries two kinds of payload: EXTRA_LOCATION from onNewLocation and an int
     * EXTRA_MESSAGE code from send, so a receiver has to tell them apart by which extra is
     * present.
     */
    public static final String ACTION_BROADCAST = PACKAGE_NAME + ".broadcast";

    public static final String EXTRA_LOCATION = PACKAGE_NAME + ".location";

    public static final String EXTRA_MESSAGE = PACKAGE_NAME + ".message";

    private static final String EXTRA_STARTED_FROM_NOTIFICATION = PACKAGE_NAME + ".started_from_notification";

    private final IBinder mBinder = new LocalBinder();

    /**
     * The 10000 ms default only lasts until onCreate calls onLoadPreferences, which replaces it
     * with the stored value or with that method's own 5000 ms default.
     */
    private long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    /**
     * Computed once from the field default here (10000 / 2 = 5000) and recomputed each time
     * onLoadPreferences runs.
     */
    private long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    private FusedLocationProviderClient mFusedLocationClient;

    private LocationCallback mLocationCallback;

    private LocationRequest mLocationRequest;

    private Handler mServiceHandler;

    /**
     * Fix that was current before mLocation was last replaced; it is only assigned together with
     * mLocation in onNewLocation.
     */
    private Location mLastLocation;

    /**
     * Newest accepted fix, seeded by getLastLocation and replaced by onNewLocation; only non-null
     * values are ever assigned to it.
     */
    private Location mLocation;

    /**
     * Holds speed in km/h and the total odometer; records take their Speed from here rather than
     * from the raw fix.
     */
    private ActivityData mActivityData;

    /**
     * Persisted snapshot of speed, coordinates, dates and provider, stored again through
     * LocationPreferences after each change.
     */
    private State mState;

    /**
     * Odometers in kilometres, loaded from preferences and all increased by the same amount in
     * setOdometerValue, then written back under the keys they were read from.
     */
    private float mOdometer;
    private float mTripOdometer;
    private float mDayOdometer;

    private static final String CHANNEL_ID = "channel_01";
    /**
     * One id shared by startForeground and notify, so each position notification replaces the
     * foreground one instead of adding a new entry.
     */
    private static final int NOTIFICATION_ID = 12345678;

    /**
     * Milliseconds between periodic saves in normal mode and in power-save mode; defaults are
     * 60000 (one minute) and 1800000 (thirty minutes).
     */
    private int mStoreLocationFromDatabaseFrequency;
    private int mStoreLocationFromDatabasePSMFrequency;

    /**
     * Registered in onCreate for low-battery broadcasts.
     */
    protected BatteryLevelReceiver mBatteryLevelReceiver;
    /**
     * Used with a null receiver in getCurrentLocationData to read the sticky battery intent; it
     * never registers a receiver.
     */
    private IntentFilter mBatteryFilter;

    private NotificationManager mNotificationManager;

    /**
     * Set on a configuration change and cleared on bind or rebind, so an unbind caused by a
     * configuration change does not put the service into the foreground.
     */
    private boolean mChangingConfiguration = false;

    /**
     * Created with no Looper argument, so both handlers post to the Looper of the thread that
     * constructs the service.
     */
    private Handler mSaveLocationInDataBase = new Handler();
    private Handler mCheckPowerSaveMode = new Handler();

    /**
     * Delay between runs of saveLocationInDataBase, chosen by requestSaveLocationsInDataBase from
     * one of the two stored frequencies.
     */
    private int mSaveLocationInDataBaseHandlerFrecuency;

    /**
     * Set by startPowerSaveMode and cleared by stopPowerSaveMode.
     */
    private boolean mPowerSaveModeIsWorking = false;
    private boolean mCheckingPowerSaveMode = false;

    private Messenger mServiceResponseMessenger = null;

    /**
     * Read by the motion listener, which logs only while isMoving is false and isLocating is true.
     */
    private boolean isLocating;
    private boolean isMoving;
    private MovementDetector.Listener mMovementListener;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "service created");

        // Nothing may be stored yet, so a null result falls back to a fresh State.
        mState = LocationPreferences.getStoredState(getApplicationContext());
        if (mState == null) {
            mState = new State();
        }

        // Must run before createLocationRequest, which builds the request from the intervals
        // loaded here.
        onLoadPreferences();

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Only the newest location in a batched result reaches onNewLocation; earlier fixes in the
        // same batch are dropped.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                onNewLocation(locationResult.getLastLocation());
            }
        };

        createLocationRequest();
        // Asynchronous: the completion listener sets mLocation only for a successful, non-null
        // result, so the first save can have coordinates before any update arrives.
        getLastLocation();

        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        // Background thread handler. onDestroy clears its queue and ends the periodic save.
        mServiceHandler = new Handler(handlerThread.getLooper());
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // On API 26 and later the channel has to exist before startForeground or notify uses
        // CHANNEL_ID; low importance with sound and vibration set to null keeps it silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CharSequence name = getString(R.string.app_name);
            int Importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel Channel = new NotificationChannel(CHANNEL_ID, name, Importance);
            Channel.setSound(null, null);
            Channel.setVibrationPattern(null);
            mNotificationManager.createNotificationChannel(Channel);
        }

        // The database has to be initialised before the first LocationData.save.
        ActiveAndroid.initialize(this);

        mBatteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        mBatteryLevelReceiver = new BatteryLevelReceiver();

        mActivityData = new ActivityData();

        IntentFilter mActionFilter = new IntentFilter();
        mActionFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        mActionFilter.addAction(Intent.ACTION_BATTERY_LOW);

        isLocating = false;
        isMoving = true;

        // Registers for ACTION_BATTERY_LOW, which makes the receiver save a low-battery record and
        // broadcast its code.
        registerReceiver(mBatteryLevelReceiver, new IntentFilter(Intent.ACTION_BATTERY_LOW));

        mMovementListener = new MovementDetector.Listener() {
            @Override
            public void onMotionDetected(SensorEvent event, float acceleration) {

                if(!isMoving && isLocating){
                    Log.d(TAG,"---> onMotionDetected() " + acceleration + " m/s");
                }

            }

        };
        // The detector is a shared singleton, so the listener is removed again in onDestroy to
        // keep the singleton from holding on to a destroyed service.
        MovementDetector.getInstance(getApplicationContext()).addListener(mMovementListener);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.i(TAG, "Service started");
        // START_NOT_STICKY: if the system kills the service, it is not recreated until a client
        // starts or binds it again.
        return START_NOT_STICKY;
    }

    /**
     * Reads both update intervals, both save frequencies and the three odometers; for example a
     * stored 5000 ms gives a fastest interval of 2500 ms here.
     */
    private void onLoadPreferences() {
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        UPDATE_INTERVAL_IN_MILLISECONDS = mSharedPreferences.getInt("Location Updates Frequency", 5000);
        FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
        mStoreLocationFromDatabaseFrequency = mSharedPreferences.getInt("Location Updates Log Frequency", 60000);
        mStoreLocationFromDatabasePSMFrequency = mSharedPreferences.getInt("Location Updates Log Frequency PowerSaveMode", 1800000);
        mOdometer = mSharedPreferences.getFloat("com.ralvelio.locationmanager.ODOMETER", 0);
        mDayOdometer = mSharedPreferences.getFloat("com.ralvelio.locationmanager.ODOMETER_DAY", 0);
        mTripOdometer = mSharedPreferences.getFloat("com.ralvelio.locationmanager.ODOMETER_TRIP", 0);

        Log.d(TAG, "---> onLoadPreferences()");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the unbind that follows a configuration change skip going to the foreground.
        mChangingConfiguration = true;
    }

    /**
     * A client is now bound, so the foreground notification is removed; the service stays alive
     * because it is bound or was started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "in onBind()");
        stopForeground(true);
        mChangingConfiguration = false;
        return mBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        Log.i(TAG, "in onRebind()");
        stopForeground(true);
        mChangingConfiguration = false;
        super.onRebind(intent);
    }

    /**
     * Returning true makes the system call onRebind on the next bind, which also drops the
     * foreground state.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "Last client unbound from service");

        // Only goes to the foreground when updates are flagged as requested and the unbind is not
        // due to a configuration change.
        if (!mChangingConfiguration && Utils.requestingLocationUpdates(this)) {
            Log.i(TAG, "Starting foreground service");
            startForeground(NOTIFICATION_ID, getNotification("Localización en segundo plano", "Se han activado los servicios de localizacion en segundo plano."));
        }
        return true;
    }

    @Override
    public void onDestroy() {
        mServiceHandler.removeCallbacksAndMessages(null);
        // Ends the periodic save, so no record is written after the service is gone.
        removeSaveLocationInDataBase();
        // Detaches from the shared movement detector so it stops calling into this instance.
        MovementDetector.getInstance(getApplicationContext()).removeListener(mMovementListener);
    }

    /**
     * The map is stored as JSON only when some location exists, and a NORMAL event code is
     * replaced by any pending one before saving; the broadcast code is the same one the periodic
     * save sends.
     */
    public void sendEvent(int Event, int Priority, HashMap<String, Object> mParameter) {
        getCurrentLocationData(Event, Priority, mParameter);
        send(2);
    }

    /**
     * Reloads preferences and rebuilds the request, so intervals changed since onCreate apply; the
     * flag is set before startService so onUnbind sees it, and updates arrive on the calling
     * thread's Looper.
     */
    public void requestLocationUpdates() {
        Log.i(TAG, "Requesting location updates");
        // The frequencies the manager stored since onCreate take effect here.
        onLoadPreferences();
        createLocationRequest();
        Utils.setRequestingLocationUpdates(this, true);
        startService(new Intent(getApplicationContext(), LocationUpdatesService.class));
        try {
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
            // Type 0 selects the normal save frequency and posts the first save at once.
            requestSaveLocationsInDataBase(0);
        }catch (SecurityException ex) {
            // On a permission failure the flag is set back to false so onUnbind does not go to the
            // foreground.
            Utils.setRequestingLocationUpdates(this, false);
            Log.e(TAG, "Lost location permission. Could not request updates. " + ex);
        }
    }

    /**
     * Unlike requestLocationUpdates, it neither reloads preferences nor rebuilds mLocationRequest,
     * so the caller must build the power-save request first, as startPowerSaveMode does.
     */
    public void requestPSMLocationUpdates() {
        Log.i(TAG, "Requesting location updates");
        Utils.setRequestingLocationUpdates(this, true);
        startService(new Intent(getApplicationContext(), LocationUpdatesService.class));
        try {
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
            // Type 1 selects the power-save save frequency, thirty minutes by default.
            requestSaveLocationsInDataBase(1);
        }catch (SecurityException ex) {
            Utils.setRequestingLocationUpdates(this, false);
            Log.e(TAG, "Lost location permission. Could not request updates. " + ex);
        }
    }

    /**
     * Stops the periodic saves along with the location updates; if removal throws, the flag stays
     * true.
     */
    public void removeLocationUpdates() {
        Log.i(TAG, "Removing location updates");
        try {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
            Utils.setRequestingLocationUpdates(this, false);
            removeSaveLocationInDataBase();
        } catch (SecurityException ex) {
            Utils.setRequestingLocationUpdates(this, true);
            Log.e(TAG, "Lost location permission. Could not remove updates. " + ex);
        }
    }

    /**
     * Starts the repeating save. Any non-zero mType selects the power-save frequency. A running
     * chain is stopped first, so there is only ever one.
     */
    public void requestSaveLocationsInDataBase(int mType) {
        if (mType != 0) {
            mSaveLocationInDataBaseHandlerFrecuency = mStoreLocationFromDatabasePSMFrequency;
        } else {
            mSaveLocationInDataBaseHandlerFrecuency = mStoreLocationFromDatabaseFrequency;
        }
        removeSaveLocationInDataBase();
        // Posted with no delay, so the first record is written on the next pass of the handler's
        // Looper; the runnable then reschedules itself.
        mSaveLocationInDataBase.post(saveLocationInDataBase);
    }

    private void removeSaveLocationInDataBase() {
        mSaveLocationInDataBase.removeCallbacks(saveLocationInDataBase);
        Log.d(TAG, "---> stopSaveLocationInDataBase()");
    }

    /**
     * Each run saves a NORMAL record (or a pending event instead), broadcasts code 2 and re-posts
     * itself after the current frequency, for example every 60000 ms with default preferences.
     */
    private Runnable saveLocationInDataBase = new Runnable() {
        @Override
        public void run() {
            getCurrentLocationData(EventCode.NORMAL.getEventCode(), EventCode.NORMAL.getPriority());
            send(2);
            mSaveLocationInDataBase.postDelayed(saveLocationInDataBase, mSaveLocationInDataBaseHandlerFrecuency);
        }
    };

    /**
     * Ongoing, so the user cannot swipe it away; tapping it does nothing, since no PendingIntent
     * is set on the builder.
     */
    private Notification getNotification(String title, String content) {

        Intent intent = new Intent(this, LocationUpdatesService.class);
        intent.putExtra(EXTRA_STARTED_FROM_NOTIFICATION, true);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentText(content)
                .setContentTitle(title)
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setColor(Color.BLUE)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setSmallIcon(R.mipmap.ic_circle_mark)
                .setTicker(content)
                .setWhen(System.currentTimeMillis());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ID);
        }

        return builder.build();
    }

    private void getLastLocation() {
        try {
            mFusedLocationClient.getLastLocation()
                    .addOnCompleteListener(new OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(Task<Location> task) {
                            if (task.isSuccessful() && task.getResult() != null) {
                                mLocation = task.getResult();
                            } else {
                                Log.w(TAG, "Failed to get location.");
                            }
                        }
                    });
        } catch (SecurityException unlikely) {
            Log.e(TAG, "Lost location permission." + unlikely);
        }
    }

    /**
     * Accepts only fixes that report altitude and accuracy and whose accuracy is at most 1000 m; a
     * fix with accuracy 1500 m leaves speed, odometers and mLocation unchanged.
     */
    private void onNewLocation(Location location) {

        if (location != null) {

            if (location.hasAltitude() && location.hasAccuracy() && location.getAccuracy() <= 1000) {

                Log.i(TAG, "New location: " + location.getSpeed() + " " + location.getAccuracy() + " " + location.getAltitude() + " "+location.getLongitude() +" "+ location.getLatitude() +" "+location.getProvider());
                setSpeedValue(location);
                // Runs before the swap below so the distance is measured from the previously
                // accepted fix.
                setOdometerValue(location, mLocation);
                mLastLocation = mLocation;
                mLocation = location;
            }
        }
        Log.i(TAG, "New location: " + location);

        // The broadcast goes out for every call, including null or rejected fixes.
        Intent intent = new Intent(ACTION_BROADCAST);
        intent.putExtra(EXTRA_LOCATION, location);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Converts m/s to km/h, for example 10 m/s becomes 36 km/h; a fix without speed stores 0, and
     * the state is written to storage on every accepted fix.
     */
    private void setSpeedValue(Location mLocation) {
        if (mLocation != null) {
            float mTempSpeed = 0f;
            if (mLocation.hasSpeed()) {
                mTempSpeed = (mLocation.getSpeed() * 3.6f);
            }
            mActivityData.setmSpeed(mTempSpeed);
            mState.speed = mTempSpeed;
            mState.gpsDate = TimeAndDate.getDateForPath(mLocation.getTime());
            LocationPreferences.storeState(getApplicationContext(), mState);
        }
    }

    /**
     * Needs both fixes and adds distance only while the new fix's speed lies strictly between 3.6
     * and 250 km/h (above 1 m/s); for example 500 m at 20 m/s (72 km/h) adds 0.5 km to each
     * odometer.
     */
    public void setOdometerValue(Location mNewLocation, Location mOldLocation) {
        float distanceKm = 0;

        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();

        if (mNewLocation != null && mOldLocation != null) {
            if (mNewLocation != null) {
                Float mSpeed = new Float(mNewLocation.getSpeed() * 3.6);
                // Only count distance while moving at a plausible speed (km/h)
                if (mSpeed > 3.6 && mSpeed < 250f) {
                    // distanceTo returns metres, so dividing by 1000 keeps all three odometers in
                    // kilometres.
                    distanceKm = mOldLocation.distanceTo(mNewLocation) / 1000;
                    mOdometer += distanceKm;
                    mDayOdometer += distanceKm;
                    mTripOdometer += distanceKm;

                    mEditor.putFloat("com.ralvelio.locationmanager.ODOMETER", mOdometer);
                    mEditor.putFloat("com.ralvelio.locationmanager.ODOMETER_DAY", mDayOdometer);
                    mEditor.putFloat("com.ralvelio.locationmanager.ODOMETER_TRIP", mTripOdometer);
                    mEditor.apply();
                }
                // ActivityData receives the total odometer only when this step added at least 0.01
                // km (10 m).
                if (distanceKm >= 0.01) {
                    mActivityData.setmDistance(mOdometer);
                }
            }
            String mPositionMessage = String.format("---> Odometer: %1$s KM" + " TripOdometer: %2$s KM" + " DayOdometer: %3$s KM", mOdometer, mTripOdometer, mDayOdometer);
        }
    }

    /**
     * With a stored 5000 ms the request gets interval 5000, max wait 5005 and fastest interval
     * 1250, since the stored half is halved again here.
     */
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setMaxWaitTime(UPDATE_INTERVAL_IN_MILLISECONDS + 5);
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS / 2);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Fixed power-save values that do not depend on preferences: a 60 s interval, 30 s fastest, 90
     * s max wait and balanced power accuracy.
     */
    private void createPSMLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setMaxWaitTime(90000);
        mLocationRequest.setInterval(60000);
        mLocationRequest.setFastestInterval(30000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    }

    /**
     * Matches running services by this class's name and reports whether that match runs in the
     * foreground; since API 26 getRunningServices still returns the caller's own services.
     */
    public boolean serviceIsRunningInForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        if(manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(
                    Integer.MAX_VALUE)) {
                if (getClass().getName().equals(service.service.getClassName())) {
                    if (service.foreground) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Speed goes in unconverted, in m/s, under "speed_meters".
     */
    private HashMap<String, Object> createHashMap(String mProvider, float mAccuracy, float mSpeed) {
        HashMap<String, Object> mParameter = new HashMap<String, Object>();
        mParameter.put("provider", mProvider);
        mParameter.put("accuracy", mAccuracy);
        mParameter.put("speed_meters", mSpeed);
        return mParameter;
    }

    /**
     * Of the varargs only the first map is used; when none is passed, a map is built from the
     * fix's provider, accuracy and speed.
     */
    private void getCurrentLocationData(int mEventCode, int mPriority, HashMap<String, Object>... mParameter) {

        Location mCurrentLocation = mLocation;

        int level = 0;
        int scale = 0;

        // A null receiver returns the current sticky battery intent without registering anything;
        // missing extras read as -1.
        Intent batteryStatus = registerReceiver(null, mBatteryFilter);

        if (batteryStatus != null) {
            level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        }
        if (batteryStatus != null) {
            scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        }

        float mBatteryLevel = 0.0f;
        // Guards the division when there is no battery intent; for example level 45 and scale 100
        // give 0.45, stored as 45.
        if ((level != 0) && (scale != 0)) {
            mBatteryLevel = (float) level / (float) scale;
        }

        LocationData mLocationData = new LocationData();

        // The naming policy applies to object fields, so keys of the maps serialised below are
        // written as given.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).registerTypeAdapter(Date.class, new DateTypeAdapter()).setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

        // A routine NORMAL code is replaced by the stored pending event, which viewPendingEvents
        // also clears.
        if(mEventCode == EventCode.NORMAL.getEventCode()){
            mEventCode = viewPendingEvents();
        }

        String mMessage;

        // The newest fix is used when present, with its own time as GPSDate, and the notification
        // is only updated while the service runs in the foreground.
        if (mCurrentLocation != null) {
            if (mParameter.length >= 1) {
                mLocationData.Parameter = gson.toJson(mParameter[0]);
            } else {
                mLocationData.Parameter = gson.toJson(createHashMap(mCurrentLocation.getProvider(), mCurrentLocation.getAccuracy(), mCurrentLocation.getSpeed()));
            }
            mLocationData.Latitude = mCurrentLocation.getLatitude();
            mLocationData.Longitude = mCurrentLocation.getLongitude();
            mLocationData.Altitude = mCurrentLocation.getAltitude();
            mLocationData.Heading = mCurrentLocation.getBearing();
            mLocationData.Speed = mActivityData.getmSpeed();
            mLocationData.GPSDate = TimeAndDate.getDate(mCurrentLocation.getTime());
            mLocationData.DispatchDate = "0";
            mLocationData.EventCode = mEventCode;
            mLocationData.Priority = mPriority;
            mLocationData.BatteryLevel = (mBatteryLevel * 100);

            mLocationData.save();

            mState.latitude = mCurrentLocation.getLatitude();
            mState.longitude = mCurrentLocation.getLongitude();
            mState.gpsDate = TimeAndDate.getDateForPath(mCurrentLocation.getTime());
            mState.captureDate = TimeAndDate.getDateForPath(System.currentTimeMillis());
            mState.provider = mCurrentLocation.getProvider();
            LocationPreferences.storeState(getApplicationContext(), mState);

            mMessage = "---> SAVE ON DB - [" + String.format(" - Save Location(%1$s)", mLocationData.toString());

            if (serviceIsRunningInForeground(this)) {
                String mPositionMessage = "(" + mCurrentLocation.getLatitude() + " " + mCurrentLocation.getLongitude() + ") - Velocidad: " + mState.speed;
                mNotificationManager.notify(NOTIFICATION_ID, getNotification("Enviando nueva posición", mPositionMessage));
            }
        } else {
            // Fallback record: coordinates come from the previous fix and GPSDate is the current
            // time, while mState.gpsDate keeps that fix's own time; Heading is not set.
            if (mLastLocation != null) {
                if (mParameter.length >= 1) {
                    mLocationData.Parameter = gson.toJson(mParameter[0]);
                } else {
                    mLocationData.Parameter = gson.toJson(createHashMap(mLastLocation.getProvider(), mLastLocation.getAccuracy(), mLastLocation.getSpeed()));
                }
                mLocationData.Latitude = mLastLocation.getLatitude();
                mLocationData.Longitude = mLastLocation.getLongitude();
                mLocationData.Altitude = mLastLocation.getAltitude();
                mLocationData.Speed = mActivityData.getmSpeed();
                mLocationData.GPSDate = TimeAndDate.getDateForPath(System.currentTimeMillis());
                mLocationData.DispatchDate = "0";
                mLocationData.EventCode = mEventCode;
                mLocationData.Priority = mPriority;
                mLocationData.BatteryLevel = (mBatteryLevel * 100);

                mLocationData.save();

                mState.latitude = mLastLocation.getLatitude();
                mState.longitude = mLastLocation.getLongitude();
                mState.gpsDate = TimeAndDate.getDateForPath(mLastLocation.getTime());
                mState.captureDate = TimeAndDate.getDateForPath(System.currentTimeMillis());
                mState.provider = mLastLocation.getProvider();
                LocationPreferences.storeState(getApplicationContext(), mState);

                mMessage = String.format(" - Save LastKnowledgeLocation(%1$s)", mLocationData.toString());

                if (serviceIsRunningInForeground(this)) {
                    String mPositionMessage = "(" + mLastLocation.getLatitude() + " " + mLastLocation.getLongitude() + ") - Velocidad: " + mState.speed;
                    mNotificationManager.notify(NOTIFICATION_ID, getNotification("Enviando ultima posición", mPositionMessage));
                }
            } else {

                // With no fix at all, only a non-NORMAL event is saved, with zero coordinates and
                // "0" dates; a routine save is skipped.
                if (mEventCode != EventCode.NORMAL.getEventCode()) {
                    mLocationData.Latitude = 0;
                    mLocationData.Longitude = 0;
                    mLocationData.Altitude = 0;
                    mLocationData.Speed = 0;
                    mLocationData.GPSDate = "0";
                    mLocationData.DispatchDate = "0";
                    mLocationData.EventCode = mEventCode;
                    mLocationData.Priority = mPriority;
                    mLocationData.BatteryLevel = (mBatteryLevel * 100);

                    mLocationData.save();

                    mMessage = String.format(" - Save(Location is NULL)");
                }else {
                    mMessage = String.format(" - Save(NULL not saved)");
                }
            }
        }
        Log.d(TAG, mMessage + "]");
        Log.d(TAG, "---> SAVE ON DB SIZE: " + String.valueOf(LocationData.getSize()));
    }

    /**
     * Read-and-clear: a stored pending code is returned once and reset to 0, and 0 or a missing
     * key yields 100; for example a stored 7 returns 7 and the next call returns 100.
     */
    private int viewPendingEvents() {
        int mPendingEventCode = 100;

        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        mPendingEventCode = mSharedPreferences.getInt("com.ralvelio.locationmanager.PENDING_EVENT", 0);
        SharedPreferences.Editor sp = mSharedPreferences.edit();
        sp.putInt("com.ralvelio.locationmanager.PENDING_EVENT", 0);
        sp.apply();

        return (mPendingEventCode != 0 ? mPendingEventCode : 100);
    }

    /**
     * Removes any pending run of checkPowerSaveMode.
     */
    private void stopCheckPowerSaveMode() {
        mCheckPowerSaveMode.removeCallbacks(checkPowerSaveMode);
        Log.d(TAG, "---> stopSaveLocationInDataBase()");
    }

    /**
     * Single-shot: it does not re-post itself; mState.speed is in km/h, so power-save mode starts
     * when the last stored speed is under 1 km/h.
     */
    private Runnable checkPowerSaveMode = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "---> Runnable checkPowerSaveMode()");
            float mSpeed = mState.speed;
            if (mSpeed < 1) {
                Log.d(TAG, "---> Runnable Enable PSM");
                startPowerSaveMode();
            }
        }
    };

    /**
     * Order matters: removal stops updates and saves, then the power-save request is built,
     * because requestPSMLocationUpdates sends mLocationRequest as it is.
     */
    private void startPowerSaveMode() {
        Log.d(TAG, "---> startPowerSaveMode()");
        mPowerSaveModeIsWorking = true;
        removeLocationUpdates();
        createPSMLocationRequest();
        requestPSMLocationUpdates();
    }

    /**
     * requestLocationUpdates reloads preferences and rebuilds the normal request itself before
     * asking for updates.
     */
    private void stopPowerSaveMode() {

        mPowerSaveModeIsWorking = false;
        isMoving = true;
        removeLocationUpdates();
        createLocationRequest();
        requestLocationUpdates();

    }

    /**
     * Hands bound clients the service instance itself, so calls run directly on it in the same
     * process.
     */
    public class LocalBinder extends Binder {
        public LocationUpdatesService getService() {
            return LocationUpdatesService.this;
        }
    }

    /**
     * Inner class so it can save records and broadcast through the service; intents without an
     * action are ignored.
     */
    public class BatteryLevelReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) {
                return;
            }
            Log.d("BatteryReceiver", "---> ACTION EVENT LISTENER");
            switch (intent.getAction()) {
                case Intent.ACTION_BATTERY_OKAY:
                    Log.d("BatteryReceiver", "---> OKAY BATTERY EVENT LISTENER");
                    break;
                case Intent.ACTION_BATTERY_LOW:
                    // Saves a record with the low-battery code and priority, then broadcasts code
                    // 13.
                    getCurrentLocationData(EventCode.LOW_BATTERY.getEventCode(),EventCode.LOW_BATTERY.getPriority());
                    Log.d("BatteryReceiver", "---> LOW BATTERY EVENT LISTENER");
                    send(13);
                    break;
            }
        }

    }

    /**
     * Sends the code as EXTRA_MESSAGE on the same action as location broadcasts; delivery is
     * local, so only receivers registered through LocalBroadcastManager in this process get it.
     */
    private void send(int code) {
        Intent intent = new Intent(ACTION_BROADCAST);
        intent.putExtra(EXTRA_MESSAGE, code);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

}
