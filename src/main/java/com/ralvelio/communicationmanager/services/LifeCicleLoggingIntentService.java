package com.ralvelio.communicationmanager.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

/**
 * IntentService that writes each step of its lifecycle to the log, under the name of the running
 * subclass. onHandleIntent is left to the subclass.
 */
public abstract class LifeCicleLoggingIntentService extends IntentService {

    protected final String TAG = getClass().getSimpleName();

    public LifeCicleLoggingIntentService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand() startId " + startId + ", action " + (intent != null ? intent.getAction() : null));
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        super.onDestroy();
    }
}
