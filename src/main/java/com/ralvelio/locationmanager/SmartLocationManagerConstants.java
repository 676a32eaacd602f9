/*
 * Shared defaults and integer command codes; interface fields are implicitly public static final,
 * so these are constants.
 */
package com.ralvelio.locationmanager;

public interface SmartLocationManagerConstants {
    // Default values
    String DEFAULT_TAG = "LocService";
    boolean DEFAULT_LOCATOR_STATUS = true;
    int DEFAULT_LOCATION_LOG_FREQUENCY = 60000;
    int DEFAULT_LOCATION_UPDATES_FREQUENCY = 5000;
    int DEFAULT_LOAD_FROM_DB_FREQUENCY = 60000;
    /**
     * The stopped-state log interval is thirty times the normal 60000 value, and the stopped
     * database load interval below is sixty times it.
     */
    int DEFAULT_LOCATION_STOPED_LOG_FREQUENCY = 1800000;
	int DEFAULT_LOAD_FROM_DB_STOPED_FREQUENCY = 3600000;
    Boolean DEBUG_ENABLE = true;
    Boolean DEBUG_DESABLE = false;
    Boolean DEBUG_DEFAULT = DEBUG_ENABLE;

	// Commands
	int START_LOCATION_UPDATES = 0;
	int STOP_LOCATION_UPDATES = 1;
	int RESET_LOCATION_UPDATES = 2;
	int ENABLE_POWER_SAVE_MODE = 3;
	int DISABLE_POWER_SAVE_MODE = 4;
	int SYNC = 5;
	int LOAD_LOCATION_DATA = 6;
	int SEND_EVENT_NOW = 8;
	int ENABLE_SPEED_CONTROL = 9;
	int SET_SPEED_LIMIT = 10;

}
