/*
 * Sends one parser report, or an array of them, to the REST service through a synchronous Retrofit
 * call after stamping it with the requester's application identity and version, then reports the
 * outcome over the requester's Messenger. doInsert and doBulkInsert take the same path: read the
 * bundle extras, rebuild the JSON, initialise the API client from the stored URL, call
 * parserInsert, then hand the response to processParserInsertResponse. That method turns the
 * response into acknowledge replies or an error reply. The service is held only weakly, and once
 * it is gone a request is dropped with no reply. Error number 3000 marks a failed client set-up
 * and 2000 a failed or unexpected call.
 */
package com.ralvelio.communicationmanager.operations;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.ralvelio.communicationmanager.model.RawData;
import com.ralvelio.communicationmanager.model.ServerMessage;
import com.ralvelio.communicationmanager.rest.RalvelioApiClient;
import com.ralvelio.communicationmanager.rest.model.ParserInsertResponse;
import com.ralvelio.communicationmanager.services.CommunicationService;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.communicationmanager.utils.Preferences;
import com.ralvelio.communicationmanager.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Sends parser reports to the Ralvelio API and answers the requesting Messenger. A what 1 reply
 * carries acknowledged ids. A what 0 reply carries the ids sent, with an error number and message.
 */
public class ParserHandler {

    private static final String TAG = "ParserHandler";
    /**
     * One client serves every request, and each insert re-initialises it with the URL read from
     * preferences at that moment.
     */
    private RalvelioApiClient mRalvelioApi;
    /**
     * Weak so the handler does not keep the service alive; a null from get() means the service has
     * gone and the request is abandoned.
     */
    private WeakReference<CommunicationService> mCommunicationService;
    /**
     * Passed as the api key argument of every parserInsert call, both single and bulk.
     */
    public static final String APIKEY = "YOUR_API_KEY";


    public ParserHandler(CommunicationService communicationService) {
        this.mCommunicationService = new WeakReference<>(communicationService);
        this.mRalvelioApi = new RalvelioApiClient();
    }

    /**
     * Handles a single report parsed by convertToRawData; every failure path replies with all ids
     * of that report so the requester can tell which ones were not stored.
     */
    public void doInsert(final Messenger messenger, final Bundle bundle) {

        // Returning here sends nothing, so a requester waiting on a reply gets no answer at all.
        if (mCommunicationService.get() == null) {
            Log.e(TAG, "El Servicio ya no está activo");
            return;
        }

        String deviceId = bundle.getString("communicationmanager.services.extra.deviceid");
        String libVersion = bundle.getString("communicationmanager.services.extra.libversion");
        String jsonData = bundle.getString("communicationmanager.services.extra.jsondata");
        // The bundle must carry an application identity, because a null one throws at the getValue
        // call below, outside any try, so the exception reaches the caller and no reply is sent.
        ApplicationIdentity applicationIdentity = (ApplicationIdentity) bundle
                .get("communicationmanager.services.extra.applicationidentity");

        String applicationVersion = bundle.getString(
                "communicationmanager.services.extra.applicationversion", "");

        RawData rawdata = Utils.convertToRawData(jsonData);
        rawdata.report.applicationIdentity = applicationIdentity.getValue();
        rawdata.report.applicationVersion = applicationVersion;

        // The JSON is rebuilt so that the request body carries the identity and version just set
        // on the report, not the requester's original text.
        jsonData = rawdata.toJsonString();

        try {
            // A failure here replies with error 3000 and makes no request.
            mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
        } catch (Exception e) {
            Log.e(TAG, "Error : " + e.getMessage());
            sendErrorResponse(messenger, rawdata.getIds(),
                    3000, e.getMessage());
            return;
        }

        // Any exception from the call or from processing its response, such as a null response,
        // ends in an error 2000 reply with the report ids.
        try {
            ParserInsertResponse response = mRalvelioApi.getRalvelioApiService()
                    .parserInsert(APIKEY, deviceId, libVersion, jsonData);
            Log.d(TAG, "Llamada Retrofit OK!!! procesando resultados... ");

            processParserInsertResponse(messenger, rawdata, response);

        } catch (RetrofitError e) {
            Log.e(TAG, "Error : " + e.getMessage());
            sendErrorResponse(messenger, rawdata.getIds(),
                    2000, e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Error : " + e.getMessage());
            sendErrorResponse(messenger, rawdata.getIds(),
                    2000, e.getMessage());
        }
    }

    /**
     * Same flow as doInsert, but the JSON extra is read as an array through convertArrayToRawData
     * and sent in one request, so one failure reports every id it holds.
     */
    public void doBulkInsert(final Messenger messenger, final Bundle bundle) {
        if (mCommunicationService.get() == null) {
            Log.e(TAG, "El Servicio ya no está activo");
            return;
        }

        String deviceId = bundle.getString("communicationmanager.services.extra.deviceid");
        String libVersion = bundle.getString("communicationmanager.services.extra.libversion");
        String jsonData = bundle.getString("communicationmanager.services.extra.jsondata");
        ApplicationIdentity applicationIdentity = (ApplicationIdentity) bundle
                .get("communicationmanager.services.extra.applicationidentity");
        String applicationVersion = bundle.getString(
                "communicationmanager.services.extra.applicationversion", "");

        RawData rawdata = Utils.convertArrayToRawData(jsonData);
        rawdata.report.applicationIdentity = applicationIdentity.getValue();
        rawdata.report.applicationVersion = applicationVersion;

        jsonData = rawdata.toJsonString();

        try {
            mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
        } catch (Exception e) {
            Log.e(TAG, "Error : " + e.getMessage());
            sendErrorResponse(messenger, rawdata.getIds(),
                    3000, e.getMessage());
            return;
        }

        try {
            ParserInsertResponse response = mRalvelioApi.getRalvelioApiService()
                    .parserInsert(APIKEY, deviceId, libVersion, jsonData);
            Log.d(TAG, "Llamada Retrofit OK!!! procesando resultados... ");

            processParserInsertResponse(messenger, rawdata, response);

        } catch (RetrofitError e) {
            Log.e(TAG, "Error : " + e.getMessage());
            sendErrorResponse(messenger, rawdata.getIds(),
                    2000, e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Error : " + e.getMessage());
            sendErrorResponse(messenger, rawdata.getIds(),
                    2000, e.getMessage());
        }

    }

    /**
     * A server error takes precedence: all ids sent are failed with the server's own number and
     * message. Otherwise each server message with a non-empty acknoledges list gets its own what 1
     * reply, so one request may produce zero, one or several replies, and ids the server never
     * acknowledges get none.
     */
    private void processParserInsertResponse(Messenger messenger, RawData rawdata,
                                             ParserInsertResponse parserInsertResponse) {


        if (parserInsertResponse.serverError != null) {
            sendErrorResponse(messenger, rawdata.getIds(),
                    parserInsertResponse.serverError.number,
                    parserInsertResponse.serverError.message);
        } else {
            //procesar servermessages.acknowledges
            for (ServerMessage serverMessage : parserInsertResponse.server.serverMessages) {
                if (serverMessage.acknoledges != null && serverMessage.acknoledges.size() > 0) {
                    sendAcknoledgeResponse(messenger, serverMessage.acknoledges);
                }
            }
        }
    }

    /**
     * The acknowledged ids go into the bundle under the ids key exactly as the server listed them.
     */
    private void sendAcknoledgeResponse(Messenger messenger, ArrayList<Integer> acknoledges) {
        Message response = Message.obtain();
        response.what = 1;

        Bundle data = new Bundle();
        data.putIntegerArrayList("communicationmanager.services.response.param.ids",
                acknoledges);
        response.setData(data);
        try {
            messenger.send(response);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }

    }

    /**
     * With null ids the ids key is left out, so the receiver sees only the error number and
     * message.
     */
    public void sendErrorResponse(Messenger messenger, ArrayList<Integer> ids,
                                       int errornumber, String errormessage) {
        Message response = Message.obtain();
        response.what = 0;

        Bundle data = new Bundle();
        if (ids != null) {
            data.putIntegerArrayList("communicationmanager.services.response.param.ids", ids);
        }
        data.putInt("communicationmanager.services.response.param.errornumber", errornumber);
        data.putString("communicationmanager.services.response.param.errormessage", errormessage);
        response.setData(data);
        try {
            // A RemoteException, such as when the requester's process has gone, is only logged and
            // the reply is lost.
            messenger.send(response);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }

    }
}
