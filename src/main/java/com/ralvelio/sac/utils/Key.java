/*
 * String and int constants shared across the app, among them broadcast action strings, payload
 * keys and request codes. In these utilities, Utils.sendServiceMessage uses SERVICE_FILTER as its
 * broadcast action, and Utils.checkPlayServices passes PLAY_SERVICES_RESOLUTION_REQUEST to the
 * Play Services dialog.
 */
package com.ralvelio.sac.utils;

public class Key {
    public final static String UNIT_STATUS = "WatchMe Unit Status";
    public final static String RESTRICTED_STATUS = "WatchMe Restricted Use Status";
    public final static String LOGIN_STATUS = "WatchMe Login Status";
    public final static String LOCATION_PERMISSION = "WatchMe Location Permission";
    public final static String ACTIVITY_FILTER = "com.ralvelio.watchmeplus.watchmeactivity.localmessage";
    /**
     * Receivers must register for exactly this action to get the EventCode broadcasts that
     * Utils.sendServiceMessage sends.
     */
    public final static String SERVICE_FILTER = "com.ralvelio.watchmeplus.watchmeservice.localmessage";

    public final static String WEB_IMAGES_URL =  "https://images.example/partner/";
    public final static String SERVER_IMAGES_URL = "https://images.example/partner/desarrollo/user/";
	public final static String WEB_IMAGES_URL2 =  "https://images.example/partner/desarrollo/user/67030b78-8c4b-4d95-8a89-bf797077ee58.jpg?width=100";
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    public static String GROUP_ACTION="groupAction";
    public static final String INTENT_DATA_SHOW_MARKERS ="show markers" ;
    public static final String INTENT_DATA_GEOFENCE_ID ="serverGeofence id" ;

    public static final String API_SAC  = "API_SAC_PLACEHOLDER";
    public static final String INTERNET_STATUS = "com.ralvelio.sac.kripton.INTERNET_STATUS";
    /**
     * Different text from FCMKeys.GROUP_ID; GROUP_PUSH_ID below holds the payload key that
     * FCMKeys.GROUP_ID uses.
     */
    public static final String GROUP_ID = "com.ralvelio.sac.kripton.GROUP_ID";
    // entre 0 y 65535 inclusive
    public static final int REQUEST_CODE_REFRESH_MARKER = 3;
    public static final int REQUEST_CODE_CREATE_MARKER = 4;
    public static final String REMEMBER_REFERENCE_STATE = "com.ralvelio.sac.kripton.REMEMBER_REFERENCE";
    public static final int SAC_REFERENCE_CATEGORY = 57;

    public final static String ULTRADEMO  = "com.ralvelio.watchmeplus.ULTRADEMO";
    /**
     * These payload keys have the same text as the matching FCMKeys fields, so either class reads
     * the same payload field.
     */
    public static String ACTION_DATE="systemDate"; // action date
    public static String ACTION_GPS_DATE="gpsDate";
    public static String USER_ID="userId";
    public static String USER_ID_NAME="userName";

    public final static int REQUEST_CODE_ACTION_EVENT = 1;
    public final static int REQUEST_CODE_GEOFENCE = 2;

    public static String USER_ID_ACTION="userIdAction";
    public static String USER_ID_ACTION_NAME="userNameAction";

    public static String GROUP_PUSH_ID="groupId";
    public static String GROUP_NAME="groupName";
    public final static String GCM_FILTER = "com.ralvelio.watchmeplus.GCMActivity.chatmessage";
    public final static String FCM_FILTER = "com.ralvelio.watchmeplus.FCMActivity.groupchatmessage";
    public static String ACTION = "action";

}
