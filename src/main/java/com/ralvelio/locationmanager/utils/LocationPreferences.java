package com.ralvelio.locationmanager.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ralvelio.locationmanager.models.State;

/**
 * The last known State lives in one preferences file opened with mode 0 (Context.MODE_PRIVATE),
 * stored as JSON.
 */
public class LocationPreferences {

    public static final String PREFERENCES_NAME = "locationmanager.sharedpreferences";
    public static final String SETTING_STATE = "locationmanager.sharedpreferences.state";

    public static void storeState(Context context, State state) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SETTING_STATE, new Gson().toJson(state));
        editor.commit();
    }

    /**
     * Returns null when no state has been stored yet.
     */
    public static State getStoredState(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, 0);
        String stateJson = sharedPreferences.getString(SETTING_STATE, "");
        if (stateJson.equals("")) {
            return null;
        }
        return new Gson().fromJson(stateJson, State.class);
    }
}
