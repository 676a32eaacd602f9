/*
 * Performs geofence deletion and saving for CommunicationService on behalf of clients that reach
 * it through a Messenger. Each public method takes the same path. It checks the service is still
 * alive, points the shared RalvelioApiClient at the URL stored in Preferences, loads the stored
 * user session, reads request values from the Bundle, calls the REST service, and answers the
 * caller's Messenger with one success or error Message. Success replies carry the server response
 * re-serialised as JSON, and error replies carry a numeric code and a message.
 */
package com.ralvelio.communicationmanager.operations;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.ralvelio.communicationmanager.model.UserSession;
import com.ralvelio.communicationmanager.rest.RalvelioApiClient;
import com.ralvelio.communicationmanager.rest.model.GenericResponse;
import com.ralvelio.communicationmanager.rest.model.GeofenseResponse;
import com.ralvelio.communicationmanager.services.CommunicationService;
import com.ralvelio.communicationmanager.utils.Preferences;

import java.lang.ref.WeakReference;
import java.util.Date;

import retrofit.RetrofitError;

public class GeofenceHandler {

    private static final String TAG = "GeofenceHandler";

    /**
     * Held weakly so this handler does not keep the service alive. Every public method checks it
     * first and returns without sending any reply once it has been cleared.
     */
    private WeakReference<CommunicationService> mCommunicationService;
    /**
     * One client is shared by both operations and re-initialised at the start of each, so each
     * request uses the API URL stored in Preferences at that moment.
     */
    private RalvelioApiClient mRalvelioApi;
    private static final int mOSId = 1;

    public GeofenceHandler(CommunicationService service)
    {
        mCommunicationService = new WeakReference(service);
        mRalvelioApi = new RalvelioApiClient();
    }

    /**
     * Deletes the geofence whose id is in the request Bundle and replies with what 103 and the
     * JSON response. On failure it replies with what 104 and an error number: 3000 when the client
     * cannot be initialised, 2000 for a missing session or any exception during the request,
     * otherwise the number the server reported.
     */
    public void deleteGeofence(Messenger replyTo, Bundle data) {

        // In this case the caller receives no Message at all.
        if(mCommunicationService.get() == null)
        {
            Log.e(TAG, "El Servicio ya no está activo");
            return;
        }

        try{
            // A failure here is reported with code 3000, distinct from the 2000 used for request
            // failures, and ends the method before the session is looked up.
            mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
        }
        catch (Exception ex)
        {
            Log.e(TAG, "Error : " + ex.getMessage());
            sendDeleteGeofenseErrorResponse(replyTo, 3000, ex.getMessage());
            return;
        }

        GenericResponse response;

        UserSession session = Preferences.getStoredUserSession(mCommunicationService.get());
        // With no stored session no request is made and the caller gets an error message.
        if(session != null) {
            // A missing api key is sent as an empty string rather than null.
            String apiKey = data.getString("communicationmanager.services.extra.apikey", "");

            String username = session.username;
            String authCode = session.authenticationCode;


            // Bundle.getInt returns 0 when the key is absent, so a request without an id is sent
            // with geofence id 0.
            int geofenseid = data.getInt("communicationmanager.services.extra.geofenceid");


            try {
                // Realiza el request de Eliminar Geofense
                response = mRalvelioApi.getRalvelioApiService().deleteGeofence(apiKey, username, authCode,
                        geofenseid);

                // A response that arrives but carries serverError is forwarded as an error with
                // the server's own number and message. A null response would throw here and be
                // reported as 2000 by the generic catch.
                if(response .serverError != null) {
                    sendDeleteGeofenseErrorResponse(replyTo, response.serverError.number, response.serverError.message);
                } else {

                    // The response is written back as JSON with underscore field names; for
                    // example, a field serverError becomes server_error. Gson skips null fields by
                    // default, and serverError is null on this branch, so it does not appear in
                    // the JSON.
                    String jsonString = new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .registerTypeAdapter(Date.class, new DateTypeAdapter())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create()
                            .toJson(response);
                    sendDeleteGeofenseSuccessResponse(replyTo, jsonString);

                }
            } catch (RetrofitError re) {
                // Retrofit failures and any other exception share code 2000, so the client can
                // tell them apart only by the message text.
                Log.e(TAG, "Error 1: " + re.getMessage());
                sendDeleteGeofenseErrorResponse(replyTo, 2000, re.getMessage());
            } catch (Exception ex) {
                Log.e(TAG, "Error 2: " + ex.getMessage());
                sendDeleteGeofenseErrorResponse(replyTo, 2000, ex.getMessage());
            }
        } else {
            sendDeleteGeofenseErrorResponse(replyTo, 2000, "No hay sesión de usuario");
        }
    }

    /**
     * Builds a geofence from the Bundle values and saves it through the REST service. It replies
     * with what 101 and the JSON response, or with what 102 and an error number chosen by the same
     * 3000, 2000 and server-number rules as deleteGeofence.
     */
    public void saveGeofence(Messenger replyTo, Bundle data) {

        if(mCommunicationService.get() == null)
        {
            Log.e(TAG, "El Servicio ya no está activo");
            return;
        }
        try{
            mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
        }
        catch (Exception ex)
        {
            Log.e(TAG, "Error : " + ex.getMessage());
            sendsaveGeofenceErrorResponse(replyTo, 3000, ex.getMessage());
            return;
        }

        GeofenseResponse response;

        UserSession session = Preferences.getStoredUserSession(mCommunicationService.get());
        if(session != null) {
            String apiKey = data.getString("communicationmanager.services.extra.apikey", "");

            String username = session.username;
            String authCode = session.authenticationCode;

            // Missing numeric extras arrive as 0 from getInt or 0.0f from getFloat, and missing
            // strings arrive as null. All are passed on unchecked, so a request without the radius
            // key sends radius 0.
            int geofenseid = data.getInt("communicationmanager.services.extra.geofenceid");
            String geofencename = data.getString("communicationmanager.services.extra.geofencename");
            int organizationid = data.getInt("communicationmanager.services.extra.organizationid");
            String shape = data.getString("communicationmanager.services.extra.shape");
            int radius = data.getInt("communicationmanager.services.extra.radius");
            float latitude = data.getFloat("communicationmanager.services.extra.latitude");
            float longitude = data.getFloat("communicationmanager.services.extra.longitude");
            float latitude2 = data.getFloat("communicationmanager.services.extra.latitude2");
            float longitude2 = data.getFloat("communicationmanager.services.extra.longitude2");
            // The colour is read from a key under the vehicle namespace, so senders must use this
            // exact key.
            String color = data.getString("communicationmanager.services.extra.vehicle.color");
            String vertexJson = data.getString("communicationmanager.services.extra.vertexjson");

            try {
                // Realiza el request de Guardar Geofence
                response = mRalvelioApi.getRalvelioApiService().saveGeofence(apiKey, username, authCode,
                        geofenseid, geofencename, organizationid, shape, radius, latitude, longitude, latitude2, longitude2, color, vertexJson);

                if(response .serverError != null) {
                    sendsaveGeofenceErrorResponse(replyTo, response.serverError.number, response.serverError.message);
                } else {

                    String jsonString = new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .registerTypeAdapter(Date.class, new DateTypeAdapter())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create()
                            .toJson(response);
                    sendsaveGeofenceSuccessResponse(replyTo, jsonString);


                }
            } catch (RetrofitError re) {
                Log.e(TAG, "Error 1: " + re.getMessage());
                sendsaveGeofenceErrorResponse(replyTo, 2000, re.getMessage());
            } catch (Exception ex) {
                Log.e(TAG, "Error 2: " + ex.getMessage());
                sendsaveGeofenceErrorResponse(replyTo, 2000, ex.getMessage());
            }
        } else {
            sendsaveGeofenceErrorResponse(replyTo, 2000, "No hay sesión de usuario");
        }
    }

    /**
     * Both operations' error senders put the code and message under the same errornumber and
     * errormessage keys. Clients therefore tell delete errors from save errors only by the what
     * value, 104 here and 102 for save.
     */
    private void sendDeleteGeofenseErrorResponse(Messenger replyTo, int errorNumber, String errorMsg) {
        Message resp = Message.obtain();
        resp.what = 104;

        Bundle data = new Bundle();
        data.putInt("communicationmanager.services.response.param.errornumber", errorNumber);
        data.putString("communicationmanager.services.response.param.errormessage", errorMsg);

        resp.setData(data);

        try {
            // If the client's Messenger is dead, the RemoteException is only logged and the reply
            // is lost without any retry.
            replyTo.send(resp);

        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }
    }
    /**
     * Delivers the JSON under the deletegeofence key, which is separate from the key the save
     * reply uses.
     */
    private void sendDeleteGeofenseSuccessResponse(Messenger replyTo, String response) {
        Message resp = Message.obtain();
        resp.what = 103;

        Bundle data = new Bundle();
        data.putString("communicationmanager.services.response.param.deletegeofence", response);

        resp.setData(data);

        try {
            replyTo.send(resp);

        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }
    }

    private void sendsaveGeofenceSuccessResponse(Messenger replyTo, String response) {
        Message resp = Message.obtain();
        resp.what = 101;

        Bundle data = new Bundle();
        data.putString("communicationmanager.services.response.param.savegeofence", response);

        resp.setData(data);

        try {
            replyTo.send(resp);

        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }
    }
    private void sendsaveGeofenceErrorResponse(Messenger replyTo, int errorNumber, String errorMsg) {
        Message resp = Message.obtain();
        resp.what = 102;

        Bundle data = new Bundle();
        data.putInt("communicationmanager.services.response.param.errornumber", errorNumber);
        data.putString("communicationmanager.services.response.param.errormessage", errorMsg);

        resp.setData(data);

        try {
            replyTo.send(resp);

        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }
    }

}
