/*
 * String keys and names shared across the library: log tags, preference and intent keys, bundle
 * extra names and odometer keys. Values are either package-qualified names or spaced English
 * phrases. A reader only finds a stored value when it uses the identical string the writer used,
 * so these constants are the shared contract between them.
 */
package com.ralvelio.locationmanager.utils;

public class Key {

    public static final String TAG = "Location Library TAG";
    /**
     * LMLog reads this as a boolean in the default SharedPreferences to decide whether it writes
     * to Logcat.
     */
    public static final String DEBUG = "Location Library DEBUG";
    public static final String ALARM_EVENTS = "com.ralvelio.locationmanager.ALARM_RECEIVER";
    public static final String MESSENGER ="com.ralvelio.locationmanagerMessenger";
    public static final String PENDING_EVENT = "com.ralvelio.locationmanager.PENDING_EVENT";
    public static final String DEF_TAG = "LocationLibrary";

    /**
     * The three odometer keys share one package prefix and differ only by suffix.
     */
    public static final String LIBRARY_ODOMETER = "com.ralvelio.locationmanager.ODOMETER";
    public static final String LIBRARY_ODOMETER_DAY = "com.ralvelio.locationmanager.ODOMETER_DAY";
    public static final String LIBRARY_ODOMETER_TRIP = "com.ralvelio.locationmanager.ODOMETER_TRIP";


    /**
     * From here through the power-save entries the keys are spaced English phrases rather than
     * package-qualified names; the activity keys after them return to the package form.
     */
    public static final String BUNDLE_PARAMETERS  = "Bundle Location Extra Parameter";
    public static final String BUNDLE_PRIORITY = "Bundle Location Priority";
    public static final String BUNDLE_EVENT_CODE = "Bundle Location Event Code";
    public static final String BUNDLE_PSM_TIME = "Bundle Powersave Mode Max Time";
    public static final String LOCATION_UPDATES_FREQUENCY = "Location Updates Frequency";
    public static final String LOCATION_STORE_IN_DB_FREQUENCY = "Location Updates Log Frequency";
    public static final String LOCATION_LOAD_FROM_DB_FREQUENCY = "Location Updates Store from DB Frequency";
    public static final String POWERSAVE_MODE_ENABLE = "Powersave Mode Enable";
    public static final String POWERSAVE_MODE_TIME = "Powersave Mode Time";
    public static final String POWERSAVE_MODE_DISTANCE = "Powersave Mode Distance";
    public static final String POWERSAVE_MODE_SPEED = "Powersave Mode Speed";
    /**
     * Power-save counterparts of the two database-frequency keys above, formed by appending
     * PowerSaveMode to their text.
     */
    public static final String LOCATION_STORE_IN_DB_PSM_FREQUENCY = "Location Updates Log Frequency PowerSaveMode";
    public static final String LOCATION_LOAD_FROM_DB_PSM_FREQUENCY = "Location Updates Store from DB Frequency PowerSaveMode";
    public static final String BUNDLE_ACTIVITY_STATUS = "com.ralvelio.locationmanager.BUNDLE_ACTIVITY_STATUS";
    public static final String BUNDLE_ACTIVITY_DISTANCE = "com.ralvelio.locationmanager.BUNDLE_ACTIVITY_DISTANCE";
    public static final String BUNDLE_ACTIVITY_SPEED = "com.ralvelio.locationmanager.BUNDLE_ACTIVITY_SPEED";
    public static final String BUNDLE_ACTIVITY_GPS_STATUS = "com.ralvelio.locationmanager.BUNDLE_ACTIVITY_GPS_STATUS";


    /**
     * EVENT_EXTRA_DATA is the only short lowercase key in the class.
     */
    public static final String EVENT_EXTRA_DATA = "event_data";
    public static final String LOCATOR_ENABLE = "com.ralvelio.locationmanager.LOCATOR_ENABLE";
}
