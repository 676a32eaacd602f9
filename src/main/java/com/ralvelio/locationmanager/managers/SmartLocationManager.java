/*
 * Connects a client listener to a background location service and picks one of two channels at
 * runtime. On API 28 and above it binds LocationUpdatesService through a local binder and calls
 * its methods directly. Below that it binds LocationService and exchanges Message objects through
 * a pair of Messengers. Service replies reach an inner Handler, and local broadcasts reach
 * MyReceiver; both turn a numeric code into a SmartLocationManagerListener call through a shared
 * weak reference. Settings are written straight to the default SharedPreferences and odometers are
 * read back from there, while stored LocationData rows are drained in batches of at most 20 as
 * JSON.
 */
package com.ralvelio.locationmanager.managers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.activeandroid.ActiveAndroid;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.ralvelio.locationmanager.SmartLocationManagerConstants;
import com.ralvelio.locationmanager.models.CommunicationData;
import com.ralvelio.locationmanager.models.EventKey;
import com.ralvelio.locationmanager.models.LocationData;
import com.ralvelio.locationmanager.models.PathData;
import com.ralvelio.locationmanager.models.State;
import com.ralvelio.locationmanager.services.LocationService;
import com.ralvelio.locationmanager.services.LocationUpdatesService;
import com.ralvelio.locationmanager.utils.ActivityRecognitionConstants;
import com.ralvelio.locationmanager.utils.LocationPreferences;
import com.ralvelio.locationmanager.utils.UnitKey;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the state for one client: which of the two service connections is bound, the listener
 * reached through mResult, and the preference handle that every setter and odometer getter uses.
 */
public class SmartLocationManager implements SmartLocationManagerConstants{
    private static final String TAG = SmartLocationManager.class.getSimpleName();

    public static final String VERSION = "1.7.3.200122.release";

    /**
     * Set only on the API 28+ path from the local binder and null until onServiceConnected runs,
     * so the direct-call methods need the bind to have completed first.
     */
    private LocationUpdatesService mService = null;
    /**
     * mLocationBound tracks the API 28+ binding and mBound tracks the Messenger binding;
     * unbindService checks whichever one matches the running API level.
     */
    private boolean mLocationBound = false;
    private Boolean mBound = false;
    /**
     * Receives replies from the Messenger-based service; bindService and enableSpeedControl each
     * wrap it in a Messenger.
     */
    public Handler mServiceResponseHandler;
    private Context mContext;
    private SmartLocationManagerListener mCaller;
    /**
     * Written by the handler constructor and read by both the handler and MyReceiver, so both
     * deliver to the listener that was given to the manager's constructor.
     */
    private WeakReference<SmartLocationManagerListener> mResult;
    /**
     * Set to false by both constructors and not changed anywhere else in this class.
     */
    public boolean mIsInSync;

    private SharedPreferences mLocationManagerPreferences;
    /**
     * A shared editor slot that each setter reassigns before writing; each setter applies its own
     * edit.
     */
    private SharedPreferences.Editor mEditor ;
    private MyReceiver myReceiver;
    /**
     * Lets registerReceiver and onStop register and unregister the receiver at most once per
     * start/stop cycle.
     */
    private boolean mReceiverRegistered = false;

    /**
     * Caches the last state read by the instance getState().
     */
    private State mState;

    /**
     * Receives success(true) when either connection binds and failure(1, ...) when it drops; it
     * stays null with the deprecated constructor, which then gives no notice of the bind.
     */
    private SmartLocationCallback<Boolean> mLocationCallback;


    //region messages management

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        // Used on the Messenger path below API 28: it wraps the service's binder in the request
        // Messenger that send() writes to, marks the binding, then reports success.
        public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder) {

            mManagerRequestMessengerReference = new Messenger(paramIBinder);
            Log.i(TAG, "---> onServiceConnected()");
            mBound = true;
            if(mLocationCallback != null)
                mLocationCallback.success(true);
        }
        // Clears the request Messenger so that later sends are dropped inside send(), then reports
        // the loss with error code 1.
        public void onServiceDisconnected(ComponentName paramComponentName) {
            mManagerRequestMessengerReference = null;
            mBound = false;
            if(mLocationCallback != null)
                mLocationCallback.failure(1,"Error durante en la comunicacion del manager y el servicio");
        }
    };


    /**
     * Turns reply codes from the service into listener calls. The no-argument Handler super
     * constructor attaches to the calling thread's Looper, so the manager must be built on a
     * thread that has one, such as the main thread.
     */
    @SuppressWarnings("unused")
    class mServiceResponseHandler extends Handler{

        public mServiceResponseHandler(SmartLocationManagerListener result){
            super();
            // Sets the outer mResult rather than a field of the handler, so creating a handler
            // also changes where MyReceiver delivers.
            mResult = new WeakReference<>(result);
        }

        public void handleMessage(Message message) {

            // Only the codes that carry data read this bundle; the others ignore it.
            Bundle bundle = message.getData();


     
            switch(message.what) {

                case 0://GPS apagado
                    Log.i("LocService", "El GPS esta apagado");
                    mResult.get().onLocationProviderStatusChange(1);
                    break;

                case 1://sin redes
                    Log.i("LocService", "No tenemos Redes");
                    mResult.get().onLocationProviderStatusChange(2);
                    break;

                // Drains at most 20 rows per message. With 35 stored rows, the first message sends
                // 20 and deletes them, the next finds 15 and sends all 15, and a third finds 0 and
                // only logs.
                case 2:
                    if(LocationData.getSize() > 20){//Si la DB es mayor a 20 registros entonces que haga la peticion  de 20
                        mResult.get().onLoadLocationFromDataBase(loadLocationDataWithLimit(20));
                    }else if((LocationData.getSize() > 0 )&&(LocationData.getSize() <= 20)) {//Si la DB es menor o igual a 20 haga la peticion de sync normal
                        mResult.get().onLoadLocationFromDataBase(loadLocationDataWithLimit(LocationData.getSize()));
                    }else {
                        Log.i(TAG, String.format("---> CANNOT LOAD FROM DB: (DataBase dont have LocationData) "));
                    }
                    break;
                // Builds three lines of text from the resulting, previous and new bearing floats;
                // a missing key reads as 0.
                case 360://datos de rumbo
                    StringBuilder text=new StringBuilder();
                    float bearing = bundle.getFloat("bearing");
                    text.append("Result: "+bearing+" \n");
                    bearing = bundle.getFloat("bearingold");
                    text.append("OLD "+bearing+" \n");
                    bearing = bundle.getFloat("bearingnew");
                    text.append("NEW "+bearing+" \n");
                    mResult.get().onBearing(text.toString());


                    break;
                case 4://proveedor deshabilitado
                    mResult.get().onProviderDisable();
                    break;
                case 3://proveedor habilitado
                    mResult.get().onProviderEnable();
                    break;

                // Turns the activity code into a display name through
                // ActivityRecognitionConstants, then forwards it together with the GPS status,
                // accumulated distance and speed from the same bundle.
                case 11://cambio de actividad
                    int actCode = bundle.getInt("com.ralvelio.locationmanager.BUNDLE_ACTIVITY_STATUS");
                    int gpsStatus = bundle.getInt("com.ralvelio.locationmanager.BUNDLE_ACTIVITY_GPS_STATUS");
                    float accumulatedDistance = bundle.getFloat("com.ralvelio.locationmanager.BUNDLE_ACTIVITY_DISTANCE");
                    float speed = bundle.getFloat("com.ralvelio.locationmanager.BUNDLE_ACTIVITY_SPEED");

                    String actName = ActivityRecognitionConstants.getActivityString(
                            mContext,
                            actCode
                    );

                    mResult.get().onActivityChange(actName,actCode, gpsStatus, accumulatedDistance, speed);

                    break;

                // Codes 6, 7 and 12 map to power save statuses 0, 1 and 2, in that order.
                case 6:
                    mResult.get().onPowerSaveModeStatusChange(0);
                    break;
                case 7:
                    mResult.get().onPowerSaveModeStatusChange(1);
                    break;
                case 12:
                    mResult.get().onPowerSaveModeStatusChange(2);
                    break;
                // Missing extras default to 0, so a bare code 9 reports event 0 at speed 0 against
                // a limit of 0.
                case 9://cuando exista un evento de velocidad
                    int eventID = bundle.getInt("com.ralvelio.locationmanagerSpeedControlBroadcast.EventID", 0);
                    double currentSpeed = bundle.getDouble("com.ralvelio.locationmanagerSpeedControlBroadcast.CurrentSpeed", 0);
                    double speedLimit = bundle.getDouble("com.ralvelio.locationmanagerSpeedControlBroadcast.Limit", 0);

                    mResult.get().onSpeedControlEventLaunch(eventID, currentSpeed, speedLimit);
                    Log.i(TAG,"---> Evento de velocidad ");

                    break;

                // Forwards the coordinates for which the service wants a speed limit.
                case 8://solicitud de limite de velocidad

                    double latitude = bundle.getDouble("com.ralvelio.locationmanagerSpeedControlBroadcast.Latitude");
                    double longitude = bundle.getDouble("com.ralvelio.locationmanagerSpeedControlBroadcast.Longitude");
                    mResult.get().onRequestSpeedLimit(latitude, longitude);
                    Log.i(TAG,"---> CONTROL DE VELOCIDAD: Solicitando Limite LAT: "+latitude+" LONG: "+longitude);
                    break;

                case 13:
                    mResult.get().batteryLow();
                    break;

                // A missing activity string becomes an empty string.
                case 10://actividad del telefono
                    String activity = bundle.getString("activity", "");
                    mResult.get().onPhoneActivityChange(activity);
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * Handles the same data-load (2) and low-battery (13) codes as the handler, but reads them
     * from an int extra of a local broadcast; a missing extra reads as 0 and falls through to the
     * default.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            int mensaje = intent.getIntExtra("com.ralvelio.locationmanager.locationupdatesforegroundservice.message",0);
            switch (mensaje) {
                case 2:
                    if(LocationData.getSize() > 20){//Si la DB es mayor a 20 registros entonces que haga la peticion  de 20
                        mResult.get().onLoadLocationFromDataBase(loadLocationDataWithLimit(20));
                    }else if((LocationData.getSize() > 0 )&&(LocationData.getSize() <= 20)) {//Si la DB es menor o igual a 20 haga la peticion de sync normal
                        mResult.get().onLoadLocationFromDataBase(loadLocationDataWithLimit(LocationData.getSize()));
                    }else {
                        Log.i(TAG, String.format("---> CANNOT LOAD FROM DB: (DataBase dont have LocationData) "));
                    }
                    break;


                case 13:
                    mResult.get().batteryLow();
                    break;
                default:
            }
        }
    }
    /**
     * API 28 and above (greater than O_MR1, which is API 27) binds LocationUpdatesService through
     * a local binder. Older levels first create the reply Messenger, so replies have a target, and
     * then bind LocationService. BIND_AUTO_CREATE starts the service if it is not already running.
     */
    public void bindService(){
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1)
            mContext.bindService(new Intent(mContext, LocationUpdatesService.class), mLocationServiceConnection,
                    Context.BIND_AUTO_CREATE);
        else{
            mServiceResponseMessengerReference=new Messenger(mServiceResponseHandler);
            mContext.bindService(LocationService.makeIntent(mContext), mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void unbindService(){
        // The same split as bindService(); both checks must change together or binding and
        // unbinding will use different paths.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1){
            if (mLocationBound) {
                mContext.unbindService(mLocationServiceConnection);
                mLocationBound = false;
            }
        }else{
            if(mBound){
                mContext.unbindService(mServiceConnection);
                // The Messenger path also stops the service, while the API 28+ path only unbinds.
                mContext.stopService(LocationService.makeIntent(mContext));
                mBound = false;
            }
        }
    }

    /**
     * The cast to LocalBinder works only for a service running in this process. It gives a direct
     * reference that startLocationUpdates, stopLocationUpdates and sendEventNow call.
     */
    private final ServiceConnection mLocationServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            LocationUpdatesService.LocalBinder binder = (LocationUpdatesService.LocalBinder) service;
            mService = binder.getService();
            mLocationBound = true;
            if(mLocationCallback != null)
                mLocationCallback.success(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After a disconnect, the direct-call methods have no service until the next bind.
            mService = null;
            mLocationBound = false;
            if(mLocationCallback != null)
                mLocationCallback.failure(1,"Error durante en la comunicacion del manager y el servicio");
        }
    };

    /**
     * The request channel to the Messenger service is set in mServiceConnection. The reply channel
     * to mServiceResponseHandler is set in bindService and attached to every message sent.
     */
    private Messenger mManagerRequestMessengerReference = null;
    private Messenger mServiceResponseMessengerReference = null;

    //endregion

    @Deprecated
    public SmartLocationManager(Context context, SmartLocationManagerListener listener) {

        // This constructor neither binds the service nor creates MyReceiver, so the caller must
        // bind through onStart or bindService, and onStart then skips the receiver.
        mContext = context;
        mLocationManagerPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        mCaller = listener;
        mIsInSync = false;

        ActiveAndroid.initialize(mContext);
        ActiveAndroid.initialize(mContext);
        // The handler stores the listener in mResult, which every later reply uses.
        mServiceResponseHandler=new mServiceResponseHandler(mCaller);

        SharedPreferences.Editor editor = mLocationManagerPreferences.edit();
        // The trip odometer is zeroed each time a manager is created, so trip readings start again
        // from 0; the total and daily odometers keep their stored values.
        editor.putFloat("com.ralvelio.locationmanager.ODOMETER_TRIP", 0.0f);
        editor.apply();
    }


    /**
     * Unlike the deprecated form, this constructor binds at once and registers the broadcast
     * receiver, reporting the bind through callback. The handler is created before bindService so
     * that the reply Messenger has a handler to wrap.
     */
    public SmartLocationManager(Context context, SmartLocationManagerListener listener, SmartLocationCallback<Boolean> callback) {

        mContext = context;
        mLocationManagerPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        mCaller = listener;
        mLocationCallback = callback;
        mIsInSync = false;

        ActiveAndroid.initialize(mContext);
        mServiceResponseHandler=new mServiceResponseHandler(mCaller);
        mLocationManagerPreferences.edit().putFloat("com.ralvelio.locationmanager.ODOMETER_TRIP", 0.0f).apply();

        bindService();

        myReceiver = new MyReceiver();
        registerReceiver();

    }

    public void onCreate(){
        Log.i(TAG,"-> SmartLocationManager onCreate");
    }

    /**
     * Rebinds after onStop; the receiver is registered again only if the three-argument
     * constructor created it.
     */
    public void onStart(){
        Log.i(TAG,"-> SmartLocationManager onStart");
        bindService();
        if (myReceiver != null) {
            registerReceiver();
        }
    }

    /**
     * Registers the receiver for the foreground service's broadcast, once until onStop unregisters
     * it.
     */
    private void registerReceiver() {
        if (!mReceiverRegistered) {
            LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceiver, new IntentFilter("com.ralvelio.locationmanager.locationupdatesforegroundservice.broadcast"));
            mReceiverRegistered = true;
        }
    }

    public void onResume(){
        Log.i(TAG,"-> SmartLocationManager onResume");
    }

    public void onPause(){
        Log.i(TAG,"-> SmartLocationManager onPause");
    }

    /**
     * Undoes onStart: it unbinds through the path that matches the API level and unregisters the
     * receiver if it is registered.
     */
    public void onStop(){
        Log.i(TAG,"-> SmartLocationManager onStop");
        unbindService();
        if (mReceiverRegistered) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myReceiver);
            mReceiverRegistered = false;
        }
    }


    /**
     * Permite solicitar actualizaciones de ubicisción
     */
    public void startLocationUpdates(){
        // On API 28+ this calls the bound service directly and needs onServiceConnected to have
        // run first, because mService is null until then; older levels send code 0 through the
        // Messenger.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1){
            mService.requestLocationUpdates();

        }else {
            Message msg = Message.obtain(null, 0);
            send(msg);
        }
    }

    public void stopLocationUpdates(){
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1){
            mService.removeLocationUpdates();
        }else {
            // Code 1 asks the Messenger service to stop updates.
            Message msg = Message.obtain(null, 1);
            send(msg);
        }
    }

    /**
     * Only the preference is written here; nothing is sent to the service.
     */
    public void setLocatorModule(boolean enable){
        mEditor = mLocationManagerPreferences.edit();
        mEditor.putBoolean("com.ralvelio.locationmanager.LOCATOR_ENABLE", enable);
        mEditor.apply();
    }

    /**
     * Cambia la frecuencia en que se retornara la ubicacion
     * @param newFrecuency
     */
    public void changeLocationUpdatesFrequency(int newFrecuency){

        mEditor = mLocationManagerPreferences.edit();
        // Stored as a plain int with no range check, so 0 or negative values are stored as given.
        mEditor.putInt("Location Updates Frequency", newFrecuency);
        mEditor.apply();
    }

    /**
     * Cambia la frecuencia con la que se sincronizan las ubicaciones
     * @param frecuency
     */

    public void changeCommunicationFrecuency(int frecuency){
        mEditor = mLocationManagerPreferences.edit();
        // Sync frequency for normal mode; changePSMCommunicationFrecuency writes a separate key
        // for power save mode.
        mEditor.putInt("Location Updates Log Frequency", frecuency);
        mEditor.apply();
        Log.i(TAG,"---> UPDATE FRECUENCY()");
    }
    /**
     * Cambia la frecuencia con la que se sincronizan las ubicaciones en modo ahorro
     * @param frecuency
     */
    public void changePSMCommunicationFrecuency(int frecuency){
        mEditor = mLocationManagerPreferences.edit();
        mEditor.putInt("Location Updates Log Frequency PowerSaveMode", frecuency);
        mEditor.apply();
        Log.i(TAG,"---> UPDATE POWERSAVEMODE FRECUENCY()");
    }

    /**
     * Establece el modo bajo consumo en el modulo.
     *
     * @param maxTime tiempo maximo
     */

    public void enablePowerSaveMode(int maxTime){

        // A maxTime of 0 sends code 4, the same message as disablePowerSaveMode. Any other value,
        // for example 30, sends code 3 with 30 in the bundle.
        if(maxTime == 0) {

            Message msg = Message.obtain(null, 4);
            send(msg);

        }else {
            Message msg = Message.obtain(null, 3);
            /*Usando Bundles*/
            Bundle bundle = new Bundle();
            bundle.putInt("Bundle Powersave Mode Max Time", maxTime);
            msg.setData(bundle);

            send(msg);
        }
    }

    public void disablePowerSaveMode(){

        Message msg = Message.obtain(null, 4);
        send(msg);
    }

    public void loadLocationData(){

        // The in-process service has no request Messenger; the handler's code 2 loads the batch.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1){
            mServiceResponseHandler.sendEmptyMessage(2);
        }else {
            // Code 6 goes to the Messenger service.
            Message msg = Message.obtain(null, 6);
            send(msg);
        }
    }

    /**
     * Devuelve el tamano del DataBase
     * @return Entero con el tamano
     */
    public int locationSize(){
        // Counts all stored LocationData rows; this is the same count that sets the batch size in
        // the handler's code 2.
        return LocationData.getSize();
    }
    /**
     * inica el odometro en 0
     */
    public void resetOdometer(){
        // Only the total odometer is zeroed; the daily and trip values keep their stored values.
        mEditor = mLocationManagerPreferences.edit();
        mEditor.putFloat("com.ralvelio.locationmanager.ODOMETER", 0.0f);
        mEditor.apply();
    }
    /**
     * Devuelve el valor del odometro
     * @param unit Tipo de unidad en que se desea recibir
     * @return valor del odometro en kilometros/metros
     */
    public float getOdometer(int unit){
        // The odometer is stored in kilometres, and metres are kilometres times 1000, so 2.5 km
        // reads as 2500 m; any other unit returns 0.
        if(unit == UnitKey.DISTANCE_IN_KM){
            return mLocationManagerPreferences.getFloat("com.ralvelio.locationmanager.ODOMETER", 0.0f);
        }else if(unit == UnitKey.DISTANCE_IN_MTS){
            return mLocationManagerPreferences.getFloat("com.ralvelio.locationmanager.ODOMETER", 0.0f)*1000;
        }else
            return 0.0f;
 
    }
 
    /**
     * Devuelve el valor del odometro del dia
     * @param unit Tipo de unidad en que se desea recibir
     * @return valor del odometro en kilometros/metros
     */
    public float getOdometerXDay(int unit){
 
        if(unit == UnitKey.DISTANCE_IN_KM){
            // Reads the daily key; each branch reads it twice, once for the log and once for the
            // result.
            Log.i(TAG,"getOdometer KM "+ mLocationManagerPreferences.getFloat("com.ralvelio.locationmanager.ODOMETER_DAY", 0.0f));
            return mLocationManagerPreferences.getFloat("com.ralvelio.locationmanager.ODOMETER_DAY", 0.0f);
        }else if(unit == UnitKey.DISTANCE_IN_MTS){
            Log.i(TAG,"getOdometer Metros "+ mLocationManagerPreferences.getFloat("com.ralvelio.locationmanager.ODOMETER_DAY", 0.0f)*1000);
            return mLocationManagerPreferences.getFloat("com.ralvelio.locationmanager.ODOMETER_DAY", 0.0f)*1000;
        }else
            return 0.0f;
    }


    public float getOdometerXTrip(int unit){

        // Uses the same unit handling as getOdometer, applied to the trip key that the
        // constructors zero.
        if(unit == UnitKey.DISTANCE_IN_KM){
            return mLocationManagerPreferences.getFloat("com.ralvelio.locationmanager.ODOMETER_TRIP", 0.0f);
        }else if(unit == UnitKey.DISTANCE_IN_MTS){
            return mLocationManagerPreferences.getFloat("com.ralvelio.locationmanager.ODOMETER_TRIP", 0.0f)*1000;
        }else
            return 0.0f;
    }

    public State getState(){
        // Reads the stored state on every call and also caches it in mState.
        mState = LocationPreferences.getStoredState(mContext);
        return mState;
    }

    //region activity control
    /**
     * Inicia el servicio de control de velocidad.
     */
    public void enableSpeedControl(){
        // Code 9 carries a new Messenger around the reply handler, so the service receives a
        // channel back to this manager.
        Message message = Message.obtain(null, 9);
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.ralvelio.locationmanagerMessenger", new Messenger(mServiceResponseHandler));
        message.setData(bundle);
        send(message);
    }

    public void setSpeedLimit(double speedLimit){
        Message message = Message.obtain(null, 10);
        Bundle bundle = new Bundle();
        // Sent to the service under the speedlimit key; unlike setUserSpeedLimit, nothing is
        // stored locally.
        bundle.putDouble("speedlimit", speedLimit);
        message.setData(bundle);
        send(message);
    }

    public void setUserSpeedLimit(int speed){
        // Zero or negative limits are ignored and leave the stored value unchanged.
        if (speed <= 0){
            return;
        }
        mEditor = mLocationManagerPreferences.edit();
        mEditor.putInt("com.ralvelio.locationmanagerUSER_SPEED", speed);
        mEditor.apply();
    }


    //endregion

    //region events management

    /**
     * Envia un evento inmediatamente.
     * @param eventKey   Contiene la definicion del evento.
     * @param params    Ha esto se debe de pasar un objecto de tipo HashMap<String, Object>.
     */
    @SuppressWarnings("unchecked")
    public void sendEventNow(EventKey eventKey, HashMap<String, Object> ... params){
        // Only params[0] is used and any further maps are ignored. With no map, the API 28+ call
        // receives null and the Messenger path leaves the extra out.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1){
            mService.sendEvent( eventKey.getEventCode(),
                                eventKey.getPriority(),
                                (params == null || params.length < 1)?null:params[0]);
        }else{
            Message message = Message.obtain(null, 8);
            Bundle bundle = new Bundle();
            bundle.putInt("Bundle Location Event Code", eventKey.getEventCode());
            bundle.putInt("Bundle Location Priority", eventKey.getPriority());

            if (params != null && params.length >= 1) {
                // The HashMap is stored as Serializable, so its values also need to be
                // serializable when the bundle is parceled.
                bundle.putSerializable("Bundle Location Extra Parameter", params[0]);
            }

            message.setData(bundle);
            send(message);
        }
    }

    /**
     * Guarda una posicion en el database.
     * @param locationData  contiene los datos que se desean guardar en el database.
     */
    public static void  saveLocationData(LocationData locationData){

        // Saves through the model's own save(); because the method is static, it needs no bound
        // service.
        locationData.save();
    }

    /**
     * Indica al servicio cual es el evento pendiente
     * @param eventKey Definicion del evento
     * @param context Contexto de la aplicacion
     */

    public static void savePendingEvent(EventKey eventKey, Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Only the event code is stored; the priority in eventKey is not.
        editor.putInt("com.ralvelio.locationmanager.PENDING_EVENT", eventKey.getEventCode());
        editor.apply();
    }
    /**
     * Devuelve el estado almacenado
     * @return State
     */

    public static State getState(Context context){
        // Static form of getState for callers that have no manager instance; it does not touch the
        // mState cache.
        return LocationPreferences.getStoredState(context);
    }
    //endregion

    //region database management

    private static void savePathData(LocationData locationData) {
        // Copies the position fields from the location and fills odometer, accuracy, provider,
        // activity and provider status with fixed defaults.
        PathData pathData = new PathData();
        pathData.latitude = locationData.Latitude;
        pathData.longitude = locationData.Longitude;
        pathData.altitude = locationData.Altitude;
        pathData.heading = locationData.Heading;
        pathData.speed = locationData.Speed;
        pathData.datetime = locationData.GPSDate;
        pathData.eventCode = locationData.EventCode;
        pathData.batteryLevel = locationData.BatteryLevel;
        pathData.Odometer = 0;
        pathData.Accuracy = 0;
        pathData.Provider = "";
        pathData.Activity = "unknown";
        pathData.ProviderStatus = "Unknown";

        pathData.save();
    }

    private String  loadLocationDataWithLimit(int limit){

        // Loads up to limit rows, converts each one, stamps it with the current total odometer and
        // deletes it before the JSON is returned, so each row is delivered once.
        List<LocationData> locationDataList = LocationData.loadWithLimit(limit);

        CommunicationData locationDataArr[] = new CommunicationData[locationDataList.size()];
        if(locationDataList.size() > 0){
            for(int count = 0; count < locationDataList.size(); count++){

                if(locationDataList.get(count) != null){
                    LocationData.update(locationDataList.get(count).getId());
                    locationDataArr[count] = locationDataList.get(count).cast();
                    // Every item gets the same current total odometer, not the value at the time
                    // the row was stored.
                    locationDataArr[count].odometer = mLocationManagerPreferences.getFloat("com.ralvelio.locationmanager.ODOMETER", 0.0f);
                }
                /*Eliminamos el registro de la base de datos*/
                deleteLocationDataWithID(locationDataList.get(count).getId());
            }


            // Field names are written in lower case with underscores, and Date values go through
            // DateTypeAdapter.
            Gson gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .registerTypeAdapter(Date.class, new DateTypeAdapter())
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                    .create();
            Log.i(TAG,String.format("---> LOAD FROM DB: (%1$s)", gson.toJson(locationDataArr, CommunicationData[].class)));
            Log.i(TAG,"+---------------------------------------+");
            return gson.toJson(locationDataArr, CommunicationData[].class);

        }
        // An empty result returns null; the handler's code 2 avoids this case by checking the size
        // first.
        return null;
    }

    /**
     * Only reads ids; the rows are not deleted.
     */
    private List<Long> getLocationDataIDs(int limit){
        List<LocationData> locationDataList = LocationData.loadWithLimit(limit);
        List<Long> id = new ArrayList<>();
        for(LocationData locationData : locationDataList){
            id.add(locationData.getId());
        }
        return id;

    }

    private boolean locationInDataBase(){

        return LocationData.getSize() >= 1;
    }

    public void deleteLocationDataWithID(long id){
        Log.i(TAG,String.format("---> DELETE FROM DB: (%1$s)", id));
        // Deletes by id through the model class, then logs the remaining row count.
        LocationData.delete(LocationData.class, id);
        Log.i(TAG,String.format("---> DB SIZE: (%1$s)", LocationData.getSize()));

    }

    public void clear(){
        Log.i(TAG,"---> CLEAR FROM DB:");
        // Removes every stored location row.
        LocationData.clear();

    }

    public List<PathData> getPathData(int limit){

        // PathData rows are read with their own limit, separate from the LocationData batches.
        return  PathData.loadAll(limit);
    }
    //endregion

    private void send(Message message){
        // Every message carries the reply Messenger. The request Messenger is set only by
        // mServiceConnection, so while it is null the send throws NullPointerException, which is
        // caught and logged, and the message is dropped; a RemoteException is printed and also
        // drops the message.
        if(message!=null){
            message.replyTo=mServiceResponseMessengerReference;
            try {
                mManagerRequestMessengerReference.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }catch (NullPointerException e)
            {
                Log.e(TAG,e.toString());
            }
        }
    }



}// end class
