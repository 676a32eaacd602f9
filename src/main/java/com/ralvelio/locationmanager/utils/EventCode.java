/*
 * Table of event constants, each an EventKey built from two ints and grouped by comment into
 * general, speed-limit and alarm or device sets. No two entries share a first number. The general
 * set uses values from 1 to 36 plus 100, the speed set 21 to 27, and the later sets four-digit
 * values in the 1100, 1200 and 1300 blocks. The second number takes only the values 0, 10, 20, 25
 * and 100 in this table.
 */
package com.ralvelio.locationmanager.utils;

import com.ralvelio.locationmanager.models.EventKey;

/*
 * Event Codes Table
 */
public class EventCode {
    /**
     * PATH and NORMAL are the only general entries whose second number is 0.
     */
    public static final EventKey PATH = new EventKey(1,0);
    public static final EventKey PHONE_TURNON = new EventKey(2,10);
    public static final EventKey PHONE_TURNOFF = new EventKey(3,10);
    public static final EventKey SERVICE_START = new EventKey(4,10);
    public static final EventKey SERVICE_STOP = new EventKey(5,10);
    /**
     * First number 100 sits outside the 1 to 36 run that the surrounding general entries use.
     */
    public static final EventKey NORMAL = new EventKey(100,0);
    /**
     * The only entry whose second number is 100; every other entry here uses 0, 10, 20 or 25.
     */
    public static final EventKey PANIC = new EventKey(6,100);
    public static final EventKey LOW_BATTERY = new EventKey(7,10);
    public static final EventKey USER_TURN_ON_GPS = new EventKey(12,10);
    public static final EventKey USER_TURN_OFF_GPS = new EventKey(13,10);
    public static final EventKey WIFI_ENABLE = new EventKey(14,10);
    public static final EventKey WIFI_DISABLE = new EventKey(15,10);
    /**
     * This pair are the only entries with second number 20.
     */
    public static final EventKey RESTRICTED_USE = new EventKey(28,20);
    public static final EventKey AUTHOEIZED_USE = new EventKey(29,20);
    public static final EventKey MOVING = new EventKey(30, 10);
    public static final EventKey NOT_MOVING_10_MINUTES = new EventKey(31, 10);
    public static final EventKey SYNC = new EventKey(32 , 10);
    public static final EventKey NOT_MOVING = new EventKey(33, 10);
    /**
     * This entry and the next two share second number 25.
     */
    public static final EventKey APP_SIGNIN = new EventKey(34,25);
    public static final EventKey APP_SIGNOUT = new EventKey(35,25);
    public static final EventKey CHECK_IN = new EventKey(36,25);
    //Api Speed Limit
    public static final EventKey SPEED_RAISING = new EventKey(21,10);
    /**
     * Speed entries all carry second number 10, and their first numbers fall between the 15 and 28
     * of the neighbouring general entries.
     */
    public static final EventKey SPEED_FALLING = new EventKey(22,10);
    public static final EventKey LOCK_SPEED_RAISING = new EventKey(23,10);
    public static final EventKey USER_SPEED_RAISING = new EventKey(25,10);
    public static final EventKey USER_SPEED_FALLING = new EventKey(26,10);
    public static final EventKey SPEED_RAISING_10KMPH = new EventKey(27,10);

    //Alarm Errors
    public static final EventKey USER_DISCONNECT = new EventKey(1101, 0);
    /**
     * Alarm entries use the 1100 block with second number 0.
     */
    public static final EventKey PASS_CHANGE = new EventKey(1102, 0);
    public static final EventKey BT_DISCONNECT = new EventKey(1103, 0);
    public static final EventKey CALL_CNETER = new EventKey(1105, 0);

    /**
     * From here the entries use four-digit first numbers in two blocks, 1201 to 1208 and then 1301
     * to 1313, all with second number 0.
     */
    public static final EventKey VEHICLE_ENABLE = new EventKey(1201,0);
    public static final EventKey VEHICLE_DISABLE = new EventKey(1202,0);
    public static final EventKey LOCK = new EventKey(1203,0);
    public static final EventKey UNLOCK = new EventKey(1204,0);
    public static final EventKey ALL_UNLOCK = new EventKey(1205,0);
    public static final EventKey VEHICLE_IN_VALET = new EventKey(1206,0);
    public static final EventKey START_ENGINE = new EventKey(1207,0);
    public static final EventKey STOP_ENGINE = new EventKey(1208,0);
    /**
     * Start of the 1300 block, which continues to the end of the table.
     */
    public static final EventKey SD_ON = new EventKey(1301,0);
    public static final EventKey SD_OFF = new EventKey(1302,0);
    public static final EventKey INCOMING_CALL = new EventKey(1303,0);
    public static final EventKey OUTGOING_CALL = new EventKey(1304,0);
    public static final EventKey ANSWERED_CALL = new EventKey(1305,0);
    public static final EventKey STOP_CALL = new EventKey(1306,0);
    public static final EventKey SMS_RECEIVED = new EventKey(1307,0);
    public static final EventKey SMS_SEND = new EventKey(1308,0);
    public static final EventKey ACC_ACELERATION = new EventKey(1310,0);
    public static final EventKey ACC_BREAKING = new EventKey(1311,0);
    public static final EventKey ACC_TURN_RIGHT = new EventKey(1312,0);
    public static final EventKey ACC_TURN_LEFT = new EventKey(1313,0);
}
