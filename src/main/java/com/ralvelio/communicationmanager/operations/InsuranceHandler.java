/*
 * Serves three insurance requests for CommunicationService over a Messenger: listing insurers for
 * a country, listing insurance agents for a country, and saving an insurer's details. Each public
 * method checks that the service is still referenced, re-initialises the shared REST client from
 * the URL in Preferences, and requires a stored user session. It then calls the REST service with
 * the session credentials and Bundle values and sends one reply Message. Successful responses are
 * re-serialised with Gson using underscore field names, and failures carry an error number and a
 * message.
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
import com.ralvelio.communicationmanager.rest.model.InsuranceAgentsResponse;
import com.ralvelio.communicationmanager.rest.model.InsuranceResponse;
import com.ralvelio.communicationmanager.services.CommunicationService;
import com.ralvelio.communicationmanager.utils.Preferences;

import java.lang.ref.WeakReference;
import java.util.Date;

import retrofit.RetrofitError;

public class InsuranceHandler {

    private static final String TAG = "InsuranceHandler";

    /**
     * A weak reference, so the handler never keeps the service alive. Once it is cleared, each
     * public method logs and returns without replying.
     */
    private WeakReference<CommunicationService> mCommunicationService;
    /**
     * Shared by all three operations and re-initialised on every call, so a changed API URL in
     * Preferences is picked up by the next request.
     */
    private RalvelioApiClient mRalvelioApi;
    private static final int mOSId = 1;

    public InsuranceHandler(CommunicationService service){
        mCommunicationService = new WeakReference(service);
        mRalvelioApi = new RalvelioApiClient();
    }

    /**
     * Fetches insurers for the country id in the Bundle. Error numbers are 3000 if the client
     * cannot be initialised, 2000 for no session or any exception during the request, and
     * otherwise the number in the server's serverError.
     */
    public void getInsurance(Messenger replyTo, Bundle data) {

        // No reply Message is sent on this path, so the client is left without an answer.
        if(mCommunicationService.get() == null)
        {
            Log.e(TAG, "El Servicio ya no está activo");
            return;
        }

        try{
            // A failure here replies with 3000 and stops before the session is read.
            mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
        }
        catch (Exception ex)
        {
            Log.e(TAG, "Error : " + ex.getMessage());
            sendGetInsuranceErrorResponse(replyTo, 3000, ex.getMessage());
            return;
        }

        InsuranceResponse response;

        UserSession session = Preferences.getStoredUserSession(mCommunicationService.get());
        // Without a stored session an error reply is sent.
        if(session != null) {

            // getInt gives 0 for a missing key and the result is then boxed, so countryId is never
            // null here. A request without a country is sent as country 0.
            Integer countryId = data.getInt("communicationmanager.services.extra.countryid");
            // An absent api key is sent as an empty string, not null.
            String apiKey = data.getString("communicationmanager.services.extra.apikey", "");
            String username = session.username;
            String authCode = session.authenticationCode;

            try {

                // Realiza el request de Aseguradoras
                response = mRalvelioApi.getRalvelioApiService().getInsurance(apiKey, username,
                       authCode, countryId);

                // A server-side error is passed through with the server's number and message. A
                // null response would throw on this access and be reported as 2000 by the generic
                // catch.
                if(response .serverError != null) {
                    sendGetInsuranceErrorResponse(replyTo, response.serverError.number, response.serverError.message);
                } else {

                    // Serialised with underscore field names, so serverError would appear as
                    // server_error. Because Gson omits null fields by default and serverError is
                    // null on this branch, it is left out of the JSON.
                    String jsonString = new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .registerTypeAdapter(Date.class, new DateTypeAdapter())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create()
                            .toJson(response);
                    sendGetInsuranceResponse(replyTo, jsonString);

                }
            } catch (RetrofitError re) {
                // Both catches send 2000 and log the same text, so Retrofit failures and other
                // exceptions look identical to the client except for the message.
                Log.e(TAG, "Error : " + re.getMessage());
                sendGetInsuranceErrorResponse(replyTo, 2000, re.getMessage());
            } catch (Exception ex) {
                Log.e(TAG, "Error : " + ex.getMessage());
                sendGetInsuranceErrorResponse(replyTo, 2000, ex.getMessage());
            }
        } else {
            sendGetInsuranceErrorResponse(replyTo, 2000, "No hay sesión de usuario");
        }
    }

    /**
     * Follows the same flow as getInsurance against the agents endpoint with the same four request
     * values, but replies with the agent-specific success and error codes.
     */
    public void getInsuranceAgent(Messenger replyTo, Bundle data) {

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
            sendGetInsuranceAgentErrorResponse(replyTo, 3000, ex.getMessage());
            return;
        }

        InsuranceAgentsResponse response;

        UserSession session = Preferences.getStoredUserSession(mCommunicationService.get());
        // Without a stored session an error reply is sent.
        if(session != null) {

            // A missing country is sent as 0, as in getInsurance.
            Integer countryId = data.getInt("communicationmanager.services.extra.countryid");
            String apiKey = data.getString("communicationmanager.services.extra.apikey", "");
            String username = session.username;
            String authCode = session.authenticationCode;

            try {

                // Realiza el request de Agentes de seguros
                response = mRalvelioApi.getRalvelioApiService().getInsuranceAgent(apiKey, username,
                        authCode, countryId);

                // The server's own error number and message are forwarded, and anything thrown
                // instead falls to the 2000 catches below.
                if(response .serverError != null) {
                    sendGetInsuranceAgentErrorResponse(replyTo, response.serverError.number, response.serverError.message);
                } else {

                    String jsonString = new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .registerTypeAdapter(Date.class, new DateTypeAdapter())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create()
                            .toJson(response);
                    sendGetInsuranceAgentResponse(replyTo, jsonString);

                }
            } catch (RetrofitError re) {
                Log.e(TAG, "Error : " + re.getMessage());
                sendGetInsuranceAgentErrorResponse(replyTo, 2000, re.getMessage());
            } catch (Exception ex) {
                Log.e(TAG, "Error : " + ex.getMessage());
                sendGetInsuranceAgentErrorResponse(replyTo, 2000, ex.getMessage());
            }
        } else {
            sendGetInsuranceAgentErrorResponse(replyTo, 2000, "No hay sesión de usuario");
        }
    }

    /**
     * Saves insurer details taken from the Bundle. The server answer is a GenericResponse, and it
     * is returned as JSON through sendSaveInsuranceResponse.
     */
    public void saveInsurance(Messenger replyTo, Bundle data) {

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
            sendSaveInsuranceErrorResponse(replyTo, 3000, ex.getMessage());
            return;
        }

        GenericResponse response;

        UserSession session = Preferences.getStoredUserSession(mCommunicationService.get());
        // Without a stored session an error reply is sent.
        if(session != null) {
            String apiKey = data.getString("communicationmanager.services.extra.apikey", "");


            // An absent insuranceid is sent as 0, and absent string extras such as the phones or
            // mail are sent as null.
            Integer insurancid = data.getInt("communicationmanager.services.extra.insuranceid");
            String insurancename = data.getString("communicationmanager.services.extra.insurancename");
            // Read from the same countryid key the list requests use, so one country extra serves
            // all three operations.
            int country = data.getInt("communicationmanager.services.extra.countryid");
            String email = data.getString("communicationmanager.services.extra.mail");
            String phone = data.getString("communicationmanager.services.extra.phone");
            String emergencyphone = data.getString("communicationmanager.services.extra.emergencyphone");
            String internationalphone = data.getString("communicationmanager.services.extra.internationalphone");


            String username = session.username;
            String authCode = session.authenticationCode;

            // The call passes username and authCode before apiKey, unlike the other two requests.
            // Arguments are positional, so this order must keep matching the service method's
            // parameters.
            try {
                // Realiza el request de Guardar Insurance
                response = mRalvelioApi.getRalvelioApiService().insuranceSave( username, authCode,apiKey, insurancid, insurancename, country, email, phone, emergencyphone, internationalphone);

                if(response .serverError != null) {
                    sendSaveInsuranceErrorResponse(replyTo, response.serverError.number, response.serverError.message);
                } else {

                    String jsonString = new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .registerTypeAdapter(Date.class, new DateTypeAdapter())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create()
                            .toJson(response);
                    sendSaveInsuranceResponse(replyTo, jsonString);


                }
            } catch (RetrofitError re) {
                // Retrofit failures and other exceptions both reply 2000; only the log prefix
                // differs.
                Log.e(TAG, "Error 1: " + re.getMessage());
                sendSaveInsuranceErrorResponse(replyTo, 2000, re.getMessage());
            } catch (Exception ex) {
                Log.e(TAG, "Error 2: " + ex.getMessage());
                sendSaveInsuranceErrorResponse(replyTo, 2000, ex.getMessage());
            }
        } else {
            sendSaveInsuranceErrorResponse(replyTo, 2000, "No hay sesión de usuario");
        }
    }

    /**
     * Insurance reply codes are 53 and 54 for the insurance list, 117 and 118 for agents, and 61
     * and 62 for save. The lists have their own bundle keys and the save the shared genericresponse
     * key, while the error bundles share one pair of keys, so the client has to dispatch on the
     * what code.
     */
    private void sendGetInsuranceResponse(Messenger replyTo, String response) {

        // Message.obtain takes a Message from the framework's pool. Once it has been passed to
        // send, this code does not touch it again.
        Message resp = Message.obtain();
        resp.what = 53;

        Bundle data = new Bundle();
        data.putString("communicationmanager.services.response.param.safedriver.getinsurance", response);

        resp.setData(data);

        try {
            replyTo.send(resp);

        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }

    }

    /**
     * Delivers the agents JSON under its own getinsuranceagent key, separate from the insurer list
     * key.
     */
    private void sendGetInsuranceAgentResponse(Messenger replyTo, String response) {

        Message resp = Message.obtain();
        resp.what = 117;

        Bundle data = new Bundle();
        data.putString("communicationmanager.services.response.param.safedriver.getinsuranceagent", response);

        resp.setData(data);

        try {
            replyTo.send(resp);

        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }

    }

    /**
     * Unlike the two list replies, the payload here is the serialised GenericResponse of the save
     * call.
     */
    private void sendSaveInsuranceResponse(Messenger replyTo, String response) {
        Message resp = Message.obtain();
        resp.what = 61;

        Bundle data = new Bundle();
        data.putString("communicationmanager.services.response.param.genericresponse", response);

        resp.setData(data);

        try {
            replyTo.send(resp);

        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }
    }

    /**
     * The three error senders differ only in the what code. Each puts the number and message under
     * the same two keys, so the client must check the code to know which request failed.
     */
    private void sendGetInsuranceAgentErrorResponse(Messenger replyTo, int errorNumber, String errorMsg) {
        Message resp = Message.obtain();
        resp.what = 118;

        Bundle data = new Bundle();
        data.putInt("communicationmanager.services.response.param.errornumber", errorNumber);
        data.putString("communicationmanager.services.response.param.errormessage", errorMsg);

        resp.setData(data);

        try {
            // A RemoteException means the client's Messenger is gone; it is logged and the reply
            // is dropped without retry.
            replyTo.send(resp);

        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }
    }

    private void sendGetInsuranceErrorResponse(Messenger replyTo, int errorNumber, String errorMsg) {
        Message resp = Message.obtain();
        resp.what = 54;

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
    /**
     * Used for both the 3000 initialisation failure and the 2000 request failures of
     * saveInsurance, as well as for server-reported errors.
     */
    private void sendSaveInsuranceErrorResponse(Messenger replyTo, int errorNumber, String errorMsg) {
        Message resp = Message.obtain();
        resp.what = 62;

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
