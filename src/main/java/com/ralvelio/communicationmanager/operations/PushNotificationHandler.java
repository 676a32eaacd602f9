package com.ralvelio.communicationmanager.operations;

import android.os.Bundle;
import android.os.Messenger;
import android.util.Log;

import com.ralvelio.communicationmanager.model.UserSession;
import com.ralvelio.communicationmanager.rest.RalvelioApiClient;
import com.ralvelio.communicationmanager.services.CommunicationService;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.communicationmanager.utils.Preferences;

import java.lang.ref.WeakReference;

import retrofit.RetrofitError;

/**
 * Registers the device for push notifications. No reply is ever sent to the Messenger; every
 * failure is only logged.
 */
public class PushNotificationHandler {

    private static final String TAG = "PushNotificationHandler";
    private RalvelioApiClient mRalvelioApi;
    private WeakReference<CommunicationService> mCommunicationService;


    public PushNotificationHandler(CommunicationService communicationService) {
        this.mCommunicationService = new WeakReference<>(communicationService);
        this.mRalvelioApi = new RalvelioApiClient();
    }


    /**
     * Realiza el llamado Rest a la api de registro de notificaciones push.
     * @param messenger Messenger del solicitante (no se informa resultado).
     * @param bundle Extras con el deviceID, registrationID y la identidad de la aplicación
     */
    public void doRegister(Messenger messenger, Bundle bundle) {

        if (mCommunicationService.get() == null) {
            Log.e(TAG, "El Servicio ya no está activo");
            return;
        }

        try {
            mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
        } catch (Exception e) {
            Log.e(TAG, "Error : " + e.getMessage());
            return;
        }

        // Without a stored user session nothing is sent and nothing is logged.
        UserSession userSession = Preferences.getStoredUserSession(mCommunicationService.get());

        if (userSession != null) {
            String deviceId = bundle.getString("communicationmanager.services.extra.deviceid");
            String registrationId = bundle.getString("communicationmanager.services.extra.registrationid");
            String username = userSession.username;
            String password = userSession.authenticationCode;
            ApplicationIdentity applicationIdentity = (ApplicationIdentity) bundle
                    .get("communicationmanager.services.extra.applicationidentity");


            try {

                // The source id is the application identity's value. A missing identity throws
                // inside the try and is only logged.
                int sourceId = applicationIdentity.getValue();
                mRalvelioApi.getRalvelioApiService()
                        .pushNotificationRegister(sourceId, username, password, deviceId, registrationId);

            } catch (RetrofitError e) {
                Log.e(TAG, "Error : " + e.getMessage());

            } catch (Exception e) {
                Log.e(TAG, "Error : " + e.getMessage());

            }

        }

    }


}
