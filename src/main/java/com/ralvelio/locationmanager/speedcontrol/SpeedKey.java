/*
 * Holds the string keys and integer event codes that the speed control shares with the rest of the
 * app. The preference keys select which stored limits loadSpeedLimits reads, the bundle keys name
 * the fields sendEvent puts in each message, and the event codes tell the receiver what changed.
 */
package com.ralvelio.locationmanager.speedcontrol;

/**
 * Clase SpeedKey
 * Define los valores que serán las llaves en nuestro SharedPreferences
 */
public class SpeedKey {

    /** Definimos constantes con valores para los campos de nuestra clase*/
    public static final String SERVER_SPEED = "com.ralvelio.locationmanagerSERVER_SPEED";
    /**
     * Keys are looked up exactly as written; a value stored under any other string makes getInt
     * return the SpeedConstants default.
     */
    public static final String USER_SPEED = "com.ralvelio.locationmanagerUSER_SPEED";
    public static final String LOCK_SPEED = "com.ralvelio.locationmanagerLOCK_SPEED";
    public static final String LOW_OFFSET = "com.ralvelio.locationmanager.LOW_OFFSET";
    public static final String HIGH_OFFSET = "com.ralvelio.locationmanager.HIGH_OFFSET";
    public static final String ALERT_SPEED_SOUND = "com.ralvelio.locationmanagerSPEED_SOUND";
    public static final String ALERT_SPEED_VISUAL = "com.ralvelio.locationmanagerSPEED_VISUAL";
    public static final String CALL_ALERT = "com.ralvelio.locationmanagerCALL_ALERT";

    /* KEYS */
    public static final String SPEED_CONTROL_FILTER = "com.ralvelio.locationmanagerSpeedControlBroadcast.EventReceiver";
    /**
     * Every event message carries all five fields, and the coordinates come from the last location
     * given to checkLimits.
     */
    public static final String EVENT_ID = "com.ralvelio.locationmanagerSpeedControlBroadcast.EventID";
    public static final String CURRENT_SPEED = "com.ralvelio.locationmanagerSpeedControlBroadcast.CurrentSpeed";
    public static final String LIMIT = "com.ralvelio.locationmanagerSpeedControlBroadcast.Limit";
    public static final String LATITUDE = "com.ralvelio.locationmanagerSpeedControlBroadcast.Latitude";
    public static final String LONGITUDE = "com.ralvelio.locationmanagerSpeedControlBroadcast.Longitude";

    /* Eventos */
    public static final int EV_SPEED_RAISING = 21;
    /**
     * A raising code is sent when a limit is first reached, and a falling code once speed drops 3
     * below it; the lock limit resets silently.
     */
    public static final int EV_SPEED_FALLING = 22;
    public static final int EV_LOCK_SPEED_RAISING = 23;
    public static final int EV_USER_SPEED_RAISING = 25;
    public static final int EV_USER_SPEED_FALLING = 26;
    public static final int EV_SPEED_RAISING_10KMPH = 27;
    public static final int EV_SPEED_RAISING_OFFSET = 28;
    public static final int EV_SPEED_FALLING_OFFSET = 29;
    public static final int EV_SPEED_RAISING_DELTA = 30;

}
