package com.ralvelio.sac.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.ralvelio.communicationmanager.utils.Preferences;
import com.ralvelio.sac.services.SacLocationService;

/**
 * Starts SacLocationService after the phone boots when a user is signed in; the boot intent queues
 * the SERVICE_START event.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Preferences.getStoredUserSession(context) != null) {
            ContextCompat.startForegroundService(context, SacLocationService.makeIntent(context, true));
        }
    }
}
