/*
 * Builds explicit request Intents addressed to this service and turns each delivered Intent into
 * one call on an operation handler. Each static factory sets an action constant, copies its
 * arguments into extras under fixed string keys, and adds a Messenger that wraps the caller's
 * Handler under the MESSENGER key. The constructor creates fifteen handler objects, each given
 * this service, and they are reused for every Intent this instance handles. onHandleIntent matches
 * the action against the constants and passes the Messenger and the whole extras Bundle to one
 * handler method, which reads the extras by key. The key strings and value types written by a
 * factory must match what that handler reads.
 */
package com.ralvelio.communicationmanager.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;

import com.ralvelio.communicationmanager.operations.AccountHandler;
import com.ralvelio.communicationmanager.operations.ChatHandler;
import com.ralvelio.communicationmanager.operations.DispatchHandler;
import com.ralvelio.communicationmanager.operations.FormHandler;
import com.ralvelio.communicationmanager.operations.GeofenceHandler;
import com.ralvelio.communicationmanager.operations.GroupHandler;
import com.ralvelio.communicationmanager.operations.InsuranceHandler;
import com.ralvelio.communicationmanager.operations.LocationHandler;
import com.ralvelio.communicationmanager.operations.OverpassApiHandler;
import com.ralvelio.communicationmanager.operations.ParserHandler;
import com.ralvelio.communicationmanager.operations.PushNotificationHandler;
import com.ralvelio.communicationmanager.operations.SafeDriverHandler;
import com.ralvelio.communicationmanager.operations.UnitHandler;
import com.ralvelio.communicationmanager.operations.UserVehicleHandler;
import com.ralvelio.communicationmanager.operations.VehicleHandler;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.communicationmanager.utils.DispatchRequestType;
import com.ralvelio.communicationmanager.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Intent service that builds request intents and dispatches each received
 * action to the matching operation handler.
 */
public class CommunicationService extends LifeCicleLoggingIntentService {
    /**
     * The action strings are the only link between a factory and its branch in onHandleIntent.
     * Both sides use the same constant, so a value can be changed freely as long as it stays
     * unique. If two constants held equal strings, the if-chain would always take the earlier
     * branch, and the later action would never reach its handler.
     */
    private static final String ACTION_PARSER_INSERT = "communicationmanager.services.action.parserinsert";
    private static final String ACTION_BULK_PARSER_INSERT = "communicationmanager.services.action.bulkparserinsert";
    private static final String ACTION_ACCOUNT_LOGIN = "communicationmanager.services.action.accountlogin";
    private static final String ACTION_ACCOUNT_LOGIN_FACEBOOK = "communicationmanager.services.action.accountloginfacebook";
    private static final String ACTION_ACCOUNT_REGISTRATION = "communicationmanager.services.action.accountregistration";
    private static final String ACTION_ACCOUNT_FACEBOOK_REGISTRATION = "communicationmanager.services.action.accountfacebookregistration";
    private static final String ACTION_ACCOUNT_LINK_UNIT = "communicationmanager.services.action.accountlinkunit";
    private static final String ACTION_ACCOUNT_UNLINK_UNIT = "communicationmanager.services.action.accountunlinkunit";
    private static final String ACTION_PARTNER_ACCOUNT_LOGIN = "communicationmanager.services.action.partneraccountlogin";
    private static final String ACTION_PUSH_NOTIFICATION_REGISTER = "communicationmanager.services.action.pushnotificationregister";
    private static final String ACTION_UNIT_REGISTRATION = "communicationmanager.services.action.unitregistration";
    private static final String ACTION_CHAT_SEND = "communicationmanager.services.action.chatsend";
    private static final String ACTION_CHAT_CONTACTS = "communicationmanager.services.action.chatcontacts";
    private static final String ACTION_CHAT_HISTORY = "communicationmanager.services.action.chathistory";
    private static final String ACTION_SAFE_DRIVER_GET_DRIVER_INFO = "communicationmanager.services.action.safedrivergetdriverinfo";
    private static final String ACTION_SAFE_DRIVER_GET_TRIPS = "communicationmanager.services.action.safedrivergettrips";
    private static final String ACTION_SAFE_DRIVER_STORE_TRIP = "communicationmanager.services.action.safedriverstoretrip";
    /**
     * The start-trip and finish-trip actions use a dotted "safedriver." segment while their
     * neighbours do not. The value is only compared with equals, so the spelling has no effect
     * beyond being distinct.
     */
    private static final String ACTION_SAFE_DRIVER_START_TRIP = "communicationmanager.services.action.safedriver.starttrip";
    private static final String ACTION_SAFE_DRIVER_STORE_SUMMARY_TRIP = "communicationmanager.services.action.safedriverstoresummarytrip";
    private static final String ACTION_SAFE_DRIVER_FINISH_TRIP = "communicationmanager.services.action.safedriver.finishtrip";
    private static final String ACTION_SAFE_DRIVER_GET_PROFILE = "communicationmanager.services.action.safedrivergetprofile";
    private static final String ACTION_SAFE_DRIVER_UPDATE_PROFILE = "communicationmanager.services.action.safedriverupdateprofile";
    private static final String ACTION_OVERPASS_API_SPEED_LIMIT = "communicationmanager.services.action.overpassapi.speedlimit";
    private static final String ACTION_VEHICLE_REGISTRATION = "communicationmanager.services.action.vehicle.registration";
    private static final String ACTION_DISPATCH_GETLOCATIONS = "communicationmanager.services.action.dispatch.getlocations";
    private static final String ACTION_DISPATCH_NEWREQUEST = "communicationmanager.services.action.dispatch.newrequest";
    private static final String ACTION_LOCATION_SEARCH = "communicationmanager.services.action.location.search";
    private static final String ACTION_LOCATION_SAVE = "communicationmanager.services.action.location.save";
    private static final String ACTION_LOCATION_DELETE = "communicationmanager.services.action.location.delete";
    private static final String ACTION_MOVE_ACCOUNT_TO_ENTITY_CODE = "communicationmanager.services.action.account.moveToEntityCode";
    private static final String ACTION_GET_USER_LOCATIONS = "communicationmanager.services.action.account.getuserlocations";
    private static final String ACTION_UPLOAD_PROFILE_PICTURE = "communicationmanager.services.action.account.uploadprofilepicture";
    private static final String ACTION_GET_INSURANCE = "communicationmanager.services.action.safedriver.getinsurance";
    private static final String ACTION_GET_INSURANCE_AGENT = "communicationmanager.services.action.safedriver.getinsuranceagent";
    private static final String ACTION_GET_USER_VEHICLE = "communicationmanager.services.action.safedriver.getuservehicle";
    private static final String ACTION_GET_MAKE = "communicationmanager.services.action.safedriver.getmake";
    private static final String ACTION_GET_MODEL = "communicationmanager.services.action.safedriver.getmodel";

    /**
     * These write-side actions for insurance, vehicles, makes and models are handled by
     * InsuranceHandler and VehicleHandler. The matching read actions above are handled by
     * InsuranceHandler, UserVehicleHandler and VehicleHandler.
     */
    private static final String ACTION_SAVE_INSURANCE = "communicationmanager.services.action.safedriver.saveinsurance";
    private static final String ACTION_SAVE_VEHICLE = "communicationmanager.services.action.safedriver.savevehicle";
    private static final String ACTION_DELETE_VEHICLE = "communicationmanager.services.action.safedriver.deletevehicle";
    private static final String ACTION_SAVE_MAKE = "communicationmanager.services.action.safedriver.savemake";
    private static final String ACTION_SAVE_MODEL = "communicationmanager.services.action.safedriver.savemodel";

    /**
     * Group actions are handled by GroupHandler. The two settings actions further down share the
     * "safedriver" prefix and are dispatched to SafeDriverHandler, not GroupHandler.
     */
    private static final String ACTION_GET_USERS_GROUP = "communicationmanager.services.action.group.getusersingroup";
    private static final String ACTION_GET_GROUPS_USER = "communicationmanager.services.action.group.getgroupsuser";
    private static final String ACTION_SAVE_GROUP = "communicationmanager.services.action.group.savegroup";
    private static final String ACTION_UPDATE_GROUP = "communicationmanager.services.action.group.updategroup";
    private static final String ACTION_DELETE_GROUP = "communicationmanager.services.action.group.deletegroup";
    private static final String ACTION_ADD_USER_GROUP = "communicationmanager.services.action.group.addusertogroup";
    private static final String ACTION_REMOVE_USER_GROUP = "communicationmanager.services.action.group.removeusergroup";
    private static final String ACTION_UPDATE_USER_GROUP = "communicationmanager.services.action.group.updateusergroup";
    private static final String ACTION_GET_USER_SETTINGS = "communicationmanager.services.action.safedriver.getsettings";
    private static final String ACTION_SAVE_USER_SETTINGS = "communicationmanager.services.action.safedriver.savesettings";

    /**
     * The shared-profile actions carry a group id and a shared user id, and GroupHandler resolves
     * them. The week-number variant also fetches trips.
     */
    private static final String ACTION_GET_SHARED_PROFILE_TRIPS = "communicationmanager.services.action.group.getsharedprofiletrips";
    private static final String ACTION_GET_SHARED_PROFILE = "communicationmanager.services.action.group.getsharedprofile";

    /**
     * The plain geofence actions go to GeofenceHandler, while the group-geofence pair goes to
     * GroupHandler. Chat, ranking, form, challenge and location-image actions in this block are
     * each routed to their own handler in onHandleIntent.
     */
    private static final String ACTION_SAVE_GEOFENCE = "communicationmanager.services.action.savegeofence";
    private static final String ACTION_DELETE_GEOFENCE = "communicationmanager.services.action.deletegeofence";
    private static final String ACTION_SAVE_GROUP_GEOFENCE = "communicationmanager.services.action.group.savegeofencegroup";
    private static final String ACTION_DELETE_GROUP_GEOFENCE = "communicationmanager.services.action.group.deletegeofencegroup";
    private static final String ACTION_SENT_CHAT_TO_GROUP = "communicationmanager.services.action.group.senttogroup";
    private static final String ACTION_GET_GROUPCHAT = "communicationmanager.services.action.group.getgroupchat";
    private static final String ACTION_GET_RANKING = "communicationmanager.services.action.group.getranking";
    private static final String ACTION_GET_FORMS = "communicationmanager.services.action.getforms";
    private static final String ACTION_CLAIM_CHALLENGE = "communicationmanager.services.action.claimchallenge";
    private static final String ACTION_SAVE_LOCATION_IMAGE = "communicationmanager.services.action.savelocationimage";
    private static final String ACTION_GET_LOCATION_IMAGE = "communicationmanager.services.action.getlocationimage";
    private static final String ACTION_DELETE_LOCATION_IMAGE = "communicationmanager.services.action.deletelocationimagee";

    /**
     * File and form actions in this block are split between two handlers. Send-file and
     * send-to-group go to ChatHandler, while barcode lookup, form responses and upload-file go to
     * FormHandler. Tournaments go to SafeDriverHandler.
     */
    private static final String ACTION_SEND_FILE = "communicationmanager.services.action.sendfile";
    private static final String ACTION_SEND_GROUP_FILE = "communicationmanager.services.action.sendfiletogroup";
    private static final String ACTION_GET_BARCODE_DATA = "communicationmanager.services.action.getbarcodedata";
    private static final String ACTION_GET_TOURNAMENTS = "communicationmanager.services.action.gettournaments";
    private static final String ACTION_SEND_FORM_RESPONSES = "communicationmanager.services.action.sendformresponses";
    private static final String ACTION_UPLOAD_FILE = "communicationmanager.services.action.uploadfile";

    /**
     * Every factory stores the reply Messenger under this key, and onHandleIntent reads it back
     * with the same key. Because the whole Bundle is then passed to the handler, this entry also
     * stays inside the data a handler receives.
     */
    private static final String MESSENGER = "MESSENGER";

    /**
     * Each handler is created once in the constructor with a reference to this service and is
     * never replaced. Any state a handler keeps therefore lasts across all Intents this service
     * instance processes.
     */
    private ParserHandler mParserHandler;
    private AccountHandler mAccountHandler;
    private PushNotificationHandler mPushNotificationHandler;
    private UnitHandler mUnitHandler;
    private ChatHandler mChatHandler;
    private SafeDriverHandler mSafeDriverHandler;
    private OverpassApiHandler mOverpassApiHandler;
    private VehicleHandler mVehicleHandler;
    private DispatchHandler mDispatchHandler;
    private LocationHandler mLocationHandler;
    private InsuranceHandler mInsuranceHandler;
    private UserVehicleHandler mUserVehicleHandler;
    private GroupHandler mGroupHandler;
    private GeofenceHandler mGeofenceHandler;
    private FormHandler mFormHandler;

    /**
     * The Intent names CommunicationService as its component, so it is delivered only to this
     * class. The JSON payload, device id, app identity and version travel as extras for
     * ParserHandler.doInsert.
     */
    public static Intent makeParserInsertIntent(Context context, ApplicationIdentity applicationIdentity, String applicationVersion, String deviceId, String library, String jsonData, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_PARSER_INSERT);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", applicationIdentity);
        intent.putExtra("communicationmanager.services.extra.applicationversion", applicationVersion);
        intent.putExtra("communicationmanager.services.extra.deviceid", deviceId);
        intent.putExtra("communicationmanager.services.extra.deviceid", deviceId);
        intent.putExtra("communicationmanager.services.extra.jsondata", jsonData);
        // The library argument is stored under the libversion key, not under a key named
        // "library".
        intent.putExtra("communicationmanager.services.extra.libversion", library);
        // The Messenger wraps the caller's Handler and is placed in the extras so the service side
        // can send results back to it. Messages then arrive on whatever thread the caller's
        // Handler is bound to. This same pattern ends every factory in this class.
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Carries the same extras as the single parser insert. Only the action differs, and it routes
     * to ParserHandler.doBulkInsert instead of doInsert.
     */
    public static Intent makeBulkParserInsertIntent(Context context, ApplicationIdentity applicationIdentity, String applicationVersion, String deviceId, String library, String jsonData, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_BULK_PARSER_INSERT);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", applicationIdentity);
        intent.putExtra("communicationmanager.services.extra.applicationversion", applicationVersion);
        intent.putExtra("communicationmanager.services.extra.deviceid", deviceId);
        intent.putExtra("communicationmanager.services.extra.jsondata", jsonData);
        intent.putExtra("communicationmanager.services.extra.libversion", library);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Stores the username, password and ApplicationIdentity. The partner-login factory writes
     * exactly the same keys, so only the action decides between doMasterLogin and doPartnerLogin.
     */
    public static Intent makeMasterAccountLoginIntent(Context context, String username, String password, ApplicationIdentity applicationIdentity, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_ACCOUNT_LOGIN);
        intent.putExtra("communicationmanager.services.extra.username", username);
        intent.putExtra("communicationmanager.services.extra.password", password);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", applicationIdentity);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * The social-login request carries an api key, an int provider id and a provider token, and
     * sends no ApplicationIdentity extra. The handler for this action must therefore not depend on
     * that key being present.
     */
    public static Intent makeMasterAccountLoginFbIntent(Context context, String apiKey, int provider, String token, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_ACCOUNT_LOGIN_FACEBOOK);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra("communicationmanager.services.extra.providerid", provider);
        intent.putExtra("communicationmanager.services.extra.token", token);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Uses the same three extras as the master login. The ACTION_PARTNER_ACCOUNT_LOGIN action
     * sends it to AccountHandler.doPartnerLogin.
     */
    public static Intent makePartnerAccountLoginIntent(Context context, String username, String password, ApplicationIdentity applicationIdentity, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_PARTNER_ACCOUNT_LOGIN);
        intent.putExtra("communicationmanager.services.extra.username", username);
        intent.putExtra("communicationmanager.services.extra.password", password);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", applicationIdentity);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Pairs the account's api key with the target entity code. AccountHandler.moveToEntityCode
     * reads both from the Bundle.
     */
    public static Intent makeMoveAccountToEntityCodeIntent(Context context, String apiKey, String entityCode, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_MOVE_ACCOUNT_TO_ENTITY_CODE);
        intent.putExtra("communicationmanager.services.extra.entitycode", entityCode);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * The only payload is the api key. Results come back through the Messenger from
     * AccountHandler.getUserLocations.
     */
    public static Intent makeGetUserLocationsIntent(Context context, String apiKey, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_GET_USER_LOCATIONS);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * The image is referenced by URL under the account.imageurl key. This is a different key from
     * the imageurl key that saveLocationImageIntent uses.
     */
    public static Intent makeUploadProfilePictureIntent(Context context, String apiKey, String imageUrl, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_UPLOAD_PROFILE_PICTURE);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra("communicationmanager.services.extra.account.imageurl", imageUrl);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Registration sends device id, entity code, email, name, password and ApplicationIdentity
     * together. AccountHandler.doMasterRegistration receives them all in one Bundle.
     */
    public static Intent makeAccountRegistrationIntent(Context context, String entityCode, String email, String name, String password, String deviceId, ApplicationIdentity applicationIdentity, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_ACCOUNT_REGISTRATION);
        intent.putExtra("communicationmanager.services.extra.deviceid", deviceId);
        intent.putExtra("communicationmanager.services.extra.entitycode", entityCode);
        intent.putExtra("communicationmanager.services.extra.email", email);
        intent.putExtra("communicationmanager.services.extra.name", name);
        intent.putExtra("communicationmanager.services.extra.password", password);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", applicationIdentity);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * The provider id is an int extra and the entity code is optional only to the extent the
     * handler allows. This factory always writes the key, even when the value is null.
     */
    public static Intent makeAccountFacebookRegistrationIntent(Context context, String apiKey, int providerId, String token, String entityCode, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_ACCOUNT_FACEBOOK_REGISTRATION);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra("communicationmanager.services.extra.providerid", providerId);
        intent.putExtra("communicationmanager.services.extra.token", token);
        intent.putExtra("communicationmanager.services.extra.entitycode", entityCode);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * The unit's serial number is stored under the deviceid key, the same key other factories use
     * for device ids. A handler reading deviceid gets the serial here.
     */
    public static Intent makeAccountLinkUnitIntent(Context context, String serialNumber, ApplicationIdentity applicationIdentity, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_ACCOUNT_LINK_UNIT);
        intent.putExtra("communicationmanager.services.extra.deviceid", serialNumber);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", applicationIdentity);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Identical extras to the link-unit factory. Only ACTION_ACCOUNT_UNLINK_UNIT separates
     * doUnlinkUnit from doLinkUnit.
     */
    public static Intent makeAccountUnlinkUnitIntent(Context context, String serialNumber, ApplicationIdentity applicationIdentity, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_ACCOUNT_UNLINK_UNIT);
        intent.putExtra("communicationmanager.services.extra.deviceid", serialNumber);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", applicationIdentity);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Sends the push registration id together with the device serial (under deviceid) and the app
     * identity. PushNotificationHandler.doRegister reads them.
     */
    public static Intent makePushNotificationRegisterIntent(Context context, ApplicationIdentity applicationIdentity, String serialNumber, String registrationId, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_PUSH_NOTIFICATION_REGISTER);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", applicationIdentity);
        intent.putExtra("communicationmanager.services.extra.deviceid", serialNumber);
        intent.putExtra("communicationmanager.services.extra.registrationid", registrationId);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * The unit name goes under unitname and the serial under deviceid. UnitHandler.doRegistration
     * reads both.
     */
    public static Intent makeUnitRegistrationIntent(Context context, ApplicationIdentity applicationIdentity, String name, String serialNumber, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_UNIT_REGISTRATION);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", applicationIdentity);
        intent.putExtra("communicationmanager.services.extra.deviceid", serialNumber);
        intent.putExtra("communicationmanager.services.extra.unitname", name);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Year is an int extra, and the other vehicle fields are strings under vehicle.* keys. The
     * identifier key is also written by the trip factories for the truck number.
     */
    public static Intent makeVehicleRegistrationIntent(Context context, ApplicationIdentity applicationIdentity, String licensePlate, int year, String vin, String color, String motor, String identifier, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_VEHICLE_REGISTRATION);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", applicationIdentity);
        intent.putExtra("communicationmanager.services.extra.vehicle.licenseplate", licensePlate);
        intent.putExtra("communicationmanager.services.extra.vehicle.year", year);
        intent.putExtra("communicationmanager.services.extra.vehicle.vin", vin);
        intent.putExtra("communicationmanager.services.extra.vehicle.color", color);
        intent.putExtra("communicationmanager.services.extra.vehicle.motor", motor);
        intent.putExtra("communicationmanager.services.extra.vehicle.identifier", identifier);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * insuranceId is an Integer, so Java binds it to the Serializable overload of putExtra, and a
     * null id is stored as null instead of failing on unboxing. countryId is a primitive int and
     * is always stored. The email goes under the mail key.
     */
    public static Intent saveInsuranceIntent(Context context, Integer insuranceId, String apiKey, String insuranceName, int countryId, String email, String phoneNumber, String emergencyPhone, String internationalPhone, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_SAVE_INSURANCE);
        intent.putExtra("communicationmanager.services.extra.insuranceid", insuranceId);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra("communicationmanager.services.extra.insurancename", insuranceName);
        intent.putExtra("communicationmanager.services.extra.countryid", countryId);
        intent.putExtra("communicationmanager.services.extra.mail", email);
        intent.putExtra("communicationmanager.services.extra.phone", phoneNumber);
        intent.putExtra("communicationmanager.services.extra.emergencyphone", emergencyPhone);
        intent.putExtra("communicationmanager.services.extra.internationalphone", internationalPhone);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * makeId is a boxed Integer and goes through the Serializable overload, so null is accepted.
     * VehicleHandler.saveMake receives it with the description.
     */
    public static Intent saveMakeIntent(Context context, String apiKey, Integer makeId, String description, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);

        intent.setAction(ACTION_SAVE_MAKE);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra("communicationmanager.services.extra.makeid", makeId);
        intent.putExtra("communicationmanager.services.extra.description", description);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * The model id is stored under the model key, the same key saveVehicleIntent uses for its
     * primitive int model. Here the value is a boxed Integer, so null is allowed.
     */
    public static Intent saveModelIntent(Context context, String apiKey, Integer makeId, Integer modelId, String description, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);

        intent.setAction(ACTION_SAVE_MODEL);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra("communicationmanager.services.extra.makeid", makeId);
        intent.putExtra("communicationmanager.services.extra.model", modelId);
        intent.putExtra("communicationmanager.services.extra.description", description);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * vehicleId is a primitive int, so a value is always present in the Bundle.
     * VehicleHandler.deleteVehicle gets it along with the api key.
     */
    public static Intent deleteVehicleIntent(Context context, int vehicleId, String apiKey, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);

        intent.setAction(ACTION_DELETE_VEHICLE);
        intent.putExtra("communicationmanager.services.extra.vehicleid", vehicleId);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Every parameter becomes one extra, and the Java type chosen at the call decides how a reader
     * must fetch it. Fuel economy and capacity are floats, and the ids, year, cc and vehicle type
     * are ints. The policy date is passed in already formatted as a String.
     */
    public static Intent saveVehicleIntent(Context context, String apiKey, String licensePlate, String chassis, String motor, int make, int model, int year, String color, float fuelEconomy,
                                           int fuelEconomyError, String gadgetIdentifier, float fuelCapacity, int vehicleType, int cc, String vin, String name, int insuranceId, String insuranceNumber,
                                           String insuranceBroker, String insuranceBrokerPhone, String insuranceBrokerEmail, int insuranceAgentId, String insurancePolicyDate, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_SAVE_VEHICLE);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        // The plate goes under platenumber here, while makeVehicleRegistrationIntent uses
        // vehicle.licenseplate. Each action's handler reads its own key.
        intent.putExtra("communicationmanager.services.extra.platenumber", licensePlate);
        intent.putExtra("communicationmanager.services.extra.chasis", chassis);
        intent.putExtra("communicationmanager.services.extra.vehicle.motor", motor);
        intent.putExtra("communicationmanager.services.extra.make", make);
        intent.putExtra("communicationmanager.services.extra.model", model);
        intent.putExtra("communicationmanager.services.extra.vehicle.year", year);
        intent.putExtra("communicationmanager.services.extra.vehicle.color", color);
        intent.putExtra("communicationmanager.services.extra.fueleconomy", fuelEconomy);
        intent.putExtra("communicationmanager.services.extra.fueleconomyerror", fuelEconomyError);
        intent.putExtra("communicationmanager.services.extra.gadgetidentifier", gadgetIdentifier);
        intent.putExtra("communicationmanager.services.extra.fuelcapacity", fuelCapacity);
        intent.putExtra("communicationmanager.services.extra.vehicletype", vehicleType);
        intent.putExtra("communicationmanager.services.extra.cc", cc);
        intent.putExtra("communicationmanager.services.extra.vin", vin);
        intent.putExtra("communicationmanager.services.extra.name", name);
        intent.putExtra("communicationmanager.services.extra.insuranceid", insuranceId);
        intent.putExtra("communicationmanager.services.extra.insurancepolicy", insuranceNumber);
        intent.putExtra("communicationmanager.services.extra.insurancebroker", insuranceBroker);
        intent.putExtra("communicationmanager.services.extra.insurancebrokerphone", insuranceBrokerPhone);
        intent.putExtra("communicationmanager.services.extra.insurancebrokeremail", insuranceBrokerEmail);
        intent.putExtra("communicationmanager.services.extra.insuranceagentid", insuranceAgentId);
        intent.putExtra("communicationmanager.services.extra.insurancepolicydate", insurancePolicyDate);

        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * The chat timestamp is turned into text here, so the handler receives a String, not a Date.
     * The callback id is copied as an int extra.
     */
    public static Intent makeChatSendIntent(Context context, ApplicationIdentity identity, int userId, String message, Date dateTime, int callBackId, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_CHAT_SEND);
        // Formatting in UTC makes the string independent of the device zone. A local time of
        // 03:00:00 on a phone set to UTC+2 is written with the time part 01:00:00. The pattern
        // drops milliseconds and writes no zone suffix.
        TimeZone tz = TimeZone.getTimeZone("UTC");
        // A new SimpleDateFormat is built on each call, so no formatter object is shared between
        // threads that call these factories at the same time.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        df.setTimeZone(tz);
        String dateTimeStr = df.format(dateTime);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", identity);
        intent.putExtra("communicationmanager.services.extra.destinationuserid", userId);
        intent.putExtra("communicationmanager.services.extra.chatmessage", message);
        intent.putExtra("communicationmanager.services.extra.chatdate", dateTimeStr);
        intent.putExtra("communicationmanager.services.extra.callbackid", callBackId);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * The page argument is stored under the offset key. ChatHandler.getHistory reads it back from
     * there along with the sender's user id.
     */
    public static Intent makeChatHistoryIntent(Context context, ApplicationIdentity identity, int userIdFrom, int page, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_CHAT_HISTORY);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", identity);
        intent.putExtra("communicationmanager.services.extra.useridfrom", userIdFrom);
        intent.putExtra("communicationmanager.services.extra.offset", page);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Only the app identity and the Messenger are sent. ChatHandler.getContacts has no other input
     * from this Intent.
     */
    public static Intent makeChatContactsIntent(Context context, ApplicationIdentity identity, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_CHAT_CONTACTS);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", identity);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Opens a trip with its id, UTC start time, odometer and start coordinates. The coordinates
     * are doubles here, while saveGeofenceIntent writes floats under the same latitude and
     * longitude keys.
     */
    public static Intent makeSafeDriverStartTrip(Context context, ApplicationIdentity identity, String deviceId, int tripId, Date startDate, int odometer, double latitude, double longitude, String truckNumber, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_SAFE_DRIVER_START_TRIP);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", identity);
        intent.putExtra("communicationmanager.services.extra.deviceid", deviceId);
        TimeZone tz = TimeZone.getTimeZone("UTC");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        df.setTimeZone(tz);
        // startDate must be non-null, because it is formatted unconditionally. The finish-trip
        // factory is the one that guards its start date.
        String startDateTime = df.format(startDate);
        intent.putExtra("communicationmanager.services.extra.tripid", tripId);
        intent.putExtra("communicationmanager.services.extra.startdate", startDateTime);
        intent.putExtra("communicationmanager.services.extra.odometer", odometer);
        intent.putExtra("communicationmanager.services.extra.latitude", latitude);
        intent.putExtra("communicationmanager.services.extra.longitude", longitude);
        // A null truck number becomes an empty string, so the identifier extra always holds a
        // String. This same rule appears in every trip factory that takes a truck number.
        intent.putExtra("communicationmanager.services.extra.vehicle.identifier", truckNumber == null ? "" : truckNumber);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Closes a trip with start and end snapshots plus per-trip counters. Each value goes under its
     * own key, and the reply comes back through the Messenger from SafeDriverHandler.finishTrip.
     */
    public static Intent makeSafeDriverFinishTripIntent(Context context, ApplicationIdentity identity, String deviceId, int tripId, Date startDate, int startOdometer, double startLatitude, double startLongitude, Date endDate, int endOdometer, double endLatitude, double endLongitude, int duration, int phoneNavigationSeconds, long callTimeSeconds, long callTimeSecondsOverspeed, int screenOnSeconds, int overspeedSeconds, int overspeedCount, int smsSent, int smsReceived, int outgoingCalls, int incomingCalls, int answeredCalls, int overspeedPenalty, int harshAccelerationCount, int harshBreakCount, int harshCurveCount, int harshLeftCurveCount, int harshRightCurveCount, int possibleCrashCount, double maxSpeed, int distance, String truckNumber, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_SAFE_DRIVER_FINISH_TRIP);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", identity);
        intent.putExtra("communicationmanager.services.extra.deviceid", deviceId);
        intent.putExtra("communicationmanager.services.extra.tripid", tripId);
        TimeZone tz = TimeZone.getTimeZone("UTC");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        df.setTimeZone(tz);
        // The start time is optional. When startDate is null the startdate key is simply absent,
        // so the handler must cope with a missing start date.
        if (startDate != null) {
            String startDateTime = df.format(startDate);
            intent.putExtra("communicationmanager.services.extra.startdate", startDateTime);
        }
        intent.putExtra("communicationmanager.services.extra.startodometer", startOdometer);
        intent.putExtra("communicationmanager.services.extra.startlatitude", startLatitude);
        intent.putExtra("communicationmanager.services.extra.startlongitude", startLongitude);
        // Unlike the start date, endDate is formatted without a check, so callers must always
        // supply it.
        String endDateTime = df.format(endDate);
        intent.putExtra("communicationmanager.services.extra.enddate", endDateTime);
        intent.putExtra("communicationmanager.services.extra.endodometer", endOdometer);
        intent.putExtra("communicationmanager.services.extra.endlatitude", endLatitude);
        intent.putExtra("communicationmanager.services.extra.endlongitude", endLongitude);

        // The duration argument is written under traveltime and screenOnSeconds under phonetime.
        // The key names differ from the parameter names, so callers should match by key when
        // comparing with the store-trip factories.
        intent.putExtra("communicationmanager.services.extra.traveltime", duration);
        intent.putExtra("communicationmanager.services.extra.phonenavigationtime", phoneNavigationSeconds);
        // Call durations are longs, so they are stored with the long overload and must be read as
        // longs. Most other counters in this method are ints.
        intent.putExtra("communicationmanager.services.extra.callstime", callTimeSeconds);
        intent.putExtra("communicationmanager.services.extra.callstimeoverspeed", callTimeSecondsOverspeed);
        intent.putExtra("communicationmanager.services.extra.phonetime", screenOnSeconds);
        intent.putExtra("communicationmanager.services.extra.overspeedtime", overspeedSeconds);
        intent.putExtra("communicationmanager.services.extra.overspeedevents", overspeedCount);
        intent.putExtra("communicationmanager.services.extra.smssent", smsSent);
        intent.putExtra("communicationmanager.services.extra.smsreceived", smsReceived);
        intent.putExtra("communicationmanager.services.extra.outgoingcalls", outgoingCalls);
        intent.putExtra("communicationmanager.services.extra.incomingcalls", incomingCalls);
        intent.putExtra("communicationmanager.services.extra.answeredcalls", answeredCalls);
        intent.putExtra("communicationmanager.services.extra.overspeedPenalty", overspeedPenalty);
        intent.putExtra("communicationmanager.services.extra.harshacceleration", harshAccelerationCount);
        intent.putExtra("communicationmanager.services.extra.harshbrake", harshBreakCount);
        intent.putExtra("communicationmanager.services.extra.harshcornering", harshCurveCount);
        intent.putExtra("communicationmanager.services.extra.harshleftcornering", harshLeftCurveCount);
        intent.putExtra("communicationmanager.services.extra.harshrightcornering", harshRightCurveCount);
        intent.putExtra("communicationmanager.services.extra.possiblecrashcount", possibleCrashCount);
        intent.putExtra("communicationmanager.services.extra.vehicle.identifier", truckNumber == null ? "" : truckNumber);
        intent.putExtra("communicationmanager.services.extra.maxspeed", maxSpeed);
        // distance is an int here, whereas the store-trip factories put a float under the same
        // traveldistance key. The type a reader expects depends on which action carried the
        // Bundle.
        intent.putExtra("communicationmanager.services.extra.traveldistance", distance);

        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Uploads a completed trip with both UTC endpoints, counters, a score and reward totals. Both
     * dates are formatted without null checks, so both must be set. SafeDriverHandler.storeTrip
     * reads the result.
     */
    public static Intent makeSafeDriverStoreTripIntent(Context context, ApplicationIdentity identity, String deviceId, Date startDate, Date endDate, int travelTime, float travelDistance, int phoneTimeSeconds, long callTimeSeconds, long callTimeSecondsOverspeed, int screenTimeSeconds, int overspeedDuration, int overspeedCount, int sms_sent, int sms_received, int outgoing, int incoming, int answered, int overspeedPenalty, int score, int validTravelTime, int harshAccelerationCount, int harshBreakCount, int harshCurveCountLeft, int harshCurveCountRight, int possibleCrashCount, String truckNumber, int statesMask, double maxSpeed, double averageSpeed, double overspeedLag, int distancePenalty, int distanceBonus, int energyBottle1, int energyBottle2, int energyBottle3, int energyMegaBottle, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_SAFE_DRIVER_STORE_TRIP);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", identity);
        intent.putExtra("communicationmanager.services.extra.deviceid", deviceId);
        TimeZone tz = TimeZone.getTimeZone("UTC");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        df.setTimeZone(tz);
        String start = df.format(startDate);
        String end = df.format(endDate);
        intent.putExtra("communicationmanager.services.extra.startdate", start);
        intent.putExtra("communicationmanager.services.extra.enddate", end);
        intent.putExtra("communicationmanager.services.extra.traveltime", travelTime);
        // The travel distance is a float extra. Speeds and overspeed lag are doubles, and the
        // remaining counters are ints.
        intent.putExtra("communicationmanager.services.extra.traveldistance", travelDistance);
        intent.putExtra("communicationmanager.services.extra.phonenavigationtime", phoneTimeSeconds);
        intent.putExtra("communicationmanager.services.extra.callstime", callTimeSeconds);
        intent.putExtra("communicationmanager.services.extra.callstimeoverspeed", callTimeSecondsOverspeed);
        intent.putExtra("communicationmanager.services.extra.phonetime", screenTimeSeconds);
        intent.putExtra("communicationmanager.services.extra.overspeedtime", overspeedDuration);
        intent.putExtra("communicationmanager.services.extra.overspeedevents", overspeedCount);
        intent.putExtra("communicationmanager.services.extra.smssent", sms_sent);
        intent.putExtra("communicationmanager.services.extra.smsreceived", sms_received);
        intent.putExtra("communicationmanager.services.extra.outgoingcalls", outgoing);
        intent.putExtra("communicationmanager.services.extra.incomingcalls", incoming);
        intent.putExtra("communicationmanager.services.extra.answeredcalls", answered);
        intent.putExtra("communicationmanager.services.extra.overspeedPenalty", overspeedPenalty);
        intent.putExtra("communicationmanager.services.extra.score", score);
        intent.putExtra("communicationmanager.services.extra.validtraveltime", validTravelTime);
        intent.putExtra("communicationmanager.services.extra.harshacceleration", harshAccelerationCount);
        intent.putExtra("communicationmanager.services.extra.harshbrake", harshBreakCount);
        intent.putExtra("communicationmanager.services.extra.harshleftcornering", harshCurveCountLeft);
        intent.putExtra("communicationmanager.services.extra.harshrightcornering", harshCurveCountRight);
        intent.putExtra("communicationmanager.services.extra.possiblecrashcount", possibleCrashCount);
        intent.putExtra("communicationmanager.services.extra.vehicle.identifier", truckNumber == null ? "" : truckNumber);
        // statesMask is passed through unchanged as an int. Its bits are not interpreted in this
        // class.
        intent.putExtra("communicationmanager.services.extra.statesmask", statesMask);
        intent.putExtra("communicationmanager.services.extra.maxspeed", maxSpeed);
        intent.putExtra("communicationmanager.services.extra.averagespeed", averageSpeed);
        intent.putExtra("communicationmanager.services.extra.overspeedlag", overspeedLag);
        intent.putExtra("communicationmanager.services.extra.distancepenalty", distancePenalty);
        intent.putExtra("communicationmanager.services.extra.distancebonus", distanceBonus);
        // The energy bottle and mega bottle counts are extras that only this store-trip factory
        // writes. The summary variant below omits them, along with overspeed lag, distance penalty
        // and distance bonus.
        intent.putExtra("communicationmanager.services.extra.energybottle1", energyBottle1);
        intent.putExtra("communicationmanager.services.extra.energybottle2", energyBottle2);
        intent.putExtra("communicationmanager.services.extra.energybottle3", energyBottle3);
        intent.putExtra("communicationmanager.services.extra.energymegabottle", energyMegaBottle);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Shares most keys and types with makeSafeDriverStoreTripIntent but adds safecoinpenalty and
     * sends no reward or lag fields. It is routed to SafeDriverHandler.storeSummaryTrip.
     */
    public static Intent makeSafeDriverStoreSummaryTripIntent(Context context, ApplicationIdentity identity, String deviceId, Date startDate, Date endDate, int travelTime, float travelDistance, int phoneTimeSeconds, long callTimeSeconds, long callTimeSecondsOverspeed, int screenTimeSeconds, int overspeedDuration, int overspeedCount, int sms_sent, int sms_received, int outgoing, int incoming, int answered, int overspeedPenalty, int score, int validTravelTime, int harshAccelerationCount, int harshBreakCount, int harshCurveCountLeft, int harshCurveCountRight, int possibleCrashCount, String truckNumber, int statesMask, int safeCoinPenalty, double maxSpeed, double averageSpeed, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_SAFE_DRIVER_STORE_SUMMARY_TRIP);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", identity);
        intent.putExtra("communicationmanager.services.extra.deviceid", deviceId);
        TimeZone tz = TimeZone.getTimeZone("UTC");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        df.setTimeZone(tz);
        String start = df.format(startDate);
        String end = df.format(endDate);
        intent.putExtra("communicationmanager.services.extra.startdate", start);
        intent.putExtra("communicationmanager.services.extra.enddate", end);
        intent.putExtra("communicationmanager.services.extra.traveltime", travelTime);
        intent.putExtra("communicationmanager.services.extra.traveldistance", travelDistance);
        intent.putExtra("communicationmanager.services.extra.phonenavigationtime", phoneTimeSeconds);
        intent.putExtra("communicationmanager.services.extra.callstime", callTimeSeconds);
        intent.putExtra("communicationmanager.services.extra.callstimeoverspeed", callTimeSecondsOverspeed);
        intent.putExtra("communicationmanager.services.extra.phonetime", screenTimeSeconds);
        intent.putExtra("communicationmanager.services.extra.overspeedtime", overspeedDuration);
        intent.putExtra("communicationmanager.services.extra.overspeedevents", overspeedCount);
        intent.putExtra("communicationmanager.services.extra.smssent", sms_sent);
        intent.putExtra("communicationmanager.services.extra.smsreceived", sms_received);
        intent.putExtra("communicationmanager.services.extra.outgoingcalls", outgoing);
        intent.putExtra("communicationmanager.services.extra.incomingcalls", incoming);
        intent.putExtra("communicationmanager.services.extra.answeredcalls", answered);
        intent.putExtra("communicationmanager.services.extra.overspeedPenalty", overspeedPenalty);
        intent.putExtra("communicationmanager.services.extra.score", score);
        intent.putExtra("communicationmanager.services.extra.validtraveltime", validTravelTime);
        intent.putExtra("communicationmanager.services.extra.harshacceleration", harshAccelerationCount);
        intent.putExtra("communicationmanager.services.extra.harshbrake", harshBreakCount);
        intent.putExtra("communicationmanager.services.extra.harshleftcornering", harshCurveCountLeft);
        intent.putExtra("communicationmanager.services.extra.harshrightcornering", harshCurveCountRight);
        intent.putExtra("communicationmanager.services.extra.possiblecrashcount", possibleCrashCount);
        intent.putExtra("communicationmanager.services.extra.vehicle.identifier", truckNumber == null ? "" : truckNumber);
        intent.putExtra("communicationmanager.services.extra.statesmask", statesMask);
        intent.putExtra("communicationmanager.services.extra.safecoinpenalty", safeCoinPenalty);
        intent.putExtra("communicationmanager.services.extra.maxspeed", maxSpeed);
        intent.putExtra("communicationmanager.services.extra.averagespeed", averageSpeed);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * The token argument is stored under the apikey key, the same key other factories use for
     * their api key.
     */
    public static Intent makeSafeDriverGetDriverInfoIntent(Context context, String token, ApplicationIdentity applicationIdentity, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_SAFE_DRIVER_GET_DRIVER_INFO);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", applicationIdentity);
        intent.putExtra("communicationmanager.services.extra.apikey", token);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * The week number selects which trips to fetch, and the device id narrows the request to one
     * device.
     */
    public static Intent makeSafeDriverGetTripsIntent(Context context, ApplicationIdentity identity, String deviceId, int weekNumber, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_SAFE_DRIVER_GET_TRIPS);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", identity);
        intent.putExtra("communicationmanager.services.extra.deviceid", deviceId);
        intent.putExtra("communicationmanager.services.extra.weeknumber", weekNumber);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * countryId is a boxed Integer, so a null country is stored as null rather than unboxed. The
     * token again travels as apikey.
     */
    public static Intent getInsuranceIntent(Context context, String token, ApplicationIdentity applicationIdentity, Integer countryId, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_GET_INSURANCE);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", applicationIdentity);
        intent.putExtra("communicationmanager.services.extra.countryid", countryId);
        intent.putExtra("communicationmanager.services.extra.apikey", token);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Same extras as getInsuranceIntent. Only ACTION_GET_INSURANCE_AGENT sends it to
     * getInsuranceAgent instead.
     */
    public static Intent getInsuranceAgentIntent(Context context, String token, ApplicationIdentity applicationIdentity, Integer countryId, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_GET_INSURANCE_AGENT);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", applicationIdentity);
        intent.putExtra("communicationmanager.services.extra.countryid", countryId);
        intent.putExtra("communicationmanager.services.extra.apikey", token);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * makeId is nullable for the same overload reason as countryId. VehicleHandler.getModel
     * receives it with the token.
     */
    public static Intent getModelIntent(Context context, String token, ApplicationIdentity applicationIdentity, Integer makeId, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_GET_MODEL);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", applicationIdentity);
        intent.putExtra("communicationmanager.services.extra.makeid", makeId);
        intent.putExtra("communicationmanager.services.extra.apikey", token);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Settings travel as one opaque String. Nothing here parses or checks it before
     * SafeDriverHandler.saveUserSettings gets it.
     */
    public static Intent saveUserSettingsIntent(Context context, String apiKey, String settings, Handler handler) {

        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_SAVE_USER_SETTINGS);
        intent.putExtra("communicationmanager.services.extra.settings", settings);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Coordinates here are floats, unlike the double coordinates in the trip and location
     * factories. The second corner goes under latitude2 and longitude2, and the polygon vertices
     * travel as a JSON string. Which fields matter is decided by the shape string and the handler.
     */
    public static Intent saveGeofenceIntent(Context context, String apiKey, int geofenceId, String name, int organizationId, String type, int radius, float latitude, float longitude, float latitudeB, float longitudeB, String color, String vertexjson, Handler handler) {

        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_SAVE_GEOFENCE);
        intent.putExtra("communicationmanager.services.extra.geofenceid", geofenceId);
        intent.putExtra("communicationmanager.services.extra.geofencename", name);
        intent.putExtra("communicationmanager.services.extra.organizationid", organizationId);
        intent.putExtra("communicationmanager.services.extra.shape", type);
        intent.putExtra("communicationmanager.services.extra.radius", radius);
        intent.putExtra("communicationmanager.services.extra.latitude", latitude);
        intent.putExtra("communicationmanager.services.extra.longitude", longitude);
        intent.putExtra("communicationmanager.services.extra.latitude2", latitudeB);
        intent.putExtra("communicationmanager.services.extra.longitude2", longitudeB);
        // The geofence colour is stored under the vehicle.color key, the same key the vehicle
        // factories use for a vehicle's colour.
        intent.putExtra("communicationmanager.services.extra.vehicle.color", color);
        intent.putExtra("communicationmanager.services.extra.vertexjson", vertexjson);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * The two notify flags are booleans, and the notification addresses are sent as one String.
     * GroupHandler.saveGroupGeofence reads all of them.
     */
    public static Intent saveGroupGeofenceIntent(Context context, String apiKey, int groupId, int geofenceId, boolean notifyAdmin, boolean notifyOwner, String notifyEmails, Handler handler) {

        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_SAVE_GROUP_GEOFENCE);
        intent.putExtra("communicationmanager.services.extra.groupid", groupId);
        intent.putExtra("communicationmanager.services.extra.geofenceid", geofenceId);
        intent.putExtra("communicationmanager.services.extra.notifyadmin", notifyAdmin);
        intent.putExtra("communicationmanager.services.extra.notifyowner", notifyOwner);
        intent.putExtra("communicationmanager.services.extra.notifyemails", notifyEmails);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Identifies the link to remove by the group id and geofence id pair, both ints.
     */
    public static Intent deleteGroupGeofenceIntent(Context context, String apiKey, int groupId, int geofenceId, Handler handler) {

        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_DELETE_GROUP_GEOFENCE);
        intent.putExtra("communicationmanager.services.extra.groupid", groupId);
        intent.putExtra("communicationmanager.services.extra.geofenceid", geofenceId);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Needs both the location id and the image id, under location.id and locationimageid.
     */
    public static Intent deleteLocationImageIntent(Context context, String apiKey, int locationId, int locationImageId, Handler handler) {

        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_DELETE_LOCATION_IMAGE);
        intent.putExtra("communicationmanager.services.extra.location.id", locationId);
        intent.putExtra("communicationmanager.services.extra.locationimageid", locationImageId);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Only the geofence id and api key are sent. GeofenceHandler.deleteGeofence does the removal.
     */
    public static Intent deleteGeofenceIntent(Context context, String apiKey, int geofenceId, Handler handler) {

        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_DELETE_GEOFENCE);
        intent.putExtra("communicationmanager.services.extra.geofenceid", geofenceId);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Here the application identity is taken as an int and stored with the int overload. Readers
     * of this action get an int under that key, not the ApplicationIdentity object other factories
     * store.
     */
    public static Intent sentGroupChatIntent(Context context, String apiKey, int groupId, String message, int applicationIdentity, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_SENT_CHAT_TO_GROUP);
        intent.putExtra("communicationmanager.services.extra.destinationgroupid", groupId);
        intent.putExtra("communicationmanager.services.extra.message", message);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", applicationIdentity);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * The tournament and user challenge ids are both ints. SafeDriverHandler.claimChallenge reads
     * them.
     */
    public static Intent claimChallengeIntent(Context context, String apiKey, int tournamentId, int userChallengeId, int applicationIdentity, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_CLAIM_CHALLENGE);
        intent.putExtra("communicationmanager.services.extra.tournamentid", tournamentId);
        intent.putExtra("communicationmanager.services.extra.challengeid", userChallengeId);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", applicationIdentity);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Page number and page size are both ints, so ChatHandler.getChatGroup can request one slice
     * of the group conversation.
     */
    public static Intent getGroupChatIntent(Context context, String apiKey, int groupId, int pageNumber, int pageSize, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_GET_GROUPCHAT);
        intent.putExtra("communicationmanager.services.extra.groupid", groupId);
        intent.putExtra("communicationmanager.services.extra.pagenumber", pageNumber);
        intent.putExtra("communicationmanager.services.extra.pagesize", pageSize);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * The tournament id selects the ranking that SafeDriverHandler.getRanking returns.
     */
    public static Intent getRankingIntent(Context context, String apiKey, int tournamentId, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_GET_RANKING);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra("communicationmanager.services.extra.tournamentid", tournamentId);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Only the api key is needed. FormHandler.getForms returns the forms through the Messenger.
     */
    public static Intent getFormsIntent(Context context, String apiKey, Handler handler) {

        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_GET_FORMS);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Answers and table answers arrive as prebuilt Strings, and the response time is passed
     * already formatted. Unlike the chat and trip factories, no UTC formatting happens here.
     */
    public static Intent sendFormResponsesIntent(Context context, String apiKey, String answers, String tableAnswers, int organizationFormId, String responseDateTime, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_SEND_FORM_RESPONSES);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra("communicationmanager.services.extra.responses", answers);
        intent.putExtra("communicationmanager.services.extra.tableresponses", tableAnswers);
        intent.putExtra("communicationmanager.services.extra.organizationformid", organizationFormId);
        intent.putExtra("communicationmanager.services.extra.responsedate", responseDateTime);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * The file content is a String under the file key. This action is dispatched to
     * FormHandler.sendFile, not to ChatHandler.
     */
    public static Intent uploadFileIntent(Context context, String apiKey, String data, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_UPLOAD_FILE);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra("communicationmanager.services.extra.file", data);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Only the api key is sent. SafeDriverHandler.getTournaments handles the request.
     */
    public static Intent getTournamentsIntent(Context context, String apiKey, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_GET_TOURNAMENTS);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * The form id goes under organizationformid, the same key sendFormResponsesIntent uses, along
     * with the scanned barcode text.
     */
    public static Intent getBarCodeData(Context context, String apiKey, int formId, String barcode, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_GET_BARCODE_DATA);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra("communicationmanager.services.extra.organizationformid", formId);
        intent.putExtra("communicationmanager.services.extra.barcode", barcode);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * The destination user id is a String here, while makeChatSendIntent stores an int under the
     * same destinationuserid key. ChatHandler.sendFile must read it as a String.
     */
    public static Intent sendFileIntent(Context context, String apiKey, String userId, String file, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_SEND_FILE);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra("communicationmanager.services.extra.destinationuserid", userId);
        intent.putExtra("communicationmanager.services.extra.file", file);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * The group id is a String here, while the group factories store a boxed Integer under
     * groupid.
     */
    public static Intent sendFileToGroupIntent(Context context, String apiKey, String groupId, String file, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_SEND_GROUP_FILE);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra("communicationmanager.services.extra.groupid", groupId);
        intent.putExtra("communicationmanager.services.extra.file", file);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Carries an image either by URL or as file content, plus type id, name and description. All
     * strings are stored as given, including nulls.
     */
    public static Intent saveLocationImageIntent(Context context, String apiKey, int locationId, int imageTypeId, String name, String url, String file, String description, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_SAVE_LOCATION_IMAGE);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra("communicationmanager.services.extra.location.id", locationId);
        intent.putExtra("communicationmanager.services.extra.imagetypeid", imageTypeId);
        intent.putExtra("communicationmanager.services.extra.imagename", name);
        intent.putExtra("communicationmanager.services.extra.imageurl", url);
        intent.putExtra("communicationmanager.services.extra.imagefile", file);
        intent.putExtra("communicationmanager.services.extra.imagedescription", description);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Fetches images for one location id through LocationHandler.getLocationImage.
     */
    public static Intent getLocationImageIntent(Context context, String apiKey, int locationId, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_GET_LOCATION_IMAGE);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra("communicationmanager.services.extra.location.id", locationId);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Sends the app identity and api key. SafeDriverHandler.getUserSettings returns the stored
     * settings.
     */
    public static Intent getUserSettingsIntent(Context context, String apiKey, ApplicationIdentity applicationIdentity, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_GET_USER_SETTINGS);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", applicationIdentity);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * All three ids are boxed Integers bound to the Serializable overload, so any of them may be
     * null in the Bundle. The handler decides what a missing value means.
     */
    public static Intent getSharedProfileTrips(Context context, String apiKey, Integer userIdShared, Integer groupId, Integer weekNumber, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_GET_SHARED_PROFILE_TRIPS);
        intent.putExtra("communicationmanager.services.extra.groupid", groupId);
        intent.putExtra("communicationmanager.services.extra.useridshared", userIdShared);
        intent.putExtra("communicationmanager.services.extra.weeknumber", weekNumber);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Same as getSharedProfileTrips without the week number. It goes to
     * GroupHandler.getSharedProfile.
     */
    public static Intent getSharedProfile(Context context, String apiKey, Integer userIdShared, Integer groupId, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_GET_SHARED_PROFILE);
        intent.putExtra("communicationmanager.services.extra.groupid", groupId);
        intent.putExtra("communicationmanager.services.extra.useridshared", userIdShared);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Despite the name, this builds a request for the user's vehicles. It is handled by
     * UserVehicleHandler.getUserVehicle.
     */
    public static Intent getVehicleIntent(Context context, String token, ApplicationIdentity applicationIdentity, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_GET_USER_VEHICLE);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", applicationIdentity);
        intent.putExtra("communicationmanager.services.extra.apikey", token);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * The group id is a nullable Integer. GroupHandler.getUsersGroup reads it with the api key and
     * identity.
     */
    public static Intent getUsersInGroupIntent(Context context, String apiKey, ApplicationIdentity applicationIdentity, Integer groupId, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_GET_USERS_GROUP);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", applicationIdentity);
        intent.putExtra("communicationmanager.services.extra.groupid", groupId);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Each notification flag is a boxed Integer, not a boolean, so null, 0, 1 or any other value
     * reaches GroupHandler unchanged. The parent group id is nullable in the same way.
     */
    public static Intent saveGroupIntent(Context context, String apiKey, ApplicationIdentity applicationIdentity, String groupName, String colorHex, Integer parentId, Integer notifyMember, Integer notifyMemberDeleted, Integer notifyAdminMemberAdded, Integer notifyAdminMemberLeave, Integer notifyAdminMemberDeleted, Integer notifyAdminGroupeDeleted, Integer notifyAdminSpeedEvent, Integer notifyAdminPhone, Integer notifyRiskyDriving, Integer notifyCurrentLocationAlert, Integer notifyHomeAddress, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_SAVE_GROUP);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", applicationIdentity);
        intent.putExtra("communicationmanager.services.extra.groupname", groupName);
        intent.putExtra("communicationmanager.services.extra.colorhex", colorHex);
        intent.putExtra("communicationmanager.services.extra.parentgroupid", parentId);
        intent.putExtra("communicationmanager.services.extra.notifymemberadded", notifyMember);
        intent.putExtra("communicationmanager.services.extra.notifymemberdeleted", notifyMemberDeleted);
        intent.putExtra("communicationmanager.services.extra.notifyadminmemberadded", notifyAdminMemberAdded);
        intent.putExtra("communicationmanager.services.extra.notifyadminmemberleave", notifyAdminMemberLeave);
        intent.putExtra("communicationmanager.services.extra.notifyadminmemberdeleted", notifyAdminMemberDeleted);
        intent.putExtra("communicationmanager.services.extra.notifyadmingroupdeleted", notifyAdminGroupeDeleted);
        intent.putExtra("communicationmanager.services.extra.notifyadminspeedevent", notifyAdminSpeedEvent);
        intent.putExtra("communicationmanager.services.extra.notifyadminphoneevent", notifyAdminPhone);
        intent.putExtra("communicationmanager.services.extra.notifyriskydriving", notifyRiskyDriving);
        intent.putExtra("communicationmanager.services.extra.usernotifycurrentlocationalert", notifyCurrentLocationAlert);
        intent.putExtra("communicationmanager.services.extra.usernotifyhomelocationaddress", notifyHomeAddress);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Writes the same keys as saveGroupIntent plus groupid, which names the group to change. The
     * two differ only in that key and the action.
     */
    public static Intent updateGroupIntent(Context context, String apiKey, ApplicationIdentity applicationIdentity, Integer groupId, String groupName, String colorHex, Integer parentId, Integer notifyMember, Integer notifyMemberDeleted, Integer notifyAdminMemberAdded, Integer notifyAdminMemberLeave, Integer notifyAdminMemberDeleted, Integer notifyAdminGroupeDeleted, Integer notifyAdminSpeedEvent, Integer notifyAdminPhone, Integer notifyRiskyDriving, Integer notifyCurrentLocationAlert, Integer notifyHomeAddress, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_UPDATE_GROUP);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", applicationIdentity);
        intent.putExtra("communicationmanager.services.extra.groupid", groupId);
        intent.putExtra("communicationmanager.services.extra.groupname", groupName);
        intent.putExtra("communicationmanager.services.extra.colorhex", colorHex);
        intent.putExtra("communicationmanager.services.extra.parentgroupid", parentId);
        intent.putExtra("communicationmanager.services.extra.notifymemberadded", notifyMember);
        intent.putExtra("communicationmanager.services.extra.notifymemberdeleted", notifyMemberDeleted);
        intent.putExtra("communicationmanager.services.extra.notifyadminmemberadded", notifyAdminMemberAdded);
        intent.putExtra("communicationmanager.services.extra.notifyadminmemberleave", notifyAdminMemberLeave);
        intent.putExtra("communicationmanager.services.extra.notifyadminmemberdeleted", notifyAdminMemberDeleted);
        intent.putExtra("communicationmanager.services.extra.notifyadmingroupdeleted", notifyAdminGroupeDeleted);
        intent.putExtra("communicationmanager.services.extra.notifyadminspeedevent", notifyAdminSpeedEvent);
        intent.putExtra("communicationmanager.services.extra.notifyadminphoneevent", notifyAdminPhone);
        intent.putExtra("communicationmanager.services.extra.notifyriskydriving", notifyRiskyDriving);
        intent.putExtra("communicationmanager.services.extra.usernotifycurrentlocationalert", notifyCurrentLocationAlert);
        intent.putExtra("communicationmanager.services.extra.usernotifyhomelocationaddress", notifyHomeAddress);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Deletes by group id, with the app identity and api key for the handler.
     */
    public static Intent deleteGroupIntent(Context context, String apiKey, ApplicationIdentity applicationIdentity, Integer groupId, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_DELETE_GROUP);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", applicationIdentity);
        intent.putExtra("communicationmanager.services.extra.groupid", groupId);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * The member's email is stored under usernamegroup and the role under profileId. That key uses
     * camel case, unlike most keys here.
     */
    public static Intent addUserToGroupIntent(Context context, String apiKey, ApplicationIdentity applicationIdentity, String email, Integer profileId, Integer groupId, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_ADD_USER_GROUP);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", applicationIdentity);
        intent.putExtra("communicationmanager.services.extra.usernamegroup", email);
        intent.putExtra("communicationmanager.services.extra.profileId", profileId);
        intent.putExtra("communicationmanager.services.extra.groupid", groupId);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Removal uses the numeric user id, not the email used when adding a member.
     */
    public static Intent removeUserGroupIntent(Context context, String apiKey, ApplicationIdentity applicationIdentity, Integer userId, Integer groupId, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_REMOVE_USER_GROUP);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", applicationIdentity);
        intent.putExtra("communicationmanager.services.extra.userid", userId);
        intent.putExtra("communicationmanager.services.extra.groupid", groupId);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Changes a member's profile id within a group. It uses the same userid and profileId keys as
     * the remove and add factories.
     */
    public static Intent updateUserGroupIntent(Context context, String apiKey, ApplicationIdentity applicationIdentity, Integer userId, Integer profileId, Integer groupId, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_UPDATE_USER_GROUP);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", applicationIdentity);
        intent.putExtra("communicationmanager.services.extra.userid", userId);
        intent.putExtra("communicationmanager.services.extra.profileId", profileId);
        intent.putExtra("communicationmanager.services.extra.groupid", groupId);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Lists the caller's groups. Only the identity and api key are needed.
     */
    public static Intent getGroupsUserIntent(Context context, String apiKey, ApplicationIdentity applicationIdentity, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_GET_GROUPS_USER);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", applicationIdentity);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Fetches vehicle makes. The token is stored as apikey and the request goes to
     * VehicleHandler.getMake.
     */
    public static Intent getMakeIntent(Context context, String token, ApplicationIdentity applicationIdentity, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_GET_MAKE);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", applicationIdentity);
        intent.putExtra("communicationmanager.services.extra.apikey", token);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Only the app identity is sent. There is no api key or device id for
     * SafeDriverHandler.getProfile.
     */
    public static Intent makeSafeDriverGetProfileIntent(Context context, ApplicationIdentity identity, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_SAFE_DRIVER_GET_PROFILE);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", identity);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Sends the driver profile fields as String extras under safedriver.* keys. The two dates are
     * formatted by Utils.formatDate, so their text format and null handling follow that method,
     * not the UTC pattern used elsewhere in this class.
     */
    public static Intent makeSafeDriverUpdateProfileIntent(Context context, ApplicationIdentity identity, String deviceId, String firstName, String lastName, Date birthday, String identificationNumber, String licenceType, String licenceNumber, String phoneNumber,
                                                           String contactName, String contactPhone, String secondaryContactName, String secondaryContactPhone, String bloodType, Date licenseExpiry, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_SAFE_DRIVER_UPDATE_PROFILE);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", identity);
        intent.putExtra("communicationmanager.services.extra.deviceid", deviceId);
        intent.putExtra("communicationmanager.services.extra.safedriver.firstname", firstName);
        intent.putExtra("communicationmanager.services.extra.safedriver.lastname", lastName);
        intent.putExtra("communicationmanager.services.extra.safedriver.birthdate", Utils.formatDate(birthday));
        intent.putExtra("communicationmanager.services.extra.safedriver.identificationnumber", identificationNumber);
        intent.putExtra("communicationmanager.services.extra.safedriver.licensetype", licenceType);
        intent.putExtra("communicationmanager.services.extra.safedriver.licensenumber", licenceNumber);
        intent.putExtra("communicationmanager.services.extra.safedriver.phonenumber", phoneNumber);
        intent.putExtra("communicationmanager.services.extra.safedriver.contactname", contactName);
        intent.putExtra("communicationmanager.services.extra.safedriver.contactphone", contactPhone);
        intent.putExtra("communicationmanager.services.extra.safedriver.secondarycontactname", secondaryContactName);
        intent.putExtra("communicationmanager.services.extra.safedriver.secondarycontactphone", secondaryContactPhone);
        intent.putExtra("communicationmanager.services.extra.safedriver.bloodtype", bloodType);
        intent.putExtra("communicationmanager.services.extra.safedriver.licenseexpirationdate", Utils.formatDate(licenseExpiry));
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Sends one coordinate pair as doubles. OverpassApiHandler.requestSpeedLimit looks up the
     * speed limit for that point.
     */
    public static Intent makeOverpassApiSpeedLimitRequest(Context context, ApplicationIdentity identity, double latitude, double longitude, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_OVERPASS_API_SPEED_LIMIT);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", identity);
        intent.putExtra("communicationmanager.services.extra.latitude", latitude);
        intent.putExtra("communicationmanager.services.extra.longitude", longitude);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Needs only the app identity. DispatchHandler.getLocations returns the locations that can be
     * used in a request.
     */
    public static Intent makeDispatchGetAvailableLocations(Context context, ApplicationIdentity identity, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_DISPATCH_GETLOCATIONS);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", identity);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * The source and destination are int location ids, and the estimated time is an int. The
     * request date is formatted to UTC text without a null check, so requestDate must be set. The
     * request type object is stored as given.
     */
    public static Intent makeDispatchNewRequest(Context context, ApplicationIdentity identity, DispatchRequestType requestType, int estimatedTime, String privateCode, int source, int destination, Date requestDate, String organizationRequestId, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_DISPATCH_NEWREQUEST);
        intent.putExtra("communicationmanager.services.extra.applicationidentity", identity);
        TimeZone tz = TimeZone.getTimeZone("UTC");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        df.setTimeZone(tz);
        String date = df.format(requestDate);
        intent.putExtra("communicationmanager.services.extra.dispatch.requesttype", requestType);
        intent.putExtra("communicationmanager.services.extra.dispatch.estimatedtime", estimatedTime);
        intent.putExtra("communicationmanager.services.extra.dispatch.privatecode", privateCode);
        intent.putExtra("communicationmanager.services.extra.dispatch.date", date);
        intent.putExtra("communicationmanager.services.extra.dispatch.destinationid", destination);
        intent.putExtra("communicationmanager.services.extra.dispatch.sourceid", source);
        // The organisation request id is optional. When it is null the key is left out entirely
        // instead of being stored as null.
        if (organizationRequestId != null)
            intent.putExtra("communicationmanager.services.extra.dispatch.organizationid", organizationRequestId);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Builds a location search where each filter is optional. The location id and result limit are
     * always sent, but name, private code and update date appear only when given, so the handler
     * can tell an absent filter from a set one.
     */
    public static Intent makeLocationSearchRequest(Context context, String apiKey, int locationId, String name, String privateCode, Date updateDate, int limit, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_LOCATION_SEARCH);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        // The date stays empty when updateDate is null. The updated extra is added below only when
        // a date was actually formatted.
        String date = "";
        if (updateDate != null) {
            TimeZone tz = TimeZone.getTimeZone("UTC");
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            df.setTimeZone(tz);
            date = df.format(updateDate);
        }
        // locationId is a primitive int, so it is always present. Its meaning when no specific
        // location is wanted is left to LocationHandler.search.
        intent.putExtra("communicationmanager.services.extra.location.id", locationId);
        if (name != null)
            intent.putExtra("communicationmanager.services.extra.location.name", name);
        if (privateCode != null)
            intent.putExtra("communicationmanager.services.extra.location.privatecode", privateCode);
        if (!date.equals(""))
            intent.putExtra("communicationmanager.services.extra.location.updated", date);
        intent.putExtra("communicationmanager.services.extra.location.limit", limit);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Name, radius, coordinates and category are always written. The address and private code are
     * added only when non-null, as in the search factory.
     */
    public static Intent makeLocationSaveRequest(Context context, String apiKey, int locationId, String name, String address, String privateCode, int radiusMeters, double latitude, double longitude, int categoryId, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_LOCATION_SAVE);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra("communicationmanager.services.extra.location.id", locationId);
        intent.putExtra("communicationmanager.services.extra.location.name", name);
        if (address != null)
            intent.putExtra("communicationmanager.services.extra.location.address", address);
        if (privateCode != null)
            intent.putExtra("communicationmanager.services.extra.location.privatecode", privateCode);
        intent.putExtra("communicationmanager.services.extra.location.radius", radiusMeters);
        intent.putExtra("communicationmanager.services.extra.location.latitude", latitude);
        intent.putExtra("communicationmanager.services.extra.location.longitude", longitude);
        intent.putExtra("communicationmanager.services.extra.location.categoryid", categoryId);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * Deletes by location id alone. LocationHandler.delete gets the id and the api key.
     */
    public static Intent makeLocationDeleteRequest(Context context, String apiKey, int locationId, Handler handler) {
        Intent intent = new Intent(context, CommunicationService.class);
        intent.setAction(ACTION_LOCATION_DELETE);
        intent.putExtra("communicationmanager.services.extra.apikey", apiKey);
        intent.putExtra("communicationmanager.services.extra.location.id", locationId);
        intent.putExtra(MESSENGER, new Messenger(handler));
        return intent;
    }

    /**
     * The name passed to super is handed to LifeCicleLoggingIntentService. All fifteen handlers
     * are built before any Intent can be handled, each holding this service, so every later
     * dispatch reuses the same instances.
     */
    public CommunicationService() {
        super("CommunicationService");
        mParserHandler = new ParserHandler(this);
        mAccountHandler = new AccountHandler(this);
        mPushNotificationHandler = new PushNotificationHandler(this);
        mUnitHandler = new UnitHandler(this);
        mChatHandler = new ChatHandler(this);
        mSafeDriverHandler = new SafeDriverHandler(this);
        mOverpassApiHandler = new OverpassApiHandler(this);
        mVehicleHandler = new VehicleHandler(this);
        mDispatchHandler = new DispatchHandler(this);
        mLocationHandler = new LocationHandler(this);
        mInsuranceHandler = new InsuranceHandler(this);
        mUserVehicleHandler = new UserVehicleHandler(this);
        mGroupHandler = new GroupHandler(this);
        mGeofenceHandler = new GeofenceHandler(this);
        mFormHandler = new FormHandler(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null Intent is ignored, and no handler is called.
        if (intent != null) {
            final String action = intent.getAction();
            // The reply Messenger is taken out before dispatch. The same Bundle, still holding the
            // MESSENGER entry, is also passed as data, so handlers get both the reply channel and
            // the request fields.
            Messenger messenger = (Messenger) intent.getExtras().get(MESSENGER);
            Bundle data = intent.getExtras();
            // The if-else chain runs in order and stops at the first equal action. An action that
            // matches none of the branches falls through with no handler call and no reply on the
            // Messenger.
            if (ACTION_PARSER_INSERT.equals(action)) {
                mParserHandler.doInsert(messenger, data);
            } else if (ACTION_BULK_PARSER_INSERT.equals(action)) {
                mParserHandler.doBulkInsert(messenger, data);
            } else if (ACTION_ACCOUNT_LOGIN.equals(action)) {
                // AccountHandler serves both password and social login and registration, unit
                // linking, partner login, entity moves, user locations and profile pictures. Its
                // branches are spread across this chain.
                mAccountHandler.doMasterLogin(messenger, data);
            } else if (ACTION_ACCOUNT_LOGIN_FACEBOOK.equals(action)) {
                mAccountHandler.doMasterLoginFacebook(messenger, data);
            } else if (ACTION_ACCOUNT_REGISTRATION.equals(action)) {
                mAccountHandler.doMasterRegistration(messenger, data);
            } else if (ACTION_ACCOUNT_FACEBOOK_REGISTRATION.equals(action)) {
                mAccountHandler.doMasterFacebookRegistration(messenger, data);
            } else if (ACTION_ACCOUNT_LINK_UNIT.equals(action)) {
                mAccountHandler.doLinkUnit(messenger, data);
            } else if (ACTION_ACCOUNT_UNLINK_UNIT.equals(action)) {
                mAccountHandler.doUnlinkUnit(messenger, data);
            } else if (ACTION_PARTNER_ACCOUNT_LOGIN.equals(action)) {
                mAccountHandler.doPartnerLogin(messenger, data);
            } else if (ACTION_PUSH_NOTIFICATION_REGISTER.equals(action)) {
                mPushNotificationHandler.doRegister(messenger, data);
            } else if (ACTION_UNIT_REGISTRATION.equals(action)) {
                mUnitHandler.doRegistration(messenger, data);
            } else if (ACTION_CHAT_SEND.equals(action)) {
                mChatHandler.sendMessage(messenger, data);
            } else if (ACTION_CHAT_CONTACTS.equals(action)) {
                mChatHandler.getContacts(messenger, data);
            } else if (ACTION_CHAT_HISTORY.equals(action)) {
                mChatHandler.getHistory(messenger, data);
            } else if (ACTION_SAFE_DRIVER_GET_DRIVER_INFO.equals(action)) {
                // SafeDriverHandler receives the driver, trip and profile actions here, and also
                // settings, summary trips, ranking, challenges and tournaments further down.
                mSafeDriverHandler.getDriverInfo(messenger, data);
            } else if (ACTION_SAFE_DRIVER_GET_TRIPS.equals(action)) {
                mSafeDriverHandler.getTrips(messenger, data);
            } else if (ACTION_SAFE_DRIVER_STORE_TRIP.equals(action)) {
                mSafeDriverHandler.storeTrip(messenger, data);
            } else if (ACTION_SAFE_DRIVER_START_TRIP.equals(action)) {
                mSafeDriverHandler.startTrip(messenger, data);
            } else if (ACTION_SAFE_DRIVER_FINISH_TRIP.equals(action)) {
                mSafeDriverHandler.finishTrip(messenger, data);
            } else if (ACTION_SAFE_DRIVER_GET_PROFILE.equals(action)) {
                mSafeDriverHandler.getProfile(messenger, data);
            } else if (ACTION_SAFE_DRIVER_UPDATE_PROFILE.equals(action)) {
                mSafeDriverHandler.updateProfile(messenger, data);
            } else if (ACTION_OVERPASS_API_SPEED_LIMIT.equals(action)) {
                // The speed-limit lookup is the only action routed to OverpassApiHandler.
                mOverpassApiHandler.requestSpeedLimit(messenger, data);
            } else if (ACTION_VEHICLE_REGISTRATION.equals(action)) {
                mVehicleHandler.doRegistration(messenger, data);
            } else if (ACTION_DISPATCH_GETLOCATIONS.equals(action)) {
                mDispatchHandler.getLocations(messenger, data);
            } else if (ACTION_DISPATCH_NEWREQUEST.equals(action)) {
                mDispatchHandler.newRequest(messenger, data);
            } else if (ACTION_LOCATION_SEARCH.equals(action)) {
                // LocationHandler serves search, save and delete here and the three location-image
                // actions later in the chain.
                mLocationHandler.search(messenger, data);
            } else if (ACTION_LOCATION_SAVE.equals(action)) {
                mLocationHandler.save(messenger, data);
            } else if (ACTION_LOCATION_DELETE.equals(action)) {
                mLocationHandler.delete(messenger, data);
            } else if (ACTION_MOVE_ACCOUNT_TO_ENTITY_CODE.equals(action)) {
                mAccountHandler.moveToEntityCode(messenger, data);
            } else if (ACTION_GET_USER_LOCATIONS.equals(action)) {
                mAccountHandler.getUserLocations(messenger, data);
            } else if (ACTION_UPLOAD_PROFILE_PICTURE.equals(action)) {
                mAccountHandler.uploadProfilePicture(messenger, data);
            } else if (ACTION_GET_INSURANCE.equals(action)) {
                // Insurance reads and saves go to InsuranceHandler. Make and model reads go to
                // VehicleHandler, and the user's vehicle list goes to UserVehicleHandler.
                mInsuranceHandler.getInsurance(messenger, data);
            } else if (ACTION_GET_INSURANCE_AGENT.equals(action)) {
                mInsuranceHandler.getInsuranceAgent(messenger, data);
            } else if (ACTION_GET_USER_VEHICLE.equals(action)) {
                mUserVehicleHandler.getUserVehicle(messenger, data);
            } else if (ACTION_GET_MAKE.equals(action)) {
                mVehicleHandler.getMake(messenger, data);
            } else if (ACTION_GET_MODEL.equals(action)) {
                mVehicleHandler.getModel(messenger, data);
            } else if (ACTION_SAVE_INSURANCE.equals(action)) {
                mInsuranceHandler.saveInsurance(messenger, data);
            } else if (ACTION_SAVE_VEHICLE.equals(action)) {
                mVehicleHandler.saveVehicle(messenger, data);
            } else if (ACTION_DELETE_VEHICLE.equals(action)) {
                mVehicleHandler.deleteVehicle(messenger, data);
            } else if (ACTION_SAVE_MAKE.equals(action)) {
                mVehicleHandler.saveMake(messenger, data);
            } else if (ACTION_SAVE_MODEL.equals(action)) {
                mVehicleHandler.saveModel(messenger, data);
            } else if (ACTION_GET_USERS_GROUP.equals(action)) {
                // GroupHandler takes membership and group management here, and shared profiles and
                // group geofences further down.
                mGroupHandler.getUsersGroup(messenger, data);
            } else if (ACTION_GET_GROUPS_USER.equals(action)) {
                mGroupHandler.getGroupsUser(messenger, data);
            } else if (ACTION_SAVE_GROUP.equals(action)) {
                mGroupHandler.saveGroup(messenger, data);
            } else if (ACTION_UPDATE_GROUP.equals(action)) {
                mGroupHandler.updateGroup(messenger, data);
            } else if (ACTION_DELETE_GROUP.equals(action)) {
                mGroupHandler.deleteGroup(messenger, data);
            } else if (ACTION_ADD_USER_GROUP.equals(action)) {
                mGroupHandler.addUserGroup(messenger, data);
            } else if (ACTION_REMOVE_USER_GROUP.equals(action)) {
                mGroupHandler.removeUserGroup(messenger, data);
            } else if (ACTION_UPDATE_USER_GROUP.equals(action)) {
                mGroupHandler.updateUserGroup(messenger, data);
            } else if (ACTION_GET_USER_SETTINGS.equals(action)) {
                mSafeDriverHandler.getUserSettings(messenger, data);
            } else if (ACTION_SAVE_USER_SETTINGS.equals(action)) {
                mSafeDriverHandler.saveUserSettings(messenger, data);
            } else if (ACTION_GET_SHARED_PROFILE_TRIPS.equals(action)) {
                mGroupHandler.getSharedProfileTrips(messenger, data);
            } else if (ACTION_GET_SHARED_PROFILE.equals(action)) {
                mGroupHandler.getSharedProfile(messenger, data);
            } else if (ACTION_SAFE_DRIVER_STORE_SUMMARY_TRIP.equals(action)) {
                mSafeDriverHandler.storeSummaryTrip(messenger, data);
            } else if (ACTION_SAVE_GEOFENCE.equals(action)) {
                mGeofenceHandler.saveGeofence(messenger, data);
            } else if (ACTION_DELETE_GEOFENCE.equals(action)) {
                mGeofenceHandler.deleteGeofence(messenger, data);
            } else if (ACTION_SAVE_GROUP_GEOFENCE.equals(action)) {
                mGroupHandler.saveGroupGeofence(messenger, data);
            } else if (ACTION_DELETE_GROUP_GEOFENCE.equals(action)) {
                mGroupHandler.deleteGroupGeofence(messenger, data);
            } else if (ACTION_SENT_CHAT_TO_GROUP.equals(action)) {
                // Group chat sending and reading share ChatHandler with direct chat, contacts,
                // history and both file-sending actions.
                mChatHandler.sentChatGroup(messenger, data);
            } else if (ACTION_GET_GROUPCHAT.equals(action)) {
                mChatHandler.getChatGroup(messenger, data);
            } else if (ACTION_GET_RANKING.equals(action)) {
                mSafeDriverHandler.getRanking(messenger, data);
            } else if (ACTION_CLAIM_CHALLENGE.equals(action)) {
                mSafeDriverHandler.claimChallenge(messenger, data);
            } else if (ACTION_GET_FORMS.equals(action)) {
                // FormHandler serves form listing here, and barcode lookup, form responses and
                // file upload below.
                mFormHandler.getForms(messenger, data);
            } else if (ACTION_SAVE_LOCATION_IMAGE.equals(action)) {
                mLocationHandler.saveLocationImage(messenger, data);
            } else if (ACTION_GET_LOCATION_IMAGE.equals(action)) {
                mLocationHandler.getLocationImage(messenger, data);
            } else if (ACTION_DELETE_LOCATION_IMAGE.equals(action)) {
                mLocationHandler.deleteLocationImage(messenger, data);
            } else if (ACTION_SEND_FILE.equals(action)) {
                mChatHandler.sendFile(messenger, data);
            } else if (ACTION_SEND_GROUP_FILE.equals(action)) {
                mChatHandler.sendFileToGroup(messenger, data);
            } else if (ACTION_GET_BARCODE_DATA.equals(action)) {
                mFormHandler.getBarCodeData(messenger, data);
            } else if (ACTION_GET_TOURNAMENTS.equals(action)) {
                mSafeDriverHandler.getTournaments(messenger, data);
            } else if (ACTION_SEND_FORM_RESPONSES.equals(action)) {
                mFormHandler.sendFormResponse(messenger, data);
            } else if (ACTION_UPLOAD_FILE.equals(action)) {
                // The upload-file action ends at FormHandler.sendFile. The similarly named
                // send-file actions above go to ChatHandler instead.
                mFormHandler.sendFile(messenger, data);
            }
        }
    }
}
