/*
 * Forwards vehicle requests from a bound client to a remote REST API and answers each one through
 * the client's Messenger. The requests are registration, saving a vehicle, a model or a make,
 * deleting a vehicle, and listing makes or models. Each public operation runs the same sequence:
 * it confirms the owning service still exists, points the shared API client at the base URL held
 * in Preferences, and loads the stored user session. It then reads its request fields from the
 * Bundle and calls the API, whose response comes back as a return value. A response carrying a
 * server error becomes an error reply; any other response is serialized to JSON by Gson and sent
 * as a success reply. Every operation has its own private pair of reply helpers, and each error
 * message code is one more than its success code.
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
import com.ralvelio.communicationmanager.rest.model.GenericResponse;
import com.ralvelio.communicationmanager.rest.model.MakeResponse;
import com.ralvelio.communicationmanager.rest.model.ModelResponse;
import com.ralvelio.communicationmanager.services.CommunicationService;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.communicationmanager.utils.Preferences;

import java.lang.ref.WeakReference;
import java.util.Date;

import retrofit.RetrofitError;

/**
 * Holds no per-request state besides the shared API client, so one instance can serve several
 * operations in turn; the Messenger passed to each call is the only route back to the caller.
 */
public class VehicleHandler {
    private static final String TAG = "VehicleHandler";
    private static final int mOSId = 1;

    /**
     * A weak reference, so this handler does not keep the service alive. Every operation checks it
     * first and, when it has been cleared, only logs and returns, so the caller then receives
     * neither a success nor an error message.
     */
    private WeakReference<CommunicationService> mCommunicationService;
    /**
     * One client is shared by all operations and re-initialized at the start of each one. As a
     * result, a changed API URL in Preferences is picked up by the next request without rebuilding
     * the handler.
     */
    private RalvelioApiClient mRalvelioApi;

    /**
     * Creates the API client eagerly but leaves it unconfigured. The base URL is supplied later by
     * init() inside each operation, never here.
     */
    public VehicleHandler(CommunicationService communicationService) {
        this.mCommunicationService = new WeakReference<CommunicationService>(communicationService);
        this.mRalvelioApi = new RalvelioApiClient();
    }

    /**
     * Registers a vehicle for the stored user and answers with message code 29 on success or 30 on
     * error. The params Bundle must carry the vehicle fields under the exact keys read below plus
     * an ApplicationIdentity under the application identity key.
     */
    public void doRegistration(Messenger callback, Bundle registrationParams) {
        // A cleared service reference ends the request silently, because the service is also the
        // context needed to read Preferences below.
        if(mCommunicationService.get() == null) {
            Log.e(TAG, "El Servicio ya no está activo");
            return;
        }
        try {
            // Any failure while configuring the client is reported with error number 3000 and
            // stops the operation before the session is read. This keeps configuration problems
            // distinguishable from the 2000 used for request failures.
            mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
        } catch (Exception e) {
            Log.e(TAG, "Error : " + e.getMessage());
            sendRegistrationErrorResponse(callback, 3000, e.getMessage());
            return;
        }

        // The session supplies the username and authentication code sent with the request; these
        // never come from the Bundle.
        UserSession session = Preferences.getStoredUserSession(mCommunicationService.get());
        // Without a stored session an error reply is sent.
        if (session != null) {

            // A missing String key yields null here and a missing int key yields 0 (Bundle
            // defaults), so absent fields are still sent to the server rather than rejected
            // locally.
            String plateNumber = registrationParams.getString("communicationmanager.services.extra.vehicle.licenseplate");
            int modelYear = registrationParams.getInt("communicationmanager.services.extra.vehicle.year");
            String vinNumber = registrationParams.getString("communicationmanager.services.extra.vehicle.vin");
            String color = registrationParams.getString("communicationmanager.services.extra.vehicle.color");
            String motorNumber = registrationParams.getString("communicationmanager.services.extra.vehicle.motor");
            String gadgetId = registrationParams.getString("communicationmanager.services.extra.vehicle.identifier");

            String username = session.username;
            String authcode = session.authenticationCode;
            // When the identity extra is absent this is null, and the getValue() call inside the
            // try below throws. That exception lands in the generic catch and is reported as error
            // 2000.
            ApplicationIdentity mApplicationIdentity = (ApplicationIdentity) registrationParams.get("communicationmanager.services.extra.applicationidentity");
            try {
                // The application identity value goes first here, followed by the session
                // credentials. The save and delete calls instead start with the credentials, so
                // argument order differs per endpoint.
                GenericResponse response = mRalvelioApi.getRalvelioApiService().vehicleRegistration(
                        mApplicationIdentity.getValue(),
                        username, authcode, plateNumber, modelYear, vinNumber, color, motorNumber, gadgetId);

                // A server-reported error is passed through with the server's own number and
                // message instead of the local codes 2000/3000.
                if (response.serverError != null) {
                    sendRegistrationErrorResponse(callback, response.serverError.number, response.serverError.message);
                } else {
                    // LOWER_CASE_WITH_UNDERSCORES turns a field such as serverError into the key
                    // server_error. Because null fields are skipped by default, the null
                    // serverError in this branch leaves no server_error key in the JSON.
                    Gson gson = new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .registerTypeAdapter(Date.class, new DateTypeAdapter())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create();
                    // The whole response object, not just selected fields, is serialized and
                    // handed to the caller as a single string.
                    String jsonResponse = gson.toJson(response);
                    sendRegistrationSuccessResponse(callback, jsonResponse);
                }
            } catch (RetrofitError e) {
                // RetrofitError covers failures raised by the API call itself; it gets the same
                // number 2000 as any other exception, so only the message text tells them apart.
                Log.e(TAG, "Error 1: " + e.getMessage());
                sendRegistrationErrorResponse(callback, 2000, e.getMessage());
            } catch (Exception e) {
                // Catches everything else thrown inside the try, such as a failure while reading
                // the identity value or serializing the response.
                Log.e(TAG, "Error 2: " + e.getMessage());
                sendRegistrationErrorResponse(callback, 2000, e.getMessage());
            }
        } else {
            // Without a stored session no request is made and the caller gets error 2000 with a
            // fixed message.
            sendRegistrationErrorResponse(callback, 2000, "No hay sesión de usuario");
        }
    }

    /**
     * Saves a vehicle record for the stored user and replies with code 63 on success or 64 on
     * error. It follows the same alive-check, init, session and reply sequence as doRegistration.
     */
    public void saveVehicle(Messenger callback, Bundle saveVehicle){
        if (mCommunicationService.get() == null) {
            Log.e(TAG, "El Servicio ya no está activo");
            return;
        }
        try {
            // Init failure is reported as 3000 through the save-specific error helper, so the
            // caller sees code 64 rather than the registration code.
            mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
        } catch (Exception e) {
            Log.e(TAG, "Error : " + e.getMessage());
            sendSaveErrorResponse(callback, 3000, e.getMessage());
            return;
        }

        UserSession session = Preferences.getStoredUserSession(mCommunicationService.get());
        if (session != null) {


            // Only the API key has an explicit default: it becomes an empty string when absent.
            // The other String fields become null, and the int and float fields become 0 or 0.0f.
            String ApiKey = saveVehicle.getString("communicationmanager.services.extra.apikey", "");
            String licensePlate = saveVehicle.getString("communicationmanager.services.extra.platenumber");
            String chassis = saveVehicle.getString("communicationmanager.services.extra.chasis");
            // Motor, year and color use the vehicle-prefixed keys shared with doRegistration,
            // while the remaining keys omit that prefix. A caller must therefore build the Bundle
            // with exactly these mixed key names.
            String motor = saveVehicle.getString("communicationmanager.services.extra.vehicle.motor");
            int make = saveVehicle.getInt("communicationmanager.services.extra.make");
            int model = saveVehicle.getInt("communicationmanager.services.extra.model");
            int year = saveVehicle.getInt("communicationmanager.services.extra.vehicle.year");
            String color = saveVehicle.getString("communicationmanager.services.extra.vehicle.color");
            // getFloat falls back to 0.0f, so an unset fuel economy is sent as zero instead of
            // being omitted.
            float fuelEconomy = saveVehicle.getFloat("communicationmanager.services.extra.fueleconomy");
            int fuelEconomyError = saveVehicle.getInt("communicationmanager.services.extra.fueleconomyerror");
            String gadgetId = saveVehicle.getString("communicationmanager.services.extra.gadgetidentifier");
            float fuelCapacity = saveVehicle.getFloat("communicationmanager.services.extra.fuelcapacity");
            int vehicleType = saveVehicle.getInt("communicationmanager.services.extra.vehicletype");
            int cc = saveVehicle.getInt("communicationmanager.services.extra.cc");
            String vin = saveVehicle.getString("communicationmanager.services.extra.vin");
            String vehicleName = saveVehicle.getString("communicationmanager.services.extra.name");
            int insuranceId = saveVehicle.getInt("communicationmanager.services.extra.insuranceid");
            String insurancePolicy = saveVehicle.getString("communicationmanager.services.extra.insurancepolicy");
            String insuranceBroker = saveVehicle.getString("communicationmanager.services.extra.insurancebroker");
            String insuranceBrokerPHome = saveVehicle.getString("communicationmanager.services.extra.insurancebrokerphone");
            String insuranceBrokerEmail = saveVehicle.getString("communicationmanager.services.extra.insurancebrokeremail");
            int insuranceAgentId = saveVehicle.getInt("communicationmanager.services.extra.insuranceagentid");
            // The policy date travels as a plain string; no date parsing or format check happens
            // on this side.
            String insurancePolicyDate = saveVehicle.getString("communicationmanager.services.extra.insurancepolicydate");


            String username = session.username;
            String authcode = session.authenticationCode;


            try {
                // Twenty-five values are passed positionally, so any reordering here must match
                // the API interface's parameter order exactly, or fields will be sent under the
                // wrong names.
                GenericResponse response = mRalvelioApi.getRalvelioApiService().vehicleSave(
                        username, authcode, ApiKey, licensePlate, chassis, motor,
                        make, model, year, color, fuelEconomy, fuelEconomyError, gadgetId,
                        fuelCapacity,vehicleType,cc,vin, vehicleName, insuranceId, insurancePolicy,
                        insuranceBroker,insuranceBrokerPHome,insuranceBrokerEmail,insuranceAgentId,
                        insurancePolicyDate);

                if (response.serverError != null) {
                    sendSaveErrorResponse(callback, response.serverError.number, response.serverError.message);
                } else {
                    // Same Gson configuration as the other operations, so every success reply
                    // shares one JSON key style.
                    Gson gson = new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .registerTypeAdapter(Date.class, new DateTypeAdapter())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create();
                    String jsonResponse = gson.toJson(response);
                    sendSaveSuccessResponse(callback, jsonResponse);
                }
            } catch (RetrofitError e) {
                Log.e(TAG, "Error 1: " + e.getMessage());
                // Transport and other failures both map to 2000 and are delivered as message code
                // 64.
                sendSaveErrorResponse(callback, 2000, e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "Error 2: " + e.getMessage());
                sendSaveErrorResponse(callback, 2000, e.getMessage());
            }
        } else {
            // The missing-session case uses the save error helper, keeping every failure of this
            // operation on one message code.
            sendSaveErrorResponse(callback, 2000, "No hay sesión de usuario");
        }
    }


    /**
     * Creates or updates a vehicle model under a make and replies with code 67 on success or 68 on
     * error.
     */
    public void saveModel(Messenger callback, Bundle saveModel){
        if (mCommunicationService.get() == null) {
            Log.e(TAG, "El Servicio ya no está activo");
            return;
        }
        try {
            mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
        } catch (Exception e) {
            Log.e(TAG, "Error : " + e.getMessage());
            sendSaveModelErrorResponse(callback, 3000, e.getMessage());
            return;
        }

        UserSession session = Preferences.getStoredUserSession(mCommunicationService.get());
        if (session != null) {

        String ApiKey = saveModel.getString("communicationmanager.services.extra.apikey", "");
            // getInt never returns null, so these boxed Integers always hold a value. A missing
            // make or model id arrives as 0.
            Integer modelMakeId = saveModel.getInt("communicationmanager.services.extra.makeid");
            Integer modelId = saveModel.getInt("communicationmanager.services.extra.model");
            String modelDesc = saveModel.getString("communicationmanager.services.extra.description");


            String username = session.username;
            String authcode = session.authenticationCode;

            try {
                // The description is sent as null when its key is absent, since no default is
                // given for it.
                GenericResponse response = mRalvelioApi.getRalvelioApiService().modelSave(
                        username, authcode, ApiKey,modelMakeId, modelId, modelDesc);

                if (response.serverError != null) {
                    sendSaveModelErrorResponse(callback, response.serverError.number, response.serverError.message);
                } else {
                    Gson gson = new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .registerTypeAdapter(Date.class, new DateTypeAdapter())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create();
                    String jsonResponse = gson.toJson(response);
                    // The success JSON is placed under the generic response key, the same key used
                    // by the registration, save and delete replies.
                    sendSaveModelSuccessResponse(callback, jsonResponse);
                }
            } catch (RetrofitError e) {
                Log.e(TAG, "Error 1: " + e.getMessage());
                sendSaveModelErrorResponse(callback, 2000, e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "Error 2: " + e.getMessage());
                sendSaveModelErrorResponse(callback, 2000, e.getMessage());
            }
        } else {
            sendSaveModelErrorResponse(callback, 2000, "No hay sesión de usuario");
        }
    }

    /**
     * Creates or updates a vehicle make and replies with code 69 on success or 70 on error.
     */
    public void saveMake(Messenger callback, Bundle saveMake){
        if (mCommunicationService.get() == null) {
            Log.e(TAG, "El Servicio ya no está activo");
            return;
        }
        try {
            mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
        } catch (Exception e) {
            Log.e(TAG, "Error : " + e.getMessage());
            sendSaveMakeErrorResponse(callback, 3000, e.getMessage());
            return;
        }

        UserSession session = Preferences.getStoredUserSession(mCommunicationService.get());
        if (session != null) {

            String ApiKey = saveMake.getString("communicationmanager.services.extra.apikey","");
            // As in saveModel, an absent make id becomes 0 and is sent as such.
            Integer makeId = saveMake.getInt("communicationmanager.services.extra.makeid");
            String makeDesc = saveMake.getString("communicationmanager.services.extra.description");


            String username = session.username;
            String authcode = session.authenticationCode;

            try {
                // The argument list matches modelSave minus the model id, starting with username,
                // authcode and the API key.
                GenericResponse response = mRalvelioApi.getRalvelioApiService().makeSave(
                        username, authcode, ApiKey, makeId, makeDesc);

                if (response.serverError != null) {
                    sendSaveMakeErrorResponse(callback, response.serverError.number, response.serverError.message);
                } else {
                    Gson gson = new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .registerTypeAdapter(Date.class, new DateTypeAdapter())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create();
                    String jsonResponse = gson.toJson(response);
                    // The reply is built by the make-specific helper, which uses code 69 and the
                    // generic response key.
                    sendSaveMakeSuccessResponse(callback, jsonResponse);
                }
            } catch (RetrofitError e) {
                Log.e(TAG, "Error 1: " + e.getMessage());
                sendSaveMakeErrorResponse(callback, 2000, e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "Error 2: " + e.getMessage());
                sendSaveMakeErrorResponse(callback, 2000, e.getMessage());
            }
        } else {
            sendSaveMakeErrorResponse(callback, 2000, "No hay sesión de usuario");
        }
    }

    /**
     * Deletes one vehicle by id and replies with code 65 on success or 66 on error.
     */
    public void deleteVehicle(Messenger callback, Bundle vehicleDelete){
        if (mCommunicationService.get() == null) {
            Log.e(TAG, "El Servicio ya no está activo");
            return;
        }
        try {
            mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
        } catch (Exception e) {
            Log.e(TAG, "Error : " + e.getMessage());
            sendDeleteErrorResponse(callback, 3000, e.getMessage());
            return;
        }

        UserSession session = Preferences.getStoredUserSession(mCommunicationService.get());
        if (session != null) {
            String ApiKey = vehicleDelete.getString("communicationmanager.services.extra.apikey","");
            // An absent id becomes 0, so a Bundle without this key still produces a delete request
            // for id 0.
            int vehicleId = vehicleDelete.getInt("communicationmanager.services.extra.vehicleid");

            String username = session.username;
            String authcode = session.authenticationCode;

            try {
                // Only the credentials, the API key and the id are sent; nothing else from the
                // Bundle is read.
                GenericResponse response = mRalvelioApi.getRalvelioApiService().vehicleDelete(
                        username, authcode, ApiKey, vehicleId);

                if (response.serverError != null) {
                    sendDeleteErrorResponse(callback, response.serverError.number, response.serverError.message);
                } else {
                    Gson gson = new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .registerTypeAdapter(Date.class, new DateTypeAdapter())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create();
                    String jsonResponse = gson.toJson(response);
                    sendDeleteSuccessResponse(callback, jsonResponse);
                }
            } catch (RetrofitError e) {
                Log.e(TAG, "Error 1: " + e.getMessage());
                sendDeleteErrorResponse(callback, 2000, e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "Error 2: " + e.getMessage());
                sendDeleteErrorResponse(callback, 2000, e.getMessage());
            }
        } else {
            sendDeleteErrorResponse(callback, 2000, "No hay sesión de usuario");
        }
    }

    /**
     * Fetches the list of makes and replies with code 57 on success or 58 on error. The payload
     * uses its own make-list key instead of the generic response key.
     */
    public void getMake(Messenger callback, Bundle getMake){
        if (mCommunicationService.get() == null) {
            Log.e(TAG, "El Servicio ya no está activo");
            return;
        }
        try {
            mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
        } catch (Exception e) {
            Log.e(TAG, "Error : " + e.getMessage());
            sendGetMakeErrorResponse(callback, 3000, e.getMessage());
            return;
        }

        UserSession session = Preferences.getStoredUserSession(mCommunicationService.get());
        if (session != null) {
            String ApiKey = getMake.getString("communicationmanager.services.extra.apikey","");

            String username = session.username;
            String authcode = session.authenticationCode;

            try {
                // For the list calls the API key comes before username and authcode, the reverse
                // of the save and delete calls.
                MakeResponse response = mRalvelioApi.getRalvelioApiService().getMake(
                        ApiKey, username, authcode);

                if (response.serverError != null) {
                    sendGetMakeErrorResponse(callback, response.serverError.number, response.serverError.message);
                } else {
                    Gson gson = new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .registerTypeAdapter(Date.class, new DateTypeAdapter())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create();
                    // MakeResponse is serialized with the same Gson settings as GenericResponse,
                    // so its keys also use underscores.
                    String jsonResponse = gson.toJson(response);
                    sendGetMakeSuccessResponse(callback, jsonResponse);
                }
            } catch (RetrofitError e) {
                Log.e(TAG, "Error 1: " + e.getMessage());
                sendGetMakeErrorResponse(callback, 2000, e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "Error 2: " + e.getMessage());
                sendGetMakeErrorResponse(callback, 2000, e.getMessage());
            }
        } else {
            sendGetMakeErrorResponse(callback, 2000, "No hay sesión de usuario");
        }
    }

    /**
     * Fetches the models of one make and replies with code 59 on success or 60 on error.
     */
    public void getModel(Messenger callback, Bundle getModel){

        if (mCommunicationService.get() == null) {
            Log.e(TAG, "El Servicio ya no está activo");
            return;
        }
        try {
            mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
        } catch (Exception e) {
            Log.e(TAG, "Error : " + e.getMessage());
            sendGetModelErrorResponse(callback, 3000, e.getMessage());
            return;
        }

        UserSession session = Preferences.getStoredUserSession(mCommunicationService.get());
        if (session != null) {
            // The make id selects which make's models are returned; if absent it is 0 and is sent
            // as the filter anyway.
            Integer makeId = getModel.getInt("communicationmanager.services.extra.makeid");

            String ApiKey = getModel.getString("communicationmanager.services.extra.apikey","");

            String username = session.username;
            String authcode = session.authenticationCode;

            try {
                // The make id is the last argument, after the API key and credentials.
                ModelResponse response = mRalvelioApi.getRalvelioApiService().getModel(
                        ApiKey, username, authcode, makeId);

                if (response.serverError != null) {
                    sendGetModelErrorResponse(callback, response.serverError.number, response.serverError.message);
                } else {
                    Gson gson = new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .registerTypeAdapter(Date.class, new DateTypeAdapter())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create();
                    String jsonResponse = gson.toJson(response);
                    // The payload goes out under the model-list key, which differs from both the
                    // generic key and the make-list key.
                    sendGetModelSuccessResponse(callback, jsonResponse);
                }
            } catch (RetrofitError e) {
                Log.e(TAG, "Error 1 : " + e.getMessage());
                sendGetModelErrorResponse(callback, 2000, e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "Error 2 : " + e.getMessage());
                sendGetModelErrorResponse(callback, 2000, e.getMessage());
            }
        } else {
            sendGetModelErrorResponse(callback, 2000, "No hay sesión de usuario");
        }

    }

    /**
     * The success helpers share one shape: take a pooled Message, set its code, attach the JSON
     * string under one key, and send it. Only the code and the key differ.
     */
    private void sendRegistrationSuccessResponse(Messenger callback, String vehicleRegistrationResponse) {
        Message msg = Message.obtain();
        // Code 29 is the registration success code and 30 its error code. The same
        // success-plus-one pattern holds for save 63/64, delete 65/66, save model 67/68, save make
        // 69/70, get make 57/58 and get model 59/60.
        msg.what = 29;

        Bundle dataToSend = new Bundle();
        dataToSend.putString("communicationmanager.services.response.param.genericresponse", vehicleRegistrationResponse);
        msg.setData(dataToSend);

        try {
            // A RemoteException, raised when the receiving side cannot be reached, is only logged.
            // The reply is then lost and nothing is retried.
            callback.send(msg);
        } catch (RemoteException re) {
            Log.e(TAG, "Exception sendParserInsertResponse.", re);
        }
    }

    private void sendSaveSuccessResponse (Messenger callback, String vehicleSaveResponse){
        Message msg = Message.obtain();
        // 63 is paired with error code 64 in sendSaveErrorResponse.
        msg.what = 63;

        Bundle dataToSend = new Bundle();
        dataToSend.putString("communicationmanager.services.response.param.genericresponse", vehicleSaveResponse);
        msg.setData(dataToSend);

        try {
            callback.send(msg);
        } catch (RemoteException re) {
            Log.e(TAG, "Exception sendParserInsertResponse.", re);
        }
    }

    private void sendSaveModelSuccessResponse (Messenger callback, String modelSaveResponse){
        Message msg = Message.obtain();
        // 67 is paired with error code 68 in sendSaveModelErrorResponse.
        msg.what = 67;

        Bundle dataToSend = new Bundle();
        dataToSend.putString("communicationmanager.services.response.param.genericresponse", modelSaveResponse);
        msg.setData(dataToSend);

        try {
            callback.send(msg);
        } catch (RemoteException re) {
            Log.e(TAG, "Exception sendParserInsertResponse.", re);
        }
    }

    private void sendSaveMakeSuccessResponse (Messenger callback, String makeSaveResponse){
        Message msg = Message.obtain();
        // 69 is paired with error code 70 in sendSaveMakeErrorResponse.
        msg.what = 69;

        Bundle dataTosend = new Bundle();
        dataTosend.putString("communicationmanager.services.response.param.genericresponse", makeSaveResponse);
        msg.setData(dataTosend);

        try {
            callback.send(msg);
        } catch (RemoteException re) {
            Log.e(TAG, "Exception sendParserInsertResponse.", re);
        }
    }

    private void sendDeleteSuccessResponse (Messenger callback, String vehicleDeleteResponse){
        Message msg = Message.obtain();
        // 65 is paired with error code 66 in sendDeleteErrorResponse.
        msg.what = 65;

        Bundle dataTosend = new Bundle();
        dataTosend.putString("communicationmanager.services.response.param.genericresponse", vehicleDeleteResponse);
        msg.setData(dataTosend);

        try {
            callback.send(msg);
        } catch (RemoteException re) {
            Log.e(TAG, "Exception sendParserInsertResponse.", re);
        }
    }

    private void sendGetMakeSuccessResponse (Messenger callback, String getMakeResponse){
        Message msg = Message.obtain();
        // 57 is paired with error code 58 in sendGetMakeErrorResponse.
        msg.what = 57;

        Bundle dataTosend = new Bundle();
        // Unlike the save, delete and registration replies, the make list uses a dedicated key, so
        // the receiver must read this key for code 57.
        dataTosend.putString("communicationmanager.services.response.param.safedriver.getmake", getMakeResponse);
        msg.setData(dataTosend);

        try {
            callback.send(msg);
        } catch (RemoteException re) {
            Log.e(TAG, "Exception sendParserInsertResponse.", re);
        }
    }

    private void sendGetModelSuccessResponse (Messenger callback, String getModelResponse){
        Message msg = Message.obtain();
        // 59 is paired with error code 60 in sendGetModelErrorResponse.
        msg.what = 59;

        Bundle dataTosend = new Bundle();
        // The model list likewise uses its own key, which the receiver must read for code 59.
        dataTosend.putString("communicationmanager.services.response.param.safedriver.getmodel", getModelResponse);
        msg.setData(dataTosend);

        try {
            callback.send(msg);
        } catch (RemoteException re) {
            Log.e(TAG, "Exception sendParserInsertResponse.", re);
        }
    }

    /**
     * The error helpers all carry the same two entries, an int error number and a string message.
     * The number is either the local 2000/3000 or the server's own value.
     */
    private void sendRegistrationErrorResponse(Messenger callback, int number, String message) {
        Message msg = Message.obtain();
        msg.what = 30;

        Bundle dataToSend = new Bundle();
        dataToSend.putInt("communicationmanager.services.response.param.errornumber", number);
        // The message can be null when the caught exception had no message; the key is still
        // written, and it holds null.
        dataToSend.putString("communicationmanager.services.response.param.errormessage", message);
        msg.setData(dataToSend);

        try {
            callback.send(msg);
        } catch (RemoteException re) {
            Log.e(TAG, "Exception sendParserInsertResponse.", re);
        }
    }

    private void sendSaveErrorResponse(Messenger callback, int number, String message) {
        Message msg = Message.obtain();
        // 64 is the save error code, one above the save success code 63.
        msg.what = 64;

        Bundle dataToSend = new Bundle();
        dataToSend.putInt("communicationmanager.services.response.param.errornumber", number);
        dataToSend.putString("communicationmanager.services.response.param.errormessage", message);
        msg.setData(dataToSend);

        try {
            callback.send(msg);
        } catch (RemoteException re) {
            Log.e(TAG, "Exception sendParserInsertResponse.", re);
        }
    }

    private void sendDeleteErrorResponse(Messenger callback, int number, String message) {
        Message msg = Message.obtain();
        // 66 is the delete error code, one above 65.
        msg.what = 66;

        Bundle dataToSend = new Bundle();
        dataToSend.putInt("communicationmanager.services.response.param.errornumber", number);
        dataToSend.putString("communicationmanager.services.response.param.errormessage", message);
        msg.setData(dataToSend);

        try {
            callback.send(msg);
        } catch (RemoteException re) {
            Log.e(TAG, "Exception sendParserInsertResponse.", re);
        }
    }

    private void sendGetMakeErrorResponse(Messenger callback, int number, String message) {
        Message msg = Message.obtain();
        // 58 is the make list error code, one above 57.
        msg.what = 58;

        Bundle dataToSend = new Bundle();
        dataToSend.putInt("communicationmanager.services.response.param.errornumber", number);
        dataToSend.putString("communicationmanager.services.response.param.errormessage", message);
        msg.setData(dataToSend);

        try {
            callback.send(msg);
        } catch (RemoteException re) {
            Log.e(TAG, "Exception sendParserInsertResponse.", re);
        }
    }

    private void sendGetModelErrorResponse(Messenger callback, int number, String message) {
        Message msg = Message.obtain();
        // 60 is the model list error code, one above 59.
        msg.what = 60;

        Bundle dataToSend = new Bundle();
        dataToSend.putInt("communicationmanager.services.response.param.errornumber", number);
        dataToSend.putString("communicationmanager.services.response.param.errormessage", message);
        msg.setData(dataToSend);

        try {
            callback.send(msg);
        } catch (RemoteException re) {
            Log.e(TAG, "Exception sendParserInsertResponse.", re);
        }
    }

    private void sendSaveModelErrorResponse(Messenger callback, int number, String message) {
        Message msg = Message.obtain();
        // 68 is the save model error code, one above 67.
        msg.what = 68;

        Bundle dataToSend = new Bundle();
        dataToSend.putInt("communicationmanager.services.response.param.errornumber", number);
        dataToSend.putString("communicationmanager.services.response.param.errormessage", message);
        msg.setData(dataToSend);

        try {
            callback.send(msg);
        } catch (RemoteException re) {
            Log.e(TAG, "Exception sendParserInsertResponse.", re);
        }
    }

    private void sendSaveMakeErrorResponse(Messenger callback, int number, String message) {
        Message msg = Message.obtain();
        // 70 is the save make error code, one above 69. It uses the same error number and message
        // keys as every other error reply, so one receiver routine can read any of them.
        msg.what = 70;

        Bundle dataToSend = new Bundle();
        dataToSend.putInt("communicationmanager.services.response.param.errornumber", number);
        dataToSend.putString("communicationmanager.services.response.param.errormessage", message);
        msg.setData(dataToSend);

        try {
            callback.send(msg);
        } catch (RemoteException re) {
            Log.e(TAG, "Exception sendParserInsertResponse.", re);
        }
    }

}
