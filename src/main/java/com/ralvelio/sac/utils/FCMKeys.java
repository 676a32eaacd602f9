/*
 * Names of fields in push-message payloads, kept in one place so the code that builds a payload
 * and the code that reads it use the same keys. Fields declared without final can be reassigned at
 * runtime.
 */
package com.ralvelio.sac.utils;

public class FCMKeys {

    public static final String GROUP_ID = "groupId";
    public final static String SYSTEM_DATE="systemDate";
    public final static String PARTNER_ID="partnerId";

    public static final String MESSAGE = "message";
    public static String USER_ID = "userId";
    public static String USER_ID_NAME = "userName";
    public static String GROUP_ACTION = "groupAction";
    public static String USER_ID_ACTION = "userIdAction";
    public static String USER_ID_ACTION_NAME = "userNameAction";
    /**
     * Same key text as SYSTEM_DATE, so both constants address one payload field.
     */
    public static String ACTION_DATE = "systemDate"; // action date
    public static String ACTION_GPS_DATE="gpsDate";
    public static final String GROUP_NAME = "groupName";
    public final static String MESSAGE_FROM="From";
    public static final String USER_ID_FROM = "userIdFrom";
    public static final String APP_IDENTITY = "applicationIdentity";
    public static final String PUSH_TYPE = "pushType";
    public static final String MESSAGE_ID = "messageid";
    public static final String SOURCE_ID = "sourceid";
    public static final String ACTION = "action";
    public static final String DEST_ID = "destid";

}
