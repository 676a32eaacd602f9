/*
 * Turns app calls for accounts, units, vehicles, groups, geofences, locations, chat, files, forms
 * and trip data into intents built by CommunicationService and started through the stored Context,
 * then routes the asynchronous replies back to the caller. Most request methods first check the
 * stored session, and sometimes the stored unit and the application identity. Where a callback is
 * taken, they store it in a field reserved for that operation and hand mServiceResultHandler to
 * the intent builder. Replies come back as Messages whose what code picks a case in
 * ServiceResultHandler.handleMessage. That case parses the JSON text in the Bundle with the shared
 * mGson and calls success or failure on the matching field, or forwards general events to a weakly
 * held listener. Session and unit are reread from Preferences before most requests, so a session
 * must already be stored there, and parser and trip calls also need a registered unit.
 */
package com.ralvelio.communicationmanager.managers;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.ralvelio.communicationmanager.model.CommunicationData;
import com.ralvelio.communicationmanager.model.Unit;
import com.ralvelio.communicationmanager.model.UserSession;
import com.ralvelio.communicationmanager.rest.model.BarCodeResponse;
import com.ralvelio.communicationmanager.rest.model.ChatContactsResponse;
import com.ralvelio.communicationmanager.rest.model.ChatHistoryResponse;
import com.ralvelio.communicationmanager.rest.model.DispatchLocationsResponse;
import com.ralvelio.communicationmanager.rest.model.DispatchRequestResponse;
import com.ralvelio.communicationmanager.rest.model.FormResponse;
import com.ralvelio.communicationmanager.rest.model.GenericResponse;
import com.ralvelio.communicationmanager.rest.model.GeofenseResponse;
import com.ralvelio.communicationmanager.rest.model.GetImageResponse;
import com.ralvelio.communicationmanager.rest.model.GroupChatResponse;
import com.ralvelio.communicationmanager.rest.model.GroupsUserResponse;
import com.ralvelio.communicationmanager.rest.model.InsuranceAgentsResponse;
import com.ralvelio.communicationmanager.rest.model.InsuranceResponse;
import com.ralvelio.communicationmanager.rest.model.LocationResponse;
import com.ralvelio.communicationmanager.rest.model.LocationSearchResponse;
import com.ralvelio.communicationmanager.rest.model.MakeResponse;
import com.ralvelio.communicationmanager.rest.model.MasterLoginResponse;
import com.ralvelio.communicationmanager.rest.model.ModelResponse;
import com.ralvelio.communicationmanager.rest.model.PartnerLoginResponse;
import com.ralvelio.communicationmanager.rest.model.RankingResponse;
import com.ralvelio.communicationmanager.rest.model.RegistrationResponse;
import com.ralvelio.communicationmanager.rest.model.SafeDriverFinishTripResponse;
import com.ralvelio.communicationmanager.rest.model.SafeDriverGetDriverInfoResponse;
import com.ralvelio.communicationmanager.rest.model.SafeDriverGetTripsResponse;
import com.ralvelio.communicationmanager.rest.model.SafeDriverProfileResponse;
import com.ralvelio.communicationmanager.rest.model.SafeDriverStartTripResponse;
import com.ralvelio.communicationmanager.rest.model.SafeDriverStoreTripResponse;
import com.ralvelio.communicationmanager.rest.model.SaveImageResponse;
import com.ralvelio.communicationmanager.rest.model.SendFileResponse;
import com.ralvelio.communicationmanager.rest.model.SendGroupFileResponse;
import com.ralvelio.communicationmanager.rest.model.SharedSafeDriverGetTripsResponse;
import com.ralvelio.communicationmanager.rest.model.SharedSafeDriverProfileResponse;
import com.ralvelio.communicationmanager.rest.model.UnitResponse;
import com.ralvelio.communicationmanager.rest.model.UploadFileResponse;
import com.ralvelio.communicationmanager.rest.model.UserLocationsResponse;
import com.ralvelio.communicationmanager.rest.model.UserProfilePictureResponse;
import com.ralvelio.communicationmanager.rest.model.UserSettingsResponse;
import com.ralvelio.communicationmanager.rest.model.UserVehicleResponse;
import com.ralvelio.communicationmanager.rest.model.UsersInGroupResponse;
import com.ralvelio.communicationmanager.rest.model.overpass.TournamentResponse;
import com.ralvelio.communicationmanager.services.CommunicationService;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.communicationmanager.utils.DispatchRequestType;
import com.ralvelio.communicationmanager.utils.Preferences;
import com.ralvelio.communicationmanager.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

/**
 * An instance keeps the Context, the per-operation callbacks and the reply handler for as long as
 * the caller holds it. Each operation kind stores its callback in a single field, so one manager
 * tracks one caller per operation kind at a time. Different kinds can be in flight together, since
 * their replies use distinct message codes.
 */
public class SmartCommunicationManager {

    /**
     * Library version text. The two parser insert methods pass it too.
     */
    public static final String VERSION = "2.02.030323";

    /**
     * Built from the runtime class, so a subclass logs under its own simple name rather than under
     * this class's name.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Handed to the builders of most account, group, geofence, location, file and vehicle
     * requests. The parser, chat, push and most safe-driver builders receive the identity and
     * serial number instead, and the plain master login sends neither key nor serial.
     */
    private String mApiKey;

    /**
     * Assigned in initialize and used for every Preferences read or write and for every
     * startService call, so it must stay valid for the manager's whole life. It is held as a plain
     * strong reference.
     */
    private Context mContext;

    /**
     * Shared by outgoing serialization of CommunicationData and by every reply parser in
     * handleMessage. With the underscore policy a Java field named userSession maps to the JSON
     * key user_session, so the response classes keep camelCase field names that match snake_case
     * keys in the reply text.
     */
    private Gson mGson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(Date.class, new DateTypeAdapter())
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

    //Variable de estado de la sesión del usuario
    private UserSession mUserSession;

    //Variable de estado de la unidad
    private Unit mUnit;

    //Variable para almacenar el numero de serie del dispositivo que se este utilizando, ya sea el IMEI o serial number
    private String mSerialNumber;

    //Variable donde se almacena la version de la aplicación actual
    private String mApplicationVersion;

    //Identidad de la aplicación
    private ApplicationIdentity mApplicationIdentity;

    //#region Declaración de Callbacks

    //Registro de Masters
    private SmartCommunicationCallback<MasterLoginResponse> mMasterLoginCallback;
    /**
     * Each callback field belongs to one operation and is overwritten on the next call of that
     * operation. A reply always goes to whichever callback is stored when it arrives, so two
     * overlapping calls of the same kind both report to the later caller. The earlier caller hears
     * nothing.
     */
    private SmartCommunicationCallback<RegistrationResponse> mRegistrationCallback;
    /**
     * Facebook login has its own field, separate from mMasterLoginCallback, because its replies
     * use codes 98 and 97 instead of 7 and 6. Both logins can therefore be pending at the same
     * time without replacing each other's callback.
     */
    private SmartCommunicationCallback<MasterLoginResponse> mMasterLoginFbCallback;
    private SmartCommunicationCallback<RegistrationResponse> mRegistrationFbCallback;
    private SmartCommunicationCallback<GenericResponse> mSaveUserSettingsCallback;
    private SmartCommunicationCallback<UserSettingsResponse> mGetUserSettingsCallback;
    private SmartCommunicationCallback<SharedSafeDriverGetTripsResponse> mGetSharedProfileTripsCallback;
    private SmartCommunicationCallback<SharedSafeDriverProfileResponse> mGetSharedProfileCallback;
    private SmartCommunicationCallback<FormResponse> mFormsCallback;
    private SmartCommunicationCallback<GenericResponse> mFormResponsesCallback;
    private SmartCommunicationCallback<UploadFileResponse> mUploadFileCallback;
    private SmartCommunicationCallback<TournamentResponse> mTournamentsCallback;
    private SmartCommunicationCallback<GetImageResponse> mGetLocationImageCallback;
    private SmartCommunicationCallback<BarCodeResponse> mBarCodeCallback;
    /**
     * Receives the replies to sendFileToGroup as codes 129 and 130. Group chat sending keeps its
     * own field, mSentToGroupCallback, answered by codes 109 and 110, even though both fields
     * parse the same SendGroupFileResponse type.
     */
    private SmartCommunicationCallback<SendGroupFileResponse> mSendFileToGroupCallback;
    private SmartCommunicationCallback<SendFileResponse> mSendFileCallback;
    private SmartCommunicationCallback<SaveImageResponse> mSaveLocationImageCallback;
    private SmartCommunicationCallback<GenericResponse> mDeleteLocationImageCallback;
    private SmartCommunicationCallback<GenericResponse> mSaveGroupGeofenceCallback;
    private SmartCommunicationCallback<GroupChatResponse> mGroupChatCallback;
    private SmartCommunicationCallback<SendGroupFileResponse> mSentToGroupCallback;
    private SmartCommunicationCallback<RankingResponse> mRankingCallback;
    private SmartCommunicationCallback<GenericResponse> mClaimChallengeCallback;
    private SmartCommunicationCallback<GenericResponse> mDeleteGroupGeofenceCallback;
    /**
     * Set by saveGeofence. Unlike the other geofence calls, its success reply (code 101) is parsed
     * into a GeofenseResponse rather than a GenericResponse.
     */
    private SmartCommunicationCallback<GeofenseResponse> mSaveGeofenceCallback;
    private SmartCommunicationCallback<GenericResponse> mDeleteGeofenceCallback;


    //Registro de Units y vehiculos
    private SmartCommunicationCallback<UnitResponse> mUnitRegistrationCallback;
    /**
     * Vehicle registration (codes 29 and 30) and doVehicleSave (codes 63 and 64) use separate
     * fields. A registration and a save can overlap without one callback receiving the other's
     * reply.
     */
    private SmartCommunicationCallback<GenericResponse> mVehicleRegistrationCallback;

    //Parser
    private SmartCommunicationCallback<PartnerLoginResponse> mPartnerLoginCallback;
    /**
     * Shares the PartnerLoginResponse type with mPartnerLoginCallback but is answered by codes 45
     * and 46 instead of 10 and 139. Only code 45 also persists the session found in the response.
     */
    private SmartCommunicationCallback<PartnerLoginResponse> mMoveToEntityCodeCallback;
    private SmartCommunicationCallback<UserLocationsResponse> mGetUserLocationsCallback;

    //Chat
    private SmartCommunicationCallback<ChatContactsResponse> mChatContactsCallback;
    private SmartCommunicationCallback<ChatHistoryResponse> mChatHistoryCallback;

    //SD
    private SmartCommunicationCallback<SafeDriverStoreTripResponse> mSafeDriverStoreTripCallback;
    /**
     * The full trip store answers with codes 19 and 18, and the summary store with 95 and 96. Both
     * parse SafeDriverStoreTripResponse, but each keeps its own field so they can run together.
     */
    private SmartCommunicationCallback<SafeDriverStoreTripResponse> mSafeDriverStoreSummaryTripCallback;
    private SmartCommunicationCallback<SafeDriverGetTripsResponse> mSafeDriverTripsCallback;
    private SmartCommunicationCallback<SafeDriverStartTripResponse> mSafeDriverStartTripCallback;
    private SmartCommunicationCallback<GenericResponse> mSafeDriverUpdateProfileCallback;
    private SmartCommunicationCallback<SafeDriverFinishTripResponse> mSafeDriverFinishTripCallback;
    private SmartCommunicationCallback<SafeDriverProfileResponse> mSafeDriverProfileCallback;
    private SmartCommunicationCallback<SafeDriverGetDriverInfoResponse> mSafeDriverDriverInfoCallback;

    //Insurance
    private SmartCommunicationCallback<InsuranceResponse> mInsuranceCallback;
    private SmartCommunicationCallback<InsuranceAgentsResponse> mInsuranceAgentCallback;

    //Vehicle
    private SmartCommunicationCallback<UserVehicleResponse> mVehicleCallback;
    private SmartCommunicationCallback<MakeResponse> mMakeCallback;
    private SmartCommunicationCallback<ModelResponse> mModelCallback;
    private SmartCommunicationCallback<GenericResponse> mSaveInsuranceCallback;
    private SmartCommunicationCallback<GenericResponse> mSaveVehicleCallback;
    private SmartCommunicationCallback<GenericResponse> mDeleteVehicleCallback;
    private SmartCommunicationCallback<GenericResponse> mSaveModelCallback;
    private SmartCommunicationCallback<GenericResponse> mSaveMakeCallback;

    //Group
    private SmartCommunicationCallback<UsersInGroupResponse> mGetUsersInGroupCallback;
    private SmartCommunicationCallback<GroupsUserResponse> mGetGroupsUserCallback;
    /**
     * saveGroup, updateGroup and deleteGroup each own a field. All three parse GroupsUserResponse,
     * but from different bundle keys and under codes 75, 77 and 79, so a save, an update and a
     * delete can all be pending together.
     */
    private SmartCommunicationCallback<GroupsUserResponse> mSaveGroupCallback;
    private SmartCommunicationCallback<GroupsUserResponse> mUpdateGroupCallback;
    private SmartCommunicationCallback<GroupsUserResponse> mDeleteGroupCallback;
    /**
     * Adding, removing and updating group members each keep their own field, answered by codes 81,
     * 85 and 83 respectively. All three parse UsersInGroupResponse.
     */
    private SmartCommunicationCallback<UsersInGroupResponse> mAddUserToGroupCallback;
    private SmartCommunicationCallback<UsersInGroupResponse> mRemoveUserGroupCallback;
    private SmartCommunicationCallback<UsersInGroupResponse> mUpdateUserInGroupCallback;

    //Dispatch
    private SmartCommunicationCallback<DispatchLocationsResponse> mDispatchLocationsCallback;
    private SmartCommunicationCallback<DispatchRequestResponse> mDispatchRequestCallback;

    //Locations
    private SmartCommunicationCallback<LocationSearchResponse> mLocationSearchCallback;
    /**
     * Shared by createNewLocation and updateLocation, which both use the same save builder. A
     * create and an update in flight together both report through whichever callback was stored
     * last, under codes 41 and 42.
     */
    private SmartCommunicationCallback<LocationResponse> mLocationCallback;
    private SmartCommunicationCallback<GenericResponse> mLocationDeleteCallback;

    //Profile
    private SmartCommunicationCallback<UserProfilePictureResponse> mUploadProfilePictureCallback;

    //#endregion

    public Handler mServiceResultHandler = null;

    /**
     * Derives the device name from the stored session's username followed by the build
     * manufacturer and model. For a username user1 on a device reporting maker X and model M1, the
     * name passed on is user1XM1.
     */
    public SmartCommunicationManager(String apiKey, ApplicationIdentity applicationIdentity, String applicationVersion, Context context) {
        // A session must already be stored, because its username is read with no null check. With
        // none stored, construction stops with a NullPointerException. initialize then reads the
        // same session from Preferences a second time.
        mUserSession = Preferences.getStoredUserSession(context);
        String manufactuer = Build.MANUFACTURER;
        String modelo = Build.MODEL;
        initialize(apiKey, applicationIdentity, applicationVersion, context, mUserSession.username + manufactuer + modelo);
    }

    /**
     * Builds the device name from a fixed prefix plus the build values, so this constructor does
     * not read the username. For maker X and model M1, the name becomes unknown-XM1.
     */
    public SmartCommunicationManager(String apiKey, ApplicationIdentity applicationIdentity, String applicationVersion, Context context, SmartCommunicationListener listener) {
        // The session is loaded here but not dereferenced, so a missing session does not stop
        // construction. Requests that need one throw later through verifyUserSession.
        mUserSession = Preferences.getStoredUserSession(context);
        String prefijo = "unknown-";

        String manufactuer = Build.MANUFACTURER;
        String modelo = Build.MODEL;
        initialize(apiKey, applicationIdentity, applicationVersion, context, prefijo + manufactuer + modelo);
        // Runs after initialize because initialize assigns a fresh handler with no listener.
        // Setting the listener first would have that handler replaced and the listener lost.
        setListener(listener);
    }


    /**
     * Takes the device name exactly as given. The session is loaded only inside initialize, so
     * this constructor works with no stored session. Listener events are dropped until setListener
     * is called.
     */
    public SmartCommunicationManager(String apiKey, ApplicationIdentity applicationIdentity, String applicationVersion, Context context, String deviceName) {
        initialize(apiKey, applicationIdentity, applicationVersion, context, deviceName);
    }


    /**
     * Public, so it can also be called again on a live manager. Doing so replaces
     * mServiceResultHandler with one that has no listener, so a listener set earlier must be set
     * again through setListener.
     */
    public void initialize(String apiKey, ApplicationIdentity applicationIdentity, String applicationVersion, Context context, String deviceName){
        mApplicationIdentity = applicationIdentity;
        mApplicationVersion = applicationVersion;
        mContext = context;
        mApiKey = apiKey;
        // The no-argument Handler binds to the Looper of the calling thread. Initialization must
        // therefore run on a thread that has one, such as the main thread, and every later
        // callback and listener call runs on that same thread.
        mServiceResultHandler = new ServiceResultHandler();
        // A missing session is accepted here without error. The null is only rejected when a
        // request calls verifyUserSession.
        mUserSession = Preferences.getStoredUserSession(mContext);
        // Runs last because initSerialNumber checks the permission through mContext, which is only
        // assigned above. The application identity also has to be known before the suffix is
        // appended.
        initSerialNumber(context, applicationIdentity,deviceName);

    }
    /**
     * Resolves the id sent with registration, unit, parser, push and trip requests. It uses the
     * telephony device id when the permission is granted and the id is non-null, otherwise the
     * secure ANDROID_ID, and then tags the result with the application identity.
     */
    private void initSerialNumber(Context context, ApplicationIdentity applicationIdentity, String deviceName){
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The check uses mContext, which initialize has set to the same context as the parameter.
        // When the permission is missing the method returns at once, so mSerialNumber keeps its
        // previous value (null on a first run) and no identity suffix is added.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "ERRROR: No tenemos permisos para obtener el IMEI");
            return;

        }
        try{
            // May return null, which the next check handles, or throw, which the catch below
            // handles. Both paths end with ANDROID_ID as the value.
            mSerialNumber = telephonyManager.getDeviceId();
            // A null device id falls back to ANDROID_ID, so this branch yields the same kind of
            // value as the exception path.
            if (mSerialNumber == null) {
                mSerialNumber = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            Log.i(TAG, "Get IMEI: " + mSerialNumber);
        }catch (Exception e){
            // On newer platform versions getDeviceId throws a SecurityException for ordinary apps.
            // Any exception here is absorbed and the id falls back to ANDROID_ID, so construction
            // never fails at this step.
            Log.i(TAG, "Android 10 no nos dejo continuar con el IMEI");
            mSerialNumber = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            Log.i(TAG, "Get SerialNumber: " + mSerialNumber);
        }

        // Every identity other than WATCHMYBUSINESS gets a suffix, so the same device yields a
        // different id for each application. If getValue() returned 3, an id a1b2 would become
        // a1b2-3. A null id at this point would be joined as the text null.
        if (!applicationIdentity.equals(ApplicationIdentity.WATCHMYBUSINESS)) {
            mSerialNumber += "-" + applicationIdentity.getValue();
        }

    }

    //#region Gestión del Listener

    /**
     * Método que define el listener que se usará como referencia para los callback de las llamadas de error y aknoledge de los request.
     *
     * @param listener Instancia de la clase donde el callback será utilizado.
     */
    public void setListener(SmartCommunicationListener listener) {
        // Replaces the whole handler rather than updating its listener. Requests already started
        // keep the handler they were given, along with that handler's own listener reference.
        // Callback fields live in the outer manager, so success and failure callbacks still reach
        // the caller through either handler; only listener events differ.
        this.mServiceResultHandler = new ServiceResultHandler(listener);
    }

    //#endregion

    //#region Métodos para el registro de account clientes

    /**
     * Método que hace login una cuenta conectada con facebook en el sistema
     *
     * @param fbId      id del Facebook
     * @param fbToken   token de la cuenta de Facebook
     * @param callback  Interfaz que contiene los métodos success y failure para el resultado del login
     */
    public void doMasterAccountLoginFacebook(int fbId, String fbToken, SmartCommunicationCallback<MasterLoginResponse> callback) {
        // Needs no session, since it performs a login. Success arrives as code 98 with the JSON
        // under the loginfacebook key, and failure as code 97 with an error number and message.
        mMasterLoginFbCallback = callback;

        Intent intent = CommunicationService.makeMasterAccountLoginFbIntent(mContext, mApiKey, fbId,
                fbToken, mServiceResultHandler);
        mContext.startService(intent);
    }

    /**
     * Método para hacer el login a la plataforma ralvelio.
     *
     * @param username Nombre de usuario de la cuenta.
     * @param password Contraseña de usuario de la cuenta.
     * @param callback Interfaz que contiene los métodos success y failure para el resultado del login
     */
    public void doMasterAccountLogin(String username, String password, SmartCommunicationCallback<MasterLoginResponse> callback) {
        // Sends the application identity rather than the API key. Success arrives as code 7 and
        // failure as 6. The handler does not store the returned session, so persisting it is left
        // to the callback, for example through openUserSession.
        mMasterLoginCallback = callback;

        Intent intent = CommunicationService.makeMasterAccountLoginIntent(mContext, username, password,
                mApplicationIdentity, mServiceResultHandler);
        mContext.startService(intent);
    }

    /**
     * Método para hacer el login de la cuenta de un miembro de la flota de la cuenta empleador.
     *
     * @param username Nombre de usuario de la cuenta.
     * @param password Contraseña de usuario de la cuenta.
     * @throws SmartCommunicationException Excepción disparada si no se encuentra una sesión
     */
    public void doPartnerAccountLogin(String username, String password, SmartCommunicationCallback<PartnerLoginResponse> callback) throws SmartCommunicationException {
        // A session must already exist, since partner login runs inside one. Success arrives as
        // code 10, failure as 139. The callback is stored even when the session check throws.
        mPartnerLoginCallback = callback;

        //El método siguiente es para verificar que se tiene una sesión iniciada, esto porque este comando es
        //para poder realizar un login como partner.
        if (verifyUserSession()) {
            // Unlike moveAccountToEntityCode, this builder takes the identity rather than the API
            // key, with the credentials passed as given.
            Intent intent = CommunicationService.makePartnerAccountLoginIntent(mContext, username, password,
                    mApplicationIdentity, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * Método para hacer cambio de empleador a partir de una sesión de usuario miembro de varios
     * grupos de empleadores
     *
     * @param entityCode Código de empleador.
     * @param callback   Interfaz que contiene los métodos success y failure para el resultado del
     *                   cambio de empleador
     * @throws SmartCommunicationException Excepción disparada si no se encuentra una sesión
     */
    public void moveAccountToEntityCode(String entityCode, SmartCommunicationCallback<PartnerLoginResponse> callback) throws SmartCommunicationException {
        // The callback is replaced even when the session check then throws. Replies arrive as 45
        // or 46. On 45 the handler stores the response's userSession through openUserSession
        // before calling success, so the new session is already in Preferences when the callback
        // runs.
        mMoveToEntityCodeCallback = callback;

        //El método siguiente es para verificar que se tiene una sesión iniciada.
        if (verifyUserSession()) {
            Intent intent = CommunicationService.makeMoveAccountToEntityCodeIntent(mContext, mApiKey, entityCode, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * Método para obtener las ubicaciones de la entidad conectada.
     *
     * @param callback Interfaz que contiene los métodos success y failure para el resultado del request.
     * @throws SmartCommunicationException Excepción disparada si no se encuentra una sesión
     */
    public void getUserLocations(SmartCommunicationCallback<UserLocationsResponse> callback) throws SmartCommunicationException {
        // Replies arrive as 47, parsed from the account.getlocations key, or as 48 on failure.
        // verifyUserSession throws instead of returning false, so when control returns the if body
        // always runs.
        mGetUserLocationsCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.makeGetUserLocationsIntent(mContext, mApiKey, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * Método que sube la imagen de perfil del usuario del ralvelio
     *
     * @param imageStream imagen convertida a String
     * @param callback    Interfaz que contiene los métodos success y failure para el resultado del request.
     * @throws SmartCommunicationException Excepción disparada si no se encuentra una sesión
     */
    public void uploadProfilePicture(String imageStream, SmartCommunicationCallback<UserProfilePictureResponse> callback) throws SmartCommunicationException {
        // The image travels inside the intent as the given string. Success arrives as code 49,
        // parsed into UserProfilePictureResponse, and failure as 50.
        mUploadProfilePictureCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.makeUploadProfilePictureIntent(mContext, mApiKey, imageStream, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * Método que registra una cuenta en el sistema ralvelio.
     *
     * @param firstName       Primer nombre del usuario.
     * @param secondName      Apellido(s) del usuario.
     * @param email           Su dirección de correo electrónico.
     * @param telephoneNumber Móvil, opcional.
     * @param callback        Interfaz que contiene los métodos success y failure para el resultado del registro.
     */
    public void doAccountRegistration(String firstName, String secondName, String email, String
            telephoneNumber, SmartCommunicationCallback<RegistrationResponse> callback) {
        // Needs no session. It sends the serial number resolved by initSerialNumber, which stays
        // null if the phone permission was missing on a first run. Success arrives as code 9 with
        // the registration key, failure as 8.
        mRegistrationCallback = callback;

        Intent intent = CommunicationService.makeAccountRegistrationIntent(mContext, firstName,
                secondName, email, telephoneNumber, mSerialNumber, mApplicationIdentity,
                mServiceResultHandler);
        mContext.startService(intent);
    }


    /**
     * Método que registra una cuenta conectada con facebook en el sistema ralvelio.
     */
    public void doAccountFacebooktRegistration(int fbId,
                                               String fbToken,
                                               String appId,
                                               SmartCommunicationCallback<RegistrationResponse> callback) {
        // Needs no session. Success arrives as code 99 from the registrationfacebook key and
        // failure as 100. The separate field lets this overlap with doAccountRegistration without
        // either losing its reply.
        mRegistrationFbCallback = callback;

        Intent intent = CommunicationService.makeAccountFacebookRegistrationIntent(mContext, mApiKey, fbId,
                fbToken, appId, mServiceResultHandler);
        mContext.startService(intent);
    }
    //#endregion

    //#region Registro de Units y vehículos

    /**
     * Método para registrar el hardware de la unidad.
     *
     * @param applicationName          Nombre de la aplicación.
     * @param activationCode           Código de activación de la aplicación.
     * @throws SmartCommunicationException Excepción disparada si no se encuentra una sesión
     */
    public void doUnitRegistration(String applicationName, String
            activationCode, SmartCommunicationCallback<UnitResponse> callback) throws SmartCommunicationException {
        // Success arrives as code 12, where the handler saves the returned unit to Preferences,
        // calls this callback, then starts a link request for the same serial number. Failure
        // arrives as code 11. The unit saved here is what verifyUnit later requires.
        mUnitRegistrationCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.makeUnitRegistrationIntent(mContext,
                    mApplicationIdentity, applicationName, mSerialNumber, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * Método para registrar en el sistema el vehículo, su tipo, marca y modelo.
     *
     * @param vehicleName       Nombre del vehículo.
     * @param vehicleType       Tipo de vehículo a registrar en el sistema, ejemplo: MOTOCICLETA, AUTOMOVIL, etc.
     * @param vehicleTypeId     Identificador del tipo de vehículo.
     * @param brand             Marca del vehículo a registrar.
     * @param model             Modelo del vehículo a registrar.
     * @param modelYear         Año del vehículo, debe ser colocado en cuatro dígitos sin decimales.
     * @throws SmartCommunicationException Excepción disparada si no se encuentra una sesión
     */
    public void doVehicleRegistration(String vehicleName, String vehicleType, int vehicleTypeId, String brand,
                                      String model, String modelYear, SmartCommunicationCallback<GenericResponse> callback) throws SmartCommunicationException {
        // Success arrives as code 29 and failure as 30. The builder receives vehicleName after
        // modelYear, so its argument order differs from this method's parameter order; keep that
        // order when editing.
        mVehicleRegistrationCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.makeVehicleRegistrationIntent(mContext, mApplicationIdentity,
                    vehicleType, vehicleTypeId, brand, model, modelYear, vehicleName, mServiceResultHandler);
            mContext.startService(intent);
        }
    }


    /**
     * Sends the settings text as given. Success arrives as code 89, parsed as GenericResponse from
     * the shared genericresponse key, and failure as 90.
     */
    public void saveUserSettings(String settings, SmartCommunicationCallback<GenericResponse> callback) throws SmartCommunicationException {
        mSaveUserSettingsCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.saveUserSettingsIntent(mContext, mApiKey, settings, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * Forwards every geometry value unchanged, including the auxiliary coordinates, color and
     * vertex JSON. The coordinates are float, which keeps about seven significant digits, so
     * 19.432608 survives but further decimals are rounded. Replies arrive as 101 with a
     * GeofenseResponse or as 102.
     */
    public void saveGeofence(int id, String name, int organizationId, String type, int radius, float latitude, float longitude, float latitudeAux, float longitudeAux, String color, String vertexJson, SmartCommunicationCallback<GeofenseResponse> callback) throws SmartCommunicationException {
        mSaveGeofenceCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.saveGeofenceIntent(mContext, mApiKey, id, name, organizationId, type, radius, latitude,longitude,latitudeAux, longitudeAux, color,vertexJson, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * Success arrives as code 103, parsed from the deletegeofence key into a GenericResponse, and
     * failure as 104.
     */
    public void deleteGeofence(int id, SmartCommunicationCallback<GenericResponse> callback) throws SmartCommunicationException {
        mDeleteGeofenceCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.deleteGeofenceIntent(mContext, mApiKey, id, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * Both the location id and the image id go to the builder. Success arrives as code 125, parsed
     * from the deletelocationimage key, and failure as 126.
     */
    public void deleteLocationImage(int locationId, int imageId, SmartCommunicationCallback<GenericResponse> callback) throws SmartCommunicationException {
        mDeleteLocationImageCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.deleteLocationImageIntent(mContext, mApiKey, locationId, imageId, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * Passes mApplicationIdentity.getValue() rather than the enum itself. Success arrives as code
     * 109, parsed from the group.sentgroupchat key into SendGroupFileResponse, and failure as 110.
     */
    public void sentGroupChat(int groupId, String message, SmartCommunicationCallback<SendGroupFileResponse> callback) throws SmartCommunicationException {
        mSentToGroupCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.sentGroupChatIntent(mContext, mApiKey, groupId, message, mApplicationIdentity.getValue(), mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * Like sentGroupChat, it passes the identity's getValue() result. Success arrives as code 115,
     * parsed from the safedriver.claimchallenge key into a GenericResponse, and failure as 116.
     */
    public void claimChallenge(int id, int rule, SmartCommunicationCallback<GenericResponse> callback) throws SmartCommunicationException {
        mClaimChallengeCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.claimChallengeIntent(mContext, mApiKey, id, rule, mApplicationIdentity.getValue(), mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * groupId, channel and range are forwarded as given. Success arrives as code 111 with the
     * group.getgroupchat JSON, and failure as 112.
     */
    public void getGroupChat(int groupId, int channel, int range, SmartCommunicationCallback<GroupChatResponse> callback) throws SmartCommunicationException {
        mGroupChatCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.getGroupChatIntent(mContext, mApiKey, groupId, channel, range, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * groupBy is forwarded unchanged. Success arrives as code 113, parsed into RankingResponse,
     * and failure as 114.
     */
    public void getRanking(int groupBy, SmartCommunicationCallback<RankingResponse> callback) throws SmartCommunicationException {
        mRankingCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.getRankingIntent(mContext, mApiKey, groupBy, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * Takes no arguments beyond the session check. Success arrives as code 119 with the getforms
     * JSON, parsed into FormResponse, and failure as 120.
     */
    public void getForms(SmartCommunicationCallback<FormResponse> callback) throws SmartCommunicationException {
        mFormsCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.getFormsIntent(mContext, mApiKey, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * Replies arrive as 137 and 138.
     */
    public void uploadFile(String file, SmartCommunicationCallback<UploadFileResponse> callback) throws SmartCommunicationException {
        mUploadFileCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.uploadFileIntent(mContext, mApiKey, file, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * Replies arrive as 135 and 136.
     */
    public void sendFormResponses(String answers, String tableAnswers, int organizationFormId, String responseDateTime, SmartCommunicationCallback<GenericResponse> callback) throws SmartCommunicationException {
        mFormResponsesCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.sendFormResponsesIntent(mContext, mApiKey, answers, tableAnswers, organizationFormId, responseDateTime, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * Success arrives as code 133, parsed into the TournamentResponse from the overpass model
     * package, and failure as 134.
     */
    public void getTournaments(SmartCommunicationCallback<TournamentResponse> callback) throws SmartCommunicationException {
        mTournamentsCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.getTournamentsIntent(mContext, mApiKey, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * Runs the session check even though it only forwards a type and a value. Success arrives as
     * code 131, parsed from the getbarcodedata key, and failure as 132.
     */
    public void getBarCodeData(int type, String value, SmartCommunicationCallback<BarCodeResponse> callback) throws SmartCommunicationException {
        mBarCodeCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.getBarCodeData(mContext, mApiKey, type, value, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * The file and its name are forwarded as given. Success arrives as code 127, parsed from the
     * sendfile key into SendFileResponse, and failure as 128.
     */
    public void sendFile(String file, String name, SmartCommunicationCallback<SendFileResponse> callback) throws SmartCommunicationException {
        mSendFileCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.sendFileIntent(mContext, mApiKey, file, name, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * Uses mSendFileToGroupCallback, not the group chat field. Success arrives as code 129 from
     * the sendfiletogroup key, and failure as 130.
     */
    public void sendFileToGroup(String file, String name, SmartCommunicationCallback<SendGroupFileResponse> callback) throws SmartCommunicationException {
        mSendFileToGroupCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.sendFileToGroupIntent(mContext, mApiKey, file, name, mServiceResultHandler);
            mContext.startService(intent);
        }
    }
    /**
     * The image is passed as a file path, with its name and URL given separately. Replies arrive as
     * 121 and 122.
     */
    public void saveLocationImage(int locationId, int imageTypeId, String name, String url,
                                  String file, String description, SmartCommunicationCallback<SaveImageResponse> callback) throws SmartCommunicationException {
        mSaveLocationImageCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.saveLocationImageIntent(mContext, mApiKey, locationId, imageTypeId, name,
                    url, file, description, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * Success arrives as code 123, parsed from the getlocationimage key into GetImageResponse, and
     * failure as 124.
     */
    public void getLocationImage(int locationId, SmartCommunicationCallback<GetImageResponse> callback) throws SmartCommunicationException {
        mGetLocationImageCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.getLocationImageIntent(mContext, mApiKey, locationId, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * enabled and notifications go as booleans and notifyAt as text. Success arrives as code 105,
     * parsed from the group.savegeofence key, and failure as 106.
     */
    public void saveGroupGeofence(int groupId, int geofenceId, boolean enabled, boolean notifications, String notifyAt, SmartCommunicationCallback<GenericResponse> callback) throws SmartCommunicationException {
        mSaveGroupGeofenceCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.saveGroupGeofenceIntent(mContext, mApiKey, groupId, geofenceId, enabled, notifications, notifyAt, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * Success arrives as code 107 and failure as 108. The success JSON is read from the
     * group.savegeofence key, the same key used for code 105.
     */
    public void deleteGroupGeofence(int groupId, int geofenceId, SmartCommunicationCallback<GenericResponse> callback) throws SmartCommunicationException {
        mDeleteGroupGeofenceCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.deleteGroupGeofenceIntent(mContext, mApiKey, groupId, geofenceId, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * Passes the identity, not the serial number. Success arrives as code 87 from the
     * safedriver.getusersettings key, and failure as 88.
     */
    public void getUserSettings(SmartCommunicationCallback<UserSettingsResponse> callback) throws SmartCommunicationException {
        mGetUserSettingsCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.getUserSettingsIntent(mContext, mApiKey, mApplicationIdentity, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * The boxed Integer arguments are forwarded unchanged, so a null reaches the builder as null.
     * Success arrives as code 91 from the group.getsharedprofiletrips key, and failure as 92.
     */
    public void getSharedProfileTrips(Integer profileId, Integer sharedId, Integer limit, SmartCommunicationCallback<SharedSafeDriverGetTripsResponse> callback) throws SmartCommunicationException {
        mGetSharedProfileTripsCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.getSharedProfileTrips(mContext, mApiKey, profileId, sharedId, limit, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * profileId and sharedId are forwarded as boxed values. Success arrives as code 93 from the
     * group.getsharedprofile key, and failure as 94.
     */
    public void getSharedProfile(Integer profileId, Integer sharedId, SmartCommunicationCallback<SharedSafeDriverProfileResponse> callback) throws SmartCommunicationException {
        mGetSharedProfileCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.getSharedProfile(mContext, mApiKey, profileId, sharedId, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * This builder takes insuranceId before mApiKey, unlike most builders, so keep that order when
     * editing. Success arrives as code 61 and failure as 62.
     */
    public void doInsuranceSave(Integer insuranceId, String insuranceName, int countryId, String email, String phoneNumber, String emergencyPhone, String internationalPhone, SmartCommunicationCallback<GenericResponse> callback) throws SmartCommunicationException {
        mSaveInsuranceCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.saveInsuranceIntent(mContext, insuranceId, mApiKey, insuranceName, countryId, email, phoneNumber, emergencyPhone, internationalPhone, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * makeId is forwarded as a boxed Integer along with the make text. Success arrives as code 69,
     * parsed as GenericResponse from the genericresponse key, and failure as 70.
     */
    public void doMakeSave(Integer makeId, String make, SmartCommunicationCallback<GenericResponse> callback) throws SmartCommunicationException {
        mSaveMakeCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.saveMakeIntent(mContext, mApiKey, makeId, make, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * makeId and modelId are forwarded together with the model text. Success arrives as code 67
     * and failure as 68, both under mSaveModelCallback.
     */
    public void doModelSave(Integer makeId, Integer modelId, String model, SmartCommunicationCallback<GenericResponse> callback) throws SmartCommunicationException {
        mSaveModelCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.saveModelIntent(mContext, mApiKey, makeId, modelId, model, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * The builder call repeats this signature's order exactly for twenty-two values of mixed int,
     * float and String types. A swapped pair of same-typed arguments would still compile, so edit
     * both lists together. Success arrives as code 63 and failure as 64.
     */
    public void doVehicleSave(String licensePlate, String chassis, String motor, int make, int model,
                              int year, String color, float fuelEconomy, int fuelEconomyError, String gadgetIdentifier,
                              float fuelCapacity, int vehicleType, int cc, String vin, String name, int insuranceId,
                              String insuranceNumber, String insuranceBroker, String insuranceBrokerPhone, String insuranceBrokerEmail, int insuranceAgentId, String insurancePolicyDate,
                              SmartCommunicationCallback<GenericResponse> callback) throws SmartCommunicationException {
        mSaveVehicleCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.saveVehicleIntent(mContext, mApiKey, licensePlate, chassis,
                    motor, make, model, year, color, fuelEconomy, fuelEconomyError, gadgetIdentifier, fuelCapacity, vehicleType,
                    cc, vin, name, insuranceId, insuranceNumber, insuranceBroker, insuranceBrokerPhone, insuranceBrokerEmail, insuranceAgentId, insurancePolicyDate, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * vehicleId comes before mApiKey in this builder call. Success arrives as code 65 and failure
     * as 66.
     */
    public void doVehicleDelete(int vehicleId, SmartCommunicationCallback<GenericResponse> callback) throws SmartCommunicationException {
        mDeleteVehicleCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.deleteVehicleIntent(mContext, vehicleId, mApiKey, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * Passes the identity and the boxed insuranceId. Success arrives as code 53 from the
     * safedriver.getinsurance key, and failure as 54.
     */
    public void getInsuranceCompanies(Integer insuranceId, SmartCommunicationCallback<InsuranceResponse> callback) throws SmartCommunicationException {
        mInsuranceCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.getInsuranceIntent(mContext, mApiKey, mApplicationIdentity, insuranceId, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * Success arrives as code 117 from the safedriver.getinsuranceagent key, parsed into
     * InsuranceAgentsResponse, and failure as 118.
     */
    public void getInsuranceAgents(Integer agentId, SmartCommunicationCallback<InsuranceAgentsResponse> callback) throws SmartCommunicationException {
        mInsuranceAgentCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.getInsuranceAgentIntent(mContext, mApiKey, mApplicationIdentity, agentId, mServiceResultHandler);
            mContext.startService(intent);
        }
    }
    /**
     * Success arrives as code 71 from the group.getusers key, and failure as 72.
     */
    public void getUserInGroup(Integer groupId, SmartCommunicationCallback<UsersInGroupResponse> callback) throws SmartCommunicationException {
        mGetUsersInGroupCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.getUsersInGroupIntent(mContext, mApiKey, mApplicationIdentity, groupId, mServiceResultHandler);
            mContext.startService(intent);
        }
    }
    /**
     * Success arrives as code 73 from the group.getgroups key, and failure as 74.
     */
    public void getGroupsUser(SmartCommunicationCallback<GroupsUserResponse> callback) throws SmartCommunicationException {
        mGetGroupsUserCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.getGroupsUserIntent(mContext, mApiKey, mApplicationIdentity, mServiceResultHandler);
            mContext.startService(intent);
        }
    }
    /**
     * Eleven boxed notification flags follow in a fixed order that the builder call repeats, so
     * nulls pass straight through. Success arrives as code 75 from the group.savegroup key, and
     * failure as 76.
     */
    public void saveGroup(String groupName, String colorHex, Integer parentId, Integer notifyMemberAdded, Integer notifyMemberDeleted, Integer notifyAdminMemberAdded, Integer notifyAdminMemberLeave,Integer notifyAdminMemberDeleted,Integer notifyAdminGroupDeleted,Integer notifyAdminSpeedEvent,Integer notifyAdminPhone,Integer notifyRiskyDriving,Integer notifyCurrentLocationAlert,Integer notifyHomeAddress, SmartCommunicationCallback<GroupsUserResponse> callback) throws SmartCommunicationException {
        mSaveGroupCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.saveGroupIntent(mContext, mApiKey, mApplicationIdentity, groupName,colorHex,parentId,notifyMemberAdded,notifyMemberDeleted,notifyAdminMemberAdded,notifyAdminMemberLeave,notifyAdminMemberDeleted,notifyAdminGroupDeleted,notifyAdminSpeedEvent,notifyAdminPhone,notifyRiskyDriving,notifyCurrentLocationAlert,notifyHomeAddress, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * Takes the same eleven flags as saveGroup, with groupId placed first. Success arrives as code
     * 77 and failure as 78 under a separate field, so a save and an update can be pending
     * together.
     */
    public void updateGroup(Integer groupId,String groupName, String colorHex, Integer parentId, Integer notifyMemberAdded, Integer notifyMemberDeleted, Integer notifyAdminMemberAdded, Integer notifyAdminMemberLeave,Integer notifyAdminMemberDeleted,Integer notifyAdminGroupDeleted,Integer notifyAdminSpeedEvent,Integer notifyAdminPhone,Integer notifyRiskyDriving,Integer notifyCurrentLocationAlert,Integer notifyHomeAddress, SmartCommunicationCallback<GroupsUserResponse> callback) throws SmartCommunicationException {
        mUpdateGroupCallback = callback;
        if (verifyUserSession()) {
            Intent intent = CommunicationService.updateGroupIntent(mContext, mApiKey, mApplicationIdentity, groupId,groupName,colorHex,parentId,notifyMemberAdded,notifyMemberDeleted,notifyAdminMemberAdded,notifyAdminMemberLeave,notifyAdminMemberDeleted,notifyAdminGroupDeleted,notifyAdminSpeedEvent,notifyAdminPhone,notifyRiskyDriving,notifyCurrentLocationAlert,notifyHomeAddress, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * Success arrives as code 79, parsed as GroupsUserResponse from the group.deletegroup key, and
     * failure as 80.
     */
    public void deleteGroup(Integer groupId, SmartCommunicationCallback<GroupsUserResponse> callback) throws SmartCommunicationException {
        mDeleteGroupCallback = callback;
        if (verifyUserSession()) {
            Intent intent = CommunicationService.deleteGroupIntent(mContext, mApiKey, mApplicationIdentity, groupId, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * The member is named by email, with profileId and groupId. Success arrives as code 81 from
     * the group.addusergroup key, and failure as 82.
     */
    public void addUserToGroup(String email, Integer profileId, Integer groupId, SmartCommunicationCallback<UsersInGroupResponse> callback) throws SmartCommunicationException {
        mAddUserToGroupCallback = callback;
        if (verifyUserSession()) {
            Intent intent = CommunicationService.addUserToGroupIntent(mContext, mApiKey, mApplicationIdentity, email, profileId, groupId, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * Success arrives as code 85 from the group.removeusergroup key, and failure as 86.
     */
    public void removeUserFromGroup(Integer userId, Integer groupId,  SmartCommunicationCallback<UsersInGroupResponse> callback) throws SmartCommunicationException {
        mRemoveUserGroupCallback = callback;
        if (verifyUserSession()) {
            Intent intent = CommunicationService.removeUserGroupIntent(mContext, mApiKey, mApplicationIdentity, userId,groupId, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * Success arrives as code 83 from the group.updateusergroup key, and failure as 84.
     */
    public void updateUserInGroup(Integer userId, Integer profileId,  Integer groupId, SmartCommunicationCallback<UsersInGroupResponse> callback) throws SmartCommunicationException {
        mUpdateUserInGroupCallback = callback;
        if (verifyUserSession()) {
            Intent intent = CommunicationService.updateUserGroupIntent(mContext, mApiKey, mApplicationIdentity, userId,profileId,groupId, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * Success arrives as code 55 from the safedriver.getuservehicle key, and failure as 56.
     */
    public void getUserVehicles(SmartCommunicationCallback<UserVehicleResponse> callback) throws SmartCommunicationException {
        mVehicleCallback = callback;
        if (verifyUserSession()) {
            Intent intent = CommunicationService.getVehicleIntent(mContext, mApiKey, mApplicationIdentity, mServiceResultHandler);
            mContext.startService(intent);
        }
    }
    /**
     * Success arrives as code 57 from the safedriver.getmake key, and failure as 58.
     */
    public void getMake(SmartCommunicationCallback<MakeResponse> callback) throws SmartCommunicationException {
        mMakeCallback = callback;
        if (verifyUserSession()) {
            Intent intent = CommunicationService.getMakeIntent(mContext, mApiKey, mApplicationIdentity, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * Success arrives as code 59 from the safedriver.getmodel key, and failure as 60.
     */
    public void getModel(Integer makeId, SmartCommunicationCallback<ModelResponse> callback) throws SmartCommunicationException {
        mModelCallback = callback;
        if (verifyUserSession()) {
            Intent intent = CommunicationService.getModelIntent(mContext, mApiKey, mApplicationIdentity, makeId,mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    //#region Métodos de enviado de paquetes al Parser - Conexión con el Web Service de ralvelio.

    /**
     * Método que envía la cadena del paquete que fue generado por un dispositivo de localización.
     *
     * @param packet Paquete procesado con la cual se llamará al parser.
     * @throws SmartCommunicationException Excepción disparada si no se encuentra una sesión o unidad.
     */
    public void sendPackageToServer(String packet) throws SmartCommunicationException {
        // Needs both a session and a registered unit, checked in that order, so a missing session
        // is reported before a missing unit. No callback is stored. The packet travels with the
        // app version, the serial number and the library VERSION.
        if (verifyUserSession() && verifyUnit()) {
            Intent intent = CommunicationService.makeParserInsertIntent(mContext, mApplicationIdentity,
                    mApplicationVersion, mSerialNumber, VERSION, packet, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * Método que envía al parser un objeto serializado en JSON.
     *
     * @param communicationDataObject Objecto CommunicationData con objeto con la información a insertar.
     * @throws SmartCommunicationException Excepción disparada si no se encuentra una sesión o unidad.
     */
    public void sendPackageToServer(CommunicationData communicationDataObject) throws SmartCommunicationException {
        // Serializes with the shared mGson, so field names become snake_case. The string overload
        // then applies the same session and unit checks.
        sendPackageToServer(mGson.toJson(communicationDataObject));
    }

    /**
     * Método que envía múltiples paquetes a través de un solo llamado.
     *
     * @param bulkData Lista de objectos CommunicationData con valores a ser enviados al parser.
     * @throws SmartCommunicationException Excepción disparada si no se encuentra una sesión o unidad.
     */
    public void sendBulkPackagesToServer(ArrayList<CommunicationData> bulkData) throws SmartCommunicationException {
        // An ArrayList serializes to a JSON array. An empty list becomes [] and is still sent
        // whenever the checks pass.
        sendBulkPackagesToServer(mGson.toJson(bulkData));
    }

    /**
     * Método que envía al parser la cadena en formato JSON que contiene los paquetes.
     *
     * @param packages Cadena en formato JSON que contiene los paquetes.
     * @throws SmartCommunicationException Excepción disparada si no se encuentra una sesión o unidad.
     */
    public void sendBulkPackagesToServer(String packages) throws SmartCommunicationException {
        // Uses the same checks and version values as the single-packet form but a separate bulk
        // builder. No callback is stored here either.
        if (verifyUserSession() && verifyUnit()) {
            Intent intent = CommunicationService.makeBulkParserInsertIntent(mContext, mApplicationIdentity,
                    mApplicationVersion, mSerialNumber, VERSION, packages, mServiceResultHandler);
            mContext.startService(intent);
        }
    }
    //#endregion

    //#region Métodos de Chat

    /**
     * Metodo que envía un mensaje de chat a través del Parser.
     *
     * @param contactId Identificador del contacto
     * @param message   Texto del mensaje
     * @param timestamp Fecha y hora del mensaje
     * @throws SmartCommunicationException Excepción disparada si no se encuentra una sesión.
     */
    public void sendChatMessage(int contactId, String message, Date timestamp) throws SmartCommunicationException {
        // Delegates with -1 as the userId.
        sendChatMessage(contactId, message, timestamp, -1);
    }

    /**
     * Metodo que envía un mensaje de chat a través del Parser.
     *
     * @param contactId Identificador del contacto
     * @param message   Texto del mensaje
     * @param timestamp Fecha y hora del mensaje
     * @param userId    Identificador del usuario
     * @throws SmartCommunicationException Excepción disparada si no se encuentra una sesión.
     */
    public void sendChatMessage(int contactId, String message, Date timestamp, int userId) throws SmartCommunicationException {
        // Checks only the session, not the unit, and stores no callback.
        if (verifyUserSession()) {
            Intent intent = CommunicationService.makeChatSendIntent(mContext, mApplicationIdentity, contactId, message, timestamp, userId, mServiceResultHandler);
            mContext.startService(intent);
        }
    }
    //#endregion

    //#region Métodos SAFE DRIVER

    public void storeSafeDriverTrip(Date startDate, Date endDate, int travelTime,float travelDistance, int phoneTimeSeconds
            , long callTimeSeconds, long callTimeSecondsOverspeed, int screenTimeSeconds, int overspeedDuration
            , int overspeedCount, int smsSent, int smsReceived, int outgoingCalls
            , int incomingCalls, int answeredCalls, int overspeedPenalty, int score
            , int validTravelTime, int harshAccelerationCount, int harshBreakCount, int harshCurveCountLeft
            , int harshCurveCountRight, int possibleCrashCount, String truckNumber
            , int statesMask, double maxSpeed, double averageSpeed, double overspeedLag
            , int distancePenalty, int distanceBonus, int energyBottle1, int energyBottle2
            , int energyBottle3, int energyMegaBottle, SmartCommunicationCallback<SafeDriverStoreTripResponse> callback) throws SmartCommunicationException {

        // Only the four safe-driver identities may call this; any other identity throws before the
        // session or unit is read. The callback is stored only after every check passes, so a
        // rejected call leaves the previous callback in place.
        if (mApplicationIdentity == ApplicationIdentity.SAFEDRIVER || mApplicationIdentity == ApplicationIdentity.SD_STANDALONE || mApplicationIdentity == ApplicationIdentity.SD_OBDII || mApplicationIdentity == ApplicationIdentity.SD_TEEN) {
            if (verifyUserSession() && verifyUnit()) {
                mSafeDriverStoreTripCallback = callback;

                // The arguments go to the builder in the same order as this method's parameters.
                // Success arrives as code 19 from the storetrip key, and failure as 18.
                Intent intent = CommunicationService.makeSafeDriverStoreTripIntent(mContext, mApplicationIdentity, mSerialNumber, startDate, endDate
                        , travelTime, travelDistance, phoneTimeSeconds, callTimeSeconds, callTimeSecondsOverspeed, screenTimeSeconds
                        , overspeedDuration, overspeedCount, smsSent, smsReceived, outgoingCalls
                        , incomingCalls, answeredCalls, overspeedPenalty, score, validTravelTime
                        , harshAccelerationCount, harshBreakCount, harshCurveCountLeft, harshCurveCountRight, possibleCrashCount
                        , truckNumber, statesMask, maxSpeed, averageSpeed, overspeedLag
                        , distancePenalty, distanceBonus, energyBottle1, energyBottle2, energyBottle3, energyMegaBottle, mServiceResultHandler);
                mContext.startService(intent);
            }
        }else {
            throw new SmartCommunicationException("Metodo no habilitado para la Identidad de la aplicación");
        }
    }
    public void storeSummarySafeDriverTrip(Date startDate, Date endDate, int travelTime
            , float travelDistance, int phoneTimeSeconds, long callTimeSeconds, long callTimeSecondsOverspeed
            , int screenTimeSeconds, int overspeedDuration, int overspeedCount, int smsSent
            , int smsReceived, int outgoingCalls, int incomingCalls, int answeredCalls
            , int overspeedPenalty, int score, int validTravelTime, int harshAccelerationCount
            , int harshBreakCount, int harshCurveCountLeft, int harshCurveCountRight, int possibleCrashCount
            , String truckNumber, int statesMask, int safeCoinPenalty, double maxSpeed
            , double averageSpeed, SmartCommunicationCallback<SafeDriverStoreTripResponse> callback) throws SmartCommunicationException {

        // Applies the same identity, session and unit gates as storeSafeDriverTrip. This summary
        // form carries safeCoinPenalty and omits the lag, penalty, bonus and energy values.
        // Success arrives as code 95 from the storesummarytrip key, and failure as 96.
        if (mApplicationIdentity == ApplicationIdentity.SAFEDRIVER || mApplicationIdentity == ApplicationIdentity.SD_STANDALONE || mApplicationIdentity == ApplicationIdentity.SD_OBDII || mApplicationIdentity == ApplicationIdentity.SD_TEEN) {
            if (verifyUserSession() && verifyUnit()) {
                mSafeDriverStoreSummaryTripCallback = callback;

                Intent intent = CommunicationService.makeSafeDriverStoreSummaryTripIntent(mContext, mApplicationIdentity, mSerialNumber, startDate, endDate, travelTime
                        , travelDistance, phoneTimeSeconds, callTimeSeconds, callTimeSecondsOverspeed, screenTimeSeconds, overspeedDuration
                        , overspeedCount, smsSent, smsReceived, outgoingCalls, incomingCalls
                        , answeredCalls, overspeedPenalty, score, validTravelTime, harshAccelerationCount
                        , harshBreakCount, harshCurveCountLeft, harshCurveCountRight, possibleCrashCount
                        , truckNumber, statesMask, safeCoinPenalty, maxSpeed
                        , averageSpeed, mServiceResultHandler);
                mContext.startService(intent);
            }
        }else {
            throw new SmartCommunicationException("Metodo no habilitado para la Identidad de la aplicación");
        }
    }

    /**
     * Método par enviar los datos de un viaje del SD.
     *
     * @param tripId               Identificador de viaje. Debe ser mayor a 0 si el StartDate es null.
     * @param startDate            Fecha y hora del inicio del viaje.
     * @param startOdometer        Odómetro inicial.
     * @param startLatitude        Latitud del punto de inicio del viaje.
     * @param startLongitude       Longitud del punto de inicio del viaje.
     * @param endDate              Fecha y hora del fin del viaje.
     * @param endOdometer          Odómetro final del viaje.
     * @param endLatitude          Latitud del punto final del viaje.
     * @param endLongitude         Longitud del punto final del viaje.
     * @param duration             Tiempo de viaje.
     * @param distance             Distancia recorrida.
     * @param phoneNavigationSeconds Segundos de navegación con el teléfono.
     * @param callTimeSeconds      Segundos en llamada.
     * @param callTimeSecondsOverspeed Segundos en llamada con exceso de velocidad.
     * @param screenOnSeconds      Segundos con la pantalla encendida.
     * @param overspeedSeconds     Segundos con exceso de velocidad.
     * @param overspeedCount       Cantidad de excesos de velocidad.
     * @param harshAccelerationCount Cantidad de aceleraciones bruscas.
     * @param harshBreakCount      Cantidad de frenadas bruscas.
     * @param harshCurveCount      Cantidad de curvas bruscas.
     * @param harshLeftCurveCount  Cantidad de curvas bruscas a la izquierda.
     * @param maxSpeed             Velocidad máxima alcanzada en el viaje.
     * @param callback             Interfaz que contiene los métodos success y failure para el resultado del request.
     * @throws SmartCommunicationException Excepción disparada si la operación solicitada no es válida en la identidad de la aplicación.
     */
    public void finishSafeDriverTrip(int tripId, Date startDate, int startOdometer
            , double startLatitude, double startLongitude, Date endDate, int endOdometer
            , double endLatitude, double endLongitude, int duration, int distance, int phoneNavigationSeconds
            , long callTimeSeconds, long callTimeSecondsOverspeed, int screenOnSeconds
            , int overspeedSeconds, int overspeedCount, int smsSent
            , int smsReceived, int outgoingCalls, int incomingCalls
            , int answeredCalls, int overspeedPenalty, int harshAccelerationCount, int harshBreakCount
            , int harshCurveCount, int harshLeftCurveCount, double maxSpeed, int harshRightCurveCount, int possibleCrashCount, String truckNumber
            , SmartCommunicationCallback<SafeDriverFinishTripResponse> callback) throws SmartCommunicationException {

        // Identity, then session, then unit are checked first. Any of them failing throws before
        // the date rules below are applied.
        if (mApplicationIdentity == ApplicationIdentity.SAFEDRIVER || mApplicationIdentity == ApplicationIdentity.SD_STANDALONE || mApplicationIdentity == ApplicationIdentity.SD_OBDII || mApplicationIdentity == ApplicationIdentity.SD_TEEN) {
            if (verifyUserSession() && verifyUnit()) {

                // A missing end date always throws, whatever the tripId.
                if (endDate == null) {
                    throw new SmartCommunicationException("Fecha de fin de viaje es null");
                }

                // Either a positive id or a start date must be present. tripId 0 with a start date
                // passes, tripId 12 with a null start date passes, and tripId 0 with a null start
                // date throws.
                if (tripId <= 0 && startDate == null) {
                    throw new SmartCommunicationException("Identificador de Viaje debe ser mayor a 0 si la fecha inicio es null");
                }

                // Stored only once every check above has passed. A call rejected for a date keeps
                // the previous callback.
                mSafeDriverFinishTripCallback = callback;
                // The builder takes arguments in its own order. distance and maxSpeed move to
                // the end after possibleCrashCount. Keep this order
                // when editing. Replies arrive as 33 and 34.
                Intent intent = CommunicationService.makeSafeDriverFinishTripIntent(mContext, mApplicationIdentity, mSerialNumber, tripId
                        , startDate, startOdometer, startLatitude, startLongitude
                        , endDate, endOdometer, endLatitude, endLongitude
                        , duration, phoneNavigationSeconds, callTimeSeconds, callTimeSecondsOverspeed
                        , screenOnSeconds, overspeedSeconds, overspeedCount
                        , smsSent, smsReceived, outgoingCalls
                        , incomingCalls, answeredCalls, overspeedPenalty
                        , harshAccelerationCount, harshBreakCount, harshCurveCount, harshLeftCurveCount
                        , harshRightCurveCount, possibleCrashCount, maxSpeed, distance, truckNumber, mServiceResultHandler);
                mContext.startService(intent);
            }
        }else{
            throw new SmartCommunicationException("Metodo no habilitado para la Identidad de la aplicación");
        }
    }

    /**
     * Metodo que inicia un viaje del Safe Driver Mobile App
     *
     * @param identifier   Identificador del viaje
     * @param startedAt    Fecha y hora en que se inicio el viaje
     * @param startMeters  Distancia a en metros en que inicio el odometro en el momento en que se inicio el viaje
     * @param startLatitude Latitud del punto donde se inicio el viaje
     * @param startLongitude Longitud del punto donde se inicio el viaje
     * @param callback     Interfaz que contiene los métodos success y failure para el resultado del request.
     * @throws SmartCommunicationException Excepción disparada si la operación solicitada no es válida en la identidad de la aplicación.
     */
    public void startSafeDriverTrip(int identifier
            , Date startedAt, int startMeters
            , double startLatitude, double startLongitude
            , String sendData, SmartCommunicationCallback<SafeDriverStartTripResponse> callback) throws SmartCommunicationException {

        // Applies the same four-identity gate, then the session and unit checks. Success arrives
        // as code 31 from the starttrip key, and failure as 32.
        if (mApplicationIdentity == ApplicationIdentity.SAFEDRIVER || mApplicationIdentity == ApplicationIdentity.SD_STANDALONE || mApplicationIdentity == ApplicationIdentity.SD_OBDII || mApplicationIdentity == ApplicationIdentity.SD_TEEN) {
            if (verifyUserSession() && verifyUnit()) {

                // Checked after the gates, so identity, session and unit errors take precedence
                // over a missing start date.
                if (startedAt == null) {
                    throw new SmartCommunicationException("Fecha de inicio de viaje es null");
                }

                mSafeDriverStartTripCallback = callback;
                // identifier, startMeters, the coordinates and sendData are forwarded unchanged
                // along with the serial number.
                Intent intent = CommunicationService.makeSafeDriverStartTrip(mContext, mApplicationIdentity
                        , mSerialNumber, identifier, startedAt, startMeters
                        , startLatitude, startLongitude, sendData, mServiceResultHandler);
                mContext.startService(intent);
            }
        }else{
            throw new SmartCommunicationException("Metodo no habilitado para la Identidad de la aplicación");
        }
    }

    /**
     * Método para actualizar el perfil del usuario
     *
     * @param firstName         Nombre
     * @param paternalSurname   Apellido paterno
     * @param birthDate         Fecha de nacimiento
     * @param identificationNumber Número de identificación
     * @param licenseType       Tipo de licencia
     * @param licenseNumber     No. Licencia
     * @param phoneNumber       Teléfono
     * @param contactName       Nombre del contacto
     * @param contactPhone      Teléfono del contacto
     * @param secondaryContactName Nombre del contacto secundario
     * @param secondaryContactPhone Teléfono del contacto secundario
     * @param bloodType         Tipo de sangre
     * @param licenseExpiration Fecha expiración licencia
     * @throws SmartCommunicationException Excepción disparada si la operación solicitada no es válida en la identidad de la aplicación.
     */
    public void updateSafeDriverProfile(String firstName, String paternalSurname, Date birthDate, String identificationNumber, String licenseType, String licenseNumber, String phoneNumber, String contactName, String contactPhone, String secondaryContactName, String secondaryContactPhone, String bloodType, Date licenseExpiration, SmartCommunicationCallback<GenericResponse> callback) throws SmartCommunicationException {
        // Applies the same identity, session and unit gates. Success arrives as code 27, parsed as
        // GenericResponse from the genericresponse key, and failure as 28.
        if (mApplicationIdentity == ApplicationIdentity.SAFEDRIVER || mApplicationIdentity == ApplicationIdentity.SD_STANDALONE || mApplicationIdentity == ApplicationIdentity.SD_OBDII || mApplicationIdentity == ApplicationIdentity.SD_TEEN) {
            if (verifyUserSession() && verifyUnit()) {
                mSafeDriverUpdateProfileCallback = callback;

                Intent intent = CommunicationService.makeSafeDriverUpdateProfileIntent(mContext, mApplicationIdentity, mSerialNumber, firstName, paternalSurname, birthDate, identificationNumber, licenseType, licenseNumber, phoneNumber, contactName, contactPhone, secondaryContactName, secondaryContactPhone, bloodType, licenseExpiration, mServiceResultHandler);
                mContext.startService(intent);
            }
        }else {
            throw new SmartCommunicationException("Metodo no habilitado para la Identidad de la aplicación");
        }
    }

    /**
     * Método para consultar los datos personal de un conductor
     *
     * @param callback Interfaz que contiene los metodos de respuesta.
     */
    public void getDriverInfo(SmartCommunicationCallback<SafeDriverGetDriverInfoResponse> callback) throws SmartCommunicationException {
        // Unlike the other safe-driver requests, it sends the API key and identity but no serial
        // number. Success arrives as code 52 and failure as 51, the success code being the higher
        // one.
        if (mApplicationIdentity == ApplicationIdentity.SAFEDRIVER || mApplicationIdentity == ApplicationIdentity.SD_STANDALONE || mApplicationIdentity == ApplicationIdentity.SD_OBDII || mApplicationIdentity == ApplicationIdentity.SD_TEEN) {
            if (verifyUserSession() && verifyUnit()) {
                mSafeDriverDriverInfoCallback = callback;
                Intent intent = CommunicationService.makeSafeDriverGetDriverInfoIntent(mContext, mApiKey, mApplicationIdentity, mServiceResultHandler);
                mContext.startService(intent);
            }
        }else{
            throw new SmartCommunicationException("Metodo no habilitado para la Identidad de la aplicación");
        }
    }

    /**
     * Datos de los viajes del conductor de SD
     *
     * @param limit    Cantidad de viajes a obtener.
     * @param callback Interfaz que contiene los metodos de respuesta.
     */
    public void getSafeDriverTrips(int limit, SmartCommunicationCallback<SafeDriverGetTripsResponse> callback) throws SmartCommunicationException {
        // limit is forwarded unchanged with the identity and serial number. Success arrives as
        // code 21 from the safedrivertrips key, and failure as 20.
        if (mApplicationIdentity == ApplicationIdentity.SAFEDRIVER || mApplicationIdentity == ApplicationIdentity.SD_STANDALONE || mApplicationIdentity == ApplicationIdentity.SD_OBDII || mApplicationIdentity == ApplicationIdentity.SD_TEEN) {
            if (verifyUserSession() && verifyUnit()) {
                mSafeDriverTripsCallback = callback;
                Intent intent = CommunicationService.makeSafeDriverGetTripsIntent(mContext, mApplicationIdentity, mSerialNumber, limit, mServiceResultHandler);
                mContext.startService(intent);
            }
        }else{
            throw new SmartCommunicationException("Metodo no habilitado para la Identidad de la aplicación");
        }
    }

    /**
     * Método para obtener el perfil del usario
     *
     * @param callback Interfaz que contiene los metodos de respuesta.
     * @throws SmartCommunicationException Excepción disparada si la operación solicitada no es válida en la identidad de la aplicación.
     */
    public void getSafeDriverProfile(SmartCommunicationCallback<SafeDriverProfileResponse> callback) throws SmartCommunicationException {
        // The builder receives only the identity and the handler. Success arrives as code 23 from
        // the safedriverprofile key, and failure as 22.
        if (mApplicationIdentity == ApplicationIdentity.SAFEDRIVER || mApplicationIdentity == ApplicationIdentity.SD_STANDALONE || mApplicationIdentity == ApplicationIdentity.SD_OBDII || mApplicationIdentity == ApplicationIdentity.SD_TEEN) {
            if (verifyUserSession() && verifyUnit()) {
                mSafeDriverProfileCallback = callback;
                Intent intent = CommunicationService.makeSafeDriverGetProfileIntent(mContext, mApplicationIdentity, mServiceResultHandler);
                mContext.startService(intent);
            }
        }else{
            throw new SmartCommunicationException("Metodo no habilitado para la Identidad de la aplicación");
        }
    }
    //#endregion

    /**
     * Registra esta unidad para realizar el envío de notificaciones push
     *
     * @param pushToken Token que identificará este dispositivo para recibir notificaciones push.
     */
    public void registerDeviceForPushNotifications(String pushToken) throws SmartCommunicationException {

        //El método siguiente es para verificar que se tiene una sesión iniciada.
        if (verifyUserSession()) {
            // No callback is stored. The token travels with the identity and the serial number.
            Intent intent = CommunicationService.makePushNotificationRegisterIntent(mContext, mApplicationIdentity, mSerialNumber, pushToken, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * Obtiene la lista de contactos para el chat del dispositivo actual
     *
     * @param callback Interfaz que contiene los métodos success y failure para el resultado del request.
     * @throws SmartCommunicationException Excepción disparada si no se encuentra una sesión.
     */
    public void getChatContacts(SmartCommunicationCallback<ChatContactsResponse> callback) throws SmartCommunicationException {
        // Success arrives as code 14 from the contacts key, and failure as 13.
        mChatContactsCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.makeChatContactsIntent(mContext, mApplicationIdentity, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * Obtiene el historial de mensajes del chat entre el usuario y un dispositivo contacto.
     *
     * @param contactId     Identificador del dispositivo contacto
     * @param messagesCount Cantidad de mensajes a obtener del historial.
     * @param callback      Interfaz que contiene los métodos success y failure para el resultado del request.
     * @throws SmartCommunicationException Excepción disparada si no se encuentra una sesión.
     */
    public void getChatHistory(int contactId, int messagesCount, SmartCommunicationCallback<ChatHistoryResponse> callback) throws SmartCommunicationException {
        // contactId and messagesCount are forwarded as given. Success arrives as code 16 from the
        // chathistory key, and failure as 17.
        mChatHistoryCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.makeChatHistoryIntent(mContext, mApplicationIdentity, contactId, messagesCount, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * Obtiene el limite de velocidad de una dimensión en el mapa
     *
     * @param latitude  Latitud del punto a consultar
     * @param longitude Longitud del punto a consultar
     */
    public void requestSpeedLimitOnRoad(double latitude, double longitude) {
        // Needs neither a session nor a unit and never throws. The result reaches only the
        // listener: code 26 calls onSpeedLimitChange with the limit, the parsed request date and
        // the unit text. With no listener set, the result is dropped after a log warning.
        Intent intent = CommunicationService.makeOverpassApiSpeedLimitRequest(mContext, mApplicationIdentity, latitude, longitude, mServiceResultHandler);
        mContext.startService(intent);
    }

    /**
     * Método para obtener la lista de todos las ubicaciones disponibles para dispatch en la entidad conectada,
     *
     * @param callback Interfaz que contiene los métodos success y failure para el resultado del request.
     * @throws SmartCommunicationException Excepción disparada si no se encuentra una sesión
     */
    public void getAvailableDispatchLocations(SmartCommunicationCallback<DispatchLocationsResponse> callback) throws SmartCommunicationException {
        // Success arrives as code 35 from the dispatch.locations key, and failure as 36.
        mDispatchLocationsCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.makeDispatchGetAvailableLocations(mContext, mApplicationIdentity, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    public void newDispatchRequest(DispatchRequestType requestType,
                                   int estimatedTime,
                                   String privateCode,
                                   int source,
                                   int destination,
                                   Date requestDate,
                                   String organizationRequestId,
                                   SmartCommunicationCallback<DispatchRequestResponse> callback) throws SmartCommunicationException {
        // Replies arrive as 37 and 38. requestDate and organizationRequestId are passed through unchanged.
        mDispatchRequestCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.makeDispatchNewRequest(mContext, mApplicationIdentity, requestType, estimatedTime, privateCode, source, destination, requestDate, organizationRequestId, mServiceResultHandler);
            mContext.startService(intent);
        }
    }


    /**
     * Crea una nueva ubicacion en el parser, en caso de ser exitoso la respuesta es devuelta en un onSuccess
     * del callback proporcionado.
     *
     * @param name Nombre con el cual el usuario identificará la ubicación.
     * @param address Dirección de la ubicación.
     * @param privateCode Código privado de la ubicación.
     * @param radiusMeters Rango (en metros) desde la posicion central de la ubicación hasta la frontera
     * @param latitude Latitud de la ubicación, esta información se sera utilizada para posicionar en mapa.
     * @param longitude Longitud de la ubicación, esta información se sera utilizada para posicionar en mapa.
     * @param categoryId Identificador de la categoría de la ubicación.
     * @param callback Interfaz que contiene los métodos success y failure para el resultado del request.
     * @throws SmartCommunicationException Excepción disparada si no se encuentra una sesión
     */
    public void createNewLocation(String name, String address, String privateCode, int radiusMeters
            , double latitude, double longitude, int categoryId
            , SmartCommunicationCallback<LocationResponse> callback) throws SmartCommunicationException {
        // Creation differs from updateLocation only in passing 0 as the id to the same save
        // builder.
        int locationId = 0;
        // Shares mLocationCallback with updateLocation, so a create and an update in flight
        // together both report to whichever was called last. Replies arrive as 41 or 42.
        mLocationCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.makeLocationSaveRequest(mContext, mApiKey,
                locationId, name, address,privateCode, radiusMeters, latitude, longitude, categoryId,
                mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * Actualiza una ubicación existente en el parser, en caso de ser exitoso la respuesta es devuelta en un onSuccess
     * del callback proporcionado.
     *
     * @param locationId Identificador interno de la ubicacion.
     * @param name Nombre con el cual el usuario identificará la ubicación.
     * @param address Dirección de la ubicación.
     * @param privateCode Código privado de la ubicación.
     * @param radiusMeters Rango (en metros) desde la posicion central de la ubicación hasta la frontera
     * @param latitude Latitud de la ubicación, esta información se sera utilizada para posicionar en mapa.
     * @param longitude Longitud de la ubicación, esta información se sera utilizada para posicionar en mapa.
     * @param categoryId Identificador de la categoría de la ubicación.
     * @param callback Interfaz que contiene los métodos success y failure para el resultado del request.
     * @throws SmartCommunicationException Excepción disparada si no se encuentra una sesión
     */
    public void updateLocation(int locationId, String name, String address, String privateCode, int radiusMeters, double latitude, double longitude, int categoryId,
                               SmartCommunicationCallback<LocationResponse> callback) throws SmartCommunicationException {
        // Uses the same builder and callback field as createNewLocation, but with the caller's
        // locationId instead of 0.
        mLocationCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.makeLocationSaveRequest(mContext, mApiKey,
                    locationId, name, address,privateCode, radiusMeters, latitude, longitude, categoryId,
                    mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * Elimina una ubicacion del parser, en caso de ser exitoso la respuesta es devuelta en un onSuccess
     * del callback proporcionado.
     *
     * @param locationId Identificador interno de la ubicacion.
     * @param callback Interfaz que contiene los métodos success y failure para el resultado del request.
     * @throws SmartCommunicationException Excepción disparada si no se encuentra una sesión
     */
    public void deleteLocation(int locationId, SmartCommunicationCallback<GenericResponse> callback) throws SmartCommunicationException {
        // Success arrives as code 43, parsed as GenericResponse from the genericresponse key, and
        // failure as 44.
        mLocationDeleteCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.makeLocationDeleteRequest(mContext, mApiKey, locationId, mServiceResultHandler);
            mContext.startService(intent);
        }
    }

    /**
     * Filtra las ubicaciones en la entidad de acuerdo a los filtros que se especifiquen.
     *
     * @param locationId Identificador de ubicación a filtrar.
     * @param name String opcional,  nombre de ubicación a filtrar.
     * @param privateCode String opcional, código privado de ubicación a filtrar.
     * @param updatedDate Fecha opcional para filtrar las ubicaciones.
     * @param limitResults Limite de resultados a traer.
     * @param callback Interfaz que contiene los métodos success y failure para el resultado del request.
     * @throws SmartCommunicationException Excepción disparada si no se encuentra una sesión.
     */
    public void searchLocations(int locationId, String name, String privateCode, Date updatedDate
            , int limitResults, SmartCommunicationCallback<LocationSearchResponse> callback) throws SmartCommunicationException {
        // The name, private code and date may be null and are forwarded unchanged. Success arrives
        // as code 39 from the location.search key, and failure as 40.
        mLocationSearchCallback = callback;

        if (verifyUserSession()) {
            Intent intent = CommunicationService.makeLocationSearchRequest(mContext, mApiKey, locationId, name, privateCode, updatedDate, limitResults, mServiceResultHandler);
            mContext.startService(intent);
        }
    }
    //#endregion

    //#region Aspectos internos de autorización y de estado de la sesión de usuario

    /**
     * Método que verifica y refresca la sesión del usuario, si no existe se dispara un exception que debe
     * ser atrapado por la aplicación que invoca el método.
     *
     * @throws SmartCommunicationException Excepción disparada si no se encuentra una sesión
     */
    private boolean verifyUserSession() throws SmartCommunicationException {
        // Rereads Preferences on every call, so a session stored or removed elsewhere is picked
        // up. The method never returns false: it either returns true or throws, so the exception
        // is what stops a request.
        mUserSession = Preferences.getStoredUserSession(mContext);
        if (mUserSession == null) {
            throw new SmartCommunicationException("Debe existir una sesión de usuario para poder enviar datos a ralvelio.");
        } else {
            return true;
        }
    }

    private boolean verifyUnit() throws SmartCommunicationException {
        // Like verifyUserSession, it rereads Preferences and either returns true or throws. The
        // unit it finds is the one saved when unit registration succeeded under code 12.
        mUnit = Preferences.getStoredUnit(mContext);
        if (mUnit == null) {
            throw new SmartCommunicationException("Antes de enviar datos al parser de Ralvelio debe registrar este dispositivo.");
        } else {
            return true;
        }
    }

    /**
     * Método que retorna la sesión del usuario almacenada.
     *
     * @return Objeto instanciado con los datos de la sesión de usuario en caso de contar con una sesión almacenada.
     */
    public UserSession getUserSession() {
        // Returns null when nothing is stored, instead of throwing as verifyUserSession does.
        mUserSession = Preferences.getStoredUserSession(mContext);
        return mUserSession;
    }

    /**
     * Establece una nueva sesión y la guarda en las preferencias
     * @param session Datos de la sesión a establecer
     */
    public void openUserSession(UserSession session){
        // Writes the session to memory and to Preferences together, so the next verifyUserSession,
        // which rereads Preferences, sees it. Code 45 uses this path after an employer move.
        mUserSession = session;
        Preferences.storeUserSession(mContext, mUserSession);
    }

    /**
     * Cierra la sesión del usuario actual y elimina los datos de esta.
     *
     */
    public void closeUserSession() {

        // Sends the unlink request, after which AccountHandler.doUnlinkUnit removes the stored
        // session and unit. There is no session check here, so it can run with nothing stored.
        Intent intent = CommunicationService.makeAccountUnlinkUnitIntent(mContext, mSerialNumber, mApplicationIdentity, mServiceResultHandler);
        mContext.startService(intent);

        // The in-memory fields are cleared at once, before any reply. getUserSession and getUnit
        // reread Preferences, so they keep returning the stored copies until those are removed.
        mUserSession = null;
        mUnit = null;
    }

    /**
     * Método que retorna la unidad almacenada.
     *
     * @return Unidad que esta registrada en el parser de ralvelio, usada para autorizar el envío de datos.
     */
    public Unit getUnit() {
        // Returns null when no unit is stored, rather than throwing as verifyUnit does.
        mUnit = Preferences.getStoredUnit(mContext);
        return mUnit;
    }

    //#endregion

    private class ServiceResultHandler extends Handler {
        /**
         * Shadows the outer TAG, so handler logs carry the inner class name.
         */
        private final String TAG = this.getClass().getSimpleName();
        /**
         * Held weakly so the handler does not keep a listener, such as a screen, alive. Once the
         * listener is collected, listener events are skipped while callback dispatch goes on.
         */
        private WeakReference<SmartCommunicationListener> mListener;

        /**
         * Leaves mListener null. Listener events are then skipped with a warning until a listener
         * is supplied.
         */
        public ServiceResultHandler() {
            super();
        }

        public ServiceResultHandler(SmartCommunicationListener listener) {
            super();
            mListener = new WeakReference<SmartCommunicationListener>(listener);
        }

        /**
         * Swaps the listener on this same handler. Unlike setListener, this also reaches requests
         * that were already started with this handler.
         */
        public void onConfigurationChange(SmartCommunicationListener listener) {
            mListener = new WeakReference<SmartCommunicationListener>(listener);
        }

        @Override
        public void handleMessage(Message msg) {

            // Runs on the Looper thread the handler was created on, so every callback and listener
            // call below runs there too.
            Log.d(TAG, "handleMessage() called back");
            // Only logs. Most cases use callbacks rather than the listener, so processing
            // continues.
            if (mListener == null || mListener.get() == null) {
                Log.w(TAG, "El Listener de Smart Communication Manager no existe.");
            }

            // what selects the case. Codes not listed match nothing and are ignored.
            int msgId = msg.what;
            // Bundle getters return 0 or null for missing keys. A failure reply without an error
            // number reports 0, and a success reply without its JSON key hands the callback a null
            // parse result.
            Bundle bundle = msg.getData();

            switch (msgId) {
                // Acknowledgement: the id list goes to onAcknoledgeReceived, and it may be null if
                // the key is absent.
                case 1: {
                    ArrayList<Integer> measureIds
                            = bundle.getIntegerArrayList("communicationmanager.services.response.param.ids");
                    if (mListener != null && mListener.get() != null) {
                        mListener.get().onAcknoledgeReceived(measureIds);
                    }
                    break;
                }
                // The generic error path passes the whole bundle as well, so the listener can read
                // keys beyond the number and message.
                case 0:
                // A failed speed-limit lookup reaches the listener the same way.
                case 25: {
                    int errorNumber = bundle.getInt("communicationmanager.services.response.param.errornumber");
                    String errorMessage = bundle.getString("communicationmanager.services.response.param.errormessage");

                    if (mListener != null && mListener.get() != null) {
                        mListener.get().onError(errorNumber, errorMessage, bundle);
                    }

                    break;
                }
                // Speed-limit result for requestSpeedLimitOnRoad. The date is carried as text and
                // parsed with Utils.parseDate before it is forwarded.
                case 26: {

                    Date requestDate = Utils.parseDate(bundle.getString("communicationmanager.services.response.param.overpass.requestdate"));

                    double speedLimit = bundle.getDouble("communicationmanager.services.response.param.overpass.speedlimit");
                    String speedUnit = bundle.getString("communicationmanager.services.response.param.overpass.dimenssions");

                    if (mListener != null && mListener.get() != null) {
                        mListener.get().onSpeedLimitChange(speedLimit, requestDate, speedUnit);
                    }

                    break;
                }

                // Employer move succeeded. The session inside the response is persisted through
                // openUserSession before success is called, so getUserSession already returns it
                // inside the callback. With no callback stored, nothing is persisted.
                case 45: {
                    if (mMoveToEntityCodeCallback != null) {
                        String partnerLoginResponseJson = bundle.getString("communicationmanager.services.response.param.login");
                        PartnerLoginResponse partnerLoginResponse = mGson.fromJson(partnerLoginResponseJson, PartnerLoginResponse.class);
                        openUserSession(partnerLoginResponse.userSession);
                        mMoveToEntityCodeCallback.success(partnerLoginResponse);
                    }
                    break;
                }
                // Employer move failed. The stored session is left untouched.
                case 46: {
                    if (mMoveToEntityCodeCallback != null) {
                        mMoveToEntityCodeCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Partner login success only parses and forwards. Unlike code 45, it does not
                // store the returned session.
                case 10: {
                    if (mPartnerLoginCallback != null) {
                        String partnerLoginResponseJson = bundle.getString("communicationmanager.services.response.param.login");
                        PartnerLoginResponse partnerLoginResponse = mGson.fromJson(partnerLoginResponseJson, PartnerLoginResponse.class);
                        mPartnerLoginCallback.success(partnerLoginResponse);
                    }
                    break;
                }
                case 139: {
                    if (mPartnerLoginCallback != null) {
                        mPartnerLoginCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Plain master login success, parsed from the login key. The session is not stored
                // here.
                case 7: {
                    if (mMasterLoginCallback != null) {
                        String masterLoginResponseJson = bundle.getString("communicationmanager.services.response.param.login");
                        MasterLoginResponse masterLoginResponse = mGson.fromJson(masterLoginResponseJson, MasterLoginResponse.class);
                        mMasterLoginCallback.success(masterLoginResponse);
                    }
                    break;
                }
                // Master login failure, reported only to mMasterLoginCallback.
                case 6: {
                    if (mMasterLoginCallback != null) {
                        mMasterLoginCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Facebook registration success, read from the registrationfacebook key rather
                // than the registration key.
                case 99: {
                    if (mRegistrationFbCallback != null) {
                        String registrationResponseJson = bundle.getString("communicationmanager.services.response.param.registrationfacebook");
                        RegistrationResponse registrationResponse = mGson.fromJson(registrationResponseJson, RegistrationResponse.class);
                        mRegistrationFbCallback.success(registrationResponse);
                    }
                    break;
                }
                case 100: {
                    if (mRegistrationFbCallback != null) {
                        mRegistrationFbCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Facebook login success, parsed from the loginfacebook key into
                // MasterLoginResponse.
                case 98: {
                    if (mMasterLoginFbCallback != null) {
                        String materLoginResponseJson = bundle.getString("communicationmanager.services.response.param.loginfacebook");
                        MasterLoginResponse masterLoginResponse = mGson.fromJson(materLoginResponseJson, MasterLoginResponse.class);
                        mMasterLoginFbCallback.success(masterLoginResponse);
                    }
                    break;
                }
                case 97: {
                    if (mMasterLoginFbCallback != null) {
                        mMasterLoginFbCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Plain registration success, parsed from the registration key.
                case 9: {
                    if (mRegistrationCallback != null) {
                        String registrationResponseJson = bundle.getString("communicationmanager.services.response.param.registration");
                        RegistrationResponse registrationResponse = mGson.fromJson(registrationResponseJson, RegistrationResponse.class);
                        mRegistrationCallback.success(registrationResponse);
                    }
                    break;
                }
                case 8: {
                    if (mRegistrationCallback != null) {
                        mRegistrationCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Vehicle registration success, parsed from the shared genericresponse key.
                case 29: {
                    if (mVehicleRegistrationCallback != null) {
                        String genericResponseJson = bundle.getString("communicationmanager.services.response.param.genericresponse");
                        GenericResponse genericResponse = mGson.fromJson(genericResponseJson, GenericResponse.class);
                        mVehicleRegistrationCallback.success(genericResponse);
                    }
                    break;
                }
                case 30: {
                    if (mVehicleRegistrationCallback != null) {
                        mVehicleRegistrationCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Trip start success, parsed from the starttrip key.
                case 31: {
                    if (mSafeDriverStartTripCallback != null) {
                        String responseJson = bundle.getString("communicationmanager.services.response.param.starttrip");
                        SafeDriverStartTripResponse safeDriverStartTripResponse = mGson.fromJson(responseJson, SafeDriverStartTripResponse.class);
                        mSafeDriverStartTripCallback.success(safeDriverStartTripResponse);
                    }
                    break;
                }
                case 32: {
                    if (mSafeDriverStartTripCallback != null) {
                        mSafeDriverStartTripCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Profile update success, also read from the shared genericresponse key.
                case 27: {
                    if (mSafeDriverUpdateProfileCallback != null) {
                        String genericResponseJson = bundle.getString("communicationmanager.services.response.param.genericresponse");
                        GenericResponse genericResponse = mGson.fromJson(genericResponseJson, GenericResponse.class);
                        mSafeDriverUpdateProfileCallback.success(genericResponse);
                    }
                    break;
                }
                case 28: {
                    if (mSafeDriverUpdateProfileCallback != null) {
                        mSafeDriverUpdateProfileCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Unit registration success does more than notify. The returned unit is saved so
                // verifyUnit passes from now on, the callback runs if one is stored, and a link
                // request for the serial number starts with this same handler. These steps run
                // even when no callback is stored.
                case 12: {
                    String unitResponseJson = bundle.getString("communicationmanager.services.response.param.unit");
                    UnitResponse unitResponse = mGson.fromJson(unitResponseJson, UnitResponse.class);
                    mUnit = unitResponse.unit;
                    Preferences.storeUnit(mContext, mUnit);
                    if(mUnitRegistrationCallback != null) {
                        mUnitRegistrationCallback.success(unitResponse);
                    }

                    //Se realiza el link de la unidad recien registrada
                    Intent intent = CommunicationService.makeAccountLinkUnitIntent(mContext, mSerialNumber, mApplicationIdentity, mServiceResultHandler);
                    mContext.startService(intent);
                    break;
                }
                // Unit registration failure. No unit is saved and no link request is started.
                case 11: {
                    if (mUnitRegistrationCallback != null) {
                        mUnitRegistrationCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // The chat message and callback ids go only to the listener; no callback field is
                // involved.
                case 15: {
                    int messageId = bundle.getInt("communicationmanager.services.response.param.messageid");
                    int callbackId = bundle.getInt("communicationmanager.services.response.param.callbackid");
                    if (mListener != null && mListener.get() != null) {
                        mListener.get().onChatMessageReceived(messageId, callbackId);
                    }
                    break;
                }
                // Chat contacts success. Note that the success code 14 is higher than the failure
                // code 13.
                case 14: {
                    if (mChatContactsCallback != null) {
                        String chatContactsResponseJson = bundle.getString("communicationmanager.services.response.param.contacts");
                        ChatContactsResponse chatContactsResponse = mGson.fromJson(chatContactsResponseJson, ChatContactsResponse.class);
                        mChatContactsCallback.success(chatContactsResponse);
                    }
                    break;
                }
                case 13: {
                    if (mChatContactsCallback != null) {
                        mChatContactsCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Chat history success is 16 and failure 17, the reverse ordering of the contacts
                // pair.
                case 16: {
                    if (mChatHistoryCallback != null) {
                        String chatHistoryResponseJson = bundle.getString("communicationmanager.services.response.param.chathistory");
                        ChatHistoryResponse chatContactsResponse = mGson.fromJson(chatHistoryResponseJson, ChatHistoryResponse.class);
                        mChatHistoryCallback.success(chatContactsResponse);
                    }
                    break;
                }
                case 17: {
                    if (mChatHistoryCallback != null) {
                        mChatHistoryCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Full trip store success, parsed from the storetrip key.
                case 19: {
                    if (mSafeDriverStoreTripCallback != null) {
                        String storetripResponseJson = bundle.getString("communicationmanager.services.response.param.storetrip");
                        SafeDriverStoreTripResponse storetripResponse = mGson.fromJson(storetripResponseJson, SafeDriverStoreTripResponse.class);
                        mSafeDriverStoreTripCallback.success(storetripResponse);
                    }
                    break;
                }
                case 18: {
                    if (mSafeDriverStoreTripCallback != null) {
                        mSafeDriverStoreTripCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Trip finish success, parsed from the finishtrip key.
                case 33: {
                    if (mSafeDriverFinishTripCallback != null) {
                        String finishtripResponseJson = bundle.getString("communicationmanager.services.response.param.finishtrip");
                        SafeDriverFinishTripResponse finishTripResponse = mGson.fromJson(finishtripResponseJson, SafeDriverFinishTripResponse.class);
                        mSafeDriverFinishTripCallback.success(finishTripResponse);
                    }
                    break;
                }
                case 34: {
                    if (mSafeDriverFinishTripCallback != null) {
                        mSafeDriverFinishTripCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Profile picture success, parsed from the account.profilepicture key.
                case 49: {
                    if (mUploadProfilePictureCallback != null) {
                        String responseJson = bundle.getString("communicationmanager.services.response.param.account.profilepicture");
                        UserProfilePictureResponse response = mGson.fromJson(responseJson, UserProfilePictureResponse.class);
                        mUploadProfilePictureCallback.success(response);
                    }
                    break;
                }
                case 50: {
                    if (mUploadProfilePictureCallback != null) {
                        mUploadProfilePictureCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // User locations success, parsed from the account.getlocations key.
                case 47: {
                    if (mGetUserLocationsCallback != null) {
                        String locationResponseJson = bundle.getString("communicationmanager.services.response.param.account.getlocations");
                        UserLocationsResponse locationsResponse = mGson.fromJson(locationResponseJson, UserLocationsResponse.class);
                        mGetUserLocationsCallback.success(locationsResponse);
                    }
                    break;
                }
                case 48: {
                    if (mGetUserLocationsCallback != null) {
                        mGetUserLocationsCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Dispatch locations success, parsed from the dispatch.locations key.
                case 35: {
                    if (mDispatchLocationsCallback != null) {
                        String  dispatchLocationsResponseJson = bundle.getString("communicationmanager.services.response.param.dispatch.locations");
                        DispatchLocationsResponse locationsResponse = mGson.fromJson(dispatchLocationsResponseJson, DispatchLocationsResponse.class);
                        mDispatchLocationsCallback.success(locationsResponse);
                    }
                    break;
                }
                case 36: {
                    if (mDispatchLocationsCallback != null) {
                        mDispatchLocationsCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // New dispatch request success, parsed from the dispatch.request key.
                case 37: {
                    if (mDispatchRequestCallback!= null) {
                        String  dispatchRequestResponseJson = bundle.getString("communicationmanager.services.response.param.dispatch.request");
                        DispatchRequestResponse requestResponse = mGson.fromJson(dispatchRequestResponseJson, DispatchRequestResponse.class);
                        mDispatchRequestCallback.success(requestResponse);
                    }
                    break;
                }
                case 38: {
                    if (mDispatchRequestCallback != null) {
                        mDispatchRequestCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Location search success, parsed from the location.search key.
                case 39: {
                    if (mLocationSearchCallback!= null) {
                        String  searchLocationResponseJson = bundle.getString("communicationmanager.services.response.param.location.search");
                        LocationSearchResponse searchLocationResponse = mGson.fromJson(searchLocationResponseJson, LocationSearchResponse.class);
                        mLocationSearchCallback.success(searchLocationResponse);
                    }
                    break;
                }
                case 40: {
                    if (mLocationSearchCallback != null) {
                        mLocationSearchCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Location save success. It serves both createNewLocation and updateLocation
                // through the shared field.
                case 41: {
                    if (mLocationCallback!= null) {
                        String  saveLocationResponseJson = bundle.getString("communicationmanager.services.response.param.location.save");
                        LocationResponse locationResponse = mGson.fromJson(saveLocationResponseJson, LocationResponse.class);
                        mLocationCallback.success(locationResponse);
                    }
                    break;
                }
                case 42: {
                    if (mLocationCallback != null) {
                        mLocationCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Location delete success, parsed as GenericResponse.
                case 43: {
                    if (mLocationDeleteCallback!= null) {
                        String  responseJson = bundle.getString("communicationmanager.services.response.param.genericresponse");
                        GenericResponse genericResponse = mGson.fromJson(responseJson, GenericResponse.class);
                        mLocationDeleteCallback.success(genericResponse);
                    }
                    break;
                }
                case 44: {
                    if (mLocationDeleteCallback != null) {
                        mLocationDeleteCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Groups list success, from the group.getgroups key.
                case 73:{
                    if (mGetGroupsUserCallback != null) {
                        String  groupsUserResponseJson = bundle.getString("communicationmanager.services.response.param.group.getgroups");
                        GroupsUserResponse groupsUserResponse = mGson.fromJson(groupsUserResponseJson, GroupsUserResponse.class);
                        mGetGroupsUserCallback.success(groupsUserResponse);
                    }
                    break;
                }
                case 74: {
                    if (mGetGroupsUserCallback != null) {
                        mGetGroupsUserCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }

                // Group save success, from the group.savegroup key.
                case 75:{
                    if (mSaveGroupCallback != null) {
                        String  groupsUserResponseJson = bundle.getString("communicationmanager.services.response.param.group.savegroup");
                        GroupsUserResponse groupsUserResponse = mGson.fromJson(groupsUserResponseJson, GroupsUserResponse.class);
                        mSaveGroupCallback.success(groupsUserResponse);
                    }
                    break;
                }
                case 76: {
                    if (mSaveGroupCallback != null) {
                        mSaveGroupCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }

                // Group update success, from the group.updategroup key.
                case 77:{
                    if (mUpdateGroupCallback != null) {
                        String  groupsUserResponseJson = bundle.getString("communicationmanager.services.response.param.group.updategroup");
                        GroupsUserResponse groupsUserResponse = mGson.fromJson(groupsUserResponseJson, GroupsUserResponse.class);
                        mUpdateGroupCallback.success(groupsUserResponse);
                    }
                    break;
                }
                case 78: {
                    if (mUpdateGroupCallback != null) {
                        mUpdateGroupCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Group delete success, from the group.deletegroup key.
                case 79:{
                    if (mDeleteGroupCallback != null) {
                        String  groupsUserResponseJson = bundle.getString("communicationmanager.services.response.param.group.deletegroup");
                        GroupsUserResponse groupsUserResponse = mGson.fromJson(groupsUserResponseJson, GroupsUserResponse.class);
                        mDeleteGroupCallback.success(groupsUserResponse);
                    }
                    break;
                }
                case 80: {
                    if (mDeleteGroupCallback != null) {
                        mDeleteGroupCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Member add success, from the group.addusergroup key.
                case 81:{
                    if (mAddUserToGroupCallback != null) {
                        String  usersInGroupResponseJson = bundle.getString("communicationmanager.services.response.param.group.addusergroup");
                        UsersInGroupResponse usersInGroupResponse = mGson.fromJson(usersInGroupResponseJson, UsersInGroupResponse.class);
                        mAddUserToGroupCallback.success(usersInGroupResponse);
                    }
                    break;
                }
                case 82: {
                    if (mAddUserToGroupCallback != null) {
                        mAddUserToGroupCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Member update success, from the group.updateusergroup key.
                case 83:{
                    if (mUpdateUserInGroupCallback != null) {
                        String  usersInGroupResponseJson = bundle.getString("communicationmanager.services.response.param.group.updateusergroup");
                        UsersInGroupResponse usersInGroupResponse = mGson.fromJson(usersInGroupResponseJson, UsersInGroupResponse.class);
                        mUpdateUserInGroupCallback.success(usersInGroupResponse);
                    }
                    break;
                }
                case 84: {
                    if (mUpdateUserInGroupCallback != null) {
                        mUpdateUserInGroupCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Member removal success, from the group.removeusergroup key.
                case 85:{
                    if (mRemoveUserGroupCallback != null) {
                        String  usersInGroupResponseJson = bundle.getString("communicationmanager.services.response.param.group.removeusergroup");
                        UsersInGroupResponse usersInGroupResponse = mGson.fromJson(usersInGroupResponseJson, UsersInGroupResponse.class);
                        mRemoveUserGroupCallback.success(usersInGroupResponse);
                    }
                    break;
                }
                case 86: {
                    if (mRemoveUserGroupCallback != null) {
                        mRemoveUserGroupCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Group members success, from the group.getusers key.
                case 71:{
                    if (mGetUsersInGroupCallback != null) {
                        String  usersInGroupResponseJson = bundle.getString("communicationmanager.services.response.param.group.getusers");
                        UsersInGroupResponse usersInGroupResponse = mGson.fromJson(usersInGroupResponseJson, UsersInGroupResponse.class);
                        mGetUsersInGroupCallback.success(usersInGroupResponse);
                    }
                    break;
                }
                case 72: {
                    if (mGetUsersInGroupCallback != null) {
                        mGetUsersInGroupCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Make save success, parsed as GenericResponse from the shared key.
                case 69: {
                    if (mSaveMakeCallback != null) {
                        String genericResponseJSON = bundle.getString("communicationmanager.services.response.param.genericresponse");
                        GenericResponse genericResponse = mGson.fromJson(genericResponseJSON, GenericResponse.class);
                        mSaveMakeCallback.success(genericResponse);
                    }
                    break;
                }
                case 70: {
                    if (mSaveMakeCallback != null) {
                        mSaveMakeCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Model save success, also from the shared genericresponse key.
                case 67: {
                    if (mSaveModelCallback != null) {
                        String genericResponseJSON = bundle.getString("communicationmanager.services.response.param.genericresponse");
                        GenericResponse genericResponse = mGson.fromJson(genericResponseJSON, GenericResponse.class);
                        mSaveModelCallback.success(genericResponse);
                    }
                    break;
                }
                case 68: {
                    if (mSaveModelCallback != null) {
                        mSaveModelCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Vehicle delete success.
                case 65: {
                    if (mDeleteVehicleCallback != null) {
                        String genericResponseJSON = bundle.getString("communicationmanager.services.response.param.genericresponse");
                        GenericResponse genericResponse = mGson.fromJson(genericResponseJSON, GenericResponse.class);
                        mDeleteVehicleCallback.success(genericResponse);
                    }
                    break;
                }
                case 66: {
                    if (mDeleteVehicleCallback != null) {
                        mDeleteVehicleCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Vehicle save success, from doVehicleSave.
                case 63: {
                    if (mSaveVehicleCallback != null) {
                        String genericResponseJSON = bundle.getString("communicationmanager.services.response.param.genericresponse");
                        GenericResponse genericResponse = mGson.fromJson(genericResponseJSON, GenericResponse.class);
                        mSaveVehicleCallback.success(genericResponse);
                    }
                    break;
                }
                case 64: {
                    if (mSaveVehicleCallback != null) {
                        mSaveVehicleCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Insurance save success.
                case 61: {
                    if (mSaveInsuranceCallback != null) {
                        String genericResponseJSON = bundle.getString("communicationmanager.services.response.param.genericresponse");
                        GenericResponse genericResponse = mGson.fromJson(genericResponseJSON, GenericResponse.class);
                        mSaveInsuranceCallback.success(genericResponse);
                    }
                    break;
                }
                case 62: {
                    if (mSaveInsuranceCallback != null) {
                        mSaveInsuranceCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Models list success, from the safedriver.getmodel key.
                case 59: {
                    if (mModelCallback != null) {
                        String modelResponseJSON = bundle.getString("communicationmanager.services.response.param.safedriver.getmodel");
                        ModelResponse modelResponse = mGson.fromJson(modelResponseJSON, ModelResponse.class);
                        mModelCallback.success(modelResponse);
                    }
                    break;
                }
                case 60: {
                    if (mModelCallback != null) {
                        mModelCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Makes list success, from the safedriver.getmake key.
                case 57: {
                    if (mMakeCallback != null) {
                        String makeResponseJSON = bundle.getString("communicationmanager.services.response.param.safedriver.getmake");
                        MakeResponse makeResponse = mGson.fromJson(makeResponseJSON, MakeResponse.class);
                        mMakeCallback.success(makeResponse);
                    }
                    break;
                }
                case 58: {
                    if (mMakeCallback != null) {
                        mMakeCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }

                // User vehicles success, from the safedriver.getuservehicle key.
                case 55: {
                    if (mVehicleCallback != null) {
                        String userVehicleResponseJSON = bundle.getString("communicationmanager.services.response.param.safedriver.getuservehicle");
                        UserVehicleResponse userVehicleResponse = mGson.fromJson(userVehicleResponseJSON, UserVehicleResponse.class);
                        mVehicleCallback.success(userVehicleResponse);
                    }
                    break;
                }
                case 56: {
                    if (mVehicleCallback != null) {
                        mVehicleCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Insurance agents success, from the safedriver.getinsuranceagent key.
                case 117: {
                    if (mInsuranceAgentCallback != null) {
                        String insuranceAgentResponseJSON = bundle.getString("communicationmanager.services.response.param.safedriver.getinsuranceagent");
                        InsuranceAgentsResponse insuranceAgentsResponse = mGson.fromJson(insuranceAgentResponseJSON, InsuranceAgentsResponse.class);
                        mInsuranceAgentCallback.success(insuranceAgentsResponse);
                    }
                    break;
                }
                case 118: {
                    if (mInsuranceAgentCallback != null) {
                        mInsuranceAgentCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Insurance companies success, from the safedriver.getinsurance key.
                case 53: {
                    if (mInsuranceCallback != null) {
                        String insuranceResponseJSON = bundle.getString("communicationmanager.services.response.param.safedriver.getinsurance");
                        InsuranceResponse insuranceResponse = mGson.fromJson(insuranceResponseJSON, InsuranceResponse.class);
                        mInsuranceCallback.success(insuranceResponse);
                    }
                    break;
                }
                case 54: {
                    if (mInsuranceCallback != null) {
                        mInsuranceCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Safe-driver profile success. Success is 23 and failure 22.
                case 23: {
                    if (mSafeDriverProfileCallback != null) {
                        String profileResponseJson = bundle.getString("communicationmanager.services.response.param.safedriverprofile");
                        SafeDriverProfileResponse profileResponse = mGson.fromJson(profileResponseJson, SafeDriverProfileResponse.class);
                        mSafeDriverProfileCallback.success(profileResponse);
                    }
                    break;
                }
                case 22: {
                    if (mSafeDriverProfileCallback != null) {
                        mSafeDriverProfileCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Driver info success. Success is 52 and failure 51.
                case 52: {
                    if (mSafeDriverDriverInfoCallback != null) {
                        String responseJson = bundle.getString("communicationmanager.services.response.param.safedriver.getdriverinfo");
                        SafeDriverGetDriverInfoResponse response = mGson.fromJson(responseJson, SafeDriverGetDriverInfoResponse.class);
                        mSafeDriverDriverInfoCallback.success(response);
                    }
                    break;
                }
                case 51: {
                    if (mSafeDriverDriverInfoCallback != null) {
                        mSafeDriverDriverInfoCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Safe-driver trips success. Success is 21 and failure 20.
                case 21: {
                    if (mSafeDriverTripsCallback != null) {
                        String responseJson = bundle.getString("communicationmanager.services.response.param.safedrivertrips");
                        SafeDriverGetTripsResponse response = mGson.fromJson(responseJson, SafeDriverGetTripsResponse.class);
                        mSafeDriverTripsCallback.success(response);
                    }
                    break;
                }
                case 20: {
                    if (mSafeDriverTripsCallback != null) {
                        mSafeDriverTripsCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // User settings success, from the safedriver.getusersettings key.
                case 87: {
                    if (mGetUserSettingsCallback != null) {
                        String responseJson = bundle.getString("communicationmanager.services.response.param.safedriver.getusersettings");
                        UserSettingsResponse response = mGson.fromJson(responseJson, UserSettingsResponse.class);
                        mGetUserSettingsCallback.success(response);
                    }
                    break;
                }
                case 88: {
                    if (mGetUserSettingsCallback != null) {
                        mGetUserSettingsCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Settings save success, from the shared genericresponse key.
                case 89: {
                    if (mSaveUserSettingsCallback != null) {
                        String responseJson = bundle.getString("communicationmanager.services.response.param.genericresponse");
                        GenericResponse response = mGson.fromJson(responseJson, GenericResponse.class);
                        mSaveUserSettingsCallback.success(response);
                    }
                    break;
                }
                case 90: {
                    if (mSaveUserSettingsCallback != null) {
                        mSaveUserSettingsCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Shared profile trips success, from the group.getsharedprofiletrips key.
                case 91: {
                    if (mGetSharedProfileTripsCallback != null) {
                        String responseJson = bundle.getString("communicationmanager.services.response.param.group.getsharedprofiletrips");
                        SharedSafeDriverGetTripsResponse response = mGson.fromJson(responseJson, SharedSafeDriverGetTripsResponse.class);
                        mGetSharedProfileTripsCallback.success(response);
                    }
                    break;
                }
                case 92: {
                    if (mGetSharedProfileTripsCallback != null) {
                        mGetSharedProfileTripsCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Shared profile success, from the group.getsharedprofile key.
                case 93: {
                    if (mGetSharedProfileCallback != null) {
                        String responseJson = bundle.getString("communicationmanager.services.response.param.group.getsharedprofile");
                        SharedSafeDriverProfileResponse response = mGson.fromJson(responseJson, SharedSafeDriverProfileResponse.class);
                        mGetSharedProfileCallback.success(response);
                    }
                    break;
                }
                case 94: {
                    if (mGetSharedProfileCallback != null) {
                        mGetSharedProfileCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Summary trip store success, from the storesummarytrip key.
                case 95: {
                    if (mSafeDriverStoreSummaryTripCallback != null) {
                        String responseJson = bundle.getString("communicationmanager.services.response.param.storesummarytrip");
                        SafeDriverStoreTripResponse response = mGson.fromJson(responseJson, SafeDriverStoreTripResponse.class);
                        mSafeDriverStoreSummaryTripCallback.success(response);
                    }
                    break;
                }
                case 96: {
                    if (mSafeDriverStoreSummaryTripCallback != null) {
                        mSafeDriverStoreSummaryTripCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Geofence save success, parsed into GeofenseResponse.
                case 101: {
                    if (mSaveGeofenceCallback != null) {
                        String geofenceJSON = bundle.getString("communicationmanager.services.response.param.savegeofence");
                        GeofenseResponse geofenceResponse = mGson.fromJson(geofenceJSON, GeofenseResponse.class);
                        mSaveGeofenceCallback.success(geofenceResponse);
                    }
                    break;
                }
                case 102: {
                    if (mSaveGeofenceCallback != null) {
                        mSaveGeofenceCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Geofence delete success, from the deletegeofence key.
                case 103: {
                    if (mDeleteGeofenceCallback != null) {
                        String geofenceJSON = bundle.getString("communicationmanager.services.response.param.deletegeofence");
                        GenericResponse deleteGeofenceResponse = mGson.fromJson(geofenceJSON, GenericResponse.class);
                        mDeleteGeofenceCallback.success(deleteGeofenceResponse);
                    }
                    break;
                }
                case 104: {
                    if (mDeleteGeofenceCallback != null) {
                        mDeleteGeofenceCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Group geofence save success, from the group.savegeofence key.
                case 105: {
                    if (mSaveGroupGeofenceCallback != null) {
                        String groupGeofenceJSON = bundle.getString("communicationmanager.services.response.param.group.savegeofence");
                        GenericResponse saveGroupGeofenceResponse = mGson.fromJson(groupGeofenceJSON, GenericResponse.class);
                        mSaveGroupGeofenceCallback.success(saveGroupGeofenceResponse);
                    }
                    break;
                }
                case 106: {
                    if (mSaveGroupGeofenceCallback != null) {
                        mSaveGroupGeofenceCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Group geofence delete success, read from the group.savegeofence key, the same
                // key that code 105 reads.
                case 107: {
                    if (mDeleteGroupGeofenceCallback != null) {
                        String groupGeofenceJSON = bundle.getString("communicationmanager.services.response.param.group.savegeofence");
                        GenericResponse deleteGroupGeofenceResponse = mGson.fromJson(groupGeofenceJSON, GenericResponse.class);
                        mDeleteGroupGeofenceCallback.success(deleteGroupGeofenceResponse);
                    }
                    break;
                }
                case 108: {
                    if (mDeleteGroupGeofenceCallback != null) {
                        mDeleteGroupGeofenceCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Group chat send success, from the group.sentgroupchat key.
                case 109: {
                    if (mSentToGroupCallback != null) {
                        String groupSendJSON = bundle.getString("communicationmanager.services.response.param.group.sentgroupchat");
                        SendGroupFileResponse sentToGroupResponse = mGson.fromJson(groupSendJSON, SendGroupFileResponse.class);
                        mSentToGroupCallback.success(sentToGroupResponse);
                    }
                    break;
                }
                case 110: {
                    if (mSentToGroupCallback != null) {
                        mSentToGroupCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Group chat history success, from the group.getgroupchat key.
                case 111: {
                    if (mGroupChatCallback != null) {
                        String groupSendJSON = bundle.getString("communicationmanager.services.response.param.group.getgroupchat");
                        GroupChatResponse groupChatResponse = mGson.fromJson(groupSendJSON, GroupChatResponse.class);
                        mGroupChatCallback.success(groupChatResponse);
                    }
                    break;
                }
                case 112: {
                    if (mGroupChatCallback != null) {
                        mGroupChatCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Ranking success, from the group.getranking key.
                case 113: {
                    if (mRankingCallback != null) {
                        String rankingResponseJson = bundle.getString("communicationmanager.services.response.param.group.getranking");
                        RankingResponse rankingResponse = mGson.fromJson(rankingResponseJson, RankingResponse.class);
                        mRankingCallback.success(rankingResponse);
                    }
                    break;
                }
                case 114: {
                    if (mRankingCallback != null) {
                        mRankingCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Challenge claim success, from the safedriver.claimchallenge key.
                case 115: {
                    if (mClaimChallengeCallback != null) {
                        String responseJson = bundle.getString("communicationmanager.services.response.param.safedriver.claimchallenge");
                        GenericResponse response = mGson.fromJson(responseJson, GenericResponse.class);
                        mClaimChallengeCallback.success(response);
                    }
                    break;
                }
                case 116: {
                    if (mClaimChallengeCallback != null) {
                        mClaimChallengeCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Location image fetch success.
                case 123: {
                    if (mGetLocationImageCallback != null) {
                        String imageJson = bundle.getString("communicationmanager.services.response.param.getlocationimage");
                        GetImageResponse imageResponse = mGson.fromJson(imageJson, GetImageResponse.class);
                        mGetLocationImageCallback.success(imageResponse);
                    }
                    break;
                }
                case 124: {
                    if (mGetLocationImageCallback != null) {
                        mGetLocationImageCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Location image delete success.
                case 125: {
                    if (mDeleteLocationImageCallback != null) {
                        String imageJson = bundle.getString("communicationmanager.services.response.param.deletelocationimage");
                        GenericResponse deleteImageResponse = mGson.fromJson(imageJson, GenericResponse.class);
                        mDeleteLocationImageCallback.success(deleteImageResponse);
                    }
                    break;
                }
                case 126: {
                    if (mDeleteLocationImageCallback != null) {
                        mDeleteLocationImageCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Location image save success, parsed into SaveImageResponse.
                case 121: {
                    if (mSaveLocationImageCallback != null) {
                        String imageJson = bundle.getString("communicationmanager.services.response.param.savelocationimage");
                        SaveImageResponse saveImageResponse = mGson.fromJson(imageJson, SaveImageResponse.class);
                        mSaveLocationImageCallback.success(saveImageResponse);
                    }
                    break;
                }
                case 122: {
                    if (mSaveLocationImageCallback != null) {
                        mSaveLocationImageCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // File send success, parsed into SendFileResponse.
                case 127: {
                    if (mSendFileCallback != null) {
                        String imageJson = bundle.getString("communicationmanager.services.response.param.sendfile");
                        SendFileResponse sendFileResponse = mGson.fromJson(imageJson, SendFileResponse.class);
                        mSendFileCallback.success(sendFileResponse);
                    }
                    break;
                }
                case 128: {
                    if (mSendFileCallback != null) {
                        mSendFileCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Group file send success, which uses the sendfiletogroup field rather than the
                // chat field.
                case 129: {
                    if (mSendFileToGroupCallback != null) {
                        String imageJson = bundle.getString("communicationmanager.services.response.param.sendfiletogroup");
                        SendGroupFileResponse sendFileToGroupResponse = mGson.fromJson(imageJson, SendGroupFileResponse.class);
                        mSendFileToGroupCallback.success(sendFileToGroupResponse);
                    }
                    break;
                }
                case 130: {
                    if (mSendFileToGroupCallback != null) {
                        mSendFileToGroupCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Bar code lookup success, from the getbarcodedata key.
                case 131: {
                    if (mBarCodeCallback != null) {
                        String barCodeJson = bundle.getString("communicationmanager.services.response.param.getbarcodedata");
                        BarCodeResponse barCodeResponse = mGson.fromJson(barCodeJson, BarCodeResponse.class);
                        mBarCodeCallback.success(barCodeResponse);
                    }
                    break;
                }
                case 132: {
                    if (mBarCodeCallback != null) {
                        mBarCodeCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Tournaments success, from the gettournaments key.
                case 133: {
                    if (mTournamentsCallback != null) {
                        String tournamentsJson = bundle.getString("communicationmanager.services.response.param.gettournaments");
                        TournamentResponse tournamentResponse = mGson.fromJson(tournamentsJson, TournamentResponse.class);
                        mTournamentsCallback.success(tournamentResponse);
                    }
                    break;
                }
                case 134: {
                    if (mTournamentsCallback != null) {
                        mTournamentsCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Form answers success, from the sendformresponses key.
                case 135: {
                    if (mFormResponsesCallback != null) {
                        String  responseJson = bundle.getString("communicationmanager.services.response.param.sendformresponses");
                        GenericResponse response = mGson.fromJson(responseJson, GenericResponse.class);
                        mFormResponsesCallback.success(response);
                    }
                    break;
                }
                case 136: {
                    if (mFormResponsesCallback != null) {
                        mFormResponsesCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // File upload success, from the uploadfile key.
                case 137: {
                    if (mUploadFileCallback != null) {
                        String  responseJson = bundle.getString("communicationmanager.services.response.param.uploadfile");
                        UploadFileResponse response = mGson.fromJson(responseJson, UploadFileResponse.class);
                        mUploadFileCallback.success(response);
                    }
                    break;
                }
                case 138: {
                    if (mUploadFileCallback != null) {
                        mUploadFileCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
                // Forms list success, from the getforms key.
                case 119: {
                    if (mFormsCallback != null) {
                        String formResponseJson = bundle.getString("communicationmanager.services.response.param.getforms");
                        FormResponse formsResponse = mGson.fromJson(formResponseJson, FormResponse.class);
                        mFormsCallback.success(formsResponse);
                    }
                    break;
                }
                // Forms list failure, reported to mFormsCallback.
                case 120: {
                    if (mFormsCallback != null) {
                        mFormsCallback.failure(bundle.getInt("communicationmanager.services.response.param.errornumber"), bundle.getString("communicationmanager.services.response.param.errormessage"));
                    }
                    break;
                }
            }
        }
    }

}
