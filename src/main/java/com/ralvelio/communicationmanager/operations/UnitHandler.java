/*
 * Registers this device as a unit for the stored user session through the REST API and answers the
 * requester's Messenger with what 12 carrying the server response as JSON, or what 11 with an
 * error number and message. doRegistration first checks the weakly held service, then initialises
 * the API client from the stored URL, which gives error 3000 on failure. It then needs a stored
 * session, whose username and authentication code are sent as credentials. Server errors keep
 * their own number, while call failures, a missing session and any other exception give 2000.
 */
package com.ralvelio.communicationmanager.operations;

import android.os.Build;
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
import com.ralvelio.communicationmanager.rest.model.UnitResponse;
import com.ralvelio.communicationmanager.services.CommunicationService;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.communicationmanager.utils.Devices;
import com.ralvelio.communicationmanager.utils.Preferences;

import java.lang.ref.WeakReference;
import java.util.Date;

import retrofit.RetrofitError;

public class UnitHandler {

    private static final String TAG = "UnitHandler";
    private RalvelioApiClient mRalvelioApi;
    private WeakReference<CommunicationService> mCommunicationService;

    /**
     * Operating system id sent with every registration; this handler always sends 1.
     */
    private static final int mOSId = 1;


    public UnitHandler(CommunicationService communicationService) {
        this.mCommunicationService = new WeakReference<>(communicationService);
        this.mRalvelioApi = new RalvelioApiClient();
    }

    /**
     * Every path after the service check sends exactly one reply, either what 12 or what 11.
     */
    public void doRegistration(Messenger messenger, Bundle bundle) {
        if (mCommunicationService.get() == null) {
            Log.e(TAG, "El Servicio ya no está activo");
            return;
        }

        try {
            mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
        } catch (Exception e) {
            Log.e(TAG, "Error : " + e.getMessage());

            sendUnitRegistrationErrorResponse(messenger,
                    3000,
                    e.getMessage());
            return;
        }

        // Without a stored user session no request is made and an error reply is sent.
        UserSession userSession = Preferences.getStoredUserSession(mCommunicationService.get());

        if (userSession != null) {
            String deviceId = bundle.getString("communicationmanager.services.extra.deviceid");
            String unitName = bundle.getString("communicationmanager.services.extra.unitname");
            String username = userSession.username;
            String password = userSession.authenticationCode;

            ApplicationIdentity applicationIdentity = (ApplicationIdentity) bundle
                    .get("communicationmanager.services.extra.applicationidentity");

            try {
                // A missing identity throws here inside the try and so becomes an error 2000 reply
                // rather than reaching the caller.
                int sourceId = applicationIdentity.getValue();

                Log.d("DATA: ",username);
                Log.d("DATA: ","unitName"+unitName);
                Log.d("DATA: ","DEVICE ID: "+deviceId);
                Log.d("DATA: ","OS ID "+mOSId);
                Log.d("DATA: ","VERSION "+android.os.Build.VERSION.RELEASE);
                Log.d("DATA: ","DEVICE NAME: "+Devices.getDeviceName());


                // The unit name and device id come from the bundle, the OS version from
                // Build.VERSION.RELEASE, and Devices.getDeviceName() fills both of the last two
                // arguments.
                UnitResponse unitResponse = mRalvelioApi.getRalvelioApiService()
                        .unitRegistration(sourceId, username, password,
                                unitName, deviceId, mOSId, android.os.Build.VERSION.RELEASE,
                                Devices.getDeviceName(), Devices.getDeviceName());

                // Returning here keeps a server error from also producing a success reply.
                if (unitResponse.serverError != null) {
                    sendUnitRegistrationErrorResponse(messenger,
                            unitResponse.serverError.number, unitResponse.serverError.message);
                    return;
                }

                // Fields without an explicit serialized name are written in lower case with
                // underscores, so for example a field serverError becomes the key server_error,
                // and the receiver must read those keys.
                Gson gson = new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                        .registerTypeAdapter(Date.class, new DateTypeAdapter())
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();

                // The response travels to the requester as a plain JSON string in the Bundle.
                String unitResponseString = gson.toJson(unitResponse);
                sendUnitRegistrationSuccessResponse(messenger, unitResponseString);

            } catch (RetrofitError e) {
                Log.e(TAG, "Error : " + e.getMessage());
                sendUnitRegistrationErrorResponse(messenger,
                        2000, e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "Error : " + e.getMessage());
                sendUnitRegistrationErrorResponse(messenger,
                        2000, e.getMessage());
            }

        } else {
            // Without a stored session no request is made.
            sendUnitRegistrationErrorResponse(messenger, 2000, "No hay sesión de usuario");
        }

    }

    /**
     * Despite its parameter name, the string carries the serialized unit response and is put under
     * the unit key.
     */
    private void sendUnitRegistrationSuccessResponse(Messenger messenger, String userSessionString) {
        Message response = Message.obtain();
        response.what = 12;

        Bundle data = new Bundle();
        data.putString("communicationmanager.services.response.param.unit",
                userSessionString);
        response.setData(data);
        try {
            messenger.send(response);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }

    }

    /**
     * Error replies use what 11 with the number and message keys that the other handlers use.
     */
    private void sendUnitRegistrationErrorResponse(Messenger messenger,
                                              int errornumber, String errormessage) {
        Message response = Message.obtain();
        response.what = 11;

        Bundle data = new Bundle();
        data.putInt("communicationmanager.services.response.param.errornumber", errornumber);
        data.putString("communicationmanager.services.response.param.errormessage", errormessage);
        response.setData(data);
        try {
            messenger.send(response);
        } catch (RemoteException e) {
            // A failed send is only logged, so the requester never learns the result.
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }

    }
}
