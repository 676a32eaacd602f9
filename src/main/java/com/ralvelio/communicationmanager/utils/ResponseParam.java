/*
 * Defines string constants that all share the prefix communicationmanager.services.response.param.
 * and differ only in what follows it; some values add a sub-area such as overpass., dispatch.,
 * location., account., safedriver. or group. before the final word. The class holds no state and
 * no methods, so each value stands on its own. Every field is a static final String set from a
 * literal, so Java treats it as a compile-time constant and copies the text into each class that
 * uses it; changing a value needs those classes recompiled.
 */
package com.ralvelio.communicationmanager.utils;

/**
 * Response parameters
 *
 */
public class ResponseParam {

	 /**
	  * The login and registration keys use a flat final segment with no sub-area, and the Facebook
	  * variants only append facebook to the plain form, so the two stay distinct strings.
	  */
	 public static final String LOGIN = "communicationmanager.services.response.param.login";
	 public static final String REGISTRATION = "communicationmanager.services.response.param.registration";
	 public static final String LOGIN_FACEBOOK = "communicationmanager.services.response.param.loginfacebook";
	 public static final String REGISTRATION_FACEBOOK = "communicationmanager.services.response.param.registrationfacebook";
	 /**
	  * MESSAGE_ID, like CALLBACK_ID below, names no operation in its value, so it is not tied to
	  * any one request type.
	  */
	 public static final String MESSAGE_ID = "communicationmanager.services.response.param.messageid";
	 /**
	  * The error text and the error number sit under separate keys, so one can be set without the
	  * other.
	  */
	 public static final String ERROR_MESSAGE = "communicationmanager.services.response.param.errormessage";
	 public static final String ERROR_NUMBER = "communicationmanager.services.response.param.errornumber";
	 public static final String CALLBACK_ID = "communicationmanager.services.response.param.callbackid";
	 public static final String UNIT = "communicationmanager.services.response.param.unit";
	 public static final String CONTACTS = "communicationmanager.services.response.param.contacts";
	 public static final String CHAT_HISTORY = "communicationmanager.services.response.param.chathistory";
	 public static final String STORE_TRIP = "communicationmanager.services.response.param.storetrip";
	 public static final String SAFE_DRIVER_TRIPS = "communicationmanager.services.response.param.safedrivertrips";
	 public static final String SAFE_DRIVER_PROFILE = "communicationmanager.services.response.param.safedriverprofile";
	 public static final String STORE_SUMMARY_TRIP = "communicationmanager.services.response.param.storesummarytrip";
	 /**
	  * The three Overpass keys share an overpass. sub-area; the last value ends in
	  * overpass.dimenssions exactly as written, and any text matched against it must use that same
	  * spelling.
	  */
	 public static final String OVERPASS_SPEED_LIMIT = "communicationmanager.services.response.param.overpass.speedlimit";
	 public static final String OVERPASS_REQUEST_DATE = "communicationmanager.services.response.param.overpass.requestdate";
	 public static final String OVERPASS_REQUEST_DIMENSSIONS = "communicationmanager.services.response.param.overpass.dimenssions";
	 public static final String START_TRIP = "communicationmanager.services.response.param.starttrip";
	 public static final String FINISH_TRIP = "communicationmanager.services.response.param.finishtrip";
	 /**
	  * Dispatch and location keys put dispatch. or location. before the final word, which keeps
	  * them apart from flat keys that end in a similar word.
	  */
	 public static final String DISPATCH_LOCATIONS = "communicationmanager.services.response.param.dispatch.locations";
	 public static final String DISPATCH_REQUEST = "communicationmanager.services.response.param.dispatch.request";
	 public static final String LOCATION_SEARCH = "communicationmanager.services.response.param.location.search";
	 public static final String LOCATION_SAVE = "communicationmanager.services.response.param.location.save";
	 /**
	  * USER_LOCATIONS and USER_PROFILE_PICTURE sit under account. in their values although their
	  * names start with USER, so trace them by value rather than by name.
	  */
	 public static final String USER_LOCATIONS = "communicationmanager.services.response.param.account.getlocations";
	 public static final String USER_PROFILE_PICTURE = "communicationmanager.services.response.param.account.profilepicture";
	 public static final String GENERIC_RESPONSE = "communicationmanager.services.response.param.genericresponse";
	 /**
	  * From here the safedriver. sub-area covers the driver, insurance, make, model and settings
	  * keys; CLAIM_CHALLENGE further down uses it too.
	  */
	 public static final String USER_GET_DRIVER_INFO = "communicationmanager.services.response.param.safedriver.getdriverinfo";
	 public static final String GET_INSURANCE_AGENT = "communicationmanager.services.response.param.safedriver.getinsuranceagent";
	 public static final String GET_INSURANCE = "communicationmanager.services.response.param.safedriver.getinsurance";
	 public static final String GET_USER_VEHICLE = "communicationmanager.services.response.param.safedriver.getuservehicle";
	 public static final String GET_MAKE = "communicationmanager.services.response.param.safedriver.getmake";
	 public static final String GET_MODEL = "communicationmanager.services.response.param.safedriver.getmodel";
	 public static final String SAVE_INSURANCE = "communicationmanager.services.response.param.safedriver.saveinsurance";
	 public static final String GET_USER_SETTINGS = "communicationmanager.services.response.param.safedriver.getusersettings";
	 public static final String SAVE_USER_SETTINGS = "communicationmanager.services.response.param.safedriver.saveusersettings";
	 public static final String IDS = "communicationmanager.services.response.param.ids";
	 /**
	  * Group keys, including the shared-profile pair, sit under group.; the constant names split
	  * the action into words while the values write it as one lowercase word.
	  */
	 public static final String ADD_USER_GROUP = "communicationmanager.services.response.param.group.addusergroup";
	 public static final String DELETE_GROUP = "communicationmanager.services.response.param.group.deletegroup";
	 public static final String GET_USERS_GROUP = "communicationmanager.services.response.param.group.getusers";
	 public static final String GET_GROUPS_USER = "communicationmanager.services.response.param.group.getgroups";
	 public static final String REMOVE_USER_GROUP = "communicationmanager.services.response.param.group.removeusergroup";
	 public static final String SAVE_GROUP = "communicationmanager.services.response.param.group.savegroup";
	 public static final String UPDATE_GROUP = "communicationmanager.services.response.param.group.updategroup";
	 public static final String UPDATE_USER_GROUP = "communicationmanager.services.response.param.group.updateusergroup";
	 public static final String GET_SHARED_PROFILE_TRIPS = "communicationmanager.services.response.param.group.getsharedprofiletrips";
	 public static final String GET_SHARED_PROFILE = "communicationmanager.services.response.param.group.getsharedprofile";
	 /**
	  * SAVE_GEOFENCE and DELETE_GEOFENCE use the flat form, while the group geofence keys below
	  * add the group. sub-area.
	  */
	 public static final String SAVE_GEOFENCE = "communicationmanager.services.response.param.savegeofence";
	 public static final String DELETE_GEOFENCE = "communicationmanager.services.response.param.deletegeofence";
	 public static final String SAVE_GROUP_GEOFENCE = "communicationmanager.services.response.param.group.savegeofence";
	 public static final String DELETE_GROUP_GEOFENCE = "communicationmanager.services.response.param.group.savegeofence";
	 public static final String SENT_GROUP_CHAT = "communicationmanager.services.response.param.group.sentgroupchat";
	 public static final String GET_GROUP_CHAT = "communicationmanager.services.response.param.group.getgroupchat";
	 public static final String GET_RANKING = "communicationmanager.services.response.param.group.getranking";
	 public static final String CLAIM_CHALLENGE = "communicationmanager.services.response.param.safedriver.claimchallenge";
	 /**
	  * The remaining keys, from forms to file upload, go back to the flat form with the action as
	  * one lowercase word.
	  */
	 public static final String GET_FORMS = "communicationmanager.services.response.param.getforms";
	 public static final String SAVE_LOCATION_IMAGE = "communicationmanager.services.response.param.savelocationimage";
	 public static final String GET_LOCATION_IMAGE = "communicationmanager.services.response.param.getlocationimage";
	 public static final String DELETE_LOCATION_IMAGE = "communicationmanager.services.response.param.deletelocationimage";
	 public static final String SEND_FILE = "communicationmanager.services.response.param.sendfile";
	 public static final String SEND_FILE_TO_GROUP = "communicationmanager.services.response.param.sendfiletogroup";
	 public static final String GET_BAR_CODE_DATA = "communicationmanager.services.response.param.getbarcodedata";
	 public static final String GET_TOURNAMENTS = "communicationmanager.services.response.param.gettournaments";
	 public static final String SEND_FORM_RESPONSES = "communicationmanager.services.response.param.sendformresponses";
	 public static final String UPLOAD_FILE = "communicationmanager.services.response.param.uploadfile";

}
