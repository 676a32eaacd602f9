/*
 * Carries group, membership, shared-profile and group-geofence requests from a client's Messenger
 * to a REST API and sends each result back as one Message. Each public method first checks that
 * the owning service is still reachable and points the one shared API client at the URL stored in
 * preferences. It then loads the stored user session, reads that operation's extras from the
 * request Bundle and makes one blocking API call. On success it sends the response re-serialized
 * to JSON; otherwise it sends an error number and message. Each operation owns a pair of reply
 * codes, with the error code one above the success code.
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
import com.ralvelio.communicationmanager.rest.model.GroupsUserResponse;
import com.ralvelio.communicationmanager.rest.model.SharedSafeDriverGetTripsResponse;
import com.ralvelio.communicationmanager.rest.model.SharedSafeDriverProfileResponse;
import com.ralvelio.communicationmanager.rest.model.UsersInGroupResponse;
import com.ralvelio.communicationmanager.services.CommunicationService;
import com.ralvelio.communicationmanager.utils.Preferences;

import java.lang.ref.WeakReference;
import java.util.Date;

import retrofit.RetrofitError;

/**
 * Holds no per-request state of its own; the parameters of every request live in local variables,
 * and only the API client and the service reference persist between calls.
 */
public class GroupHandler {

    /**
     * Log tag for every error this class writes.
     */
    private static final String TAG = "GroupHandler";

    /**
     * Held weakly so the handler does not keep the service in memory; once the service is
     * collected, get() returns null and each public method returns at its first check without
     * sending any reply.
     */
    private WeakReference<CommunicationService>mCommunicationService;
    /**
     * Shared by all twelve operations; each one calls init with the URL currently stored in
     * preferences right before its request, so a changed URL applies from the next request onward.
     */
    private RalvelioApiClient mRalvelioApi;
    private static final int mOSId = 1;

    /**
     * Only stores the service reference and creates the API client; the client is not given a URL
     * here because every operation initializes it itself before use.
     */
    public GroupHandler(CommunicationService communicationService) {
        mCommunicationService = new WeakReference<>(communicationService);
        mRalvelioApi = new RalvelioApiClient();
    }

    /**
     * Lists the users of one group: the group id comes from the Bundle, and the
     * UsersInGroupResponse goes back as JSON with what 71, or as an error with what 72.
     */
    public void getUsersGroup(Messenger replyMessenger, Bundle data) {
        // Checked on each call because the service may have been collected since the handler was
        // built; in that case the caller gets no reply at all, not even an error message.
        if (mCommunicationService.get() == null) {
            Log.e(TAG, "El Servicio ya no está activo");
            return;
        }

        //Inicializar el api
        try {
            // The URL is read on every call, and any exception from reading it or from init ends
            // the request here, before the session or the network is touched.
            String apiUrl = Preferences.getApiUrl(mCommunicationService.get());
            mRalvelioApi.init(apiUrl);
        } catch (Exception e){
            Log.e(TAG,"Error : "+e.getMessage());
            // Code 3000 marks a failure to set up the API client, as opposed to 2000 for
            // request-time failures; the message may be null if the exception carried none.
            sendGetUsersGroupErrorResponse(replyMessenger, 3000, e.getMessage());
            return;
        }

        // Read from preferences on each call rather than cached in a field, so the credentials
        // used are whatever is stored at request time.
        UserSession userSession = Preferences.getStoredUserSession(mCommunicationService.get());
        String authenticationCode;
        String username;
        // With no stored session this method replies 72 with 2000.
        if (userSession != null) {
            // A missing api key becomes an empty string; username and authentication code come
            // only from the stored session, never from the Bundle.
            String apiKey = data.getString("communicationmanager.services.extra.apikey", "");
            username = userSession.username;
            authenticationCode = userSession.authenticationCode;
            // getInt returns 0 when the key is absent, so a request without a group id is still
            // sent, with group 0, instead of failing here.
            int groupId = data.getInt("communicationmanager.services.extra.groupid");

            try {
                // A Retrofit interface method that returns the response type directly runs
                // synchronously, so this blocks the calling thread until the server answers or a
                // RetrofitError is thrown.
                UsersInGroupResponse response = mRalvelioApi.getRalvelioApiService().getUsersGroup(
                        apiKey, username, authenticationCode, groupId);
                // The server can report an error inside a normally parsed body; its number and
                // message are passed through unchanged in the what 72 reply.
                if (response.serverError != null) {
                    sendGetUsersGroupErrorResponse(replyMessenger,
                            response.serverError.number,
                            response.serverError.message);
                } else {
                    // Re-serializes the parsed object with snake_case field names (a Java field
                    // serverError becomes server_error). Because serializeNulls is not enabled,
                    // null fields such as the absent serverError are left out of the JSON. A new
                    // Gson is built on each success.
                    Gson gson = new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .registerTypeAdapter(Date.class, new DateTypeAdapter())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create();
                    // The reply carries a JSON string rather than the object, so a client turning
                    // it back into objects needs the same snake_case naming.
                    String jsonResult = gson.toJson(response);
                    // Sent with what 71 under the getusers key.
                    sendGetUsersGroupSuccessResponse(replyMessenger, jsonResult);
                }
            } catch (RetrofitError e) {
                // RetrofitError covers network failures and HTTP error statuses; it is reported
                // with 2000, the same code used for any other exception.
                Log.e(TAG, "Error 1: " + e.getMessage());
                sendGetUsersGroupErrorResponse(replyMessenger, 2000, e.getMessage());
            } catch (Exception e) {
                // Also catches a NullPointerException if the call returns null, since
                // response.serverError is read without a null check.
                Log.e(TAG, "Error 2: " + e.getMessage());
                sendGetUsersGroupErrorResponse(replyMessenger, 2000, e.getMessage());
            }
        } else {
            sendGetUsersGroupErrorResponse(replyMessenger, 2000, "No hay sesión de usuario");
        }
    }

    /**
     * Creates a group from a name, a color string, a parent id and twelve integer notification
     * settings; the GroupsUserResponse returns with what 75, errors with 76.
     */
    public void saveGroup(Messenger replyMessenger, Bundle data) {
        // Without a live service nothing is sent back, so a waiting client only sees silence.
        if (mCommunicationService.get() == null) {
            Log.e(TAG, "El Servicio ya no está activo");
            return;
        }

        //Inicializar el api
        try {
            // Stored API URL, re-applied to the shared client before this request.
            String apiUrl = Preferences.getApiUrl(mCommunicationService.get());
            mRalvelioApi.init(apiUrl);
        } catch (Exception e){
            Log.e(TAG,"Error : "+e.getMessage());
            // Setup failure: reply 76 with 3000, and no session or network access follows.
            sendsaveGroupErrorResponse(replyMessenger, 3000, e.getMessage());
            return;
        }

        // With no stored session the method replies 76 with 2000 and a fixed message and makes no
        // network call.
        UserSession userSession = Preferences.getStoredUserSession(mCommunicationService.get());
        String authenticationCode;
        String username;
        if (userSession != null) {
            // Only the api key is taken from the Bundle; the identity of the caller comes from the
            // stored session.
            String apiKey = data.getString("communicationmanager.services.extra.apikey", "");
            username = userSession.username;
            authenticationCode = userSession.authenticationCode;
            // getString without a default returns null when the key is absent, so groupName and
            // colorHex can reach the API call as null.
            String groupName = data.getString("communicationmanager.services.extra.groupname");
            String colorHex = data.getString("communicationmanager.services.extra.colorhex");
            // A missing parent group id is read as 0.
            int parentGroupId = data.getInt("communicationmanager.services.extra.parentgroupid");
            // Each setting is read with getInt, so an absent key gives 0; a value the caller
            // stored with putBoolean is not converted and getInt also returns 0 for it.
            int notifyMemberAdded = data.getInt("communicationmanager.services.extra.notifymemberadded");
            int notifyMemberDeleted = data.getInt("communicationmanager.services.extra.notifymemberdeleted");
            int notifyAdminMemberAdded = data.getInt("communicationmanager.services.extra.notifyadminmemberadded");
            int notifyAdminMemberLeave = data.getInt("communicationmanager.services.extra.notifyadminmemberleave");
            int notifyAdminMemberDeleted = data.getInt("communicationmanager.services.extra.notifyadminmemberdeleted");
            int notifyAdminGroupDeleted = data.getInt("communicationmanager.services.extra.notifyadmingroupdeleted");
            int notifyAdminSpeedEvent = data.getInt("communicationmanager.services.extra.notifyadminspeedevent");
            int notifyAdminPhoneEvent = data.getInt("communicationmanager.services.extra.notifyadminphoneevent");
            int notifyRiskyDriving = data.getInt("communicationmanager.services.extra.notifyriskydriving");
            int userNotifyCurrentLocationAlert = data.getInt("communicationmanager.services.extra.usernotifycurrentlocationalert");
            int userNotifyHomeLocationAddress = data.getInt("communicationmanager.services.extra.usernotifyhomelocationaddress");

            try {
                // Arguments are positional: session data first, then name, color, parent id and
                // the twelve settings in the order they were read, so swapping two lines here
                // would send one setting's value as another's.
                GroupsUserResponse response = mRalvelioApi.getRalvelioApiService().saveGroup(
                        apiKey, username, authenticationCode,
                        groupName, colorHex, parentGroupId, notifyMemberAdded, notifyMemberDeleted,
                        notifyAdminMemberAdded, notifyAdminMemberLeave, notifyAdminMemberDeleted,
                        notifyAdminGroupDeleted, notifyAdminSpeedEvent,
                        notifyAdminPhoneEvent, notifyRiskyDriving, userNotifyCurrentLocationAlert,
                        userNotifyHomeLocationAddress);
                // Server-side failure: reply 76 with the server's own error number and text.
                if (response.serverError != null) {
                    sendsaveGroupErrorResponse(replyMessenger,
                            response.serverError.number,
                            response.serverError.message);
                } else {
                    // Same Gson configuration as the other operations, so the saved group arrives
                    // in snake_case JSON under the savegroup key.
                    Gson gson = new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .registerTypeAdapter(Date.class, new DateTypeAdapter())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create();
                    String jsonResult = gson.toJson(response);
                    // Sent with what 75.
                    sendsaveGroupSuccessResponse(replyMessenger, jsonResult);
                }
            } catch (RetrofitError e) {
                // Transport or HTTP failure reported as 76 with 2000.
                Log.e(TAG, "Error 1: " + e.getMessage());
                sendsaveGroupErrorResponse(replyMessenger, 2000,
                        e.getMessage());
            } catch (Exception e) {
                // Any other exception, including a null response, is also reported as 76 with
                // 2000.
                Log.e(TAG, "Error 2: " + e.getMessage());
                sendsaveGroupErrorResponse(replyMessenger, 2000,
                        e.getMessage());
            }
        } else {
            // No session: reply 76 with 2000 and no request is made.
            sendsaveGroupErrorResponse(replyMessenger, 2000, "No hay sesión de usuario");
        }
    }

    /**
     * Deletes one group identified by the groupid extra; the server's GroupsUserResponse goes back
     * with what 79, errors with 80.
     */
    public void deleteGroup(Messenger replyMessenger, Bundle data) {
        // Service gone: the method stops without replying.
        if (mCommunicationService.get() == null) {
            Log.e(TAG, "El Servicio ya no está activo");
            return;
        }

        //Inicializar el api
        try {
            // The shared client is re-initialized before each request with the stored URL.
            String apiUrl = Preferences.getApiUrl(mCommunicationService.get());
            mRalvelioApi.init(apiUrl);
        } catch (Exception e){
            Log.e(TAG,"Error : "+e.getMessage());
            // Setup failure is reported as 80 with 3000.
            senddeleteGroupErrorResponse(replyMessenger, 3000, e.getMessage());
            return;
        }

        // The stored session supplies username and authentication code for the call.
        UserSession userSession = Preferences.getStoredUserSession(mCommunicationService.get());
        String authenticationCode;
        String username;
        if (userSession != null) {
            String apiKey = data.getString("communicationmanager.services.extra.apikey", "");
            username = userSession.username;
            authenticationCode = userSession.authenticationCode;
            // A missing group id is read as 0 and still sent to the server.
            int groupId = data.getInt("communicationmanager.services.extra.groupid");

            try {
                // Blocking call; its body may still carry a server error, checked next.
                GroupsUserResponse response = mRalvelioApi.getRalvelioApiService().deleteGroup(
                        apiKey, username, authenticationCode, groupId);
                // Server error number and message are forwarded as-is with what 80.
                if (response.serverError != null) {
                    senddeleteGroupErrorResponse(replyMessenger,
                            response.serverError.number,
                            response.serverError.message);
                } else {
                    // Snake_case JSON of the response, null fields omitted.
                    Gson gson = new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .registerTypeAdapter(Date.class, new DateTypeAdapter())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create();
                    String jsonResult = gson.toJson(response);
                    // Sent with what 79 under the deletegroup key.
                    senddeleteGroupSuccessResponse(replyMessenger, jsonResult);
                }
            } catch (RetrofitError e) {
                // Network or HTTP failure: 80 with 2000.
                Log.e(TAG, "Error 1: " + e.getMessage());
                senddeleteGroupErrorResponse(replyMessenger, 2000, e.getMessage());
            } catch (Exception e) {
                // Any other failure, including a null response: 80 with 2000.
                Log.e(TAG, "Error 2: " + e.getMessage());
                senddeleteGroupErrorResponse(replyMessenger, 2000, e.getMessage());
            }
        } else {
            // No stored session: 80 with 2000, no network call.
            senddeleteGroupErrorResponse(replyMessenger, 2000, "No hay sesión de usuario");
        }
    }

    /**
     * Adds a user to a group by user name, profile id and group id; the UsersInGroupResponse goes
     * back with what 81, errors with 82.
     */
    public void addUserGroup(Messenger replyMessenger, Bundle data) {
        // If the service has been collected, the request is dropped without a reply.
        if (mCommunicationService.get() == null) {
            Log.e(TAG, "El Servicio ya no está activo");
            return;
        }

        //Inicializar el api
        try {
            // Any exception here, from reading the URL or from init, ends the request with code
            // 3000.
            String apiUrl = Preferences.getApiUrl(mCommunicationService.get());
            mRalvelioApi.init(apiUrl);
        } catch (Exception e){
            Log.e(TAG,"Error : "+e.getMessage());
            // Reply 82 with 3000 and stop.
            sendaddUserGroupErrorResponse(replyMessenger, 3000, e.getMessage());
            return;
        }

        // The session is required; without it the method replies 82 with 2000.
        UserSession userSession = Preferences.getStoredUserSession(mCommunicationService.get());
        String authenticationCode;
        String username;
        if (userSession != null) {
            String apiKey = data.getString("communicationmanager.services.extra.apikey", "");
            username = userSession.username;
            authenticationCode = userSession.authenticationCode;
            // The user to add is named by a string; getString returns null when the key is absent.
            String userNameGroup = data.getString("communicationmanager.services.extra.usernamegroup");
            // This key is spelled profileId with a capital I, unlike the other all-lowercase keys;
            // Bundle keys are case-sensitive, so the caller has to use exactly this spelling or 0
            // is read.
            int profileId = data.getInt("communicationmanager.services.extra.profileId");
            // A missing group id is read as 0.
            int groupId = data.getInt("communicationmanager.services.extra.groupid");

            try {
                // Arguments after the session data are user name, profile id, group id, in that
                // order.
                UsersInGroupResponse response = mRalvelioApi.getRalvelioApiService().addUserGroup(
                        apiKey, username, authenticationCode,
                        userNameGroup, profileId, groupId);
                // Server-reported errors are passed on with what 82.
                if (response.serverError != null) {
                    sendaddUserGroupErrorResponse(replyMessenger,
                            response.serverError.number,
                            response.serverError.message);
                } else {
                    // Snake_case JSON; a null serverError is not written.
                    Gson gson = new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .registerTypeAdapter(Date.class, new DateTypeAdapter())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create();
                    String jsonResult = gson.toJson(response);
                    // Sent with what 81 under the addusergroup key.
                    sendaddUserGroupSuccessResponse(replyMessenger, jsonResult);
                }
            } catch (RetrofitError e) {
                // Network or HTTP failure: 82 with 2000.
                Log.e(TAG, "Error 1: " + e.getMessage());
                sendaddUserGroupErrorResponse(replyMessenger, 2000,
                        e.getMessage());
            } catch (Exception e) {
                // Any other exception: 82 with 2000.
                Log.e(TAG, "Error 2: " + e.getMessage());
                sendaddUserGroupErrorResponse(replyMessenger, 2000,
                        e.getMessage());
            }
        } else {
            // No session: 82 with 2000.
            sendaddUserGroupErrorResponse(replyMessenger, 2000, "No hay sesión de usuario");
        }
    }

    /**
     * Removes one user, given by numeric id, from one group; replies use what 85 for success and
     * 86 for errors.
     */
    public void removeUserGroup(Messenger replyMessenger, Bundle data) {
        // No reply is sent if the service no longer exists.
        if (mCommunicationService.get() == null) {
            Log.e(TAG, "El Servicio ya no está activo");
            return;
        }

        //Inicializar el api
        try {
            // Client setup from the stored URL; failure ends the request with 3000.
            String apiUrl = Preferences.getApiUrl(mCommunicationService.get());
            mRalvelioApi.init(apiUrl);
        } catch (Exception e){
            Log.e(TAG,"Error : "+e.getMessage());
            // Reply 86 with 3000.
            sendremoveUserGroupErrorResponse(replyMessenger, 3000, e.getMessage());
            return;
        }

        // Credentials come from the stored session, checked for null next.
        UserSession userSession = Preferences.getStoredUserSession(mCommunicationService.get());
        String authenticationCode;
        String username;
        if (userSession != null) {
            String apiKey = data.getString("communicationmanager.services.extra.apikey", "");
            username = userSession.username;
            authenticationCode = userSession.authenticationCode;
            // userid and groupid both default to 0 when absent.
            int userId = data.getInt("communicationmanager.services.extra.userid");
            int groupId = data.getInt("communicationmanager.services.extra.groupid");

            try {
                // Passes user id before group id after the session data.
                UsersInGroupResponse response = mRalvelioApi.getRalvelioApiService().removeUserGroup(
                        apiKey, username, authenticationCode, userId, groupId);
                // The server's error number and message go back with what 86.
                if (response.serverError != null) {
                    sendremoveUserGroupErrorResponse(replyMessenger,
                            response.serverError.number,
                            response.serverError.message);
                } else {
                    // Same JSON conversion as the other operations.
                    Gson gson = new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .registerTypeAdapter(Date.class, new DateTypeAdapter())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create();
                    String jsonResult = gson.toJson(response);
                    // Sent with what 85 under the removeusergroup key.
                    sendremoveUserGroupSuccessResponse(replyMessenger, jsonResult);
                }
            } catch (RetrofitError e) {
                // Network or HTTP failure: 86 with 2000.
                Log.e(TAG, "Error 1: " + e.getMessage());
                sendremoveUserGroupErrorResponse(replyMessenger, 2000, e.getMessage());
            } catch (Exception e) {
                // Any other exception: 86 with 2000.
                Log.e(TAG, "Error 2: " + e.getMessage());
                sendremoveUserGroupErrorResponse(replyMessenger, 2000, e.getMessage());
            }
        } else {
            // No session: 86 with 2000.
            sendremoveUserGroupErrorResponse(replyMessenger, 2000, "No hay sesión de usuario");
        }
    }

    /**
     * Changes a member's profile within a group; replies use what 83 for success and 84 for
     * errors, the pair just below the removal pair.
     */
    public void updateUserGroup(Messenger replyMessenger, Bundle data) {
        // Service collected: return with no reply.
        if (mCommunicationService.get() == null) {
            Log.e(TAG, "El Servicio ya no está activo");
            return;
        }

        //Inicializar el api
        try {
            // Stored URL applied to the shared client; any exception leads to 3000.
            String apiUrl = Preferences.getApiUrl(mCommunicationService.get());
            mRalvelioApi.init(apiUrl);
        } catch (Exception e){
            Log.e(TAG,"Error : "+e.getMessage());
            // Reply 84 with 3000.
            sendupdateUserGroupErrorResponse(replyMessenger, 3000, e.getMessage());
            return;
        }

        // Without a stored session the method replies 84 with 2000.
        UserSession userSession = Preferences.getStoredUserSession(mCommunicationService.get());
        String authenticationCode;
        String username;
        if (userSession != null) {
            String apiKey = data.getString("communicationmanager.services.extra.apikey", "");
            username = userSession.username;
            authenticationCode = userSession.authenticationCode;
            int userId = data.getInt("communicationmanager.services.extra.userid");
            int profileId = data.getInt("communicationmanager.services.extra.profileId");
            int groupId = data.getInt("communicationmanager.services.extra.groupid");

            try {
                // Order after session data: user id, profile id, group id.
                UsersInGroupResponse response = mRalvelioApi.getRalvelioApiService().updateUserGroup(
                        apiKey, username, authenticationCode, userId, profileId, groupId);
                // Server-reported error forwarded with what 84.
                if (response.serverError != null) {
                    sendupdateUserGroupErrorResponse(replyMessenger,
                            response.serverError.number,
                            response.serverError.message);
                } else {
                    // Snake_case JSON with null fields omitted.
                    Gson gson = new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .registerTypeAdapter(Date.class, new DateTypeAdapter())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create();
                    String jsonResult = gson.toJson(response);
                    // Sent with what 83 under the updateusergroup key.
                    sendupdateUserGroupSuccessResponse(replyMessenger, jsonResult);
                }
            } catch (RetrofitError e) {
                // Network or HTTP failure: 84 with 2000.
                Log.e(TAG, "Error 1: " + e.getMessage());
                sendupdateUserGroupErrorResponse(replyMessenger, 2000,
                        e.getMessage());
            } catch (Exception e) {
                // Any other exception: 84 with 2000.
                Log.e(TAG, "Error 2: " + e.getMessage());
                sendupdateUserGroupErrorResponse(replyMessenger, 2000,
                        e.getMessage());
            }
        } else {
            // No session: 84 with 2000.
            sendupdateUserGroupErrorResponse(replyMessenger, 2000, "No hay sesión de usuario");
        }
    }

    /**
     * Updates an existing group with the same name, color, parent and twelve settings that
     * saveGroup sends, plus the group id; replies use what 77 and 78.
     */
    public void updateGroup(Messenger replyMessenger, Bundle data) {
        // If the service is gone, no reply of any kind is sent.
        if (mCommunicationService.get() == null) {
            Log.e(TAG, "El Servicio ya no está activo");
            return;
        }

        //Inicializar el api
        try {
            // The client is pointed at the stored URL; any exception is reported as 3000.
            String apiUrl = Preferences.getApiUrl(mCommunicationService.get());
            mRalvelioApi.init(apiUrl);
        } catch (Exception e){
            Log.e(TAG,"Error : "+e.getMessage());
            // Reply 78 with 3000.
            sendupdateGroupErrorResponse(replyMessenger, 3000, e.getMessage());
            return;
        }

        // The stored session provides the credentials; null leads to 78 with 2000.
        UserSession userSession = Preferences.getStoredUserSession(mCommunicationService.get());
        String authenticationCode;
        String username;
        if (userSession != null) {
            String apiKey = data.getString("communicationmanager.services.extra.apikey", "");
            username = userSession.username;
            authenticationCode = userSession.authenticationCode;
            // The group to update; 0 when the key is absent.
            int groupId = data.getInt("communicationmanager.services.extra.groupid");
            // groupName and colorHex are null when their keys are absent.
            String groupName = data.getString("communicationmanager.services.extra.groupname");
            String colorHex = data.getString("communicationmanager.services.extra.colorhex");
            int parentGroupId = data.getInt("communicationmanager.services.extra.parentgroupid");
            // Settings are read as ints with 0 for absent keys; booleans stored under these keys
            // also read as 0.
            int notifyMemberAdded = data.getInt("communicationmanager.services.extra.notifymemberadded");
            int notifyMemberDeleted = data.getInt("communicationmanager.services.extra.notifymemberdeleted");
            int notifyAdminMemberAdded = data.getInt("communicationmanager.services.extra.notifyadminmemberadded");
            int notifyAdminMemberLeave = data.getInt("communicationmanager.services.extra.notifyadminmemberleave");
            int notifyAdminMemberDeleted = data.getInt("communicationmanager.services.extra.notifyadminmemberdeleted");
            int notifyAdminGroupDeleted = data.getInt("communicationmanager.services.extra.notifyadmingroupdeleted");
            int notifyAdminSpeedEvent = data.getInt("communicationmanager.services.extra.notifyadminspeedevent");
            int notifyAdminPhoneEvent = data.getInt("communicationmanager.services.extra.notifyadminphoneevent");
            int notifyRiskyDriving = data.getInt("communicationmanager.services.extra.notifyriskydriving");
            int userNotifyCurrentLocationAlert = data.getInt("communicationmanager.services.extra.usernotifycurrentlocationalert");
            int userNotifyHomeLocationAddress = data.getInt("communicationmanager.services.extra.usernotifyhomelocationaddress");

            try {
                // Same positional list as saveGroup except that groupId comes right after the
                // authentication code.
                GroupsUserResponse response = mRalvelioApi.getRalvelioApiService().updateGroup(
                        apiKey, username, authenticationCode, groupId,
                        groupName, colorHex, parentGroupId, notifyMemberAdded, notifyMemberDeleted,
                        notifyAdminMemberAdded, notifyAdminMemberLeave, notifyAdminMemberDeleted,
                        notifyAdminGroupDeleted, notifyAdminSpeedEvent,
                        notifyAdminPhoneEvent, notifyRiskyDriving, userNotifyCurrentLocationAlert,
                        userNotifyHomeLocationAddress);
                // Server error number and message forwarded with what 78.
                if (response.serverError != null) {
                    sendupdateGroupErrorResponse(replyMessenger,
                            response.serverError.number,
                            response.serverError.message);
                } else {
                    // Same snake_case JSON conversion.
                    Gson gson = new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .registerTypeAdapter(Date.class, new DateTypeAdapter())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create();
                    String jsonResult = gson.toJson(response);
                    // Sent with what 77 under the updategroup key.
                    sendupdateGroupSuccessResponse(replyMessenger, jsonResult);
                }
            } catch (RetrofitError e) {
                // Network or HTTP failure: 78 with 2000.
                Log.e(TAG, "Error 1: " + e.getMessage());
                sendupdateGroupErrorResponse(replyMessenger, 2000,
                        e.getMessage());
            } catch (Exception e) {
                // Any other exception: 78 with 2000.
                Log.e(TAG, "Error 2: " + e.getMessage());
                sendupdateGroupErrorResponse(replyMessenger, 2000,
                        e.getMessage());
            }
        } else {
            // No session: 78 with 2000.
            sendupdateGroupErrorResponse(replyMessenger, 2000, "No hay sesión de usuario");
        }
    }

    /**
     * Lists the groups of the session's user; only the api key is read from the Bundle, and
     * replies use what 73 and 74.
     */
    public void getGroupsUser(Messenger replyMessenger, Bundle data) {
        // Service gone: no reply.
        if (mCommunicationService.get() == null) {
            Log.e(TAG, "El Servicio ya no está activo");
            return;
        }

        //Inicializar el api
        try {
            // Stored URL applied before the request; failure gives 3000.
            String apiUrl = Preferences.getApiUrl(mCommunicationService.get());
            mRalvelioApi.init(apiUrl);
        } catch (Exception e){
            Log.e(TAG,"Error : "+e.getMessage());
            // Reply 74 with 3000.
            sendGetGroupsUserErrorResponse(replyMessenger, 3000, e.getMessage());
            return;
        }

        // Credentials come from the stored session, checked for null below.
        UserSession userSession = Preferences.getStoredUserSession(mCommunicationService.get());
        String authenticationCode;
        String username;
        if (userSession != null) {
            // The api key is the only extra this operation reads.
            String apiKey = data.getString("communicationmanager.services.extra.apikey", "");
            username = userSession.username;
            authenticationCode = userSession.authenticationCode;

            try {
                // The request is identified by the session alone; the API method called here is
                // getGroupUser.
                GroupsUserResponse response = mRalvelioApi.getRalvelioApiService().getGroupUser(
                        apiKey, username, authenticationCode);
                // Server error forwarded with what 74.
                if (response.serverError != null) {
                    sendGetGroupsUserErrorResponse(replyMessenger,
                            response.serverError.number,
                            response.serverError.message);
                } else {
                    // Snake_case JSON of the GroupsUserResponse.
                    Gson gson = new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .registerTypeAdapter(Date.class, new DateTypeAdapter())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create();
                    String jsonResult = gson.toJson(response);
                    // Sent with what 73 under the getgroups key.
                    sendGetGroupsUserSuccessResponse(replyMessenger, jsonResult);
                }
            } catch (RetrofitError e) {
                // Network or HTTP failure: 74 with 2000.
                Log.e(TAG, "Error 1: " + e.getMessage());
                sendGetGroupsUserErrorResponse(replyMessenger, 2000,
                        e.getMessage());
            } catch (Exception e) {
                // Any other exception: 74 with 2000.
                Log.e(TAG, "Error 2: " + e.getMessage());
                sendGetGroupsUserErrorResponse(replyMessenger, 2000,
                        e.getMessage());
            }
        } else {
            // No session: 74 with 2000.
            sendGetGroupsUserErrorResponse(replyMessenger, 2000, "No hay sesión de usuario");
        }
    }

    /**
     * Fetches the trips of another user's shared profile for one week within a group; replies use
     * what 91 and 92.
     */
    public void getSharedProfileTrips(Messenger replyMessenger, Bundle data) {
        // Returns without a reply when the service has been collected.
        if (mCommunicationService.get() == null) {
            Log.e(TAG, "El Servicio ya no está activo");
            return;
        }

        //Inicializar el api
        try {
            // Shared client set to the stored URL; any exception gives 3000.
            String apiUrl = Preferences.getApiUrl(mCommunicationService.get());
            mRalvelioApi.init(apiUrl);
        } catch (Exception e){
            Log.e(TAG,"Error : "+e.getMessage());
            // Reply 92 with 3000.
            sendGetSharedProfileTripsErrorResponse(replyMessenger, 3000, e.getMessage());
            return;
        }

        // The caller's own credentials come from the stored session.
        UserSession userSession = Preferences.getStoredUserSession(mCommunicationService.get());
        String authenticationCode;
        String username;
        if (userSession != null) {
            String apiKey = data.getString("communicationmanager.services.extra.apikey", "");
            username = userSession.username;
            authenticationCode = userSession.authenticationCode;
            // groupid, useridshared and weeknumber each read as 0 when absent.
            int groupId = data.getInt("communicationmanager.services.extra.groupid");
            int userIdShared = data.getInt("communicationmanager.services.extra.useridshared");
            int weekNumber = data.getInt("communicationmanager.services.extra.weeknumber");

            try {
                // The API takes the shared user's id before the group id and the week number last,
                // which is not the order the extras were read in.
                SharedSafeDriverGetTripsResponse response = mRalvelioApi.getRalvelioApiService().getSharedProfileTrips(
                        apiKey, username, authenticationCode, userIdShared, groupId, weekNumber);
                // Server error forwarded with what 92.
                if (response.serverError != null) {
                    sendGetSharedProfileTripsErrorResponse(replyMessenger,
                            response.serverError.number,
                            response.serverError.message);
                } else {
                    // Snake_case JSON of the SharedSafeDriverGetTripsResponse.
                    Gson gson = new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .registerTypeAdapter(Date.class, new DateTypeAdapter())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create();
                    String jsonResult = gson.toJson(response);
                    // Sent with what 91 under the getsharedprofiletrips key.
                    sendGetSharedProfileTripsSuccessResponse(replyMessenger, jsonResult);
                }
            } catch (RetrofitError e) {
                // Network or HTTP failure: 92 with 2000.
                Log.e(TAG, "Error 1: " + e.getMessage());
                sendGetSharedProfileTripsErrorResponse(replyMessenger, 2000,
                        e.getMessage());
            } catch (Exception e) {
                // Any other exception: 92 with 2000.
                Log.e(TAG, "Error 2: " + e.getMessage());
                sendGetSharedProfileTripsErrorResponse(replyMessenger, 2000,
                        e.getMessage());
            }
        } else {
            // No session: 92 with 2000.
            sendGetSharedProfileTripsErrorResponse(replyMessenger, 2000, "No hay sesión de usuario");
        }
    }

    /**
     * Fetches another user's shared profile within a group; replies use what 93 and 94.
     */
    public void getSharedProfile(Messenger replyMessenger, Bundle data) {
        // Service gone: no reply.
        if (mCommunicationService.get() == null) {
            Log.e(TAG, "El Servicio ya no está activo");
            return;
        }

        //Inicializar el api
        try {
            // Stored URL applied; failure gives 3000.
            String apiUrl = Preferences.getApiUrl(mCommunicationService.get());
            mRalvelioApi.init(apiUrl);
        } catch (Exception e){
            Log.e(TAG,"Error : "+e.getMessage());
            // Reply 94 with 3000.
            sendGetSharedProfileErrorResponse(replyMessenger, 3000, e.getMessage());
            return;
        }

        // Session credentials are needed; null leads to 94 with 2000.
        UserSession userSession = Preferences.getStoredUserSession(mCommunicationService.get());
        String authenticationCode;
        String username;
        if (userSession != null) {
            String apiKey = data.getString("communicationmanager.services.extra.apikey", "");
            username = userSession.username;
            authenticationCode = userSession.authenticationCode;
            // Both ids are read as 0 when their keys are absent.
            int groupId = data.getInt("communicationmanager.services.extra.groupid");
            int userIdShared = data.getInt("communicationmanager.services.extra.useridshared");

            try {
                // As in the trips request, the shared user's id precedes the group id in the API
                // call.
                SharedSafeDriverProfileResponse response = mRalvelioApi.getRalvelioApiService().getSharedProfile(
                        apiKey, username, authenticationCode, userIdShared, groupId);
                // Server error forwarded with what 94.
                if (response.serverError != null) {
                    sendGetSharedProfileErrorResponse(replyMessenger,
                            response.serverError.number,
                            response.serverError.message);
                } else {
                    // Snake_case JSON of the SharedSafeDriverProfileResponse.
                    Gson gson = new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .registerTypeAdapter(Date.class, new DateTypeAdapter())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create();
                    String jsonResult = gson.toJson(response);
                    // Sent with what 93 under the getsharedprofile key.
                    sendGetSharedProfileSuccessResponse(replyMessenger, jsonResult);
                }
            } catch (RetrofitError e) {
                // Network or HTTP failure: 94 with 2000.
                Log.e(TAG, "Error 1: " + e.getMessage());
                sendGetSharedProfileErrorResponse(replyMessenger, 2000,
                        e.getMessage());
            } catch (Exception e) {
                // Any other exception: 94 with 2000.
                Log.e(TAG, "Error 2: " + e.getMessage());
                sendGetSharedProfileErrorResponse(replyMessenger, 2000,
                        e.getMessage());
            }
        } else {
            // No session: 94 with 2000.
            sendGetSharedProfileErrorResponse(replyMessenger, 2000, "No hay sesión de usuario");
        }
    }

    /**
     * Links a geofence to a group with two notification booleans and an email string; the
     * GenericResponse returns with what 105, errors with 106.
     */
    public void saveGroupGeofence(Messenger replyMessenger, Bundle data) {
        // A collected service means the request ends silently.
        if (mCommunicationService.get() == null) {
            Log.e(TAG, "El Servicio ya no está activo");
            return;
        }

        //Inicializar el api
        try {
            // Shared client set to the stored URL; any exception gives 3000.
            String apiUrl = Preferences.getApiUrl(mCommunicationService.get());
            mRalvelioApi.init(apiUrl);
        } catch (Exception e){
            Log.e(TAG,"Error : "+e.getMessage());
            // Reply 106 with 3000.
            sendSaveGroupGeofenceErrorResponse(replyMessenger, 3000, e.getMessage());
            return;
        }

        // Credentials come from the stored session.
        UserSession userSession = Preferences.getStoredUserSession(mCommunicationService.get());
        String authenticationCode;
        String username;
        if (userSession != null) {
            String apiKey = data.getString("communicationmanager.services.extra.apikey", "");
            username = userSession.username;
            authenticationCode = userSession.authenticationCode;
            // Both ids read as 0 when absent.
            int groupId = data.getInt("communicationmanager.services.extra.groupid");
            int geofenceId = data.getInt("communicationmanager.services.extra.geofenceid");
            // Unlike the group settings, these two are read with getBoolean, which returns false
            // when the key is absent or holds an int.
            boolean notifyAdmin = data.getBoolean("communicationmanager.services.extra.notifyadmin");
            boolean notifyOwner = data.getBoolean("communicationmanager.services.extra.notifyowner");
            // Null when absent; passed as given in the call below.
            String notifyEmails = data.getString("communicationmanager.services.extra.notifyemails");

            try {
                // Order after session data: group id, geofence id, the two booleans, then the
                // email string.
                GenericResponse response = mRalvelioApi.getRalvelioApiService().saveGroupGeofence(
                        apiKey, username, authenticationCode, groupId, geofenceId,
                        notifyAdmin, notifyOwner, notifyEmails);
                // Server error forwarded with what 106.
                if (response.serverError != null) {
                    sendSaveGroupGeofenceErrorResponse(replyMessenger,
                            response.serverError.number,
                            response.serverError.message);
                } else {
                    // Snake_case JSON of the GenericResponse.
                    Gson gson = new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .registerTypeAdapter(Date.class, new DateTypeAdapter())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create();
                    String jsonResult = gson.toJson(response);
                    // Sent with what 105 under the savegeofence key.
                    sendSaveGroupGeofenceSuccessResponse(replyMessenger, jsonResult);
                }
            } catch (RetrofitError e) {
                // Network or HTTP failure: 106 with 2000.
                Log.e(TAG, "Error 1: " + e.getMessage());
                sendSaveGroupGeofenceErrorResponse(replyMessenger, 2000,
                        e.getMessage());
            } catch (Exception e) {
                // Any other exception: 106 with 2000.
                Log.e(TAG, "Error 2: " + e.getMessage());
                sendSaveGroupGeofenceErrorResponse(replyMessenger, 2000,
                        e.getMessage());
            }
        } else {
            // No session: 106 with 2000.
            sendSaveGroupGeofenceErrorResponse(replyMessenger, 2000, "No hay sesión de usuario");
        }
    }

    /**
     * Unlinks a geofence from a group; replies use what 107 and 108, whose helpers spell the word
     * Geofense.
     */
    public void deleteGroupGeofence(Messenger replyMessenger, Bundle data) {
        // Service gone: no reply.
        if (mCommunicationService.get() == null) {
            Log.e(TAG, "El Servicio ya no está activo");
            return;
        }

        //Inicializar el api
        try {
            // Stored URL applied; any exception gives 3000.
            String apiUrl = Preferences.getApiUrl(mCommunicationService.get());
            mRalvelioApi.init(apiUrl);
        } catch (Exception e){
            Log.e(TAG,"Error : "+e.getMessage());
            // Reply 108 with 3000.
            sendDeleteGroupGeofenseErrorResponse(replyMessenger, 3000, e.getMessage());
            return;
        }

        // Session credentials are required; null leads to 108 with 2000.
        UserSession userSession = Preferences.getStoredUserSession(mCommunicationService.get());
        String authenticationCode;
        String username;
        if (userSession != null) {
            String apiKey = data.getString("communicationmanager.services.extra.apikey", "");
            username = userSession.username;
            authenticationCode = userSession.authenticationCode;
            // Both ids read as 0 when their keys are absent.
            int groupId = data.getInt("communicationmanager.services.extra.groupid");
            int geofenceId = data.getInt("communicationmanager.services.extra.geofenceid");

            try {
                // Group id is passed before geofence id.
                GenericResponse response = mRalvelioApi.getRalvelioApiService().deleteGroupGeofence(
                        apiKey, username, authenticationCode, groupId, geofenceId);
                // Server error forwarded with what 108.
                if (response.serverError != null) {
                    sendDeleteGroupGeofenseErrorResponse(replyMessenger,
                            response.serverError.number,
                            response.serverError.message);
                } else {
                    // Snake_case JSON of the GenericResponse.
                    Gson gson = new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .registerTypeAdapter(Date.class, new DateTypeAdapter())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create();
                    String jsonResult = gson.toJson(response);
                    // Sent with what 107.
                    sendDeleteGroupGeofenseSuccessResponse(replyMessenger, jsonResult);
                }
            } catch (RetrofitError e) {
                // Network or HTTP failure: 108 with 2000.
                Log.e(TAG, "Error 1: " + e.getMessage());
                sendDeleteGroupGeofenseErrorResponse(replyMessenger, 2000,
                        e.getMessage());
            } catch (Exception e) {
                // Any other exception: 108 with 2000.
                Log.e(TAG, "Error 2: " + e.getMessage());
                sendDeleteGroupGeofenseErrorResponse(replyMessenger, 2000,
                        e.getMessage());
            }
        } else {
            // No session: 108 with 2000.
            sendDeleteGroupGeofenseErrorResponse(replyMessenger, 2000, "No hay sesión de usuario");
        }
    }

    /**
     * Error reply for removing a group geofence; like every error helper here it carries just the
     * number and the message under the two shared error keys, so only what tells the operations
     * apart.
     */
    private void sendDeleteGroupGeofenseErrorResponse(Messenger replyMessenger, int errorNumber, String errorMessage) {
        //Preparar Mensaje de Respuesta
        Message msg = Message.obtain();
        // Error code of the 107/108 pair.
        msg.what = 108;

        //Preparar Bundle y cargar parámetros
        Bundle b = new Bundle();
        b.putInt("communicationmanager.services.response.param.errornumber", errorNumber);
        b.putString("communicationmanager.services.response.param.errormessage", errorMessage);
        msg.setData(b);

        //Enviar mensaje al Cliente
        try {
            // If the client's process has died, send throws RemoteException; it is only logged, so
            // that reply is lost. A null replyMessenger would throw NullPointerException, which
            // this catch does not handle.
            replyMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }
    }

    /**
     * Success reply for removing a group geofence.
     */
    private void sendDeleteGroupGeofenseSuccessResponse(Messenger replyMessenger, String jsonResult) {
        //Preparar Mensaje de Respuesta
        Message msg = Message.obtain();
        // Success code of the 107/108 pair.
        msg.what = 107;

        //Preparar Bundle y cargar parámetros
        Bundle b = new Bundle();
        // The JSON goes under the same key that the 105 reply uses, so clients tell the two
        // operations apart only by what.
        b.putString("communicationmanager.services.response.param.group.savegeofence", jsonResult);
        msg.setData(b);

        //Enviar mensaje al Cliente
        try {
            // A RemoteException here is logged and the reply is dropped; nothing is retried.
            replyMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }
    }

    /**
     * Success reply for saving a group geofence.
     */
    private void sendSaveGroupGeofenceSuccessResponse(Messenger replyMessenger, String jsonResult) {
        //Preparar Mensaje de Respuesta
        Message msg = Message.obtain();
        // Success code of the 105/106 pair.
        msg.what = 105;

        //Preparar Bundle y cargar parámetros
        Bundle b = new Bundle();
        // JSON of the GenericResponse, stored under the savegeofence key.
        b.putString("communicationmanager.services.response.param.group.savegeofence", jsonResult);
        msg.setData(b);

        //Enviar mensaje al Cliente
        try {
            // Send failures are logged only.
            replyMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }
    }

    /**
     * Error reply for saving a group geofence.
     */
    private void sendSaveGroupGeofenceErrorResponse(Messenger replyMessenger, int errorNumber, String errorMessage) {
        //Preparar Mensaje de Respuesta
        Message msg = Message.obtain();
        // Error code of the 105/106 pair.
        msg.what = 106;

        //Preparar Bundle y cargar parámetros
        Bundle b = new Bundle();
        // Either the server's error number or one of this class's codes, 3000 for setup and 2000
        // for other failures.
        b.putInt("communicationmanager.services.response.param.errornumber", errorNumber);
        // May be null when it comes from an exception without a message.
        b.putString("communicationmanager.services.response.param.errormessage", errorMessage);
        msg.setData(b);

        //Enviar mensaje al Cliente
        try {
            // Send failures are logged only.
            replyMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }
    }

    /**
     * Success reply for listing a group's users.
     */
    private void sendGetUsersGroupSuccessResponse(Messenger replyMessenger, String jsonResult) {
        //Preparar Mensaje de Respuesta
        Message msg = Message.obtain();
        // Success code of the 71/72 pair.
        msg.what = 71;

        //Preparar Bundle y cargar parámetros
        Bundle b = new Bundle();
        // JSON of the UsersInGroupResponse under the getusers key.
        b.putString("communicationmanager.services.response.param.group.getusers", jsonResult);
        msg.setData(b);

        //Enviar mensaje al Cliente
        try {
            // Send failures are logged only.
            replyMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }
    }

    /**
     * Error reply for listing a group's users.
     */
    private void sendGetUsersGroupErrorResponse(Messenger replyMessenger, int errorNumber, String errorMessage) {
        //Preparar Mensaje de Respuesta
        Message msg = Message.obtain();
        // Error code of the 71/72 pair.
        msg.what = 72;

        //Preparar Bundle y cargar parámetros
        Bundle b = new Bundle();
        // Shared error-number key, also used by every other error helper in this class.
        b.putInt("communicationmanager.services.response.param.errornumber", errorNumber);
        b.putString("communicationmanager.services.response.param.errormessage", errorMessage);
        msg.setData(b);

        //Enviar mensaje al Cliente
        try {
            // Send failures are logged only.
            replyMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }
    }

    /**
     * Success reply for listing the user's groups.
     */
    private void sendGetGroupsUserSuccessResponse(Messenger replyMessenger, String jsonResult) {
        //Preparar Mensaje de Respuesta
        Message msg = Message.obtain();
        // Success code of the 73/74 pair.
        msg.what = 73;

        //Preparar Bundle y cargar parámetros
        Bundle b = new Bundle();
        // JSON of the GroupsUserResponse under the getgroups key.
        b.putString("communicationmanager.services.response.param.group.getgroups", jsonResult);
        msg.setData(b);

        //Enviar mensaje al Cliente
        try {
            // Send failures are logged only.
            replyMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }
    }

    /**
     * Error reply for listing the user's groups.
     */
    private void sendGetGroupsUserErrorResponse(Messenger replyMessenger, int errorNumber, String errorMessage) {
        //Preparar Mensaje de Respuesta
        Message msg = Message.obtain();
        // Error code of the 73/74 pair.
        msg.what = 74;

        //Preparar Bundle y cargar parámetros
        Bundle b = new Bundle();
        b.putInt("communicationmanager.services.response.param.errornumber", errorNumber);
        b.putString("communicationmanager.services.response.param.errormessage", errorMessage);
        msg.setData(b);

        //Enviar mensaje al Cliente
        try {
            // Send failures are logged only.
            replyMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }
    }

    /**
     * Success reply for shared-profile trips.
     */
    private void sendGetSharedProfileTripsSuccessResponse(Messenger replyMessenger, String jsonResult) {
        //Preparar Mensaje de Respuesta
        Message msg = Message.obtain();
        // Success code of the 91/92 pair.
        msg.what = 91;

        //Preparar Bundle y cargar parámetros
        Bundle b = new Bundle();
        // JSON of the trips response under the getsharedprofiletrips key.
        b.putString("communicationmanager.services.response.param.group.getsharedprofiletrips", jsonResult);
        msg.setData(b);

        //Enviar mensaje al Cliente
        try {
            // Send failures are logged only.
            replyMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }
    }

    /**
     * Error reply for shared-profile trips.
     */
    private void sendGetSharedProfileTripsErrorResponse(Messenger replyMessenger, int errorNumber, String errorMessage) {
        //Preparar Mensaje de Respuesta
        Message msg = Message.obtain();
        // Error code of the 91/92 pair.
        msg.what = 92;

        //Preparar Bundle y cargar parámetros
        Bundle b = new Bundle();
        b.putInt("communicationmanager.services.response.param.errornumber", errorNumber);
        b.putString("communicationmanager.services.response.param.errormessage", errorMessage);
        msg.setData(b);

        //Enviar mensaje al Cliente
        try {
            // Send failures are logged only.
            replyMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }
    }

    /**
     * Success reply for a shared profile.
     */
    private void sendGetSharedProfileSuccessResponse(Messenger replyMessenger, String jsonResult) {
        //Preparar Mensaje de Respuesta
        Message msg = Message.obtain();
        // Success code of the 93/94 pair.
        msg.what = 93;

        //Preparar Bundle y cargar parámetros
        Bundle b = new Bundle();
        // JSON of the profile response under the getsharedprofile key.
        b.putString("communicationmanager.services.response.param.group.getsharedprofile", jsonResult);
        msg.setData(b);

        //Enviar mensaje al Cliente
        try {
            // Send failures are logged only.
            replyMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }
    }

    /**
     * Error reply for a shared profile.
     */
    private void sendGetSharedProfileErrorResponse(Messenger replyMessenger, int errorNumber, String errorMessage) {
        //Preparar Mensaje de Respuesta
        Message msg = Message.obtain();
        // Error code of the 93/94 pair.
        msg.what = 94;

        //Preparar Bundle y cargar parámetros
        Bundle b = new Bundle();
        b.putInt("communicationmanager.services.response.param.errornumber", errorNumber);
        b.putString("communicationmanager.services.response.param.errormessage", errorMessage);
        msg.setData(b);

        //Enviar mensaje al Cliente
        try {
            // Send failures are logged only.
            replyMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }
    }

    /**
     * Success reply for creating a group.
     */
    private void sendsaveGroupSuccessResponse(Messenger replyMessenger, String jsonResult) {
        //Preparar Mensaje de Respuesta
        Message msg = Message.obtain();
        // Success code of the 75/76 pair.
        msg.what = 75;

        //Preparar Bundle y cargar parámetros
        Bundle b = new Bundle();
        // JSON of the GroupsUserResponse under the savegroup key.
        b.putString("communicationmanager.services.response.param.group.savegroup", jsonResult);
        msg.setData(b);

        //Enviar mensaje al Cliente
        try {
            // Send failures are logged only.
            replyMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }
    }

    /**
     * Error reply for creating a group.
     */
    private void sendsaveGroupErrorResponse(Messenger replyMessenger, int errorNumber, String errorMessage) {
        //Preparar Mensaje de Respuesta
        Message msg = Message.obtain();
        // Error code of the 75/76 pair.
        msg.what = 76;

        //Preparar Bundle y cargar parámetros
        Bundle b = new Bundle();
        b.putInt("communicationmanager.services.response.param.errornumber", errorNumber);
        b.putString("communicationmanager.services.response.param.errormessage", errorMessage);
        msg.setData(b);

        //Enviar mensaje al Cliente
        try {
            // Send failures are logged only.
            replyMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }
    }

    /**
     * Success reply for updating a group.
     */
    private void sendupdateGroupSuccessResponse(Messenger replyMessenger, String jsonResult) {
        //Preparar Mensaje de Respuesta
        Message msg = Message.obtain();
        // Success code of the 77/78 pair.
        msg.what = 77;

        //Preparar Bundle y cargar parámetros
        Bundle b = new Bundle();
        // JSON under the updategroup key.
        b.putString("communicationmanager.services.response.param.group.updategroup", jsonResult);
        msg.setData(b);

        //Enviar mensaje al Cliente
        try {
            // Send failures are logged only.
            replyMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }
    }

    /**
     * Error reply for updating a group.
     */
    private void sendupdateGroupErrorResponse(Messenger replyMessenger, int errorNumber, String errorMessage) {
        //Preparar Mensaje de Respuesta
        Message msg = Message.obtain();
        // Error code of the 77/78 pair.
        msg.what = 78;

        //Preparar Bundle y cargar parámetros
        Bundle b = new Bundle();
        b.putInt("communicationmanager.services.response.param.errornumber", errorNumber);
        b.putString("communicationmanager.services.response.param.errormessage", errorMessage);
        msg.setData(b);

        //Enviar mensaje al Cliente
        try {
            // Send failures are logged only.
            replyMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }
    }

    /**
     * Success reply for deleting a group.
     */
    private void senddeleteGroupSuccessResponse(Messenger replyMessenger, String jsonResult) {
        //Preparar Mensaje de Respuesta
        Message msg = Message.obtain();
        // Success code of the 79/80 pair.
        msg.what = 79;

        //Preparar Bundle y cargar parámetros
        Bundle b = new Bundle();
        // JSON under the deletegroup key.
        b.putString("communicationmanager.services.response.param.group.deletegroup", jsonResult);
        msg.setData(b);

        //Enviar mensaje al Cliente
        try {
            // Send failures are logged only.
            replyMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }
    }

    /**
     * Error reply for deleting a group.
     */
    private void senddeleteGroupErrorResponse(Messenger replyMessenger, int errorNumber, String errorMessage) {
        //Preparar Mensaje de Respuesta
        Message msg = Message.obtain();
        // Error code of the 79/80 pair.
        msg.what = 80;

        //Preparar Bundle y cargar parámetros
        Bundle b = new Bundle();
        b.putInt("communicationmanager.services.response.param.errornumber", errorNumber);
        b.putString("communicationmanager.services.response.param.errormessage", errorMessage);
        msg.setData(b);

        //Enviar mensaje al Cliente
        try {
            // Send failures are logged only.
            replyMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }
    }

    /**
     * Success reply for adding a user to a group.
     */
    private void sendaddUserGroupSuccessResponse(Messenger replyMessenger, String jsonResult) {
        //Preparar Mensaje de Respuesta
        Message msg = Message.obtain();
        // Success code of the 81/82 pair.
        msg.what = 81;

        //Preparar Bundle y cargar parámetros
        Bundle b = new Bundle();
        // JSON of the UsersInGroupResponse under the addusergroup key.
        b.putString("communicationmanager.services.response.param.group.addusergroup", jsonResult);
        msg.setData(b);

        //Enviar mensaje al Cliente
        try {
            // Send failures are logged only.
            replyMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }
    }

    /**
     * Error reply for adding a user to a group.
     */
    private void sendaddUserGroupErrorResponse(Messenger replyMessenger, int errorNumber, String errorMessage) {
        //Preparar Mensaje de Respuesta
        Message msg = Message.obtain();
        // Error code of the 81/82 pair.
        msg.what = 82;

        //Preparar Bundle y cargar parámetros
        Bundle b = new Bundle();
        b.putInt("communicationmanager.services.response.param.errornumber", errorNumber);
        b.putString("communicationmanager.services.response.param.errormessage", errorMessage);
        msg.setData(b);

        //Enviar mensaje al Cliente
        try {
            // Send failures are logged only.
            replyMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }
    }

    /**
     * Success reply for removing a user from a group.
     */
    private void sendremoveUserGroupSuccessResponse(Messenger replyMessenger, String jsonResult) {
        //Preparar Mensaje de Respuesta
        Message msg = Message.obtain();
        // Success code of the 85/86 pair; 83 and 84 belong to the member update.
        msg.what = 85;

        //Preparar Bundle y cargar parámetros
        Bundle b = new Bundle();
        // JSON under the removeusergroup key.
        b.putString("communicationmanager.services.response.param.group.removeusergroup", jsonResult);
        msg.setData(b);

        //Enviar mensaje al Cliente
        try {
            // Send failures are logged only.
            replyMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }
    }

    /**
     * Error reply for removing a user from a group.
     */
    private void sendremoveUserGroupErrorResponse(Messenger replyMessenger, int errorNumber, String errorMessage) {
        //Preparar Mensaje de Respuesta
        Message msg = Message.obtain();
        // Error code of the 85/86 pair.
        msg.what = 86;

        //Preparar Bundle y cargar parámetros
        Bundle b = new Bundle();
        b.putInt("communicationmanager.services.response.param.errornumber", errorNumber);
        b.putString("communicationmanager.services.response.param.errormessage", errorMessage);
        msg.setData(b);

        //Enviar mensaje al Cliente
        try {
            // Send failures are logged only.
            replyMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }
    }

    /**
     * Success reply for changing a member's profile.
     */
    private void sendupdateUserGroupSuccessResponse(Messenger replyMessenger, String jsonResult) {
        //Preparar Mensaje de Respuesta
        Message msg = Message.obtain();
        // Success code of the 83/84 pair.
        msg.what = 83;

        //Preparar Bundle y cargar parámetros
        Bundle b = new Bundle();
        // JSON under the updateusergroup key.
        b.putString("communicationmanager.services.response.param.group.updateusergroup", jsonResult);
        msg.setData(b);

        //Enviar mensaje al Cliente
        try {
            // Send failures are logged only.
            replyMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }
    }

    /**
     * Error reply for changing a member's profile.
     */
    private void sendupdateUserGroupErrorResponse(Messenger replyMessenger, int errorNumber, String errorMessage) {
        //Preparar Mensaje de Respuesta
        Message msg = Message.obtain();
        // Error code of the 83/84 pair.
        msg.what = 84;

        //Preparar Bundle y cargar parámetros
        Bundle b = new Bundle();
        b.putInt("communicationmanager.services.response.param.errornumber", errorNumber);
        b.putString("communicationmanager.services.response.param.errormessage", errorMessage);
        msg.setData(b);

        //Enviar mensaje al Cliente
        try {
            // Send failures are logged only; the client receives nothing for this request.
            replyMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception sendParserInsertResponse.", e);
        }
    }

}
