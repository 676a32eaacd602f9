package com.ralvelio.locationmanager.managers;

/**
 * Callbacks from the legacy handler run on the looper of the thread that created the manager.
 */
public interface SmartLocationManagerListener {

    /**
     * Status 1 means GPS is off and 2 means no networks.
     */
    public void onLocationProviderStatusChange(int status);

    public void onBearing(String Bearing);

    /**
     * Notifica que el proveedor de ubicacion fue deshabilitado.
     */
    public void onProviderDisable();

    /**
     * Notifica que el proveedor de ubicacion fue habilitado.
     */
    public void onProviderEnable();

    /***
     * Recibe una ubicacion en formato JSON.
     * @param position
     */
    public void onLoadOneLocationFromDataBase(String position);
    /***
     * Recibe un arreglo de ubicaciones leidas de la base de datos en formato JSON.
     * @param points
     */
    public void onLoadLocationFromDataBase(String points);

    /**
     * Cuando se trabaja con eventos de velocidad se llama a esta funcion con los datos correspondientes
     * al evento.
     * @param eventId
     * @param currentSpeed
     * @param speedThreshold
     */
    public void onSpeedControlEventLaunch(int eventId, double currentSpeed, double speedThreshold);

    public void onRequestSpeedLimit(double latitude, double longitude);

    public void batteryLow();

    /**
     * Status is 0, 1 or 2, mapped from service codes 6, 7 and 12.
     */
    public void onPowerSaveModeStatusChange(int status);

    public void onActivityChange(String activity, int actCode, int gpsStatus, float accumulatedDistance, float speed);

    /**
     * Notifica el cambio de actividad del telefono
     * @param activity
     */

    public void onPhoneActivityChange(String activity);

}
