package com.ralvelio.locationmanager.utils;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.location.DetectedActivity;
import com.ralvelio.locationmanager.R;

/**
 * Constants used for activity recognition.
 */
public final class ActivityRecognitionConstants {
    /**
     * Every key, action and extra name below is built by appending a suffix to this prefix. For
     * example, BROADCAST_ACTION becomes this string plus ".BROADCAST_ACTION".
     */
    public static final String PACKAGE_NAME = "com.google.android.gms.location.activityrecognition";

    /**
     * The desired time between activity detections. Larger values will result in fewer activity
     * detections while improving battery life. A value of 0 will result in activity detections
     * at the fastest possible rate.
     */
    public static final long DETECTION_INTERVAL_IN_MILLISECONDS = 60000;

    /**
     * List of DetectedActivity types to monitor.
     */
    public static final int[] MONITORED_ACTIVITIES = {
            DetectedActivity.STILL,
            DetectedActivity.ON_FOOT,
            DetectedActivity.WALKING,
            DetectedActivity.RUNNING,
            DetectedActivity.ON_BICYCLE,
            DetectedActivity.IN_VEHICLE,
            DetectedActivity.TILTING,
            DetectedActivity.UNKNOWN
    };

    /**
     * Holds only static members, so it is never instantiated.
     */
    private ActivityRecognitionConstants() {
    }

    /**
     * Maps a DetectedActivity type to its localized label. Any type without a case here goes
     * through the default branch, which passes the raw int into unidentifiable_activity, so that
     * resource must accept one format argument.
     */
    public static String getActivityString(Context context, int detectedActivityType) {
        Resources resources = context.getResources();
        switch(detectedActivityType) {
            case DetectedActivity.IN_VEHICLE:
                return resources.getString(R.string.in_vehicle);
            case DetectedActivity.ON_BICYCLE:
                return resources.getString(R.string.on_bicycle);
            case DetectedActivity.ON_FOOT:
                return resources.getString(R.string.on_foot);
            case DetectedActivity.STILL:
                return resources.getString(R.string.still);
            case DetectedActivity.TILTING:
                return resources.getString(R.string.tilting);
            case DetectedActivity.WALKING:
                return resources.getString(R.string.walking);
            case DetectedActivity.RUNNING:
                return resources.getString(R.string.running);
            case DetectedActivity.UNKNOWN:
                return resources.getString(R.string.unknown);
            default:
                return resources.getString(R.string.unidentifiable_activity, detectedActivityType);
        }
    }

    /**
     * Shared Preference key telling whether activity updates were requested.
     */
    public static final String ACTIVITY_UPDATES_REQUESTED_KEY =
            PACKAGE_NAME + ".ACTIVITY_UPDATES_REQUESTED";

    /**
     * The name of the SharedPreferences.
     */
    public static final String SHARED_PREFERENCES_NAME = PACKAGE_NAME + ".SHARED_PREFERENCES";

    public static final String BROADCAST_ACTION = PACKAGE_NAME + ".BROADCAST_ACTION";
    public static final String ACTIVITY_EXTRA = PACKAGE_NAME + ".ACTIVITY_EXTRA";
    public static final String DETECTED_ACTIVITIES = PACKAGE_NAME + ".DETECTED_ACTIVITIES";
}
