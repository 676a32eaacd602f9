/*
 * Int request codes from 0 to 13 that name location-manager conditions. No two constants share a
 * value, so each one can label a single case in a switch or message.
 */
package com.ralvelio.locationmanager.utils;

/**
 * Clase utilizada para establecer un mapeo de los request codes.
 */
public class ManagerRequestCodes {
    public static final int GPS_NOT_ENABLE = 0;
    public static final int NETWORK_NOT_ENABLE = 1;
    public static final int LOAD_LOCATION_FROM_DATABASE = 2;
    public static final int PROVIDER_ENABLE = 3;
    public static final int PROVIDER_DISABLE = 4;
    /**
     * These values are independent of the EventCode entries of the same name.
     */
    public static final int NOT_MOVING = 6;
    public static final int MOVING = 7;
    public static final int REQUEST_SPEED_LIMIT = 8;
    public static final int SPEED_CONTROL_EVENT = 9;
    public static final int ACTIVITY_STATUS = 10;
    public static final int ACTIVITY_RECOGNITION = 11;
    public static final int NOT_MOVING_10_MINUTES = 12;
    public static final int BATTERY_LOW = 13;
}
