package com.ralvelio.sac.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * The legacy push receiver. Messages arrive through FCMIntentService; this receiver only logs what
 * reaches it and is disabled at sign-out.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("GCMBroadcastReceiver", "onReceive() " + intent.getExtras());
    }
}
