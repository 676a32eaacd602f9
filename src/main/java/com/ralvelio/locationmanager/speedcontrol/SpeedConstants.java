package com.ralvelio.locationmanager.speedcontrol;

/**
 * Clase SpeedConstants
 * Define los valores por defecto de los limites de velocidad
 */
public class SpeedConstants {

    /** Definimos constantes con valores por defecto para los campos de nuestra clase*/
    public static final int DEFAULT_SPEED = 70;
    public static final int DEFAULT_LOCK_SPEED = 5;
    public static final int DEFAULT_USER_SPEED = 70;
    public static final int DEFAULT_LOW_OFFSET = 10;
    public static final int DEFAULT_HIGH_OFFSET = 5;
    /**
     * Also serves as the minimum speed for map requests and as the step between repeat alerts.
     */
    public static final int DEFAULT_OVERPASS_LIMIT = 5;

}
