// Stand-in for the retired Google Cloud Messaging client (play-services-gcm), which no registry
// serves: only the members this project calls.
package com.google.android.gms.gcm;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

/**
 * Stand-in for the retired Google Cloud Messaging client (play-services-gcm, not served by any
 * registry). Push messages come through Firebase; unregistering here only logs.
 */
public class GoogleCloudMessaging {

    private static GoogleCloudMessaging sInstance;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleCloudMessaging();
        }
        return sInstance;
    }

    public void unregister() throws IOException {
        Log.d("GoogleCloudMessaging", "unregister()");
    }
}
