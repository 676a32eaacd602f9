/*
 * Runs two dispatch operations for a CommunicationService against the Ralvelio REST API and sends
 * each result back through the Messenger the caller passes in. getLocations and newRequest follow
 * the same sequence: check that the service reference is still set, point the shared API client at
 * the URL read from Preferences, load the stored user session, make one synchronous Retrofit call
 * with the session's username and authentication code, then turn the response into JSON and send
 * it as a Bundle string. Failures on these paths go through sendErrorResponse with the operation's
 * own error code, 36 for locations and 38 for new requests. When the service reference has been
 * cleared, nothing is sent at all.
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
import com.ralvelio.communicationmanager.rest.model.DispatchLocationsResponse;
import com.ralvelio.communicationmanager.rest.model.DispatchRequestResponse;
import com.ralvelio.communicationmanager.services.CommunicationService;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.communicationmanager.utils.DispatchRequestType;
import com.ralvelio.communicationmanager.utils.Preferences;

import java.lang.ref.WeakReference;
import java.util.Date;

import retrofit.RetrofitError;

public class DispatchHandler {

    private            static final String          TAG = "DispatchHandler";
    private                 static final int     mOSId = 1;
    /**
     * Held weakly, so this handler does not keep the service from being garbage-collected; each
     * operation reads it again and stops at once when it comes back null.
     */
    private          WeakReference<CommunicationService> mCommunicationService;
    /**
     * One client shared by both operations and initialized again at the start of each one with the
     * URL then stored in Preferences.
     */
    private                RalvelioApiClient             mRalvelioApi;


    /**
     * Creates the API client without a URL; the URL is supplied later by init inside each
     * operation.
     */
    public DispatchHandler(CommunicationService dispatchservice) {

        mCommunicationService = new WeakReference<CommunicationService>(dispatchservice);
        mRalvelioApi = new RalvelioApiClient();

    }

    /**
     * Replies with what 35 and the JSON on success, or what 36 with an error number and message:
     * 3000 when the client cannot be initialized, the server's own number when the response
     * carries serverError, and 2000 for call exceptions or a missing session.
     */
    public void getLocations(Messenger messenger, Bundle dispatchBundle) {

        // Checked first because every later step needs the service for the Preferences lookups; no
        // reply is sent on this path.
        if (mCommunicationService.get() == null) {

            Log.e(TAG, "El Servicio ya no está activo");

            return;

        }

        // An init failure returns early with 3000 rather than 2000, so the caller can tell a
        // client-setup failure from a failed call.
        try {
            mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
        } catch (Exception exception) {
            Log.e(TAG, "Error : " + exception.getMessage());
            sendErrorResponse(messenger,
                              36,
                              3000,
                              exception.getMessage());
            return;
        }

        UserSession session;
        session = Preferences.getStoredUserSession(mCommunicationService.get());

        // Without a stored session, no request is made, and the else branch replies 36 with 2000
        // and a fixed message.
        if (session != null) {

            String privateCode   = session.username;
            String sessionCode   = session.authenticationCode;
            // When the extra is absent, get returns null, which is replaced by NONE so that
            // getValue below always has an identity to read.
            ApplicationIdentity applicationId = (ApplicationIdentity) dispatchBundle.get("communicationmanager.services.extra.applicationidentity");

            if (applicationId == null) {

                applicationId = ApplicationIdentity.NONE;

            }

            try {

                DispatchLocationsResponse locations;

                locations = mRalvelioApi.getRalvelioApiService().getDispatchLocations(
                        applicationId.getValue(),
                        privateCode,
                        sessionCode
                );

                // A call can return normally yet carry serverError; its number and message are
                // forwarded unchanged instead of the JSON.
                if (locations.serverError != null) {

                    Log.e(TAG, "Error : getDispatchLocationsErrorResponse - " + locations.serverError.message);

                    sendErrorResponse(messenger,
                                      36,
                                      locations.serverError.number,
                                      locations.serverError.message);

                } else {

                    // Field names are written in lower case with underscores, so a field named
                    // serverError reaches the caller as server_error.
                    Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                                                 .registerTypeAdapter(Date.class, new DateTypeAdapter())
                                                 .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                                 .create();
                    String json = gson.toJson(locations);

                    sendLocationsResponse(messenger, json);

                }

            } catch (RetrofitError exception) {

                // RetrofitError covers failures raised by the call itself; anything else, such as
                // a null response reaching the serverError check, lands in the next catch, and
                // both report 2000 with the exception's message.
                Log.e(TAG, "Error : " + exception.getMessage());

                sendErrorResponse(messenger,
                                  36,
                                  2000,
                                  exception.getMessage());

            } catch (Exception exception) {

                Log.e(TAG, "Error : " + exception.getMessage());

                sendErrorResponse(messenger,
                        36,
                        2000,
                        exception.getMessage());

            }

        } else {

            Log.e(TAG, "Error : no hay sesión de usuario");

            sendErrorResponse(messenger,
                              36,
                              2000,
                              "No hay sesión de usuario");

        }

    }

    /**
     * Sends the success reply what 35 with the JSON under the locations key; a RemoteException
     * from the receiving side is only logged, so that caller then gets no reply.
     */
    private void sendLocationsResponse(Messenger messenger,
                                       String    locations) {

        Message message;
        // Message.obtain takes a message from Android's pool instead of allocating a new one.
        message = Message.obtain();
        message.what = 35;

        Bundle bundle = new Bundle();
        bundle.putString("communicationmanager.services.response.param.dispatch.locations", locations);

        message.setData(bundle);

        try {

            messenger.send(message);

        } catch (RemoteException exception) {

            Log.e(TAG, "Exception sendParserInsertResponse.", exception);

        }

    }

    /**
     * Same flow as getLocations, but replies what 37 with the created request's JSON on success
     * and what 38 on every failure, with the same 3000, server-number and 2000 rules.
     */
    public void newRequest(Messenger messenger,
                           Bundle    dispatchBundle) {

        if (mCommunicationService.get() == null) {

            Log.e(TAG, "El Servicio ya no está activo");

            return;

        }

        try {
            mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
        } catch (Exception exception) {
            Log.e(TAG, "Error : " + exception.getMessage());
            sendErrorResponse(messenger,
                              38,
                              3000,
                              exception.getMessage());
            return;
        }

        UserSession session;
        session = Preferences.getStoredUserSession(mCommunicationService.get());

        if (session != null) {

            String privateCode   = session.username;
            String sessionCode   = session.authenticationCode;
            ApplicationIdentity applicationId = (ApplicationIdentity) dispatchBundle.get("communicationmanager.services.extra.applicationidentity");

            if (applicationId == null) {

                applicationId = ApplicationIdentity.NONE;

            }

            try {

                DispatchRequestType requestType;
                // A missing request type defaults to DISPATCH_EXPRESS, which also decides below
                // which id is sent as the city.
                requestType = (DispatchRequestType) dispatchBundle.get("communicationmanager.services.extra.dispatch.requesttype");

                if (requestType == null) {

                    requestType = DispatchRequestType.DISPATCH_EXPRESS;

                }

                // Absent extras fall back to defaults: 0 for the estimated time and both ids, an
                // empty parcel code and an empty organization id. The date has no default and
                // stays null.
                int     estimatedTime   = dispatchBundle.getInt("communicationmanager.services.extra.dispatch.estimatedtime", 0);
                String  parcelCode      = dispatchBundle.getString("communicationmanager.services.extra.dispatch.privatecode", "");
                int     originId        = dispatchBundle.getInt("communicationmanager.services.extra.dispatch.sourceid", 0);
                int     destinationId   = dispatchBundle.getInt("communicationmanager.services.extra.dispatch.destinationid", 0);
                String  date            = dispatchBundle.getString("communicationmanager.services.extra.dispatch.date");
                String  organizationId  = dispatchBundle.getString("communicationmanager.services.extra.dispatch.organizationid", "");

                // An empty organization id, including one that was absent and took the "" default,
                // is sent as null rather than as an empty string.
                if (organizationId.equals("")) {

                    organizationId = null;

                }

                // Example: with sourceid 4 and destinationid 9, an express request sends city 9
                // and destination 9, while any other type sends city 4 and destination 9.
                int cityId;

                // Express requests use the destination as source as well
                if (requestType == DispatchRequestType.DISPATCH_EXPRESS) {

                    cityId = destinationId;

                } else {

                    cityId = originId;

                }

                DispatchRequestResponse request;

                // Arguments are positional, so their order must match the API service method:
                // identity, credentials, type value, time, parcel code, city, destination, date,
                // organization.
                request = mRalvelioApi.getRalvelioApiService().newDispatchRequest(
                        applicationId.getValue(),
                        privateCode,
                        sessionCode,
                        requestType.getValue(),
                        estimatedTime,
                        parcelCode,
                        cityId,
                        destinationId,
                        date,
                        organizationId
                );

                // A server-side rejection is forwarded with the server's own number, not 2000.
                if (request.serverError != null) {

                    Log.e(TAG, "Error : newDispatchRequestErrorResponse - " + request.serverError.message);

                    sendErrorResponse(messenger,
                                      38,
                                      request.serverError.number,
                                      request.serverError.message);

                } else {

                    Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                                                 .registerTypeAdapter(Date.class, new DateTypeAdapter())
                                                 .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                                 .create();
                    String json = gson.toJson(request);

                    sendNewRequestResponse(messenger, json);

                }

            } catch (RetrofitError exception) {

                Log.e(TAG, "Error : " + exception.getMessage());

                sendErrorResponse(messenger,
                                  38,
                                  2000,
                                  exception.getMessage());

            } catch (Exception exception) {

                Log.e(TAG, "Error : " + exception.getMessage());

                sendErrorResponse(messenger,
                        38,
                        2000,
                        exception.getMessage());

            }

        } else {

            Log.e(TAG, "Error : no hay sesión de usuario");

            sendErrorResponse(messenger,
                              38,
                              2000,
                              "No hay sesión de usuario");

        }

    }

    /**
     * Sends the success reply what 37 with the JSON under the request key; a send failure is only
     * logged.
     */
    private void sendNewRequestResponse(Messenger messenger,
                                        String    response) {

        Message message;
        message = Message.obtain();
        message.what = 37;

        Bundle bundle = new Bundle();
        bundle.putString("communicationmanager.services.response.param.dispatch.request", response);

        message.setData(bundle);

        try {

            messenger.send(message);

        } catch (RemoteException exception) {

            Log.e(TAG, "Exception sendParserInsertResponse.", exception);

        }


    }

    /**
     * Shared failure reply for both operations: the caller's error code goes in what, and the
     * Bundle carries the number and message under fixed keys. The message can be null when an
     * exception had none, and Bundle accepts it.
     */
    private void sendErrorResponse(Messenger messenger,
                                   int       response,
                                   int       errorNumber,
                                   String    errorMessage) {

        Message message;
        message = Message.obtain();
        message.what = response;

        Bundle bundle = new Bundle();
        bundle.putInt("communicationmanager.services.response.param.errornumber", errorNumber);
        bundle.putString("communicationmanager.services.response.param.errormessage", errorMessage);

        message.setData(bundle);

        try {

            messenger.send(message);

        } catch (RemoteException exception) {

            Log.e(TAG, "Exception sendParserInsertResponse.", exception);

        }
    }
}
