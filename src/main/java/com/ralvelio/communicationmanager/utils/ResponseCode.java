package com.ralvelio.communicationmanager.utils;

/**
 * Response codes
 *
 */
public class ResponseCode {
			/**
			 * Codes are compared as plain ints, so each number must stay unique and keep its
			 * meaning on every side that reads it. 0 is also the value an unset Java int field
			 * holds, so a code field never assigned reads as ERROR.
			 */
			public static final int ERROR = 0; //internal error 
			public static final int ACKNOWLEDGE = 1; //acknowledge
			/**
			 * Codes 2 to 5 name the kind of incoming request. Most later codes name the outcome of
			 * one call, usually as a success and error pair. All of them share one number space.
			 */
			public static final int COMMAND = 2; //command request
			public static final int SETUP = 3; //device setup request
			public static final int GEOFENCE = 4; //gps geofence request
			public static final int CHAT = 5; // chat request with the partner
			/**
			 * Pairs with MASTER_LOGIN_SUCCESS; PARTNER_LOGIN_SUCCESS pairs with PARTNER_LOGIN_ERROR.
			 */
			public static final int LOGIN_ERROR = 6; //login attempt error 
			public static final int MASTER_LOGIN_SUCCESS = 7; //login attempt success
			public static final int REGISTRATION_ERROR = 8; //registration attempt error
			public static final int REGISTRATION_SUCCESS = 9; //registration attempt success
			public static final int PARTNER_LOGIN_SUCCESS = 10; //partner login attempt success
			public static final int UNIT_REGISTRATION_ERROR = 11; //unit registration attempt error
			public static final int UNIT_REGISTRATION_SUCCESS = 12; //unit registration attempt success
			public static final int CHAT_CONTACTS_ERROR = 13; //unit get chat attempt error 
			public static final int CHAT_CONTACTS = 14; //unit get chat attempt success
			public static final int CHAT_ACKNOWLEDGE = 15; //chat acknowledge
			public static final int CHAT_HISTORY = 16; //chat history
			public static final int CHAT_HISTORY_ERROR = 17; //chat history error
			/**
			 * Parity does not tell success from error. In this pair the error is 18 and the
			 * success is 19, while from 29 on most pairs put success first, e.g. 29 success, 30
			 * error.
			 */
			public static final int SAFE_DRIVER_STORE_TRIP_ERROR = 18; //Safedriver Store Trip Error
			public static final int SAFE_DRIVER_STORE_TRIP = 19; //Safedriver Store Trip
			public static final int SAFE_DRIVER_GET_TRIPS_ERROR = 20; //Safedriver Get Trips Error
			public static final int SAFE_DRIVER_GET_TRIPS = 21; //Safedriver Get Trips
			public static final int SAFE_DRIVER_GET_PROFILE_ERROR = 22; //Safedriver Get Profile Error
			public static final int SAFE_DRIVER_GET_PROFILE = 23; //Safedriver Get Profile
			public static final int CHAT_ERROR = 24; // chat error
			public static final int OVERPASS_API_SPEED_LIMIT_ERROR = 25; // Internal error for overpass api speed limit
			public static final int OVERPASS_API_SPEED_LIMIT = 26; // Success get overpass api speed limit
			/**
			 * Declaration order differs from value order here: the error is 28 and the success is
			 * 27. Nothing may assume an error code is always one above its success code.
			 */
			public static final int SAFE_DRIVER_UPDATE_PROFILE_ERROR = 28; //Update Profile error
			public static final int SAFE_DRIVER_UPDATE_PROFILE = 27; //Update Profile successful
			public static final int VEHICLE_REGISTRATION_SUCCESS = 29; //vehicle registration successful
			public static final int VEHICLE_REGISTRATION_ERROR = 30; //vehicle registration error
			public static final int SAFE_DRIVER_START_TRIP = 31; //safe drive driver start trip successful
			public static final int SAFE_DRIVER_START_TRIP_ERROR = 32; //safe drive driver start trip error
			public static final int SAFE_DRIVER_FINISH_TRIP = 33; //safe drive driver finish trip successful
			public static final int SAFE_DRIVER_FINISH_TRIP_ERROR = 34; //safe drive driver finish trip error
			public static final int DISPATCH_GETLOCATIONS = 35; //dispacth get locations successful
			public static final int DISPATCH_GETLOCATIONS_ERROR = 36; //dispacth get locations error
			public static final int DISPATCH_NEWREQUEST = 37; //dispatch new request successful
			public static final int DISPATCH_NEWREQUEST_ERROR = 38; //dispatch new request error
			public static final int LOCATION_SEARCH = 39; //search location request
			public static final int LOCATION_SEARCH_ERROR = 40; //search location request error
			public static final int LOCATION_SAVE = 41; //save location request
			public static final int LOCATION_SAVE_ERROR = 42; //save location request error
			public static final int LOCATION_DELETE = 43; //delete location request
			public static final int LOCATION_DELETE_ERROR = 44; //delete location request error
			public static final int MOVE_TO_ENTITY_SUCCESS = 45; //move to entity successful
			public static final int MOVE_TO_ENTITY_ERROR = 46; //move to entity error
			public static final int GET_USER_LOCATIONS = 47; //get user locations successful
			public static final int GET_USER_LOCATIONS_ERROR = 48; //get user locations error
			public static final int UPLOAD_PROFILE_PICTURE = 49; //upload user profile picture successful
			public static final int UPLOAD_PROFILE_PICTURE_ERROR = 50; //upload user profile picture error
			/**
			 * The error comes first again here: 51 is the error and 52 the success. The insurance
			 * pair that follows runs the other way, 53 then 54.
			 */
			public static final int SAFE_DRIVER_GET_DRIVER_INFO_ERROR = 51; //get driver info error
			public static final int SAFE_DRIVER_GET_DRIVER_INFO = 52; //get driver info successful
			public static final int SAFE_DRIVER_GET_INSURANCE = 53; //get safedriver insurances
			public static final int SAFE_DRIVER_GET_INSURANCE_ERROR = 54; //get safedriver insurances error
			public static final int SAFE_DRIVER_GET_USER_VEHICLES = 55; //get user vehicles
			public static final int SAFE_DRIVER_GET_USER_VEHICLES_ERROR = 56; //get user vehicles error
			public static final int SAFE_DRIVER_GET_MAKE = 57; //get make of vehicles
			public static final int SAFE_DRIVER_GET_MAKE_ERROR = 58; //get make of vehicles error
			public static final int SAFE_DRIVER_GET_MODEL = 59; //get model of vehicles
			public static final int SAFE_DRIVER_GET_MODEL_ERROR = 60; //get model of vehicles error
			public static final int SAFE_DRIVER_SAVE_INSURANCE = 61; //save insurance
			public static final int SAFE_DRIVER_SAVE_INSURANCE_ERROR = 62; //save insurance error
			public static final int VEHICLE_SAVE = 63; //save vehicle
			public static final int VEHICLE_SAVE_ERROR = 64; //save vehicle error
			public static final int VEHICLE_DELETE = 65; //delete vehicle
			public static final int VEHICLE_DELETE_ERROR = 66; //delete vehicle error
			public static final int SAFE_DRIVER_SAVE_MODEL = 67; //save model of vehicler
			public static final int SAFE_DRIVER_SAVE_MODEL_ERROR = 68; //save model of vehicler error
			public static final int SAFE_DRIVER_SAVE_MAKE = 69; //save make of vehicle
			public static final int SAFE_DRIVER_SAVE_MAKE_ERROR = 70; //save make of vehicle error
			/**
			 * Group codes 71 to 86 strictly alternate success then error, so each success is odd
			 * and its error is the next even number.
			 */
			public static final int GET_USERS_GROUP = 71; //get all safedriver users to add on group
			public static final int GET_USERS_GROUP_ERROR = 72; //get all safedriver users to add on group error
			public static final int GET_GROUPS_USER = 73; //get groups of a safedriver user
			public static final int GET_GROUPS_USER_ERROR = 74; //get groups of a safedriver user error
			public static final int SAVE_GROUP = 75; //save group
			public static final int SAVE_GROUP_ERROR = 76; //save group error
			public static final int UPDATE_GROUP = 77; //update group
			public static final int UPDATE_GROUP_ERROR = 78; //update group error
			public static final int DELETE_GROUP = 79; //delete group
			public static final int DELETE_GROUP_ERROR = 80; //delete group error
			public static final int ADD_USER_GROUP = 81; //add user to group
			public static final int ADD_USER_GROUP_ERROR = 82; //add user to group error
			public static final int UPDATE_USER_GROUP = 83; //update user of group
			public static final int UPDATE_USER_GROUP_ERROR = 84; //update user of group error
			public static final int REMOVE_USER_GROUP = 85; //remove user of group
			public static final int REMOVE_USER_GROUP_ERROR = 86; //remove user of group error
			public static final int GET_USER_SETTINGS = 87; //Get User Settings
			public static final int GET_USER_SETTINGS_ERROR = 88; //Get User Settings error
			public static final int SAVE_USER_SETTINGS = 89; //Save User Settings
			public static final int SAVE_USER_SETTINGS_ERROR = 90; //Save User Settings error
			public static final int GET_SHARED_PROFILE_TRIPS = 91; //Get shared profile trips
			public static final int GET_SHARED_PROFILE_TRIPS_ERROR = 92; //Get shared profile trips error
			public static final int GET_SHARED_PROFILE = 93; //Get shared profile
			public static final int GET_SHARED_PROFILE_ERROR = 94; //Get shared profile error
			public static final int SAFE_DRIVER_STORE_SUMMARY_TRIP = 95; //Store summary trip
			public static final int SAFE_DRIVER_STORE_SUMMARY_TRIP_ERROR = 96; //Store summary trip error
			/**
			 * The two Facebook pairs run in opposite orders: 97 error then 98 success, but 99
			 * success then 100 error.
			 */
			public static final int LOGIN_FACEBOOK_ERROR = 97; //Login using Facebook error
			public static final int MASTER_LOGIN_FACEBOOK_SUCCESS = 98; //Login using Facebook success
			public static final int REGISTRATION_FACEBOOK_SUCCESS = 99; //registration with facebook success
			public static final int REGISTRATION_FACEBOOK_ERROR = 100; //registration with facebook error
			public static final int SAVE_GEOFENCE = 101; //save geofence
			public static final int SAVE_GEOFENCE_ERROR = 102; //save geofence error
			public static final int DELETE_GEOFENCE = 103; //delete geofence
			public static final int DELETE_GEOFENCE_ERROR = 104; //delete geofence error
			public static final int SAVE_GROUP_GEOFENCE = 105; //save group geofence
			public static final int SAVE_GROUP_GEOFENCE_ERROR = 106; //save group geofence error
			public static final int DELETE_GROUP_GEOFENCE = 107; //delete group geofence
			public static final int DELETE_GROUP_GEOFENCE_ERROR = 108; //delete group geofence error
			public static final int SENT_CHAT_TO_GROUP = 109; //send chat to group
			public static final int SENT_CHAT_TO_GROUP_ERROR = 110; //send chat to group error
			public static final int GET_GROUP_CHAT = 111; //get group chat
			public static final int GET_GROUP_CHAT_ERROR = 112; //get group chat error
			public static final int GET_RANKING = 113; //get ranking of group
			public static final int GET_RANKING_ERROR = 114; //ranking error
			public static final int CLAIM_CHALLENGE = 115; //claim challenge
			public static final int CLAIM_CHALLENGE_ERROR = 116; //claim challenge error
			public static final int SAFE_DRIVER_GET_INSURANCE_AGENT = 117;
			public static final int SAFE_DRIVER_GET_INSURANCE_AGENT_ERROR = 118;
			public static final int GET_FORMS = 119;
			public static final int GET_FORMS_ERROR = 120;
			public static final int SAVE_LOCATION_IMAGE = 121;
			public static final int SAVE_LOCATION_IMAGE_ERROR = 122;
			public static final int GET_LOCATION_IMAGE = 123;
			public static final int GET_LOCATION_IMAGE_ERROR = 124;
			public static final int DELETE_LOCATION_IMAGE = 125;
			public static final int DELETE_LOCATION_IMAGE_ERROR = 126;
			public static final int SEND_FILE = 127;
			public static final int SEND_FILE_ERROR = 128;
			public static final int SEND_FILE_TO_GROUP = 129;
			public static final int SEND_FILE_TO_GROUP_ERROR = 130;
			public static final int GET_BAR_CODE_DATA = 131;
			public static final int GET_BAR_CODE_DATA_ERROR = 132;
			public static final int GET_TOURNAMENTS = 133;
			public static final int GET_TOURNAMENTS_ERROR = 134;
			public static final int SEND_FORM_RESPONSES = 135;
			public static final int SEND_FORM_RESPONSES_ERROR = 136;
			public static final int UPLOAD_FILE = 137;
			public static final int UPLOAD_FILE_ERROR = 138;
			/**
			 * Highest value in use. Every number from 0 to 139 is taken, so a new code must start
			 * at 140.
			 */
			public static final int PARTNER_LOGIN_ERROR = 139;
}
