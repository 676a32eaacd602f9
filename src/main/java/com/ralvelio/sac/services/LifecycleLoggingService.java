/*
 * Subclasses log create, start, unbind and destroy at debug level. Each override still calls the
 * Service method, so return values and behaviour are unchanged.
 */
package com.ralvelio.sac.services;

import android.app.Service;
import android.content.Intent;
import android.util.Log;

/**
 * Base of the app's services: logs each lifecycle step under the subclass's name.
 */
public abstract class LifecycleLoggingService extends Service {

    /**
     * This is evaluated per instance when the subclass is constructed, so getClass() gives the
     * concrete subclass and not this base.
     */
    protected final String TAG = getClass().getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand() " + intent);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind()");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
    }
}
