/*
 * Receiver whose onReceive does nothing, so any broadcast delivered to it has no effect.
 */
package com.ralvelio.locationmanager.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmClearPathReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
