/*
 * Takes activity-recognition results delivered as intents and rebroadcasts the list of probable
 * activities inside the app through LocalBroadcastManager, so only receivers in this process
 * registered for the same action string get it. Each intent is handled on the IntentService worker
 * thread, one at a time.
 */
package com.ralvelio.locationmanager.services;

import android.app.IntentService;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;

/**
 * IntentService que difunde las actividades detectadas
 */
public class DetectedActivitiesIntentService extends IntentService {

    protected static final String TAG = "LocServiceD";

    public DetectedActivitiesIntentService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // When the intent carries no recognition result this yields null, and nothing is
        // broadcast.
        ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
        Intent localIntent = new Intent("com.google.android.gms.location.activityrecognition.BROADCAST_ACTION");

        if(result != null) {
            ArrayList<DetectedActivity> detectedActivity = (ArrayList<DetectedActivity>) result.getProbableActivities();

            // Receivers read the activity list back under this extra key.
            localIntent.putExtra("com.google.android.gms.location.activityrecognition.ACTIVITY_EXTRA", detectedActivity);
            LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
        }

    }

}
