/*
 * Turns any broadcast it receives into an in-process local broadcast with a fixed action, so
 * listeners registered with LocalBroadcastManager for that action react.
 */
package com.ralvelio.locationmanager.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralvelio.locationmanager.SmartLocationManagerConstants;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(SmartLocationManagerConstants.DEFAULT_TAG, "---> ALARM MANAGER( Send Data for DataBase)" );
        // Local listeners must register for exactly this action string; no extras are attached.
        Intent localIntent = new Intent("com.ralvelio.locationmanager.ALARM_RECEIVER");
        LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
    }

}
