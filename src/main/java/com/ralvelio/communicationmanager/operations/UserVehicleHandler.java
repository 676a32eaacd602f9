/*
 * Fetches the vehicle data of the stored user session from the REST API and returns it to the
 * requester over its Messenger, as JSON under what 55 or as an error number and message under what
 * 56. getUserVehicle checks the weakly held service, then initialises the API client from the
 * stored URL, which gives 3000 on failure. It then needs a stored session, whose username and
 * authentication code are sent along with an api key taken from the request bundle. Server errors
 * keep their own number, while call failures, other exceptions and a missing session give 2000.
 */
package com.ralvelio.communicationmanager.operations;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.ralvelio.communicationmanager.model.UserSession;
import com.ralvelio.communicationmanager.rest.RalvelioApiClient;
import com.ralvelio.communicationmanager.rest.model.UserVehicleResponse;
import com.ralvelio.communicationmanager.services.CommunicationService;
import com.ralvelio.communicationmanager.utils.Preferences;

import java.lang.ref.WeakReference;
import java.util.Date;

import retrofit.RetrofitError;

public class UserVehicleHandler {
    private static final String TAG = "UserVehicleHandler";
    private RalvelioApiClient mRalvelioApi;
    private WeakReference<CommunicationService> mCommunicationService;

    private static final int mOSId = 1;


    public UserVehicleHandler(CommunicationService communicationService) {
        this.mCommunicationService = new WeakReference<>(communicationService);
        this.mRalvelioApi = new RalvelioApiClient();
    }

    public void getUserVehicle(Messenger messenger, Bundle bundle) {
        if (mCommunicationService.get() == null) {
            Log.e(TAG, "El Servicio ya no está activo");
            return;
        }

        try {
            mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
        } catch (Exception e) {
            Log.e(TAG, "Error : " + e.getMessage());

            sendGetVehicleErrorResponse(messenger,
                    3000,
                    e.getMessage());
            return;
        }

        // Without a stored user session no request is made and an error reply is sent.
        UserSession userSession = Preferences.getStoredUserSession(mCommunicationService.get());

        if (userSession != null) {
            // When the requester supplies no api key, the empty-string default is sent instead of
            // null.
            String apiKey = bundle.getString(
                    "communicationmanager.services.extra.apikey", "");
            String username = userSession.username;
            String password = userSession.authenticationCode;

            try {
                // The call is synchronous; a null response would throw at the serverError check
                // and be caught, giving an error 2000 reply.
                UserVehicleResponse userVehicleResponse = mRalvelioApi.getRalvelioApiService()
                        .getUserVehicle(apiKey, username, password);

                // Returning here keeps a server error from also producing a success reply.
                if (userVehicleResponse.serverError != null) {
                    sendGetVehicleErrorResponse(messenger,
                            userVehicleResponse.serverError.number, userVehicleResponse.serverError.message);
                    return;
                }

                // Uses the same naming policy and date settings as the unit registration reply, so
                // receivers read both with matching keys.
                Gson gson = new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                        .registerTypeAdapter(Date.class, new DateTypeAdapter())
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();

                String userVehicleResponseString = gson.toJson(userVehicleResponse);
                sendGetVehicleSuccessResponse(messenger, userVehicleResponseString);

            } catch (RetrofitError e) {
                // The two catches differ only in their log text, which shows whether Retrofit or
                // something else failed.
                Log.e(TAG, "Error 1: " + e.getMessage());
                sendGetVehicleErrorResponse(messenger,
                        2000, e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "Error 2: " + e.getMessage());
                sendGetVehicleErrorResponse(messenger,
                        2000, e.getMessage());
            }

        } else {
            // Without a stored session no request is made.
            sendGetVehicleErrorResponse(messenger, 2000, "No hay sesión de usuario");
        }

    }

    /**
     * Success replies use what 55 with the vehicle JSON under its own key, which differs from the
     * unit key.
     */
    private void sendGetVehicleSuccessResponse(Messenger messenger, String getVehicleResponseString) {
        Message response = Message.obtain();
        response.what = 55;

        Bundle data = new Bundle();
        data.putString("communicationmanager.services.response.param.safedriver.getuservehicle",
                getVehicleResponseString);
        response.setData(data);
        try {
            messenger.send(response);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }

    }

    /**
     * Error replies use what 56 with the shared error number and message keys.
     */
    private void sendGetVehicleErrorResponse(Messenger messenger,
                                                   int errornumber, String errormessage) {
        Message response = Message.obtain();
        response.what = 56;

        Bundle data = new Bundle();
        data.putInt("communicationmanager.services.response.param.errornumber", errornumber);
        data.putString("communicationmanager.services.response.param.errormessage", errormessage);
        response.setData(data);
        try {
            messenger.send(response);
        } catch (RemoteException e) {
            // A failed send is only logged, and the requester receives nothing.
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }

    }
}
