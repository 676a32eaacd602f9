package com.ralvelio.locationmanager.speedcontrol;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ralvelio.locationmanager.services.LocationService;

import java.lang.ref.WeakReference;

/**
 * Clase SpeedControl
 */
public class SpeedControl {

    /* Objeto que almacena el pronostico de velocidad actual */
    private double mCurrentSpeed;
    /* Objeto que almacena la velocidad pronsotica propia */
    private double mOverPassAPICurrentSpeed = 0;
    /* Objeto que almacena la velocidad maxima alcanzado desde Open Street Map */
    private double mOverPassAPISpeedLimit = 0;
    /* Objeto que almacena l velocidad maxima alcanzada */
    private  double mMaxSpeedReached;
    /* Objeto que almacena la velocidad maxima de seguridad o legal */
    private int mServerSpeedLimit;
    /* Objeto que almacena la velocidad maxima definida por el usuario */
    private int mUserSpeedLimit;
    /* Objeto que almacena el tiempo maximo de velocidad */
    private long mTimeOverLockSpeed;
    /* Objeto que almacena la velocidad limite de seguridad */
    private int mLockSpeedLimit;
    /* Objeto que almacena velocidad excedida por el usuario */
    public boolean mIsOverUserSpeed;
    /* Objeto que verifica si el dispositivo esta bloqueado es excede la velocidad */
    public boolean mIsOverLockSpeed;
    /* Objeto que verifica si le servidor genero un alerta de velocidad */
    public boolean mIsOverAPISpeed;
    /* Objeto que indica el offset de Mayor Velocidades registrado */
    public boolean mIsOverAPISpeedHigh;
    /* Objeto que indica el offset de Menor Velocidades registrado */
    public boolean mIsOverAPISpeedLow;
    /* Objeto que indica si se inicio el servicio de Control de Velocidad*/
    private boolean mIsStarted;
    /* Objeto que almacena el offset para verificar velocidades menores */
    private int mSpeedLowOffset;
    /* Objeto que almacena el offset para verificar velocidades mayores */
    private int mSpeedHighOffset;
    /* Objeto que almacena la posicion del celular que reporta la velocidad */
    private Location mSpeedLocation;

    private Context mContext;
    private Messenger mMessenger = null;

    /**
     * The weak reference keeps this controller from holding the service alive, and once the
     * service is collected startSpeedControl does nothing.
     */
    private WeakReference<LocationService> mLocationService;

    //------------------------------------------------
    //------------------------------------------------

    /**
     * Metodo contructor de la clase
     * @param context Instancia del contexto
     * @param locationService
     */
    public SpeedControl(Context context, LocationService locationService){

        mContext = context;
        mIsStarted = false;
        mLocationService = new WeakReference<>(locationService);

    }

    //------------------------------------------------
    //------------------------------------------------

    /**
     * Metodo para iniciar el servicio para el control de velocidad
     *
     * @param messenger Instancia de la clase Messenger para el envio de mensaje a la libreria
     */
    public void startSpeedControl(Messenger messenger){

        //Se verifica que el servicio no sea nulo para ejecutar la accion
        if(mLocationService.get() != null){

            //Se valida que el servicio de control de velocidad no se halla iniciado
            if(mIsStarted){
                // stopSpeedControl only clears the flag, so a restart relies on the resets below
                // to discard the previous state.
                stopSpeedControl();
            }

            mIsStarted = true;
            mIsOverUserSpeed = false;
            mIsOverLockSpeed = false;
            mIsOverAPISpeed = false;
            mIsOverAPISpeedHigh = false;
            mIsOverAPISpeedLow = false;
            // The map limit and the speed at the last map answer are not reset here, so they carry
            // over into a restarted session.
            mMaxSpeedReached = 0;
            mCurrentSpeed = 0;
            mTimeOverLockSpeed = 0;
            mMessenger = messenger;

            Log.d("LocationLibrary", "---> CONTROL DE VELOCIDAD: (INICIADO)");

            /* Cargue los limites de velocidad establecidos por el usuario*/
            loadSpeedLimits();

        }


    }

    //------------------------------------------------
    //------------------------------------------------

    /**
     *Metodo para detener el servicio para el control de velocidad
     */
    public void stopSpeedControl(){
        mIsStarted = false;
        Log.d("LocationLibrary", "---> CONTROL DE VELOCIDAD: (APAGADO)");
    }

    //------------------------------------------------
    //------------------------------------------------

    /**
     * Metodo para cargar los limites de velocidad
     */
    private void loadSpeedLimits(){

        //Obtenemos la instancia del sistema de SharedPreferences
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);

        //Obtenemos el valor de la velocidad limite establecida por el usuario
        mServerSpeedLimit = sharedPref.getInt(SpeedKey.SERVER_SPEED, SpeedConstants.DEFAULT_SPEED);
        // Falls back to DEFAULT_SPEED, and DEFAULT_USER_SPEED holds the same 70, so changing only
        // that constant has no effect here.
        mUserSpeedLimit = sharedPref.getInt(SpeedKey.USER_SPEED, SpeedConstants.DEFAULT_SPEED);
        // Limits are read once per start, so preference changes apply only after the next
        // startSpeedControl.
        mLockSpeedLimit = sharedPref.getInt(SpeedKey.LOCK_SPEED, SpeedConstants.DEFAULT_LOCK_SPEED);
        mSpeedHighOffset = sharedPref.getInt(SpeedKey.HIGH_OFFSET, SpeedConstants.DEFAULT_HIGH_OFFSET);
        mSpeedLowOffset = sharedPref.getInt(SpeedKey.LOW_OFFSET, SpeedConstants.DEFAULT_LOW_OFFSET);

    }

    //------------------------------------------------
    //------------------------------------------------

    /**
     * Metodo para realizar la verificacion de los limites de velcoidad
     */
    public void checkLimits(double currentSpeed, Location location){

        //Se valida que el servicio sea iniciado
        if(mIsStarted){

            // sendEvent reads this location, so no event can be sent until checkLimits has stored
            // one.
            mSpeedLocation = location;
            // A stored limit of zero or less turns its check off below.
            mCurrentSpeed = currentSpeed;

            /* Se verifica limite si el servidor lo tiene definido */
            if(mServerSpeedLimit > 0){
                // run() is called directly, not start(), so each check finishes on the caller's
                // thread before the next. The order is server, user, lock, then the map request.
                checkSpeedLimit().run();
            }

            /* Se verifica limite con el definido por el usuario */
            if(mUserSpeedLimit > 0){
                checkUserSpeedLimit().run();
            }

            /* Se verifica limite cuando el bloqueo es activado */
            if(mLockSpeedLimit > 0){
                checkLockSpeedLimit().run();
            }

            /* Se verifica limite de velocidad con Open Street Map */
            requestOverpassAPILimit();

        }

    }

    //------------------------------------------------
    //------------------------------------------------

    /**
     * Metodo Para enviar la solicitud de la velocidad actual para verificar en Open Street Map
     */
    public void requestOverpassAPILimit(){

        //Se valida que se encuentre en movimiento
        if(mCurrentSpeed > SpeedConstants.DEFAULT_OVERPASS_LIMIT) {

            // Requests a map limit only above 5 and when the speed differs by more than 5 from the
            // speed at the last map answer. With a last answer at 50, a speed of 54 sends nothing
            // and 56 sends event 8. That stored speed starts at 0, so the first pass above 5
            // always requests.
            Log.d("LocationLibrary", "---> CONTROL DE VELOCIDAD: requestOverpassAPILimit (Default: "+ SpeedConstants.DEFAULT_OVERPASS_LIMIT +")");

            //Se compara la diferencia de la velocidad actual con la enviada al servidor
            if (Math.abs(mCurrentSpeed - mOverPassAPICurrentSpeed) > SpeedConstants.DEFAULT_LOCK_SPEED) {

                //Notificamos que vamos a solicitar la velocidad limite (evento 8: Open Street Map)
                sendEvent(8, 0, 0);

                Log.d("LocationLibrary", "---> CONTROL DE VELOCIDAD: requestOverpassAPILimit (Delta: "+ SpeedConstants.DEFAULT_LOW_OFFSET +")");
            }

        }

    }

    //------------------------------------------------
    //------------------------------------------------

    /**
     * Metodo para obtener la velocidad Limite País (Open Street Map)
     * @return Limite de velocidad obtenida por el servicio de Open Street Map
     */
    private double getSpeedLimit(){
        // A map limit of 0 means none is known and falls back to the server limit, so map 0 with
        // server 70 gives 70.
        return (mOverPassAPISpeedLimit == 0) ? (double) mServerSpeedLimit : mOverPassAPISpeedLimit;
    }

    //------------------------------------------------
    //------------------------------------------------

    /**
     * Metodo para chequear que no se halla superado la velocidad limite
     * este metodo hara la comparacion si la velocidad la supera o la disminuye
     * para asi proceder a enviar el notificacion a nuestro Broadcast de la aplicación
     * @return Hilo con la verificacion
     */
    private Thread checkSpeedLimit(){

        return new Thread(new Runnable() {

            @Override
            public void run() {

                // Read once, so all three bands below compare against the same limit in one run.
                double speedLimit = getSpeedLimit();

                Log.d("LocationLibrary", "---> CONTROL DE VELOCIDAD: "
                        + "(Velocidad: " + mCurrentSpeed + ", Limite: " + speedLimit +")");

                //Buscar velocidades menores o iguales a 40km (Eventos Menores)
                if(mIsOverAPISpeedLow == false) {

                    // The low band covers speeds up to 40 and fires once at the limit plus the low
                    // offset, so limit 30 with offset 10 fires at 40. With the defaults of 70 and
                    // 10 it would need a speed of at least 80 and at most 40, so it fires only
                    // when the limit is 30 or less.
                    if((mCurrentSpeed <= 40) && (mCurrentSpeed >= (speedLimit + mSpeedLowOffset))){
                        //Bandera que verifica que excedio el limite de velocidad
                        mIsOverAPISpeedLow = true;
                        //Almacenamos la velocidad limite para compararla en el futuro
                        mMaxSpeedReached = speedLimit;

                        // mMaxSpeedReached is shared by the low, high and plain bands, so setting
                        // or clearing it in one band moves the step the others measure from.
                        Log.d("LocationLibrary", "---> CONTROL DE VELOCIDAD: Exceso de Velocidad offset low (" + mCurrentSpeed + " >= " + (speedLimit + mSpeedLowOffset) + ")");

                        //Notificamos que excedio el limite de velocidad por medio del broadcast de la aplicación
                        sendEvent(SpeedKey.EV_SPEED_RAISING_OFFSET, mCurrentSpeed, speedLimit + mSpeedLowOffset);
                    }

                } else {

                    //Comprobamos que la velocidad ya esta 5km por encima cada vez que se volvio a exceder luego de su primera entrada
                    if((mCurrentSpeed - (mMaxSpeedReached + mSpeedLowOffset)) >= SpeedConstants.DEFAULT_OVERPASS_LIMIT) {
                        //Se almacena la nueva velocidad limite para comporbar luego nuestra 5km por encima
                        mMaxSpeedReached = mMaxSpeedReached + SpeedConstants.DEFAULT_OVERPASS_LIMIT;

                        // Fires once for each further 5 above the level held in mMaxSpeedReached.
                        // With limit 30, offset 10 and speed 45, 45 − 40 = 5 fires and raises the
                        // level to 35, so the next one fires at 50. Only one step is taken per
                        // reading.
                        Log.d("LocationLibrary", "---> CONTROL DE VELOCIDAD: Velocidad +10 (" + mCurrentSpeed + " >= " + speedLimit + ")");

                        //Notificamos que excedio el limite de velocidad por medio del broadcast de la aplicación
                        sendEvent(SpeedKey.EV_SPEED_RAISING_DELTA, mCurrentSpeed, speedLimit);
                    }


                    //Validamos que la velocidad halla disminuido para cambiar el estado de la bandera a false.
                    if(mCurrentSpeed <= ((speedLimit + mSpeedLowOffset)-3)){
                        //Cambiamos el estado de la bandera
                        mIsOverAPISpeedLow = false;
                        // Clears 3 below the trigger, so trigger 40 clears at 37 and a speed
                        // hovering at the trigger does not alternate raise and fall events.
                        mMaxSpeedReached = 0;

                        Log.d("LocationLibrary", "---> CONTROL DE VELOCIDAD: Velocidad Disminuye offset low (" + mCurrentSpeed + " < " + (speedLimit + mSpeedLowOffset) + ")");

                        //Notificamos que la velocidad disminuyo por medio de nuesto broadcast interno.
                        sendEvent(SpeedKey.EV_SPEED_FALLING_OFFSET, mCurrentSpeed, speedLimit + mSpeedLowOffset);
                    }
                }


                //Buscar velocidades mayores a 40km (Eventos Mayores)
                if(mIsOverAPISpeedHigh == false) {

                    // The high band covers speeds above 40, so limit 60 with high offset 5 fires
                    // at 65. The plain band below fires from 60, so one reading can send both
                    // events.
                    if((mCurrentSpeed > 40.0) && (mCurrentSpeed >= (speedLimit + mSpeedHighOffset))){
                        //Bandera que verifica que excedio el limite de velocidad
                        mIsOverAPISpeedHigh = true;
                        //Almacenamos la velocidad limite para compararla en el futuro
                        mMaxSpeedReached = speedLimit;

                        Log.d("LocationLibrary", "---> CONTROL DE VELOCIDAD: Exceso de Velocidad offset high (" + mCurrentSpeed + " >= " + (speedLimit + mSpeedHighOffset) + ")");

                        //Notificamos que excedio el limite de velocidad por medio del broadcast de la aplicación
                        sendEvent(SpeedKey.EV_SPEED_RAISING_OFFSET, mCurrentSpeed, speedLimit + mSpeedHighOffset);
                    }

                } else {

                    //Comprobamos que la velocidad ya esta 5km por encima cada vez que se volvio a exceder luego de su primera entrada
                    if((mCurrentSpeed - (mMaxSpeedReached + mSpeedHighOffset)) >= SpeedConstants.DEFAULT_OVERPASS_LIMIT) {
                        //Se almacena la nueva velocidad limite para comporbar luego nuestra 5km por encima
                        mMaxSpeedReached = mMaxSpeedReached + SpeedConstants.DEFAULT_OVERPASS_LIMIT;

                        // With level 60 and offset 5 the repeat fires at 70 and raises the level
                        // to 65, so the next one fires at 75.
                        Log.d("LocationLibrary", "---> CONTROL DE VELOCIDAD: Velocidad +10 (" + mCurrentSpeed + " >= " + speedLimit + ")");

                        //Notificamos que excedio el limite de velocidad por medio del broadcast de la aplicación
                        sendEvent(SpeedKey.EV_SPEED_RAISING_DELTA, mCurrentSpeed, speedLimit);
                    }


                    //Validamos que la velocidad halla disminuido para cambiar el estado de la bandera a false.
                    if(mCurrentSpeed <= ((speedLimit + mSpeedHighOffset)-3)){
                        //Cambiamos el estado de la bandera
                        mIsOverAPISpeedHigh = false;
                        // Clears at the trigger minus 3, so limit 60 with offset 5 clears at 62.
                        mMaxSpeedReached = 0;

                        Log.d("LocationLibrary", "---> CONTROL DE VELOCIDAD: Velocidad Disminuye offset low (" + mCurrentSpeed + " < " + (speedLimit + mSpeedHighOffset) + ")");

                        //Notificamos que la velocidad disminuyo por medio de nuesto broadcast interno.
                        sendEvent(SpeedKey.EV_SPEED_FALLING_OFFSET, mCurrentSpeed, speedLimit + mSpeedHighOffset);
                    }
                }

                //Verficamos que si se supero el limite de Velocidad PAIS
                if(mIsOverAPISpeed == false){

                    //Verificamos si la velocidad supero el limite de velocidad
                    if(mCurrentSpeed >= speedLimit){

                        //Bandera que verifica que excedio el limite de velocidad
                        mIsOverAPISpeed = true;

                        //Almacenamos la velocidad limite para compararla en el futuro
                        mMaxSpeedReached = speedLimit;

                        // The plain band fires at the limit itself, then every further 5 sends
                        // EV_SPEED_RAISING_10KMPH, so a limit of 70 fires at 70 and repeats at 75
                        // and 80.
                        Log.d("LocationLibrary", "---> CONTROL DE VELOCIDAD: Exceso de Velocidad (" + mCurrentSpeed + " >= " + speedLimit + ")");

                        //Notificamos que excedio el limite de velocidad por medio del broadcast de la aplicación
                        sendEvent(SpeedKey.EV_SPEED_RAISING, mCurrentSpeed, speedLimit);
                    }

                    //Validamos que la velocidad volvio a ser mayor nuevamente
                } else {

                    //Comprobamos que la velocidad ya esta 5km por encima cada vez que se volvio a exceder luego de su primera entrada
                    if((mCurrentSpeed >= speedLimit) && ((mCurrentSpeed - mMaxSpeedReached) >= SpeedConstants.DEFAULT_OVERPASS_LIMIT)) {
                        //Se almacena la nueva velocidad limite para comporbar luego nuestra 5km por encima
                        mMaxSpeedReached = mMaxSpeedReached + SpeedConstants.DEFAULT_OVERPASS_LIMIT;

                        Log.d("LocationLibrary", "---> CONTROL DE VELOCIDAD: Velocidad +10 (" + mCurrentSpeed + " >= " + speedLimit + ")");

                        //Notificamos que excedio el limite de velocidad por medio del broadcast de la aplicación
                        sendEvent(SpeedKey.EV_SPEED_RAISING_10KMPH, mCurrentSpeed, speedLimit);
                    }


                    //Validamos que la velocidad halla disminuido para cambiar el estado de la bandera a false.
                    if(mCurrentSpeed <= (speedLimit-3)){
                        //Cambiamos el estado de la bandera
                        mIsOverAPISpeed = false;
                        // Clears at the limit minus 3, which is 67 for a limit of 70.
                        mMaxSpeedReached = 0;

                        Log.d("LocationLibrary", "---> CONTROL DE VELOCIDAD: Velocidad Disminuye (" + mCurrentSpeed + " < " + speedLimit + ")");

                        //Notificamos que la velocidad disminuyo por medio de nuesto broadcast interno.
                        sendEvent(SpeedKey.EV_SPEED_FALLING, mCurrentSpeed, speedLimit);
                    }
                }

            }

        });
    }

    //------------------------------------------------
    //------------------------------------------------

    /**
     * Metodo para chequear que no se halla superado la velocidad limite definida por el Usuario
     * este metodo hara la comparacion si la velocidad la supera o la disminuye
     * para asi proceder a enviar el notificacion a nuestro Broadcast de la aplicación
     * @return Hilo con la verificacion
     */
    private Thread checkUserSpeedLimit(){

        return new Thread(new Runnable() {

            @Override
            public void run() {

                //Verificamos si el usuario ha definido un limite de seguridad
                if(mIsOverUserSpeed == false){

                    //Verificamos si la velocidad supero el limite de seguridad
                    if(mCurrentSpeed >= mUserSpeedLimit){

                        //Bandera que verifica que excedio el limite de velocidad
                        mIsOverUserSpeed = true;

                        //Notificamos que excedio el limite de velocidad por medio del broadcast de la aplicación
                        sendEvent(SpeedKey.EV_USER_SPEED_RAISING, mCurrentSpeed, mUserSpeedLimit);
                    }

                    //Validamos que la velocidad halla disminuido para cambiar el estado de la bandera a false.
                } else {

                    // The user band has no repeat step and clears 3 below the limit, so 70 clears
                    // at 67 and it can rise again only after that.
                    if(mCurrentSpeed <= (mUserSpeedLimit - 3)){
                        //Cambiamos el estado de la bandera
                        mIsOverUserSpeed = false;

                        //Notificamos que la velocidad disminuyo por medio de nuesto broadcast interno.
                        sendEvent(SpeedKey.EV_USER_SPEED_FALLING, mCurrentSpeed, mUserSpeedLimit);
                    }
                }

            }

        });
    }

    //------------------------------------------------
    //------------------------------------------------

    /**
     * Metodo para chequear que no se halla superado la velocidad limite ( bloqueo en relacion a su seguridad)
     * este metodo hara la comparacion si la velocidad la supera o la disminuye
     * para asi proceder a enviar el notificacion a nuestro Broadcast de la aplicación
     * @return Hilo con la verificacion
     */
    private Thread checkLockSpeedLimit(){

        // Sends EV_LOCK_SPEED_RAISING and then event 8 once more than 3000 ms have passed since
        // the timer started at or above the lock limit. A stored time of zero means the timer has
        // not started. Dividing nanoseconds by 1E06 gives milliseconds, so 3.5e9 ns is 3500 ms.
        return new Thread(new Runnable() {

            @Override
            public void run() {

                //Verificamos si el bloqueo de velocidad fue activado
                if(mIsOverLockSpeed == false){

                    //Inicio del cronometro cuando la velocidad haya superado el limite de seguridad
                    if(mCurrentSpeed >= mLockSpeedLimit){

                        //Indicamos si el cronometro ya esta iniciado para inicializarlo sino ha iniciado
                        if(mTimeOverLockSpeed == 0){
                            //Se almacena el tiempo en nanosegundos
                            mTimeOverLockSpeed = System.nanoTime();
                        }

                    } else {
                        //Se reinicia el cronometro si la velocidad baja del limite antes de bloquear
                        mTimeOverLockSpeed = 0;
                    }

                    //Verificamos si llevamos mas de tres segundos continuos
                    if(mCurrentSpeed >= mLockSpeedLimit){

                        //Obtenemos el delta de nuestro tiempo en milisegundos
                        double delta = (System.nanoTime() - mTimeOverLockSpeed) / 1E06;

                        //La velocidad supero los 3segundo de continuos asi que se activa el medidor de velocidad
                        if(delta > 3000){

                            //Bandera que verifica que excedio el limite de velocidad
                            mIsOverLockSpeed = true;

                            //Notificamos que excedio el limite de velocidad por medio del broadcast de la aplicación
                            sendEvent(SpeedKey.EV_LOCK_SPEED_RAISING, mCurrentSpeed, mLockSpeedLimit);

                            //Procedemos a enviar la solicitud de la velocidad actual para verificar en Open Street Map (evento 8)
                            sendEvent(8, 0, 0);
                        }

                    }

                    //Validamos que la velocidad halla disminuido para cambiar el estado de la bandera a false.
                } else{

                    // Unlocks at the lock limit minus 3, which is 2 with the default of 5, and
                    // only then resets the timer.
                    if(mCurrentSpeed <= (mLockSpeedLimit - 3)){
                        //Cambiamos el estado de la bandera
                        mIsOverLockSpeed = false;
                        mTimeOverLockSpeed = 0;
                    }

                }

            }

        });
    }

    //------------------------------------------------
    //------------------------------------------------

    /**
     * Metodo funcando para almacenar el limite de velocidad que extrajimos del servidor Open Street Map
     * @param limit Limite de velocidad obtenida del servidor
     */
    public void setOverPassAPILimit(double limit){
        // Records the speed at this answer, and requestOverpassAPILimit measures its change
        // threshold from it. An answer of 0 while the plain band is raised keeps the previous map
        // limit, so the active alert is not re-measured against the server limit. Any other answer
        // replaces the map limit, and 0 restores the server fallback. So at a speed of 80 with a
        // map limit of 60, an answer of 0 keeps 60.
        mOverPassAPICurrentSpeed = mCurrentSpeed;
        //Almacenamos la velocidad maxima recibida desde el servidor
        mOverPassAPISpeedLimit = (((limit == 0) && (mIsOverAPISpeed))) ? mOverPassAPISpeedLimit : ((limit == 0) ? 0 : limit);

        // The check below runs without the mIsStarted test and the server-limit test that
        // checkLimits applies.
        Log.d("LocationLibrary", "---> CONTROL DE VELOCIDAD: Velocidad Max API" + " ( Velocidad :" + mOverPassAPISpeedLimit +")");

        //Hacemos la validacion de las velocidades que fueron recibidas desde Open Street Map
        checkSpeedLimit().run();
    }

    //------------------------------------------------
    //------------------------------------------------

    /**
     * Metodo para enviar un mensaje a la instancia de la clase de Messenger
     * El cual ejecutara la accion asignada a la activa devuelta desde el servicio
     *
     * @param eventId Numero del id del evento
     * @param speed Velocidad limite o actual basado en el evento
     * @param limit El limite del speed
     */
    public void sendEvent(int eventId, double speed, double limit){

        Message message = Message.obtain();
        Bundle b = new Bundle();

        //El evento 8 (Open Street Map) usa su propio tipo de mensaje; el resto usa el 9
        if(eventId != 8){
            message.what = 9;
        } else {
            message.what = 8;
        }

        b.putInt(SpeedKey.EVENT_ID, eventId);
        b.putDouble(SpeedKey.CURRENT_SPEED, speed);
        b.putDouble(SpeedKey.LIMIT, limit);
        b.putDouble(SpeedKey.LATITUDE, mSpeedLocation.getLatitude());
        b.putDouble(SpeedKey.LONGITUDE, mSpeedLocation.getLongitude());

        message.setData(b);

        // mMessenger comes from startSpeedControl, and a failed send is logged and the event
        // dropped, not retried.
        try {
            //Enviamos el broadcasts
            mMessenger.send(message);
        } catch (RemoteException e) {
            Log.e("LocationLibrary", "Exception sendParserInsertResponse.", e);
        }

    }

}
