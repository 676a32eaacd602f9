/*
 * Serves chat requests that CommunicationService forwards to it. Each public method checks that
 * the service is still reachable and re-initialises the shared API client with the stored API URL.
 * It then reads the stored user session and the request Bundle, makes one blocking REST call, and
 * answers through the caller's Messenger. Every result goes back as a Message whose what code is
 * fixed per operation and per outcome, built by the private sender helpers at the end. Local
 * failures carry error number 3000 when the client cannot be initialised and 2000 for a missing
 * session or any exception. Errors the server reports pass through with the server's own number
 * and message.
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
import com.ralvelio.communicationmanager.rest.model.ChatContactsResponse;
import com.ralvelio.communicationmanager.rest.model.ChatHistoryResponse;
import com.ralvelio.communicationmanager.rest.model.ChatResponse;
import com.ralvelio.communicationmanager.rest.model.GroupChatResponse;
import com.ralvelio.communicationmanager.rest.model.SendFileResponse;
import com.ralvelio.communicationmanager.rest.model.SendGroupFileResponse;
import com.ralvelio.communicationmanager.services.CommunicationService;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.communicationmanager.utils.Preferences;

import java.lang.ref.WeakReference;

import retrofit.RetrofitError;
import retrofit.mime.TypedFile;

/**
 * Provides support for calling Chat related methods in the CommunicationService.
 */
public class ChatHandler {
    /**
     * One client shared by all operations. It is not configured once here: each public method
     * calls init with the current API URL from Preferences before using it, so a changed URL
     * applies from the next request on.
     */
    private RalvelioApiClient mRalvelioApi;

    /**
     * Log tag used by every Log.e call in this class, including the RemoteException logs in the
     * sender helpers.
     */
    private static final String TAG = "ChatHandler";

    /**
     * Held weakly, so the handler does not keep the service from being collected. Once it is
     * cleared, each public method returns at its first check without sending any reply, so the
     * caller waits for a message that never comes.
     */
    private WeakReference<CommunicationService> mCommunicationService;

    private final static int mOSId = 1;

    /**
     * The service is needed to read Preferences (API URL and stored session). The API client is
     * created here but stays uninitialised until a public method calls init.
     */
    public ChatHandler(CommunicationService communicationService) {
        mCommunicationService = new WeakReference<>(communicationService);
        mRalvelioApi = new RalvelioApiClient();
    }

    //region - Sent files

    public void sendFile(Messenger replyMessenger, Bundle requestParams) {
        // A cleared reference ends the request silently, because no reply is sent in this case.
        if (mCommunicationService.get() == null) {
            Log.e(TAG, "El Servicio ya no está activo");
            return;
        }

        try {
            // Runs before the session check. If init throws, the caller gets what 128 with error
            // 3000 and the method stops, so no REST call is made with an unconfigured client.
            mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
        } catch (Exception e) {
            Log.e(TAG, "Error : " + e.getMessage());
            sendErrorResponse(replyMessenger, 128, 3000, e.getMessage());
            return;
        }

        // A null session means no logged-in user. The else branch at the end answers what 128 with
        // 2000 and a fixed message instead of calling the server.
        UserSession storedUserSession = Preferences.getStoredUserSession(mCommunicationService.get());
        if (storedUserSession != null) {
            String username = storedUserSession.username;
            String authenticationCode = storedUserSession.authenticationCode;

            try {
                //Parameters
                String applicationIdentity = requestParams.getString("communicationmanager.services.extra.apikey", "");
                // No default here: a missing key gives null, and new File(null) throws
                // NullPointerException. That exception lands in the generic catch and becomes a
                // what 128 reply with error 2000.
                String uri = requestParams.getString("communicationmanager.services.extra.file");
                // Destination user id is passed to the API as a string, defaulting to empty when
                // absent.
                String idtarget =  requestParams.getString("communicationmanager.services.extra.destinationuserid", "");
                TypedFile file = null;
                // Wraps the local file as the multipart body with a fixed multipart/form-data
                // content type, whatever the file's real type.
                file =  new TypedFile("multipart/form-data", new java.io.File(uri));
                // Session credentials come from Preferences, never from the request Bundle. The
                // call blocks the current thread until the server answers or Retrofit throws.
                SendFileResponse response = mRalvelioApi.getRalvelioApiService().sendFile(applicationIdentity, username, authenticationCode, idtarget,file);
                // A non-null serverError means the request reached the server and was refused. Its
                // number and message are forwarded unchanged under what 128, so the caller tells
                // server errors from local ones only by the number.
                if (response.serverError != null) {
                    Log.e(TAG, "Error : saveImageLocationErrorResponse - " + response.serverError.message);
                    sendErrorResponse(replyMessenger, 128, response.serverError.number, response.serverError.message);
                } else {
                    //append response to json
                    Gson gson = new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .registerTypeAdapter(java.sql.Date.class, new DateTypeAdapter())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create();
                    // The Gson instance is rebuilt on every success. LOWER_CASE_WITH_UNDERSCORES
                    // renames fields that have no explicit serialized name, for example a field
                    // chatMessageId becomes chat_message_id. serverError is null on this path, and
                    // Gson omits null fields by default, so it does not appear in the JSON. The
                    // date adapter here is bound to java.sql.Date.
                    String responseJson = gson.toJson(response);

                    // Success goes out as what 127, with the whole response serialised as one JSON
                    // string.
                    sendSendFileResponse(replyMessenger, responseJson);
                }
            } catch (RetrofitError e) {
                // Retrofit wraps network, HTTP and conversion failures in RetrofitError. They get
                // the same 2000 reply as other exceptions, with only the exception message passed
                // on.
                Log.e(TAG, "Error : " + e.getMessage());
                sendErrorResponse(replyMessenger, 128, 2000, e.getMessage());
            } catch (Exception e) {
                // Also catches a NullPointerException from the file path or from a null response
                // at the serverError check, so every failure after session lookup still produces a
                // reply.
                Log.e(TAG, "Error : " + e.getMessage());
                sendErrorResponse(replyMessenger, 128, 2000, e.getMessage());
            }
        } else {
            // Only this method logs the missing-session case; the other operations reply without
            // logging.
            Log.e(TAG, "Error : no hay sesión de usuario");
            sendErrorResponse(replyMessenger, 128, 2000, "No hay sesión de usuario");
        }
    }

    /**
     * Same flow as sendFile, but the target is a group id and the replies use what 130 for errors
     * and 129 for success.
     */
    public void sendFileToGroup(Messenger replyMessenger, Bundle requestParams) {
        // Returns with no reply when the service has been collected.
        if (mCommunicationService.get() == null) {
            Log.e(TAG, "El Servicio ya no está activo");
            return;
        }

        try {
            mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
        } catch (Exception e) {
            Log.e(TAG, "Error : " + e.getMessage());
            // Initialisation failure: what 130, error 3000, and no REST call.
            sendErrorResponse(replyMessenger, 130, 3000, e.getMessage());
            return;
        }

        // Without a stored session, the else branch replies what 130 with 2000.
        UserSession storedUserSession = Preferences.getStoredUserSession(mCommunicationService.get());
        if (storedUserSession != null) {
            String username = storedUserSession.username;
            String authenticationCode = storedUserSession.authenticationCode;
            try {
                //Parameters
                String applicationIdentity = requestParams.getString("communicationmanager.services.extra.apikey", "");
                String uri = requestParams.getString("communicationmanager.services.extra.file");
                // The group id is read as a string, empty when absent. The file path on the
                // previous line has no default and fails as in sendFile when missing.
                String idtarget =  requestParams.getString("communicationmanager.services.extra.groupid", "");
                TypedFile file = null;
                file =  new TypedFile("multipart/form-data", new java.io.File(uri));
                // Blocking upload to the group endpoint using the stored session credentials.
                SendGroupFileResponse response = mRalvelioApi.getRalvelioApiService().sendFileToGroup(applicationIdentity, username, authenticationCode, idtarget,file);
                // Server-side refusal is forwarded with the server's number and message under what
                // 130.
                if (response.serverError != null) {
                    Log.e(TAG, "Error : saveImageLocationErrorResponse - " + response.serverError.message);
                    sendErrorResponse(replyMessenger, 130, response.serverError.number, response.serverError.message);
                } else {
                    //append response to json
                    Gson gson = new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .registerTypeAdapter(java.sql.Date.class, new DateTypeAdapter())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create();
                    // Same Gson setup as sendFile, with the date adapter bound to java.sql.Date.
                    // Null fields such as serverError are left out of the JSON.
                    String responseJson = gson.toJson(response);

                    // Success reply, what 129.
                    sendSendFileToGroupResponse(replyMessenger, responseJson);
                }
            } catch (RetrofitError e) {
                Log.e(TAG, "Error : " + e.getMessage());
                // Retrofit failures and any other exception both map to error 2000 under what 130.
                sendErrorResponse(replyMessenger, 130, 2000, e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "Error : " + e.getMessage());
                sendErrorResponse(replyMessenger, 130, 2000, e.getMessage());
            }
        } else {
            // Session missing: what 130 with 2000 and a fixed message.
            sendErrorResponse(replyMessenger, 130, 2000, "No hay sesión de usuario");
        }
    }

    //endregion

    //region - Contacts

    public void getContacts(Messenger replyMessenger, Bundle requestParams) {
        // Contacts use what 13 for every error and 14 for success.
        if (mCommunicationService.get() == null) {
            Log.e(TAG, "El Servicio ya no está activo");
            return;
        }

        try {
            mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
        } catch (Exception e) {
            Log.e(TAG, "Error : " + e.getMessage());
            // Initialisation failure: what 13 with 3000.
            sendErrorResponse(replyMessenger, 13, 3000, e.getMessage());
            return;
        }

        // Credentials for the contacts call come only from the stored session.
        UserSession storedUserSession = Preferences.getStoredUserSession(mCommunicationService.get());
        if (storedUserSession != null) {
            String username = storedUserSession.username;
            String authenticationCode = storedUserSession.authenticationCode;
            // Reads an ApplicationIdentity value put into the Bundle (it must be Serializable or
            // Parcelable for that). When it is absent, NONE is used, and its getValue() becomes
            // the first API argument. The file and group methods pass a raw apikey string instead.
            ApplicationIdentity applicationIdentity = (ApplicationIdentity) requestParams.get("communicationmanager.services.extra.applicationidentity");
            if (applicationIdentity == null) applicationIdentity = ApplicationIdentity.NONE;

            try {
                // Blocking call; a null response fails at the serverError check and falls into the
                // generic catch.
                ChatContactsResponse response = mRalvelioApi.getRalvelioApiService().chatContacts(applicationIdentity.getValue(), username, authenticationCode);
                if (response.serverError != null) {
                    // Server error forwarded unchanged under what 13.
                    sendErrorResponse(replyMessenger, 13, response.serverError.number, response.serverError.message);
                } else {
                    // Unlike the file uploads, the date adapter here is bound to java.util.Date,
                    // so Date fields of the response are written through that adapter.
                    Gson gson = new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .registerTypeAdapter(java.util.Date.class, new DateTypeAdapter())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create();
                    String responseJson = gson.toJson(response);

                    // Success: what 14 carrying the contacts response as JSON.
                    sendContactsResponse(replyMessenger, responseJson);
                }
            } catch (RetrofitError e) {
                Log.e(TAG, "Error : " + e.getMessage());
                // Any Retrofit failure, as with other exceptions, becomes what 13 with 2000.
                sendErrorResponse(replyMessenger, 13, 2000, e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "Error : " + e.getMessage());
                sendErrorResponse(replyMessenger, 13, 2000, e.getMessage());
            }
        } else {
            // Missing session: what 13 with 2000.
            sendErrorResponse(replyMessenger, 13, 2000, "No hay sesión de usuario");
        }
    }

    //endregion

    //region - Chat History

    public void getHistory(Messenger replyMessenger, Bundle requestParams) {
        // History uses what 17 for errors and 16 for success; a collected service gives no reply.
        if (mCommunicationService.get() == null) {
            Log.e(TAG, "El Servicio ya no está activo");
            return;
        }

        try {
            mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
        } catch (Exception e) {
            Log.e(TAG, "Error : " + e.getMessage());
            // Initialisation failure: what 17 with 3000.
            sendErrorResponse(replyMessenger, 17, 3000, e.getMessage());
            return;
        }

        UserSession storedUserSession = Preferences.getStoredUserSession(mCommunicationService.get());
        if (storedUserSession != null) {
            // Bundle.getInt returns 0 for a missing key, so an absent user id requests the history
            // for id 0 rather than failing.
            int idUsuario = requestParams.getInt("communicationmanager.services.extra.useridfrom");
            // The value stored under the offset key is passed as the last argument of chatHistory;
            // it is 0 when absent.
            int rows = requestParams.getInt("communicationmanager.services.extra.offset");
            String username = storedUserSession.username;
            String authenticationCode = storedUserSession.authenticationCode;
            // Null falls back to ApplicationIdentity.NONE, as in getContacts.
            ApplicationIdentity applicationIdentity = (ApplicationIdentity) requestParams.get("communicationmanager.services.extra.applicationidentity");
            if (applicationIdentity == null) applicationIdentity = ApplicationIdentity.NONE;

            try {
                // Blocking call with the session credentials, the other user's id and the offset
                // value.
                ChatHistoryResponse response = mRalvelioApi.getRalvelioApiService().chatHistory(applicationIdentity.getValue(), username, authenticationCode, idUsuario, rows);
                if (response.serverError != null) {
                    // Server error forwarded under what 17.
                    sendErrorResponse(replyMessenger, 17, response.serverError.number, response.serverError.message);
                } else {
                    Gson gson = new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .registerTypeAdapter(java.util.Date.class, new DateTypeAdapter())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create();
                    // Serialised with the same underscore naming and java.util.Date adapter as
                    // contacts.
                    String responseJson = gson.toJson(response);

                    // Success: what 16 with the history JSON.
                    sendHistoryResponse(replyMessenger, responseJson);
                }
            } catch (RetrofitError e) {
                Log.e(TAG, "Error : " + e.getMessage());
                // Retrofit and other failures both become what 17 with 2000.
                sendErrorResponse(replyMessenger, 17, 2000, e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "Error : " + e.getMessage());
                sendErrorResponse(replyMessenger, 17, 2000, e.getMessage());
            }
        } else {
            // Missing session: what 17 with 2000.
            sendErrorResponse(replyMessenger, 17, 2000, "No hay sesión de usuario");
        }
    }

    //endregion

    //region - Chat Service

    public void sendMessage(Messenger replyMessenger, Bundle requestParams) {
        // Sending a message uses what 24 for every error and answers success with an
        // acknowledgement (what 15) rather than JSON.
        if (mCommunicationService.get() == null) {
            Log.e(TAG, "El Servicio ya no está activo");
            return;
        }

        try {
            mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
        } catch (Exception e) {
            Log.e(TAG, "Error : " + e.getMessage());
            // Initialisation failure: what 24 with 3000.
            sendErrorResponse(replyMessenger, 24, 3000, e.getMessage());
            return;
        }

        UserSession storedUserSession = Preferences.getStoredUserSession(mCommunicationService.get());
        if (storedUserSession != null) {
            // Destination user id is read as an int, 0 when absent.
            int idUsuario = requestParams.getInt("communicationmanager.services.extra.destinationuserid");
            // Message text and the caller-supplied date string are passed to the server as they
            // are, null when their keys are missing.
            String mensaje = requestParams.getString("communicationmanager.services.extra.chatmessage");
            String fechaGenerada = requestParams.getString("communicationmanager.services.extra.chatdate");
            // Caller's correlation id, 0 when absent. It is never sent to the server, only echoed
            // back in the acknowledgement.
            int callbackId = requestParams.getInt("communicationmanager.services.extra.callbackid");
            String username = storedUserSession.username;
            String authenticationCode = storedUserSession.authenticationCode;
            // Falls back to NONE when no identity was supplied.
            ApplicationIdentity applicationIdentity = (ApplicationIdentity) requestParams.get("communicationmanager.services.extra.applicationidentity");
            if (applicationIdentity == null) applicationIdentity = ApplicationIdentity.NONE;

            try {
                // Blocking send of one message with the session credentials.
                ChatResponse response = mRalvelioApi.getRalvelioApiService().chatSend(applicationIdentity.getValue(), username, authenticationCode, idUsuario, mensaje, fechaGenerada);
                if (response.serverError != null) {
                    // A server refusal is logged and forwarded under what 24 with the server's
                    // number and message.
                    Log.e(TAG, "Error : sendChatErrorResponse - " + response.serverError.message);
                    sendErrorResponse(replyMessenger, 24, response.serverError.number, response.serverError.message);
                } else {
                    // The acknowledgement pairs the server-assigned message id with the caller's
                    // callbackId. A caller with several sends in flight uses this pair to match
                    // replies to its requests.
                    sendChatAcknoledgeResponse(replyMessenger, response.chatMessageId, callbackId);
                }
            } catch (RetrofitError e) {
                Log.e(TAG, "Error : " + e.getMessage());
                // Retrofit failure: what 24 with 2000.
                sendErrorResponse(replyMessenger, 24, 2000, e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "Error : " + e.getMessage());
                // Any other exception, including a null response, also answers what 24 with 2000.
                sendErrorResponse(replyMessenger, 24, 2000, e.getMessage());
                return;
            }
        } else {
            // Missing session: what 24 with 2000.
            sendErrorResponse(replyMessenger, 24, 2000, "No hay sesión de usuario");
        }
    }
    //endregion

    //region - Group

    public void sentChatGroup(Messenger replyMessenger, Bundle requestParams) {
        // Group messages send errors through a dedicated helper (what 110) rather than
        // sendErrorResponse; success is what 109.
        if (mCommunicationService.get() == null) {
            Log.e(TAG, "El Servicio ya no está activo");
            return;
        }

        try {
            mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
        } catch (Exception e) {
            Log.e(TAG, "Error : " + e.getMessage());
            // Initialisation failure: what 110 with 3000.
            sendSentChatToGroupErrorResponse(replyMessenger, 3000, e.getMessage());
            return;
        }

        // Without a session, the else branch replies what 110 with 2000.
        UserSession storedUserSession = Preferences.getStoredUserSession(mCommunicationService.get());
        if (storedUserSession != null) {
            // Raw apikey string with an empty default, as in the file uploads.
            String applicationIdentity = requestParams.getString("communicationmanager.services.extra.apikey", "");
            String username = storedUserSession.username;
            String authenticationCode = storedUserSession.authenticationCode;
            // Group id read as an int, 0 when absent.
            int groupId = requestParams.getInt("communicationmanager.services.extra.destinationgroupid");
            String message = requestParams.getString("communicationmanager.services.extra.message");
            // Bundle.getInt yields 0 when this key is missing or holds a non-int value, and that 0
            // is sent as the message type.
            int messageType  =  requestParams.getInt("communicationmanager.services.extra.applicationidentity");
            try {
                // The server's answer is parsed into SendGroupFileResponse, the same type as the
                // group file upload.
                SendGroupFileResponse response = mRalvelioApi.getRalvelioApiService().sentGroupChat(applicationIdentity, username, authenticationCode, groupId, message, messageType);
                if (response.serverError != null) {
                    // Server error forwarded through the what 110 helper.
                    sendSentChatToGroupErrorResponse(replyMessenger, response.serverError.number, response.serverError.message);
                } else {
                    Gson gson = new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .registerTypeAdapter(java.util.Date.class, new DateTypeAdapter())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create();
                    // Serialised with underscore field names and the java.util.Date adapter; a
                    // null serverError is omitted.
                    String responseJson = gson.toJson(response);

                    // Success: what 109 with the JSON.
                    sendSentChatToGroupSuccessResponse(replyMessenger, responseJson);
                }
            } catch (RetrofitError e) {
                Log.e(TAG, "Error 1: " + e.getMessage());
                // Retrofit failures are logged as Error 1, other exceptions as Error 2; both reply
                // what 110 with 2000.
                sendSentChatToGroupErrorResponse(replyMessenger, 2000, e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "Error 2: " + e.getMessage());
                sendSentChatToGroupErrorResponse(replyMessenger, 2000, e.getMessage());
            }
        } else {
            // Missing session: what 110 with 2000.
            sendSentChatToGroupErrorResponse(replyMessenger, 2000, "No hay sesión de usuario");
        }
    }

    /**
     * Reads one page of a group's chat; errors are what 112 and success is what 111.
     */
    public void getChatGroup(Messenger replyMessenger, Bundle requestParams) {
        // A collected service ends the request without a reply.
        if (mCommunicationService.get() == null) {
            Log.e(TAG, "El Servicio ya no está activo");
            return;
        }

        try {
            mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
        } catch (Exception e) {
            Log.e(TAG, "Error : " + e.getMessage());
            // Initialisation failure: what 112 with 3000.
            sendGetChatToGroupErrorResponse(replyMessenger, 3000, e.getMessage());
            return;
        }

        UserSession storedUserSession = Preferences.getStoredUserSession(mCommunicationService.get());
        if (storedUserSession != null) {
            // Raw apikey string, empty when absent.
            String applicationIdentity = requestParams.getString("communicationmanager.services.extra.apikey", "");
            String username = storedUserSession.username;
            String authenticationCode = storedUserSession.authenticationCode;
            // Group id, page number and page size are all read with getInt, so any missing key is
            // sent as 0.
            int groupId = requestParams.getInt("communicationmanager.services.extra.groupid");
            int pageNumber = requestParams.getInt("communicationmanager.services.extra.pagenumber");
            int pageSize = requestParams.getInt("communicationmanager.services.extra.pagesize");

            try {
                // Blocking paged request with the session credentials.
                GroupChatResponse response = mRalvelioApi.getRalvelioApiService().getGroupChat(applicationIdentity, username, authenticationCode, groupId, pageNumber, pageSize );
                if (response.serverError != null) {
                    // Server error forwarded through the what 112 helper.
                    sendGetChatToGroupErrorResponse(replyMessenger, response.serverError.number, response.serverError.message);
                } else {
                    Gson gson = new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .registerTypeAdapter(java.util.Date.class, new DateTypeAdapter())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create();
                    // Same underscore naming and java.util.Date adapter as the other list
                    // responses.
                    String responseJson = gson.toJson(response);

                    // Success: what 111 carrying the page as JSON.
                    sendGetChatToGroupSuccessResponse(replyMessenger, responseJson);
                }
            } catch (RetrofitError e) {
                Log.e(TAG, "Error 1: " + e.getMessage());
                // Retrofit (Error 1) and other (Error 2) failures both reply what 112 with 2000.
                sendGetChatToGroupErrorResponse(replyMessenger, 2000, e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "Error 2: " + e.getMessage());
                sendGetChatToGroupErrorResponse(replyMessenger, 2000, e.getMessage());
            }
        } else {
            // Missing session: what 112 with 2000.
            sendGetChatToGroupErrorResponse(replyMessenger, 2000, "No hay sesión de usuario");
        }
    }

    /**
     * Error reply for group message sends: the same Bundle keys as sendErrorResponse, with the
     * what code fixed at 110.
     */
    private void sendSentChatToGroupErrorResponse(Messenger replyMessenger, int errorNumber, String errorMessage) {
        // Message.obtain takes a Message from the system pool, and send hands it over to the
        // target, so each reply builds a fresh one.
        Message sendSentChatToGroupErrorResponse = Message.obtain();
        sendSentChatToGroupErrorResponse.what = 110;
        Bundle resultData = new Bundle();
        resultData.putInt("communicationmanager.services.response.param.errornumber", errorNumber);
        resultData.putString("communicationmanager.services.response.param.errormessage", errorMessage);
        sendSentChatToGroupErrorResponse.setData(resultData);
        try {
            // A RemoteException means the caller's Messenger is gone. It is only logged, so the
            // public method still returns normally.
            replyMessenger.send(sendSentChatToGroupErrorResponse);
        } catch (RemoteException ex) {
            Log.e(TAG, "Exception sendParserInsertResponse.", ex);
        }
    }

    /**
     * Success reply for a group message send, what 109, with the JSON under its own group key.
     */
    private void sendSentChatToGroupSuccessResponse(Messenger replyMessenger, String sentChatToGroupList) {
        //Success
        Message sendSentChatToGroupSuccessResponse = Message.obtain();
        sendSentChatToGroupSuccessResponse.what = 109;
        Bundle resultData = new Bundle();
        resultData.putString("communicationmanager.services.response.param.group.sentgroupchat", sentChatToGroupList);
        sendSentChatToGroupSuccessResponse.setData(resultData);
        try {
            replyMessenger.send(sendSentChatToGroupSuccessResponse);
        } catch (RemoteException ex) {
            Log.e(TAG, "Exception sendParserInsertResponse.", ex);
        }
    }

    /**
     * Error reply for group chat reads: the same error keys as sendErrorResponse, with the what
     * code fixed at 112.
     */
    private void sendGetChatToGroupErrorResponse(Messenger replyMessenger, int errorNumber, String errorMessage) {
        Message sendGetChatToGroupErrorResponse = Message.obtain();
        sendGetChatToGroupErrorResponse.what = 112;
        Bundle resultData = new Bundle();
        resultData.putInt("communicationmanager.services.response.param.errornumber", errorNumber);
        resultData.putString("communicationmanager.services.response.param.errormessage", errorMessage);
        sendGetChatToGroupErrorResponse.setData(resultData);
        try {
            // A failed delivery is logged and dropped, with no retry.
            replyMessenger.send(sendGetChatToGroupErrorResponse);
        } catch (RemoteException ex) {
            Log.e(TAG, "Exception sendParserInsertResponse.", ex);
        }
    }

    /**
     * Success reply for a group chat page, what 111, with the JSON under the getgroupchat key.
     */
    private void sendGetChatToGroupSuccessResponse(Messenger replyMessenger, String getChatToGroupList) {
        //Success
        Message sendGetChatToGroupSuccessResponse = Message.obtain();
        sendGetChatToGroupSuccessResponse.what = 111;
        Bundle resultData = new Bundle();
        resultData.putString("communicationmanager.services.response.param.group.getgroupchat", getChatToGroupList);
        sendGetChatToGroupSuccessResponse.setData(resultData);
        try {
            // A dead caller Messenger is only logged.
            replyMessenger.send(sendGetChatToGroupSuccessResponse);
        } catch (RemoteException ex) {
            Log.e(TAG, "Exception sendParserInsertResponse.", ex);
        }
    }

    //endregion


    //region - Sender responses

    private void sendContactsResponse(Messenger replyMessenger, String contactsJSON) {
        //Success
        Message contactsResponse = Message.obtain();
        // Contacts success code, 14. Its error replies come from sendErrorResponse with what 13.
        contactsResponse.what = 14;
        Bundle resultData = new Bundle();
        // The JSON is stored as a single string; the receiver parses it with the underscore field
        // names chosen in getContacts.
        resultData.putString("communicationmanager.services.response.param.contacts", contactsJSON);
        contactsResponse.setData(resultData);
        try {
            // A RemoteException here is logged and otherwise ignored.
            replyMessenger.send(contactsResponse);
        } catch (RemoteException ex) {
            Log.e(TAG, "Exception sendParserInsertResponse.", ex);
        }
    }

    /**
     * History success reply, what 16, with the JSON string under the chathistory key.
     */
    private void sendHistoryResponse(Messenger replyMessenger, String historyJson) {
        //Success
        Message historySuccessResponse = Message.obtain();
        historySuccessResponse.what = 16;
        Bundle resultData = new Bundle();
        resultData.putString("communicationmanager.services.response.param.chathistory", historyJson);
        historySuccessResponse.setData(resultData);
        try {
            // A dead caller Messenger is only logged.
            replyMessenger.send(historySuccessResponse);
        } catch (RemoteException ex) {
            Log.e(TAG, "Exception sendParserInsertResponse.", ex);
        }
    }

    /**
     * Acknowledgement for a single sent message, what 15. It carries two ints and no JSON.
     */
    private void sendChatAcknoledgeResponse(Messenger replyMessenger, int messageId, int callbackId) {
        //Success
        Message chatAcknoledgeResponse = Message.obtain();
        chatAcknoledgeResponse.what = 15;
        Bundle resultData = new Bundle();
        // messageId is the server's chatMessageId; callbackId is the value the caller put in the
        // request, unchanged.
        resultData.putInt("communicationmanager.services.response.param.messageid", messageId);
        resultData.putInt("communicationmanager.services.response.param.callbackid", callbackId);
        chatAcknoledgeResponse.setData(resultData);
        try {
            // A dead caller Messenger is only logged.
            replyMessenger.send(chatAcknoledgeResponse);
        } catch (RemoteException ex) {
            Log.e(TAG, "Exception sendParserInsertResponse.", ex);
        }
    }


    /**
     * Success reply for a file sent to a user, what 127, with the serialised response.
     */
    private void sendSendFileResponse(Messenger replyMessenger, String message) {
        //Success
        Message sendSuccessResponse = Message.obtain();
        sendSuccessResponse.what = 127;
        Bundle resultData = new Bundle();
        resultData.putString("communicationmanager.services.response.param.sendfile", message);
        sendSuccessResponse.setData(resultData);
        try {
            // A RemoteException is logged and otherwise ignored.
            replyMessenger.send(sendSuccessResponse);
        } catch (RemoteException ex) {
            Log.e(TAG, "Exception sendParserInsertResponse.", ex);
        }
    }
    /**
     * Success reply for a file sent to a group, what 129, under the sendfiletogroup key.
     */
    private void sendSendFileToGroupResponse(Messenger replyMessenger, String message) {
        //Success
        Message sendSuccessResponse = Message.obtain();
        sendSuccessResponse.what = 129;
        Bundle resultData = new Bundle();
        resultData.putString("communicationmanager.services.response.param.sendfiletogroup", message);
        sendSuccessResponse.setData(resultData);
        try {
            // A dead caller Messenger is only logged.
            replyMessenger.send(sendSuccessResponse);
        } catch (RemoteException ex) {
            Log.e(TAG, "Exception sendParserInsertResponse.", ex);
        }
    }

    /**
     * Shared error reply for the operations that pass their own what code (128, 130, 13, 17, 24).
     * errornumber is either the server's number or the local 2000/3000.
     */
    private void sendErrorResponse(Messenger replyMessenger, int what, int errornumber, String errormessage) {
        Message sendErrorResponse = Message.obtain();
        sendErrorResponse.what = what;
        Bundle resultData = new Bundle();
        resultData.putInt("communicationmanager.services.response.param.errornumber", errornumber);
        // errormessage may be null when the exception had no message; the Bundle stores the null
        // as is.
        resultData.putString("communicationmanager.services.response.param.errormessage", errormessage);
        sendErrorResponse.setData(resultData);
        try {
            // A RemoteException is logged, so a failed error reply never surfaces to the public
            // method.
            replyMessenger.send(sendErrorResponse);
        } catch (RemoteException ex) {
            Log.e(TAG, "Exception sendParserInsertResponse.", ex);
        }
    }
    //endregion
}
