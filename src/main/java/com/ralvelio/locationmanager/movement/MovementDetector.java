package com.ralvelio.locationmanager.movement;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;

import com.ralvelio.locationmanager.R;

import java.util.HashSet;

/**
 * Clase para detectar si hay movimiento con el telefono
 */
public class MovementDetector implements SensorEventListener {

    private final String TAG = "Accelerometer";
    private SensorManager sensorMan;
    private Sensor accelerometer;
    private float[] mGravity;
    private float mAccel; // acceleration apart from gravity
    private float mAccelCurrent; // current acceleration including gravity
    private float mAccelLast; // last acceleration including gravity

    private HashSet<Listener> mListeners = new HashSet<>();

    private static MediaPlayer mPlayer;
    private static Context mContext;
    private static MovementDetector mInstance = null;

    private MovementDetector() {

    }

    /**
     * Devuelve la instancia unica (singleton)
     */
    public static MovementDetector getInstance(Context context) {
        // Replaced on every call, but init reads it only on the first, so the sensor manager stays
        // bound to the first context passed in.
        mContext = context;
        if(mInstance == null) {
            mInstance = new MovementDetector();
            mInstance.init();
        }

        // Runs on every call, not just the first, so mPlayer always refers to a player built from
        // the most recent context.
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = MediaPlayer.create(mContext, R.raw.marimba);

        return mInstance;
    }

    private void init() {
        sensorMan = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorMan.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mAccel = 0.00f;
        // Starting both readings at Earth gravity makes the first delta near zero for a phone at
        // rest, since its reading has a magnitude of about 9.81.
        mAccelCurrent = SensorManager.GRAVITY_EARTH;
        mAccelLast = SensorManager.GRAVITY_EARTH;
    }

    /**
     * Metodo publica para iniciar el servicio de deteccion de movimiento
     */
    public void start() {

        sensorMan.registerListener(this, accelerometer,
                SensorManager.SENSOR_DELAY_NORMAL);

    }

    /**
     * Metodo publica para detener el servicio de deteccion de movimiento
     */
    public void stop() {
        sensorMan.unregisterListener(this);
    }

    /**
     * Metodo para agragar un listener
     * @param listener
     */
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    /**
     * Metodo para quitar un listener
     * @param listener
     */
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){

            // Fetch the x, y, z values of the accelerometer sensor
            mGravity = event.values.clone();
            float x = mGravity[0];
            float y = mGravity[1];
            float z = mGravity[2];

            mAccelLast = mAccelCurrent;
            // Magnitude of the whole vector, gravity included, so a still phone reads about 9.81
            // in any orientation.
            mAccelCurrent = (float)Math.sqrt((double)(x*x + y*y + z*z));
            float delta = mAccelCurrent - mAccelLast;
            // Each sample keeps 90% of the previous value and adds the new change: 1.0 with a
            // delta of 0.5 becomes 1.4.
            mAccel = mAccel * 0.9f + delta;

            // Fires when gravity lies mostly along y (above 8) or along x in either direction
            // (beyond 9). At most one branch runs per event, and mAccel is passed on without
            // gating the call.
            if(y > 8){

                for(Listener listener : mListeners) {
                    listener.onMotionDetected(event, mAccel);
                }

            } else if(x > 9){

                for(Listener listener : mListeners) {
                    listener.onMotionDetected(event, mAccel);
                }

            } else if(x < -9){

                for(Listener listener : mListeners) {
                    listener.onMotionDetected(event, mAccel);
                }

            }

        }

    }

    /**
     * Clase publica para escuchar el evento de movimiento del celular
     */
    public interface Listener {
        void onMotionDetected(SensorEvent event, float acceleration);
    }

}
