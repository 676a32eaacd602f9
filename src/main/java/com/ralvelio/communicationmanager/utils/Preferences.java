/*
 * Saves and restores a UserSession and a Unit as JSON strings in one private SharedPreferences
 * file. Store and load build the same Gson setup, so a saved object reads back with the same field
 * names and date format. Storing a session also copies its partnerApi and authenticationCode into
 * separate keys, and getApiUrl reads the first of these. The remove methods write an empty string,
 * which the getters treat as "nothing stored" and answer with null.
 */
package com.ralvelio.communicationmanager.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.ralvelio.communicationmanager.model.Unit;
import com.ralvelio.communicationmanager.model.UserSession;

import java.util.Date;

public class Preferences {

    public static final String PREFERENCES_NAME = "communicationmanager.sharedpreferences";
    public static final String SETTING_USER_SESSION = "communicationmanager.sharedpreferences.usersession";
    public static final String SETTING_UNIT = "communicationmanager.sharedpreferences.unit";
    public static final String SETTING_API_URL = "communicationmanager.sharedpreferences.apiurl";
    public static final String SETTING_AUTHENTICATION_CODE = "communicationmanager.sharedpreferences.authenticationcode";

    private static final String TAG = "Preferences";

    /**
     * Mode 0 is Context.MODE_PRIVATE. All three values are put on one editor and written by a
     * single commit(), which saves synchronously; its boolean result is ignored here.
     */
    public static void storeUserSession(Context context, UserSession userSession){
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, 0);
        SharedPreferences.Editor editor = preferences.edit();
        // LOWER_CASE_WITH_UNDERSCORES writes a field named partnerApi as "partner_api". The loader
        // must use the same policy, or stored sessions will not map back onto their fields.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).
                registerTypeAdapter(Date.class, new DateTypeAdapter()).
                setDateFormat("yyyy-MM-dd'T'HH:mm:ss").
                create();
        editor.putString(SETTING_USER_SESSION, gson.toJson(userSession));
        // The API URL and authentication code are kept outside the JSON so they can be read
        // without parsing it. removeUserSession clears only the JSON, so getApiUrl still returns
        // the URL after a logout.
        editor.putString(SETTING_API_URL, userSession.partnerApi);
        editor.putString(SETTING_AUTHENTICATION_CODE, userSession.authenticationCode);
        editor.commit();
    }

    /**
     * Writes "" instead of deleting the key, which getStoredUserSession then treats the same as a
     * session that was never stored.
     */
    public static void removeUserSession(Context context){
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SETTING_USER_SESSION, "");
        editor.commit();
    }

    public static  UserSession getStoredUserSession(Context context){
        UserSession userSession = null;
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, 0);
        String userSessionJson = sharedPreferences.getString(SETTING_USER_SESSION, "");
        // An empty string, whether from the default or from removeUserSession, returns null before
        // Gson runs. Malformed non-empty JSON would instead make fromJson throw.
        if(userSessionJson.equals("")){
            return null;
        }
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).
                registerTypeAdapter(Date.class, new DateTypeAdapter()).
                setDateFormat("yyyy-MM-dd'T'HH:mm:ss").
                create();
        userSession = gson.fromJson(userSessionJson,UserSession.class);
        return userSession;
    }

    public static void storeUnit(Context context, Unit unit){
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, 0);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).
                registerTypeAdapter(Date.class, new DateTypeAdapter()).
                setDateFormat("yyyy-MM-dd'T'HH:mm:ss").
                create();
        editor.putString(SETTING_UNIT, gson.toJson(unit));
        editor.commit();
    }

    /**
     * Same empty-string convention as removeUserSession, matched by the check in getStoredUnit.
     */
    public static void removeUnit(Context context){
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SETTING_UNIT, "");
        editor.commit();
    }

    public static  Unit getStoredUnit(Context context){
        Unit unit = null;
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, 0);
        String unitJson = sharedPreferences.getString(SETTING_UNIT, "");
        if(unitJson.equals("")){
            return null;
        }
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).
                registerTypeAdapter(Date.class, new DateTypeAdapter()).
                setDateFormat("yyyy-MM-dd'T'HH:mm:ss").
                create();
        unit = gson.fromJson(unitJson,Unit.class);
        return unit;
    }

    /**
     * Only the URL saved by storeUserSession is read. Before any session has been stored, the
     * empty default leads to the exception below, so callers must handle it.
     */
    public static String getApiUrl(Context context) throws Exception {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, 0);
        String url = sharedPreferences.getString(SETTING_API_URL, "");
        if(url.equals("")){
            throw new Exception("No se ha configurado el Api");
        }
        return url;
    }
}
