/*
 * Runs four form operations for a CommunicationService against the Ralvelio REST API: uploading a
 * file, sending form responses, fetching forms and looking up bar-code data. Each public method
 * checks the weakly held service, initializes the shared API client again with the URL from
 * Preferences and loads the stored user session. It then makes one synchronous Retrofit call with
 * an API key from the incoming Bundle plus the session's username and authentication code, and
 * replies through the given Messenger. Successful responses are turned into JSON with matching
 * Gson settings and sent as a Bundle string. sendFile and sendFormResponse report failures through
 * the generic sendErrorResponse with their own codes, while getForms and getBarCodeData each have
 * a sender with a fixed error code.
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
import com.ralvelio.communicationmanager.rest.model.BarCodeResponse;
import com.ralvelio.communicationmanager.rest.model.FormResponse;
import com.ralvelio.communicationmanager.rest.model.GenericResponse;
import com.ralvelio.communicationmanager.rest.model.UploadFileResponse;
import com.ralvelio.communicationmanager.services.CommunicationService;
import com.ralvelio.communicationmanager.utils.Preferences;

import java.io.File;
import java.lang.ref.WeakReference;
import java.sql.Date;

import retrofit.RetrofitError;
import retrofit.mime.TypedFile;

public class FormHandler {

    private            static final String          TAG = "FormHandler";
    private                 static final int     mOSId = 1;
    /**
     * Held weakly so the handler does not keep the service from being garbage-collected; each
     * operation returns without replying once it reads null.
     */
    private          WeakReference<CommunicationService> mCommunicationService;
    /**
     * Shared by all four operations and initialized again at the start of each with the URL then
     * stored in Preferences.
     */
    private                RalvelioApiClient             mRalvelioApi;


    /**
     * Creates the API client without a URL; init inside each operation supplies it.
     */
    public FormHandler(CommunicationService fileservice) {

        mCommunicationService = new WeakReference<>(fileservice);
        mRalvelioApi = new RalvelioApiClient();

    }

    /**
     * Replies what 137 with the upload result as JSON, or what 138 with 3000 for a client-setup
     * failure, the server's own number for serverError, and 2000 for call exceptions or a missing
     * session.
     */
    public void sendFile(Messenger messenger,
                         Bundle    fileBundle) {

        // Nothing is sent on this path, because the later Preferences lookups need the service.
        if (mCommunicationService.get() == null) {

            Log.e(TAG, "El Servicio ya no está activo");

            return;

        }

        // Returns early after replying 3000 so that no call is made through a client that failed
        // to initialize.
        try {
            mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
        } catch (Exception exception) {
            Log.e(TAG, "Error : " + exception.getMessage());
            sendErrorResponse(messenger,
                              138,
                              3000,
                              exception.getMessage());
            return;
        }

        UserSession session;
        session = Preferences.getStoredUserSession(mCommunicationService.get());

        if (session != null) {

            String privateCode   = session.username;
            String sessionCode   = session.authenticationCode;
            TypedFile typedFile;

            try {

                // A missing API key is sent as an empty string rather than null.
                String apiKey = fileBundle.getString("communicationmanager.services.extra.apikey", "");

                // When the file extra is absent, fileName is null and new File throws
                // NullPointerException, which the generic catch reports as 138 with 2000.
                String fileName = fileBundle.getString("communicationmanager.services.extra.file");

                // The file is wrapped as a multipart part typed multipart/form-data, so Retrofit
                // streams it from disk during the call.
                typedFile = new TypedFile("multipart/form-data", new File(fileName));
                UploadFileResponse response;

                response = mRalvelioApi.getRalvelioApiService().uploadFile(
                        apiKey,
                        privateCode,
                        sessionCode,
                        typedFile
                );

                // A normal return can still carry serverError, whose number and message are
                // forwarded unchanged.
                if (response.serverError != null) {

                    Log.e(TAG, "Error : saveImageLocationErrorResponse - " + response.serverError.message);

                    sendErrorResponse(messenger,
                                      138,
                                      response.serverError.number,
                                      response.serverError.message);

                } else {

                    // Same naming policy as the other operations, so serverError is written as
                    // server_error; here Date refers to the java.sql.Date import, whereas the
                    // other three methods register the adapter for java.util.Date.
                    Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                                                 .registerTypeAdapter(Date.class, new DateTypeAdapter())
                                                 .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                                 .create();
                    String json = gson.toJson(response);

                    sendUploadFileResponse(messenger, json);

                }

            } catch (RetrofitError exception) {

                // Failures raised by the Retrofit call and any other exception in the block are
                // both reported as 138 with 2000 and the exception's message.
                Log.e(TAG, "Error : " + exception.getMessage());

                sendErrorResponse(messenger,
                                  138,
                                  2000,
                                  exception.getMessage());

            } catch (Exception exception) {

                Log.e(TAG, "Error : " + exception.getMessage());

                sendErrorResponse(messenger,
                        138,
                        2000,
                        exception.getMessage());
                return;

            }

        } else {
            // A missing session is reported as 138 with 2000 without logging, and no upload is
            // attempted.
            sendErrorResponse(messenger, 138, 2000, "No hay sesión de usuario");
        }

    }

    /**
     * Sends the success reply what 137 with the JSON under the uploadfile key; a RemoteException
     * is only logged.
     */
    private void sendUploadFileResponse(Messenger messenger,
                                        String uploadResponse) {

        Message message;
        // Message.obtain takes a message from Android's pool instead of allocating a new one.
        message = Message.obtain();
        message.what = 137;

        Bundle bundle = new Bundle();
        bundle.putString("communicationmanager.services.response.param.uploadfile", uploadResponse);

        message.setData(bundle);

        try {

            messenger.send(message);

        } catch (RemoteException exception) {

            Log.e(TAG, "Exception sendParserInsertResponse.", exception);

        }

    }

    /**
     * Submits form answers and replies what 135 with the server response as JSON, or what 136 with
     * 3000, the server's number, or 2000 on failure.
     */
    public void sendFormResponse(Messenger messengerForm, Bundle formMessage) {

        if (mCommunicationService.get() == null) {

            Log.e(TAG, "El Servicio ya no está activo");

            return;

        }

        // An init failure replies 136 with 3000 and stops before the session is read.
        try {
            mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
        } catch (Exception exception) {
            Log.e(TAG, "Error : " + exception.getMessage());
            sendErrorResponse(messengerForm,
                              136,
                              3000,
                              exception.getMessage());
            return;
        }

        UserSession session;
        session = Preferences.getStoredUserSession(mCommunicationService.get());

        if (session != null) {

            // These extras are read outside the try block, so a failure here is not turned into a
            // reply. Both JSON strings are passed through unparsed, getInt gives 0 for a missing
            // form id, and missing strings are null.
            String json                 = formMessage.getString("communicationmanager.services.extra.responses");
            String jsonBarCodes         = formMessage.getString("communicationmanager.services.extra.tableresponses");
            int    organizationFormId   = formMessage.getInt("communicationmanager.services.extra.organizationformid");
            String responseDate         = formMessage.getString("communicationmanager.services.extra.responsedate");
            String privateCode          = session.username;
            String sessionCode          = session.authenticationCode;
            String apiKey               = formMessage.getString("communicationmanager.services.extra.apikey", "");
            GenericResponse response;

            try {

                // The answers and the bar-code table travel as raw JSON strings alongside the form
                // id and response date, in the order the API service method declares them.
                response = mRalvelioApi.getRalvelioApiService().sendFormResponses(
                        apiKey,
                        privateCode,
                        sessionCode,
                        json,
                        jsonBarCodes,
                        organizationFormId,
                        responseDate
                );
                // A server-side rejection keeps the server's own number instead of 2000.
                if (response.serverError != null) {

                    sendErrorResponse(messengerForm,
                            136,
                            response.serverError.number,
                            response.serverError.message);

                } else {

                    // Responses are serialized with lower-case-underscore field names before being
                    // sent back as one string.
                    Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                                                 .registerTypeAdapter(java.util.Date.class, new DateTypeAdapter())
                                                 .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                                 .create();
                    String jsonResponse = gson.toJson(response);

                    sendFormResponsesResponse(messengerForm, jsonResponse);

                }

            } catch (RetrofitError exception) {

                // Call failures and any other exception in the block both become 136 with 2000 and
                // the exception's message.
                Log.e(TAG, "Error : " + exception.getMessage());

                sendErrorResponse(messengerForm,
                                  136,
                                  2000,
                                  exception.getMessage());

            } catch (Exception exception) {

                Log.e(TAG, "Error : " + exception.getMessage());

                sendErrorResponse(messengerForm,
                                  136,
                                  2000,
                                  exception.getMessage());

            }

        } else {
            // A missing session is reported as 136 with 2000, and no request is made.
            sendErrorResponse(messengerForm, 136, 2000, "No hay sesión de usuario");
        }

    }

    /**
     * Fetches the form list and replies what 119 with its JSON, or what 120 through
     * sendGetFormsErrorResponse, which fixes the code so only the error number varies.
     */
    public void getForms(Messenger messengerForm, Bundle formMessage) {

        if (mCommunicationService.get() == null) {

            Log.e(TAG, "El Servicio ya no está activo");

            return;

        }

        try {
            mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
        } catch (Exception exception) {
            Log.e(TAG, "Error : " + exception.getMessage());
            // Setup failure is reported as 120 with 3000 through the dedicated sender, and the
            // method returns before any call is made.
            sendGetFormsErrorResponse(messengerForm,
                    3000,
                    exception.getMessage());
            return;
        }

        UserSession session;
        session = Preferences.getStoredUserSession(mCommunicationService.get());

        if (session != null) {

            String apiKey       = formMessage.getString("communicationmanager.services.extra.apikey", "");
            String privateCode  = session.username;
            String sessionCode  = session.authenticationCode;

            try {

                FormResponse response;
                response = mRalvelioApi.getRalvelioApiService().getForms(
                        apiKey,
                        privateCode,
                        sessionCode
                );

                // The branches are written success first; a response without serverError is the
                // success case.
                if (response.serverError == null) {

                    Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                                                 .registerTypeAdapter(java.util.Date.class, new DateTypeAdapter())
                                                 .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                                 .create();
                    // The whole FormResponse is serialized, so the caller receives every field it
                    // holds, with names in lower case and underscores.
                    String jsonResponse = gson.toJson(response);

                    sendGetFormsSuccessResponse(messengerForm, jsonResponse);

                } else {

                    sendGetFormsErrorResponse(messengerForm,
                                              response.serverError.number,
                                              response.serverError.message);

                }

            } catch (RetrofitError exception) {

                // RetrofitError and any other exception both reply 120 with 2000; the logs tag
                // them as Error 1 and Error 2 so the two can be told apart.
                Log.e(TAG, "Error 1: " + exception.getMessage());
                sendGetFormsErrorResponse(messengerForm,
                                          2000,
                                          exception.getMessage());

            } catch (Exception exception) {

                Log.e(TAG, "Error 2: " + exception.getMessage());
                sendGetFormsErrorResponse(messengerForm,
                                          2000,
                                          exception.getMessage());

            }

        } else {
            // Without a stored session the reply is 120 with 2000 and a fixed message.
            sendGetFormsErrorResponse(messengerForm, 2000, "No hay sesión de usuario");
        }

    }

    /**
     * Looks up data for one scanned code within a form and replies what 131 with the result as
     * JSON, or what 132 on failure.
     */
    public void getBarCodeData(Messenger messengerForm, Bundle formMessage) {

        if (mCommunicationService.get() == null) {

            Log.e(TAG, "El Servicio ya no está activo");

            return;

        }

        try {
            mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
        } catch (Exception exception) {
            Log.e(TAG, "Error : " + exception.getMessage());
            // Setup failure is reported as 132 with 3000, and the method returns early.
            sendGetBarCodeDataErrorResponse(messengerForm,
                    3000,
                    exception.getMessage());
            return;
        }

        UserSession session;
        session = Preferences.getStoredUserSession(mCommunicationService.get());

        if (session != null) {

            String apiKey               = formMessage.getString("communicationmanager.services.extra.apikey", "");
            String privateCode          = session.username;
            String sessionCode          = session.authenticationCode;
            // Missing extras give form id 0 and a null bar code; both are sent to the server as
            // they are.
            int    organizationFormId   = formMessage.getInt("communicationmanager.services.extra.organizationformid");
            String barCode              = formMessage.getString("communicationmanager.services.extra.barcode");

            try {

                BarCodeResponse response;
                response = mRalvelioApi.getRalvelioApiService().getBarCodeData(
                        apiKey,
                        privateCode,
                        sessionCode,
                        organizationFormId,
                        barCode
                );

                // A response without serverError is the success case and goes out as JSON under
                // the getbarcodedata key.
                if (response.serverError == null) {

                    Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                                                 .registerTypeAdapter(java.util.Date.class, new DateTypeAdapter())
                                                 .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                                 .create();
                    String jsonResponse = gson.toJson(response);

                    sendGetBarCodeDataSuccessResponse(messengerForm, jsonResponse);

                } else {

                    sendGetBarCodeDataErrorResponse(messengerForm,
                                              response.serverError.number,
                                              response.serverError.message);

                }

            } catch (RetrofitError exception) {

                // Both catch branches reply 132 with 2000 and the exception's message, and are
                // logged as Error 1 or Error 2.
                Log.e(TAG, "Error 1: " + exception.getMessage());
                sendGetBarCodeDataErrorResponse(messengerForm,
                                          2000,
                                          exception.getMessage());

            } catch (Exception exception) {

                Log.e(TAG, "Error 2: " + exception.getMessage());
                sendGetBarCodeDataErrorResponse(messengerForm,
                                          2000,
                                          exception.getMessage());

            }

        } else {
            // Without a stored session the reply is 132 with 2000 and a fixed message.
            sendGetBarCodeDataErrorResponse(messengerForm, 2000, "No hay sesión de usuario");
        }

    }

    /**
     * Success reply what 135 for submitted responses, with the JSON under the sendformresponses
     * key.
     */
    private void sendFormResponsesResponse(Messenger messengerForm, String json) {

        Message message;
        message = Message.obtain();
        message.what = 135;

        Bundle bundle = new Bundle();
        bundle.putString("communicationmanager.services.response.param.sendformresponses", json);

        message.setData(bundle);

        try {

            messengerForm.send(message);

        } catch (RemoteException exception) {

            Log.e(TAG, "Exception sendParserInsertResponse.", exception);

        }

    }

    /**
     * Success reply what 119, with the forms JSON under the getforms key.
     */
    private void sendGetFormsSuccessResponse(Messenger messengerForm, String json) {

        Message message;
        message = Message.obtain();
        message.what = 119;

        Bundle bundle = new Bundle();
        bundle.putString("communicationmanager.services.response.param.getforms", json);

        message.setData(bundle);

        try {

            messengerForm.send(message);

        } catch (RemoteException exception) {

            Log.e(TAG, "Exception sendParserInsertResponse.", exception);

        }

    }

    /**
     * Success reply what 131, with the bar-code JSON under the getbarcodedata key.
     */
    private void sendGetBarCodeDataSuccessResponse(Messenger messengerForm, String json) {

        Message message;
        message = Message.obtain();
        message.what = 131;

        Bundle bundle = new Bundle();
        bundle.putString("communicationmanager.services.response.param.getbarcodedata", json);

        message.setData(bundle);

        try {

            messengerForm.send(message);

        } catch (RemoteException exception) {

            Log.e(TAG, "Exception sendParserInsertResponse.", exception);

        }

    }

    /**
     * Error reply for getForms with its code fixed at 120, using the same errornumber and
     * errormessage keys as the generic sender.
     */
    private void sendGetFormsErrorResponse(Messenger messengerForm,
                                           int       errorNumber,
                                           String    errorMessage) {

        Message message;
        message = Message.obtain();
        message.what = 120;

        Bundle bundle = new Bundle();
        bundle.putInt("communicationmanager.services.response.param.errornumber", errorNumber);
        bundle.putString("communicationmanager.services.response.param.errormessage", errorMessage);

        message.setData(bundle);

        try {

            messengerForm.send(message);

        } catch (RemoteException exception) {

            Log.e(TAG, "Exception sendParserInsertResponse.", exception);

        }


    }

    /**
     * Error reply for getBarCodeData with its code fixed at 132, using the same errornumber and
     * errormessage keys as the generic sender.
     */
    private void sendGetBarCodeDataErrorResponse(Messenger messengerForm,
                                           int       errorNumber,
                                           String    errorMessage) {

        Message message;
        message = Message.obtain();
        message.what = 132;

        Bundle bundle = new Bundle();
        bundle.putInt("communicationmanager.services.response.param.errornumber", errorNumber);
        bundle.putString("communicationmanager.services.response.param.errormessage", errorMessage);

        message.setData(bundle);

        try {

            messengerForm.send(message);

        } catch (RemoteException exception) {

            Log.e(TAG, "Exception sendParserInsertResponse.", exception);

        }


    }

    /**
     * Generic error reply used by sendFile with 138 and sendFormResponse with 136: the caller's
     * code goes in what, and the number and message go in the Bundle. A RemoteException is only
     * logged.
     */
    private void sendErrorResponse(Messenger messengerForm,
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

            messengerForm.send(message);

        } catch (RemoteException exception) {

            Log.e(TAG, "Exception sendParserInsertResponse.", exception);

        }

    }

}
