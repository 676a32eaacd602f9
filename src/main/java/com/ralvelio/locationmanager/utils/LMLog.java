/*
 * Logging wrapper that forwards to android.util.Log only when a debug flag read from the default
 * SharedPreferences is true. The flag is read once in the constructor, so a later change to the
 * preference reaches only instances built afterwards.
 */
package com.ralvelio.locationmanager.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ralvelio.locationmanager.SmartLocationManagerConstants;

/*
 *  Clase util para el registro de mensajes, activo solo si la depuracion esta habilitada.
 */

public class LMLog {
    private String mTAG;
    private Boolean mIsDebugEnable;

    /**
     * The default from SmartLocationManagerConstants applies when Key.DEBUG was never stored. The
     * one-argument methods log under the fixed LocService tag.
     */
    public LMLog(Context ctx) {
        mIsDebugEnable = PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(Key.DEBUG, SmartLocationManagerConstants.DEBUG_DEFAULT);
        mTAG = "LocService";
    }

    public void d(String message){
        if (mIsDebugEnable)
            Log.d(mTAG, message);
    }

    public void e (String message){
        if (mIsDebugEnable)
            Log.e(mTAG, message);
    }

    public void i (String message){
        if (mIsDebugEnable)
            Log.i(mTAG, message);
    }

    public void d (String tag, String message){
        if (mIsDebugEnable)
            Log.d(tag, message);
    }

    public void v (String tag, String message){
        if (mIsDebugEnable)
            Log.v(tag, message);
    }

    public void e (String tag, String message){
        if (mIsDebugEnable)
            Log.e(tag, message);
    }

    public void i (String tag, String message){
        if (mIsDebugEnable)
            Log.i(tag, message);
    }

}
