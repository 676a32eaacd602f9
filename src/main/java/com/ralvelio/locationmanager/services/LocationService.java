/*
 * Runs as a bound Android service that records the device's position and movement state. Clients
 * talk to it through Messenger messages, and it replies through the last reply Messenger it was
 * given. GPS fixes arrive in onLocationChanged, which updates speed, the odometers and
 * mFixLocation; a self-reposting Handler runnable and several broadcast receivers then call
 * getCurrentLocationData to save LocationData rows and PathData rows. Activity recognition results
 * feed currentActivity, which switches between a moving state and a STILL state. A STILL state
 * that lasts ten minutes starts a power save mode with slower GPS updates, and sensor motion
 * switches it back to normal mode.
 */
package com.ralvelio.locationmanager.services;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.SensorEvent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.activeandroid.ActiveAndroid;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.DetectedActivity;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.ralvelio.locationmanager.models.ActivityData;
import com.ralvelio.locationmanager.models.EventKey;
import com.ralvelio.locationmanager.models.LocationData;
import com.ralvelio.locationmanager.models.PathData;
import com.ralvelio.locationmanager.models.State;
import com.ralvelio.locationmanager.movement.MovementDetector;
import com.ralvelio.locationmanager.speedcontrol.SpeedControl;
import com.ralvelio.locationmanager.utils.ActivityRecognitionConstants;
import com.ralvelio.locationmanager.utils.EventCode;
import com.ralvelio.locationmanager.utils.LMLog;
import com.ralvelio.locationmanager.utils.LocationPreferences;
import com.ralvelio.locationmanager.utils.TimeAndDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LocationService extends Service implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<Status> {
    /**OBJETOS*/
    private AlarmManager mAlarmManager;
    /**
     * Loaded from LocationPreferences in onCreate, or a new State when none is stored, and written
     * back with storeState after each change, so the last position, dates, provider state and
     * activity id outlive the service.
     */
    private State mState;
    private SpeedControl mSpeedControl;
    private LMLog mLMLog;
    private Context mContext;
    private LocationManager mLocationManager;
    private Boolean mIsGPSEnable;

    /**VARIABLES*/
    private Location mFixLocation;
    /**
     * The odometer keeps two fixes: the newest accepted one and the fix the last distance was
     * measured from. Both are set by the first call to setOdometer.
     */
    private Location mCurrentOdometerLocation;
    private Location mLastOdometerLocation;
    /**
     * Last fix that passed the accuracy check in getCurrentLocationData; it stands in whenever a
     * later fix is missing or too inaccurate.
     */
    private Location mLastKnowledgeLocation;

    private IntentFilter mBatteryFilter;
    private String mLog;

    /**
     * The three odometers hold kilometres. They are loaded from default SharedPreferences in
     * onLoadPreferences and written back each time setOdometer adds a distance.
     */
    private float mTripOdometer;
    private float mOdometer;
    private float mDayOdometer;

    /**
     * Intervals in milliseconds, from preferences. The normal GPS interval defaults to 5000, the
     * normal save interval to 60000, and the power save interval (used for both GPS and saving) to
     * 1800000.
     */
    private int mStoreLocationFromDatabaseFrequency;
    private int mLocationUpdatesFrequency;
    private int mStoreLocationFromDatabasePSMFrequency;
    /**
     * Current repost delay of startSaveLocationInDataBase, chosen by startGPSLocationUpdates from
     * the normal or the power save frequency.
     */
    private int mSaveLocationInDataBaseHandlerFrecuency;
    private boolean mLocatorEnable;
    /**
     * True only between a successful startGPSLocationUpdates and the next stopLocationUpdates; the
     * motion listener reacts only while this is true.
     */
    private boolean isLocating;
    /**
     * Cleared when a STILL transition or power save mode starts, and set again by
     * stopPowerSaveMode or request code 3.
     */
    private boolean isMoving;
    private MovementDetector.Listener mMovementListener;
    private boolean mPowerSaveModeIsWorking;
    private Handler mSaveLocationInDataBase = new Handler();
    private int mPSMDelay = 600000;
    private Handler mCheckPowerSaveMode = new Handler();
    /**
     * Last activity transition that was acted on. Its starting value 0 equals
     * DetectedActivity.IN_VEHICLE, so currentActivity will not fire a new moving transition until
     * a STILL transition or the motion listener has changed it.
     */
    private int mCurrentDetectedActivity = 0;

    /**RECEIVERS*/
    public class BatteryLevelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Intents without an action would make the switch on a null string throw, so they are
            // dropped.
            if(intent.getAction() == null)
                return;
            Log.d("BatteryReceiver", "---> ACTION EVENT LISTENER");

            switch (intent.getAction()){
                case Intent.ACTION_BATTERY_OKAY:
                    Log.d("BatteryReceiver", "---> OKAY BATTERY EVENT LISTENER");
                    break;
                case Intent.ACTION_BATTERY_LOW:
                    // Records a LOW_BATTERY event row with the current position before telling the
                    // client.
                    getCurrentLocationData(EventCode.LOW_BATTERY.getEventCode(), EventCode.LOW_BATTERY.getPriority());
                    Log.d("BatteryReceiver", "---> LOW BATTERY EVENT LISTENER");

                    // Reply code 13 carries no data and only reports that the battery is low.
                    Message msg = Message.obtain(null, 13);
                    send(msg);
                    break;
                default:
                    break;
            }
        }
    }
    public class ActivityDetectionBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String log = "";

            if(intent.hasExtra("com.google.android.gms.location.activityrecognition.ACTIVITY_EXTRA")){
                // Replaces the whole list with the newest recognition result. Without the extra,
                // the previous list is kept and still evaluated.
                mDetectedActivities = intent.getParcelableArrayListExtra("com.google.android.gms.location.activityrecognition.ACTIVITY_EXTRA");
                log = "---> ActivityDetection: (";
                for(DetectedActivity activity : mDetectedActivities){
                    log += " " + activity.toString();
                }
                log += ")";
            }
            else {
                log = "---> ActivityDetection: (NULL)";
            }
            mLMLog.d(log);
            // Recomputes the dominant activity on each broadcast, including ones without a result.
            currentActivity();
        }
    }
    public class AlarmActionBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Does the same work as one tick of startSaveLocationInDataBase but does not
            // reschedule anything.
            getCurrentLocationData(EventCode.NORMAL.getEventCode(), EventCode.NORMAL.getPriority());
            Message msg = Message.obtain(null, 2);
            send(msg);
        }
    }
    /**
     * Created in onCreate and unregistered in onUnbind. The battery receiver field is set to null
     * after unregistering so it is not unregistered twice.
     */
    protected ActivityDetectionBroadcastReceiver mBroadcastReceiver;
    protected AlarmActionBroadcastReceiver mAlarmBroadcastReceiver;
    protected BatteryLevelReceiver mBatteryLevelReceiver;

    // Detected activities received from ActivityRecognitionService.
    /**ACTIVITY VARIABLES*/
    private ArrayList<DetectedActivity> mDetectedActivities;
    private ActivityData mActivityData;

    /**GOOGLE PLAY SERVICES VARIABLES*/
    protected GoogleApiClient mGoogleApiClient;
    private PendingIntent mActivityDetectionPendingIntent;

    /**
     * Builds an explicit intent for binding to or starting this service.
     */
    public static Intent makeIntent(Context context){
        return new Intent(context, LocationService.class);
    }

    /**ACTIVE ANDROID - ONCREATE*/
    @Override
    public void onCreate(){
        super.onCreate();
        mContext = getApplicationContext();
        mLMLog = new LMLog(mContext);

        mLMLog.d("---> Location Service onCreate()");
        // Restores the persisted state so position and activity fields continue from the previous
        // run.
        mState = LocationPreferences.getStoredState(mContext);
        if(mState == null) {
            mState = new State();
        }

        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        mAlarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
        // ActiveAndroid must be initialized before any LocationData or PathData row is saved or
        // loaded.
        ActiveAndroid.initialize(this);

        mBatteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        mBroadcastReceiver = new ActivityDetectionBroadcastReceiver();
        mAlarmBroadcastReceiver = new AlarmActionBroadcastReceiver();
        mBatteryLevelReceiver = new BatteryLevelReceiver();

        // Set the confidence level of each monitored activity to zero.
        mDetectedActivities = new ArrayList<DetectedActivity>();
        // Seeds one zero-confidence entry per monitored activity, so currentActivity has a list to
        // read before the first recognition broadcast arrives.
        for (int i = 0; i < ActivityRecognitionConstants.MONITORED_ACTIVITIES.length; i++) {
            mDetectedActivities.add(new DetectedActivity(ActivityRecognitionConstants.MONITORED_ACTIVITIES[i], 0));
        }

        // The client must exist before connect(). Activity recognition requests are made later, in
        // onConnected, once the connection succeeds.
        buildGoogleApiClient();
        onLoadPreferences();

        mGoogleApiClient.connect();

        // These receivers are registered with LocalBroadcastManager, so they only get intents
        // broadcast through it inside this app process.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, new IntentFilter("com.google.android.gms.location.activityrecognition.BROADCAST_ACTION"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mAlarmBroadcastReceiver, new IntentFilter("com.ralvelio.locationmanager.ALARM_RECEIVER"));

        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        iFilter.addAction(Intent.ACTION_BATTERY_LOW);
        // The battery receiver is registered with the system, with a filter for
        // ACTION_BATTERY_LOW.
        registerReceiver(mBatteryLevelReceiver, new IntentFilter(Intent.ACTION_BATTERY_LOW));

        mSpeedControl = new SpeedControl(mContext, this);

        mActivityData = new ActivityData();
        isLocating = false;
        // The service starts out treated as moving, so sensor motion is ignored until a STILL
        // transition clears isMoving.
        isMoving = true;
        mLocatorEnable = true;

        mLMLog.d("---> mAlarmManager: (Se ha creado AlarmClearPathReceiver.class)");

        // The movement detector is a shared singleton, so this listener is removed again in
        // onDestroy.
        mMovementListener = new MovementDetector.Listener() {
            @Override
            public void onMotionDetected(SensorEvent event, float acceleration) {
                // Motion matters only while the service is in the still state and still locating,
                // which is the power save situation. It then switches back to normal GPS updates.
                if(!isMoving && isLocating)
                {
                    mLMLog.d("---> onMotionDetected() " + acceleration + " m/s");
                    stopPowerSaveMode();
                    // Setting UNKNOWN here clears both transition guards in currentActivity, so
                    // the next strong STILL or moving reading is acted on again.
                    mCurrentDetectedActivity = DetectedActivity.UNKNOWN;
                }
            }
        };
        MovementDetector.getInstance(getApplicationContext()).addListener(mMovementListener);
    }

    /**ACTIVE ANDROID - ONSTARTCOMAND*/
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mLMLog.d("---> onStartComand");

        // Only logs the call; the real work is driven by binding and client messages.
        return super.onStartCommand(intent, flags, startId);
    }

    /**ACTIVE ANDROID - LIFECIRCLE*/
    private void onLoadPreferences(){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        // Missing keys fall back to the defaults shown, so a fresh install locates every 5 s and
        // saves every 60 s.
        mLocatorEnable = preferences.getBoolean("com.ralvelio.locationmanager.LOCATOR_ENABLE", true);
        mLocationUpdatesFrequency = preferences.getInt("Location Updates Frequency", 5000);
        mStoreLocationFromDatabaseFrequency = preferences.getInt("Location Updates Log Frequency", 60000);
        mStoreLocationFromDatabasePSMFrequency = preferences.getInt("Location Updates Log Frequency PowerSaveMode", 1800000);
        mOdometer = preferences.getFloat("com.ralvelio.locationmanager.ODOMETER", 0);
        mDayOdometer = preferences.getFloat("com.ralvelio.locationmanager.ODOMETER_DAY", 0);
        mTripOdometer = preferences.getFloat("com.ralvelio.locationmanager.ODOMETER_TRIP", 0);
        mLMLog.d("---> onLoadPreferences()");
    }

    /**
     * Saves a NORMAL row, tells the client with code 2, then reposts itself. It keeps running
     * until stopSaveLocationInDataBase removes it.
     */
    private Runnable startSaveLocationInDataBase = new Runnable() {
        @Override
        public void run() {
            getCurrentLocationData(EventCode.NORMAL.getEventCode(), EventCode.NORMAL.getPriority());

            Message msg = Message.obtain(null, 2);
            send(msg);

            // The delay is read on each run, so a mode change takes effect at the next tick;
            // startGPSLocationUpdates also cancels and reposts the runnable directly.
            mSaveLocationInDataBase.postDelayed(startSaveLocationInDataBase, mSaveLocationInDataBaseHandlerFrecuency);
        }
    };

    private Runnable checkPowerSaveMode = new Runnable() {
        @Override
        public void run() {
            mLMLog.e("---> Runnable checkPowerSaveMode()");
            // Runs ten minutes after a STILL transition and starts power save mode only if the
            // persisted activity is still STILL, meaning no moving transition happened in between.
            if(mState.activityId == DetectedActivity.STILL){
                mLMLog.e("---> Runnable DetectedActivity.STILL");
                startPowerSaveMode();
            }
        }
    };

    private void startGPSLocationUpdates(int powerSaveMode){
        // Without location permission the call quietly does nothing, and isLocating stays as it
        // was.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Removing the listener and the pending save runnable first keeps a single GPS
        // registration and a single save loop after each mode switch.
        stopLocationUpdates(); // We start fresh.

        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if(mLocationManager != null) {
            mIsGPSEnable = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }

        // The GPS provider must be enabled; otherwise the client gets reply code 0 and nothing is
        // requested.
        if(mIsGPSEnable) {
            // Mode 1 is power save: the GPS interval and the save interval both become
            // mStoreLocationFromDatabasePSMFrequency. Any other value uses the normal pair.
            if(powerSaveMode == 1) {
                mLMLog.d("---> startGPSLocationUpdates() PSM mode - " + mStoreLocationFromDatabasePSMFrequency);
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, mStoreLocationFromDatabasePSMFrequency, 0, this);
                mSaveLocationInDataBaseHandlerFrecuency = mStoreLocationFromDatabasePSMFrequency;
                // post runs the runnable on the next loop turn, so one row is saved right away
                // before the periodic delay starts.
                mSaveLocationInDataBase.post(startSaveLocationInDataBase);
            }
            else {
                mLMLog.d("---> startGPSLocationUpdates() normal mode - " + mLocationUpdatesFrequency);
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, mLocationUpdatesFrequency, 0, this);
                mSaveLocationInDataBaseHandlerFrecuency = mStoreLocationFromDatabaseFrequency;
                mSaveLocationInDataBase.post(startSaveLocationInDataBase);
            }

            isLocating = true;
        }
        else {
            mLMLog.e("---> startGPSLocationUpdates: (GPS not enable)");
            Message msg = Message.obtain(null, 0);
            send(msg);
        }
    }

    private void stopLocationUpdates(){
        mLMLog.d("---> stopLocationUpdates()");

        stopSaveLocationInDataBase();
        // The service itself is the LocationListener, so this removes the registration made in
        // startGPSLocationUpdates.
        mLocationManager.removeUpdates(LocationService.this);

        isLocating = false;
    }

    /** Returns the stored pending event code and resets it; 100 when there is none. */
    private int viewPendingEvents(){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The pending event is consumed: it is read and reset to 0 together, so each stored event
        // replaces at most one NORMAL save.
        int event = preferences.getInt("com.ralvelio.locationmanager.PENDING_EVENT", 0);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("com.ralvelio.locationmanager.PENDING_EVENT", 0);
        editor.apply();

        // A stored 0 means nothing is pending, so 100 is returned instead.
        if(event != 0)
            return event;

        return 100;
    }

    /**
     * Chooses a position, builds one LocationData row with event, priority, battery and optional
     * JSON parameters, saves it, and mirrors it into a PathData row and the persisted State. The
     * row is skipped when no usable position exists, unless the event is not NORMAL.
     */
    private void getCurrentLocationData(int eventCode, int priority, HashMap<String, Object>...parameters){
        mLog = "---> SAVE ON DB - [";

        /*1. OBTENER LA MEJOR LOCATION POSIBLE CON LA QUE ME HAYAN VINCULAD0*/
        Location fixLocation = mFixLocation;
        // Source order: the latest fix from onLocationChanged, then the last known location of the
        // best provider, then the last known GPS location.
        if(fixLocation == null) {
            Criteria criteria = new Criteria();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Passing false to getBestProvider lets it pick a provider even when that provider is
            // disabled.
            fixLocation = mLocationManager.getLastKnownLocation(mLocationManager.getBestProvider(criteria, Boolean.FALSE));

            mLog = mLog + "Best Criteria Location";
        }

        if(fixLocation == null) {
            fixLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            mLog = mLog + " GPS Location";
        }

        Intent batteryIntent = mContext.registerReceiver(null, mBatteryFilter);
        // Without a sticky battery intent, level and scale are 0, and the check below keeps
        // batteryLevel at 0.
        int level = batteryIntent != null ? batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : 0;
        int scale = batteryIntent != null ? batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : 0;

        // Error checking that probably isn't needed but I added just in case.
        float batteryLevel = 0f;
        // This gives a fraction; for example, level 45 of scale 100 gives 0.45, which is stored as
        // 45 through the 100 * batteryLevel factor.
        if (level != 0 && scale != 0) {
            batteryLevel = (float) level / (float) scale;
        }

        LocationData locationData = new LocationData();

        // Only the first parameter map is used. It is serialized to JSON with snake_case field
        // names and the date format shown.
        if(parameters.length >= 1){
            Gson gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .registerTypeAdapter(Date.class, new DateTypeAdapter())
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                    .create();
            locationData.Parameter = gson.toJson(parameters[0]);
        }
        else{
            locationData.Parameter = null;
        }

        // A NORMAL save is relabelled with any pending event code, or with 100 when none is
        // pending.
        if(eventCode == EventCode.NORMAL.getEventCode())
            eventCode = viewPendingEvents();

        /**3.1 Valido si entre las 3 location obtenidas almenos una tiene datos*/
        if(fixLocation != null)
        {
            // A fix without altitude or without accuracy writes no row and does not use the
            // fallback.
            if(fixLocation.hasAltitude() && fixLocation.hasAccuracy()) {
                /**3.2 Compruebo su precisión*/
                if(fixLocation.getAccuracy() < 100) {
                    mLastKnowledgeLocation = fixLocation;

                    locationData.Latitude = fixLocation.getLatitude();
                    locationData.Longitude = fixLocation.getLongitude();
                    locationData.Altitude = fixLocation.getAltitude();
                    locationData.Heading = fixLocation.getBearing();
                    // Speed comes from mActivityData, the km/h value set in onLocationChanged, not
                    // from this fix.
                    locationData.Speed = mActivityData.getmSpeed();

                    /**SOLO SE ACTUALIZA CUANDO HAY ALGUNA NUEVA LOCATION*/
                    locationData.GPSDate = TimeAndDate.getDate(fixLocation.getTime());
                    /**SOLO SE ACTUALIZA CUANDO HAY ALGUNA NUEVA LOCATION*/

                    locationData.DispatchDate = ""+0;

                    locationData.EventCode = eventCode;
                    locationData.Priority = priority;
                    // Stored as a percentage of 0 to 100.
                    locationData.BatteryLevel = 100 * batteryLevel;
                    locationData.save();

                    // The path row may update the latest PathData row in place rather than adding
                    // a new one; see WritePathData.
                    WritePathData(fixLocation, eventCode, batteryLevel);

                    // Persists the saved coordinates, the fix time and the capture time so they
                    // outlive the service.
                    mState.latitude = fixLocation.getLatitude();
                    mState.longitude = fixLocation.getLongitude();
                    mState.gpsDate = TimeAndDate.getDateForPath(fixLocation.getTime());
                    mState.captureDate = TimeAndDate.getDateForPath(System.currentTimeMillis());
                    LocationPreferences.storeState(mContext, mState);

                    mLog = mLog + String.format(" - Save Location(%1$s)", locationData.toString());
                }
                else{ //Location Before
                    // Fallback rows reuse the remembered coordinates, but their GPSDate is the
                    // current time, not the remembered fix's time.
                    if (mLastKnowledgeLocation != null) {
                        locationData.Latitude = mLastKnowledgeLocation.getLatitude();
                        locationData.Longitude = mLastKnowledgeLocation.getLongitude();
                        locationData.Altitude = mLastKnowledgeLocation.getAltitude();
                        locationData.Speed = mActivityData.getmSpeed();

                        /**SOLO SE ACTUALIZA CUANDO HAY ALGUNA NUEVA LOCATION*/
                        locationData.GPSDate = TimeAndDate.getDateForPath(System.currentTimeMillis());
                        /**SOLO SE ACTUALIZA CUANDO HAY ALGUNA NUEVA LOCATION*/

                        locationData.DispatchDate = "" + 0;
                        locationData.EventCode = eventCode;
                        locationData.Priority = priority;
                        locationData.BatteryLevel = 100 * batteryLevel;
                        locationData.save();

                        WritePathData(mLastKnowledgeLocation, eventCode, batteryLevel);

                        mState.latitude = mLastKnowledgeLocation.getLatitude();
                        mState.longitude = mLastKnowledgeLocation.getLongitude();
                        mState.gpsDate = TimeAndDate.getDateForPath(mLastKnowledgeLocation.getTime());
                        mState.captureDate = TimeAndDate.getDateForPath(System.currentTimeMillis());
                        LocationPreferences.storeState(mContext, mState);

                        mLog = String.format(" - Save LastKnowledgeLocation(%1$s)", locationData.toString());
                    }
                }
            }
        }
        else{
            // Same fallback as above, used when no source produced any location at all.
            if(mLastKnowledgeLocation != null) {
                locationData.Latitude = mLastKnowledgeLocation.getLatitude();
                locationData.Longitude = mLastKnowledgeLocation.getLongitude();
                locationData.Altitude = mLastKnowledgeLocation.getAltitude();
                locationData.Speed = mActivityData.getmSpeed();

                /**SOLO SE ACTUALIZA CUANDO HAY ALGUNA NUEVA LOCATION*/
                locationData.GPSDate = TimeAndDate.getDateForPath(System.currentTimeMillis());
                /**SOLO SE ACTUALIZA CUANDO HAY ALGUNA NUEVA LOCATION*/

                locationData.DispatchDate = "" + 0;
                locationData.EventCode = eventCode;
                locationData.Priority = priority;
                locationData.BatteryLevel = 100 * batteryLevel;
                locationData.save();

                WritePathData(mLastKnowledgeLocation, eventCode, batteryLevel);

                mState.latitude = mLastKnowledgeLocation.getLatitude();
                mState.longitude = mLastKnowledgeLocation.getLongitude();
                mState.gpsDate = TimeAndDate.getDateForPath(mLastKnowledgeLocation.getTime());
                mState.captureDate = TimeAndDate.getDateForPath(System.currentTimeMillis());
                LocationPreferences.storeState(mContext, mState);

                mLog = String.format(" - Save LastKnowledgeLocation(%1$s)", locationData.toString());
            }
            else { //Empty
                // With no location at all, only events other than NORMAL are still saved, as a row
                // with zeroed coordinates.
                if(eventCode != EventCode.NORMAL.getEventCode()) {

                    locationData.Latitude = 0;
                    locationData.Longitude = 0;
                    locationData.Altitude = 0;
                    locationData.Speed = 0;
                    locationData.GPSDate = ""+0;
                    locationData.DispatchDate = ""+0;
                    locationData.EventCode = eventCode;
                    locationData.Priority = priority;
                    locationData.BatteryLevel = 100 * batteryLevel;
                    locationData.save();

                    mLog = " - Save(Location is NULL)";
                }
                else{
                    mLog = " - Save(NULL not saved)";
                }
            }
        }

        // Logs the result and the number of stored LocationData rows.
        mLMLog.d(mLog + "]");
        mLMLog.d("---> SAVE ON DB [] SIZE: " + LocationData.getSize());
    }

    /**
     * Adds a PathData row for each event except one case. When the tracked activity is STILL and
     * the event is NORMAL, a point within 100 m of the newest path row only refreshes that row.
     */
    public void WritePathData(Location location, int eventCode, float batteryLevel){
        if(mCurrentDetectedActivity == DetectedActivity.STILL && eventCode == EventCode.NORMAL.getEventCode()){ //Solo se podria almezenar cuando estoy en STILL y el usuario esta en movimiento (sobreescribir el objeto)
            // Loads the first row returned by PathData.loadAll(1) as the previous path point. With
            // no rows, a new one is written.
            List<PathData> list = PathData.loadAll(1);
            if( list != null && list.size() > 0) {
                PathData pathData = list.get(0);

                /**CALCULAMOS POSIBLE DISTANCIA*/
                Location lastPathLocation = new Location("");
                lastPathLocation.setLatitude(pathData.latitude);
                lastPathLocation.setLongitude(pathData.longitude);

                // distanceTo returns metres. A point 120 m away starts a new row; one 30 m away
                // only updates the time, battery and activity of the existing row, keeping its
                // coordinates.
                float distance = location.distanceTo(lastPathLocation);

                /**UPDATE ID SI SUPERAMOS LA DISTANCIA*/
                if(distance >= 100) {
                    savePathData(location, eventCode, batteryLevel);
                }
                /**Proximidad, no es una distancia considerable entre el ultimo PathID y donde estoy*/
                else{
                    pathData.datetime = TimeAndDate.getDateForPath(location.getTime());
                    pathData.batteryLevel = 100 * batteryLevel;
                    pathData.Activity = ActivityRecognitionConstants.getActivityString(mContext, mActivityData.getmActivity());
                    pathData.save();
                }
            }
            else{
                /**GUARDAR location*/
                savePathData(location, eventCode, batteryLevel);
            }
        }
        else{
            /**GUARDAR location*/
            savePathData(location, eventCode, batteryLevel);
        }
    }

    /**
     * Sends code 2 to the client and saves nothing itself; callers use it right after writing a
     * row.
     */
    private void loadLocationFromDatabase(){
        Message msg = Message.obtain(null, 2);
        send(msg);
    }

    /**
     * Adds the distance since the last counted fix to all three odometers, but only when the
     * reported speed shows real travel. Distance-bearing updates are echoed into the path and to
     * the client.
     */
    public void setOdometer(Location location){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = preferences.edit();


        // The first call only seeds both reference fixes. If it receives null, both stay null and
        // the next call seeds again.
        if(this.mCurrentOdometerLocation == null && mLastOdometerLocation == null){
            this.mCurrentOdometerLocation = location;
            mLastOdometerLocation = location;
        }
        else { //ida monte superior a 3.6 km/h y inferior a 250 km/h
            if( location != null ) {
                this.mCurrentOdometerLocation = location;

                // getSpeed is in m/s, and the factor 3.6 converts it to km/h; for example, 10 m/s
                // becomes 36 km/h.
                float speed = new Float((location.getSpeed() * 3.6));
                float distance = 0;
                // Only speeds strictly between 3.6 and 250 km/h count. At slower or faster
                // readings the distance stays 0 and the reference fix is not moved, so that
                // stretch is measured later from the older fix.
                if (speed > 3.6 && speed < 250){
                    distance = mLastOdometerLocation.distanceTo(this.mCurrentOdometerLocation);
                    // Converts metres to kilometres; for example, 250 m adds 0.25 to each
                    // odometer.
                    distance /= 1000;
                    mOdometer = mOdometer + distance;
                    mDayOdometer = mDayOdometer + distance;
                    mTripOdometer = mTripOdometer + distance;

                    editor.putFloat("com.ralvelio.locationmanager.ODOMETER", mOdometer);
                    editor.putFloat("com.ralvelio.locationmanager.ODOMETER_DAY", mDayOdometer);
                    editor.putFloat("com.ralvelio.locationmanager.ODOMETER_TRIP", mTripOdometer);
                    // commit writes synchronously, so the totals are stored before the next fix is
                    // handled.
                    editor.commit();

                    mLastOdometerLocation = this.mCurrentOdometerLocation;
                }

                // 0.01 km is 10 m. Smaller moves, and readings outside the speed window, add no
                // path row and send no update.
                if(distance >= 0.01) {
                    // Path rows from the odometer use the PATH event code and record a battery
                    // level of 0.
                    WritePathData(location, EventCode.PATH.getEventCode(), 0);

                    mActivityData.setmDistance(mOdometer);
                    sendActivityData();
                }
            }

            String log = String.format("---> Odometer: %1$s KM TripOdometer: %2$s KM DayOdometer: %3$s KM", mOdometer, mTripOdometer, mDayOdometer);
        }
    }

    @Override
    public void onLocationChanged(Location location) { //Private Location Manager (Supero el Desplazamiento)
        // Without permission the fix is ignored entirely, including the odometer.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // A null callback value falls back to the last known GPS fix.
        if (location == null) {
            location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }

        if(location != null) {
            float speed = 0f;

            try {
                if (location.hasSpeed()) {
                    // Speed is kept in km/h. Fixes without speed count as 0, which still reaches
                    // checkLimits.
                    speed = location.getSpeed() * 3.6f; //Actualitazción del provider si tengo speed disponible ocupare ese (subodometro)
                } else {
                    speed = 0f;
                }

                if (speed >= 0) {
                    mSpeedControl.checkLimits(speed, location);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            /**SPEED*/

            mActivityData.setmSpeed(speed);
            // The newest fix is what getCurrentLocationData prefers on its next save.
            mFixLocation = location;
            mLMLog.i("FixLocation: " + location.getLatitude() + " " + location.getLongitude() + " " + location.getAccuracy() + " " + location.getSpeed());

            mState.gpsDate = TimeAndDate.getDateForPath(mFixLocation.getTime());
            LocationPreferences.storeState(mContext, mState);
        }

        // setOdometer runs even when no fix is available; its null check skips the distance work
        // then.
        setOdometer(location);
    }

    /**GPS CHANGE*/
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Each known provider status is mirrored into mActivityData and State. An unknown status
        // reaches only State.
        switch (status) {
            case LocationProvider.AVAILABLE:
                mActivityData.setmGPSStatus(LocationProvider.AVAILABLE);
                mState.providerState = LocationProvider.AVAILABLE;
                break;
            case LocationProvider.OUT_OF_SERVICE:
                mActivityData.setmGPSStatus(LocationProvider.OUT_OF_SERVICE);
                mState.providerState = LocationProvider.OUT_OF_SERVICE;
                break;
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                mActivityData.setmGPSStatus(LocationProvider.TEMPORARILY_UNAVAILABLE);
                mState.providerState = LocationProvider.TEMPORARILY_UNAVAILABLE;
                break;
            default:
                mState.providerState = status;
                break;
        }
        // Persists the status and pushes the full activity snapshot to the client.
        LocationPreferences.storeState(mContext, mState);
        sendActivityData();
    }

    @Override
    public void onProviderEnabled(String provider) {
        // Reply codes 3 and 4 report that a provider was enabled or disabled, without saying which
        // one.
        Message msg = Message.obtain(null, 3);
        send(msg);
    }

    @Override
    public void onProviderDisabled(String provider) {
        Message msg = Message.obtain(null, 4);
        send(msg);
    }

    /**
     * Cancels only pending runs of the save loop; a run already executing has already reposted
     * itself before removal.
     */
    private void stopSaveLocationInDataBase(){
        mSaveLocationInDataBase.removeCallbacks(startSaveLocationInDataBase);
        mLMLog.d("---> stopSaveLocationInDataBase()");
    }
    private void stopCheckPowerSaveMode(){
        mCheckPowerSaveMode.removeCallbacks(checkPowerSaveMode);
        mLMLog.d("---> stopSaveLocationInDataBase()");
    }

    /**POWER SAVE MODE*/
    private void startPowerSaveMode(){
        // Reply code 12 tells the client that power save mode is starting.
        mLMLog.e("---> startPowerSaveMode()");
        Message msg = Message.obtain(null, 12);
        send(msg);

        mPowerSaveModeIsWorking = true;
        // isMoving false together with isLocating true is the state in which the motion listener
        // switches back to normal mode.
        isMoving = false;
        stopLocationUpdates();
        startGPSLocationUpdates(1);
    }

    /**
     * Leaves power save mode and restarts GPS and the save loop at the normal frequencies. It is
     * also called on each moving transition, even when power save mode was not active.
     */
    private void stopPowerSaveMode(){
        mPowerSaveModeIsWorking = false;
        isMoving = true;
        stopLocationUpdates();
        startGPSLocationUpdates(0);
    }

    // Execute an action when GoogleApiClient is connected:
    @Override
    public void onConnected(Bundle connectionHint) {
        mLMLog.d("---> Google Play Services - onConnected()");
        startActivityRecognitionRequests();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        mLMLog.d("---> Google Play Services - onConnectionSuspended()");
        // Reconnects at once when the connection is suspended; onConnected then requests activity
        // updates again.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        mLMLog.e("---> Google Play Services - onConnectionFailed()");
    }

    // Handle the result of calling ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates() and removeActivityUpdates()
    @Override
    public void onResult(Status status) {
        // Failures are only logged; nothing retries the request.
        if(!status.isSuccess()){
            mLMLog.e("---> onResult() - Error adding or removing activity detection(" + status.getStatusMessage() + ")");
        }
    }

    // Create Google API client:
    // We create a Google API client instance, passing the callbacks and also adding the
    // Activity Recognition API request to the builder.
    protected synchronized void buildGoogleApiClient(){
        // Registers this service for connection callbacks and adds only the activity recognition
        // API.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(ActivityRecognition.API).build();
    }

    // Adding and Removing Activity Recognition Updates
    /* When the ActivityRecognitionClient is connected, we start receiving callbacks in
    onConnected(). In onConnected(), we can initiate activity recognition updates. */
    public void startActivityRecognitionRequests(){
        // Requests results every 60000 ms, delivered to DetectedActivitiesIntentService. The
        // result reaches onResult through setResultCallback.
        if(!mGoogleApiClient.isConnected()) {
            mLMLog.e("---> startActivityRecognitionRequests() - Google Play Services not connected try again");
            return;
        }

        //If the GoogleApiClient is connected, call  ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(). This sends
        // the GoogleApiClient object, the requested update interval return the PendingIntent. We
        // then from the updates set the callback for the result.
        ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(mGoogleApiClient, 60000L, getActivityDetectionPendingIntent()).setResultCallback(this);
        mLMLog.e("---> startActivityRecognitionRequests() - Activity Recognition Requests has been started");
    }

    public void removeActivityRecognitionRequests(){
        if (!mGoogleApiClient.isConnected()) {
            mLMLog.e("---> removeActivityRecognitionRequests() - Google Play Services not connected try again");
            return;
        }

        // Removal uses an equivalent PendingIntent so it matches the one used in the request.
        ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(mGoogleApiClient, getActivityDetectionPendingIntent()).setResultCallback(this);
        mLMLog.e("---> removeActivityRecognitionRequests() - Activity Recognition remove requests");
    }

    /** Gets a PendingIntent to be sent for each activity detection. */
    private PendingIntent getActivityDetectionPendingIntent(){
        // Returns the stored intent when one is present; otherwise it builds a new PendingIntent
        // for DetectedActivitiesIntentService with request code 0.
        if (mActivityDetectionPendingIntent != null) {
            return mActivityDetectionPendingIntent;
        }
        Intent intent = new Intent(this, DetectedActivitiesIntentService.class);
        mLMLog.e("---> getActivityDetectionPendingIntent() - Pending Intent");

        // We use FLAG_UPDATE_CURRENT so that we get the same pending intent back when calling
        // requestActivityUpdates() and removeActivityUpdates().
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Reduces the latest recognition list to one dominant activity and sends it to the client.
     * Strong STILL or travel readings then trigger one-time transitions that save an event, notify
     * the client and persist the state.
     */
    public void currentActivity(){
        int inVehicleValue = 0;
        int onBicycleValue = 0;
        int onFootValue = 0;
        int stillValue = 0;
        int unknownValue = 0;
        int tiltingValue = 0;
        int walkingValue = 0;
        int runningValue = 0;

        // Only the last entry of each type counts, and types that are not listed keep 0.
        for (DetectedActivity activity : mDetectedActivities) {
            switch(activity.getType()) {
                case DetectedActivity.IN_VEHICLE: {
                    inVehicleValue = activity.getConfidence();
                    break;
                }
                case DetectedActivity.ON_BICYCLE: {
                    onBicycleValue = activity.getConfidence();
                    break;
                }
                case DetectedActivity.ON_FOOT: {
                    onFootValue = activity.getConfidence();
                    break;
                }
                case DetectedActivity.STILL: {
                    stillValue = activity.getConfidence();
                    break;
                }
                case DetectedActivity.UNKNOWN: {
                    unknownValue = activity.getConfidence();
                    break;
                }
                case DetectedActivity.TILTING: {
                    tiltingValue = activity.getConfidence();
                    break;
                }
                case DetectedActivity.WALKING: {
                    walkingValue = activity.getConfidence();
                    break;
                }
                case DetectedActivity.RUNNING: {
                    runningValue = activity.getConfidence();
                    break;
                }
            }
        }

        /**Buscar Indice del Mayor*/
        int[] data = new int[9];
        // Array indexes follow the DetectedActivity type constants, so the index of the largest
        // value is itself the activity type. Slot 6 has no monitored activity and stays 0.
        data[0] = inVehicleValue;
        data[1] = onBicycleValue;
        data[2] = onFootValue;
        data[3] = stillValue;
        data[4] = unknownValue;
        data[5] = tiltingValue;
        data[6] = 0;
        data[7] = walkingValue;
        data[8] = runningValue;

        // On a tie the earlier index wins, so with every confidence at 0 the result is index 0,
        // IN_VEHICLE.
        int index = getMaxIndex(data);
        mActivityData.setmActivity(index);
        sendActivityData();

        mLMLog.d("---> currentActivity()");
        // The STILL transition needs STILL to be dominant with confidence of at least 70, and it
        // fires only once until the tracked activity changes.
        if(mActivityData.getmActivity() == DetectedActivity.STILL && stillValue >= 70) {
            if(mCurrentDetectedActivity != DetectedActivity.STILL) {
                mCurrentDetectedActivity = DetectedActivity.STILL;
                isMoving = false;

                /**SAVE EVENT*/
                saveEventNow(EventCode.NOT_MOVING);
                Message msg = Message.obtain(null, 6);
                send(msg);
                // Schedules the power save check ten minutes (600000 ms) later; a moving
                // transition cancels it.
                mCheckPowerSaveMode.postDelayed(checkPowerSaveMode, 600000L);

                /**Saber cual es el actual statusActivity*/
                mState.activityId = DetectedActivity.STILL;
                mState.currentActivity = "Sin movimiento";
                LocationPreferences.storeState(mContext, mState);
            }
        }
        else if((runningValue > 70 || onBicycleValue > 70 || inVehicleValue > 70) && mActivityData.getmActivity() != DetectedActivity.STILL){
            // The moving transition needs running, bicycle or vehicle confidence above 70 while
            // STILL is not dominant. For example, vehicle 75 with still 20 qualifies, but vehicle
            // 70 alone does not.
            if(mCurrentDetectedActivity != DetectedActivity.IN_VEHICLE) {
                mCurrentDetectedActivity = DetectedActivity.IN_VEHICLE; //Estoy en movimiento
                stopCheckPowerSaveMode(); //QUITAR POWER SAVE MODE
                stopPowerSaveMode();

                /**SAVE EVENT*/
                saveEventNow(EventCode.MOVING);
                Message msg = Message.obtain(null, 7);
                send(msg);

                /**Saber cual es el actual statusActivity*/
                mState.activityId = DetectedActivity.IN_VEHICLE;
                mState.currentActivity = "En movimiento";
                LocationPreferences.storeState(mContext, mState);
            }
        }
    }

    /**
     * Returns the first index that holds the largest value, using strict comparison.
     */
    private int getMaxIndex(int []data){
        int index = 0;
        int promedyIndex = data[index];
        for (int i = 0; i < data.length; i++) {
            if(promedyIndex < data[i]){
                promedyIndex = data[i];
                index = i;
            }
        }

        return index;
    }

    private void saveEventNow(EventKey event){
        // Saves a row for the event with the current position and then sends code 2 to the client.
        getCurrentLocationData(event.getEventCode(), event.getPriority());
        loadLocationFromDatabase();
    }

    //region ActivityData
    private void sendActivityData(){
        // Reply code 11 carries the activity type, GPS status, speed in km/h and odometer distance
        // in a Bundle.
        Message msg = Message.obtain(null, 11);

        Bundle data = new Bundle();
        data.putInt("com.ralvelio.locationmanager.BUNDLE_ACTIVITY_STATUS", mActivityData.getmActivity());
        data.putInt("com.ralvelio.locationmanager.BUNDLE_ACTIVITY_GPS_STATUS", mActivityData.getmGPSStatus());
        data.putFloat("com.ralvelio.locationmanager.BUNDLE_ACTIVITY_SPEED", mActivityData.getmSpeed());
        data.putFloat("com.ralvelio.locationmanager.BUNDLE_ACTIVITY_DISTANCE", mActivityData.getmDistance());

        msg.setData(data);
        send(msg);
    }

    private void send(Message msg){
        try {
            // Messages are dropped when no client has sent a request with a reply Messenger yet. A
            // RemoteException is only printed.
            if(msg != null && mServiceResponseMessenger != null)
                mServiceResponseMessenger.send(msg);
        }
        catch (RemoteException e){
            e.printStackTrace();
        }
    }
    //endregion

    /**ACTIVE ANDROID - IPC*/
    final Messenger mManagerRequestMessenger = new Messenger(new mManagerRequestHandler());
    /**
     * Set from replyTo of every incoming request, so replies go to the most recent sender; a
     * request without replyTo sets it to null.
     */
    private Messenger mServiceResponseMessenger = null;

    class mManagerRequestHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // This runs before dispatch, so even an unhandled code replaces the reply target.
            mServiceResponseMessenger = msg.replyTo;
            Bundle data = msg.getData();

            // Request codes: 0 starts normal GPS updates, 1 stops them, 6 sends code 2 back, 9 and
            // 10 control speed checking, 8 saves a custom event, and 3 starts the movement
            // detector. Other codes do nothing.
            switch (msg.what){
                case 0:
                    startGPSLocationUpdates(0);
                    break;
                case 6:
                    loadLocationFromDatabase();
                    break;
                case 1:
                    stopLocationUpdates();
                    break;
                case 9:
                    mSpeedControl.startSpeedControl(mServiceResponseMessenger);
                    break;
                case 10:
                    double limit = data.getDouble("speedlimit");
                    mSpeedControl.setOverPassAPILimit(limit);
                    break;
                case 8:
                    int eventCode = data.getInt("Bundle Location Event Code");
                    int priority = data.getInt("Bundle Location Priority");
                    // The extra map is optional. When it is absent, the cast gives null, which is
                    // then passed as the single varargs element.
                    HashMap<String, Object> parameters = (HashMap<String, Object>)data.getSerializable("Bundle Location Extra Parameter");

                    getCurrentLocationData(eventCode, priority, parameters);
                    loadLocationFromDatabase();

                    break;
                case 3:
                    // Starts sensor motion detection, and marks the service as moving so the
                    // motion listener stays idle until the next STILL transition.
                    MovementDetector.getInstance(getApplicationContext()).start();
                    isMoving = true;
                    break;
            }
      }
    }

    /**ACTIVE ANDROID - BINDER MODEL*/
    @Override
    public IBinder onBind(Intent intent){
        // Clients talk to the service only through this Messenger's binder.
        return mManagerRequestMessenger.getBinder();
    }
    @Override
    public boolean onUnbind(Intent intent){
        // Unbinding tears down GPS updates, both handler loops, recognition updates, speed
        // control, the movement detector and the receivers. The Google API client stays connected
        // until onDestroy.
        stopLocationUpdates();
        stopSaveLocationInDataBase();
        stopCheckPowerSaveMode();

        removeActivityRecognitionRequests();
        mSpeedControl.stopSpeedControl();
        MovementDetector.getInstance(getApplicationContext()).stop();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mAlarmBroadcastReceiver);
        if(mBatteryLevelReceiver != null){
            unregisterReceiver(mBatteryLevelReceiver);
            mBatteryLevelReceiver = null;
        }
        return super.onUnbind(intent);
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Disconnects the Google API client and removes the motion listener from the shared
        // detector.
        mGoogleApiClient.disconnect();
        MovementDetector.getInstance(getApplicationContext()).removeListener(mMovementListener);
        mLMLog.d("---> onDestroy(): Stop LocationService");
    }

    public void savePathData(Location location, int event, float batteryLevel){
        // Builds a path row from the location's own coordinates, bearing, time, accuracy and
        // provider, plus the service's current km/h speed, total odometer and dominant activity
        // name.
        PathData pathData = new PathData();
        pathData.latitude = location.getLatitude();
        pathData.longitude = location.getLongitude();
        pathData.altitude = location.getAltitude();
        pathData.heading = location.getBearing();
        pathData.speed = mActivityData.getmSpeed();
        pathData.GPSDate = TimeAndDate.getDate(location.getTime());
        pathData.datetime = TimeAndDate.getDateForPath(location.getTime());
        pathData.eventCode = event;
        pathData.batteryLevel = 100 * batteryLevel;
        pathData.Odometer = mOdometer;
        pathData.Accuracy = location.getAccuracy();
        pathData.Provider = location.getProvider();
        pathData.Activity = ActivityRecognitionConstants.getActivityString(mContext, mActivityData.getmActivity());
        pathData.save();
    }
}
