/*
 * Declares string constants that serve as shared keys, each built from the common prefix
 * "communicationmanager.services.extra." plus a suffix. Code that stores a value and code that
 * reads it back refers to the same constant, so both sides agree on the exact key text. The
 * comment headers sort the constants into groups. Some keys add a second segment such as
 * "dispatch.", "safedriver.", "vehicle." or "location." and others do not. Keys that look alike
 * often differ only in that segment or in a short suffix. The class has no methods and keeps no
 * state beyond these constants.
 */
package com.ralvelio.communicationmanager.utils;

/**
 * Every member is a public static final String set from a literal, so Java treats each one as a
 * compile-time constant and copies its text into any class that uses it. If a value changes here,
 * every class that uses it must be recompiled, or it will keep sending or looking up the old key.
 */
public class ExtraName {

    //Dispatch
    public static final String SERIAL_NUMBER = "communicationmanager.services.extra.deviceid";
    /**
     * Most constants in this group, from here through DISPATCH_ESTIMATED_TIME, carry a "dispatch."
     * segment. SERIAL_NUMBER just above does not; its suffix is "deviceid". The key text is what
     * callers match on, not the constant's name.
     */
    public static final String DISPATCH_PRIVATE_CODE = "communicationmanager.services.extra.dispatch.privatecode";
    public static final String DISPATCH_REQUEST_TYPE = "communicationmanager.services.extra.dispatch.requesttype";
    public static final String DISPATCH_SOURCE_ID = "communicationmanager.services.extra.dispatch.sourceid";
    public static final String DISPATCH_DESTINATION_ID = "communicationmanager.services.extra.dispatch.destinationid";
    public static final String DISPATCH_ORGANIZATION_ID = "communicationmanager.services.extra.dispatch.organizationid";
    /**
     * Listed with the dispatch keys, yet its string sits under "safedriver." like the driver keys
     * below. It is also a different key from PHONE, CONTACT_PHONE, SECONDARY_CONTACT_PHONE,
     * EMERGENCY_PHONE and INTERNATIONAL_PHONE. A value stored under one of these is not found
     * under another.
     */
    public static final String PHONE_NUMBER = "communicationmanager.services.extra.safedriver.phonenumber";
    public static final String DISPATCH_DATE = "communicationmanager.services.extra.dispatch.date";
    public static final String DISPATCH_ESTIMATED_TIME = "communicationmanager.services.extra.dispatch.estimatedtime";
    //Driver info
    public static final String FIRST_NAME = "communicationmanager.services.extra.safedriver.firstname";
    /**
     * The driver keys mostly share the "safedriver." segment, so a key written by hand without
     * that segment will not match these constants.
     */
    public static final String LAST_NAME = "communicationmanager.services.extra.safedriver.lastname";
    public static final String BIRTHDATE = "communicationmanager.services.extra.safedriver.birthdate";
    /**
     * This key has no "safedriver." segment and ends in "email". It is a different key from MAIL,
     * whose suffix is "mail", so the two can hold separate values at the same time.
     */
    public static final String EMAIL = "communicationmanager.services.extra.email";
    public static final String BLOOD_TYPE = "communicationmanager.services.extra.safedriver.bloodtype";
    public static final String IDENTIFICATION_NUMBER = "communicationmanager.services.extra.safedriver.identificationnumber";
    public static final String LICENSE_TYPE = "communicationmanager.services.extra.safedriver.licensetype";
    public static final String LICENSE_EXPIRATION_DATE = "communicationmanager.services.extra.safedriver.licenseexpirationdate";
    public static final String SECONDARY_CONTACT_NAME = "communicationmanager.services.extra.safedriver.secondarycontactname";
    public static final String SECONDARY_CONTACT_PHONE = "communicationmanager.services.extra.safedriver.secondarycontactphone";
    public static final String CONTACT_NAME = "communicationmanager.services.extra.safedriver.contactname";
    public static final String CONTACT_PHONE = "communicationmanager.services.extra.safedriver.contactphone";
    /**
     * "safedriver.licensenumber" is a different key from LICENSE_PLATE ("vehicle.licenseplate")
     * and from PLATE_NUMBER ("platenumber"). Reading with the wrong one of the three returns
     * nothing for a value stored under another.
     */
    public static final String LICENSE_NUMBER = "communicationmanager.services.extra.safedriver.licensenumber";
    //Vehicle Info
    public static final String VIN_NUMBER = "communicationmanager.services.extra.vehicle.vin";
    /**
     * Most vehicle keys carry a "vehicle." segment, but MAKE and MODEL just below do not; their
     * full keys end directly in "make" and "model".
     */
    public static final String LICENSE_PLATE = "communicationmanager.services.extra.vehicle.licenseplate";
    /**
     * MAKE ("make") and MAKE_ID ("makeid") are separate keys, so a make and its id can be stored
     * side by side without overwriting each other.
     */
    public static final String MAKE = "communicationmanager.services.extra.make";
    public static final String MODEL = "communicationmanager.services.extra.model";
    public static final String YEAR = "communicationmanager.services.extra.vehicle.year";
    public static final String COLOR = "communicationmanager.services.extra.vehicle.color";
    public static final String MOTOR = "communicationmanager.services.extra.vehicle.motor";
    /**
     * "vehicle.identifier" differs from VEHICLE_ID ("vehicleid"), from VIN_NUMBER ("vehicle.vin")
     * and from VIN ("vin"). These are four distinct lookups.
     */
    public static final String VEHICLE_IDENTIFIER = "communicationmanager.services.extra.vehicle.identifier";
    //Insurances
    public static final String INSURANCE_BROKER = "communicationmanager.services.extra.insurancebroker";
    /**
     * The insurance keys have no second segment. INSURANCE_ID and INSURANCE_AGENT_ID, declared
     * further down, follow the same flat pattern.
     */
    public static final String INSURANCE_BROKER_PHONE = "communicationmanager.services.extra.insurancebrokerphone";
    public static final String INSURANCE_BROKER_EMAIL = "communicationmanager.services.extra.insurancebrokeremail";
    public static final String INSURACE_NAME = "communicationmanager.services.extra.insurancename";
    public static final String INSURANCE_POLICY = "communicationmanager.services.extra.insurancepolicy";
    public static final String INSURANCE_POLICY_DATE = "communicationmanager.services.extra.insurancepolicydate";

    //Image Info
    public static final String IMAGE_NAME = "communicationmanager.services.extra.imagename";
    /**
     * The suffix here is "account.imageurl", while IMAGE_URL two lines below uses plain
     * "imageurl". They are different keys, so a reader must use whichever constant the writer
     * used.
     */
    public static final String IMAGE_PATH = "communicationmanager.services.extra.account.imageurl";
    public static final String IMAGE_DESCRIPTION = "communicationmanager.services.extra.imagedescription";
    public static final String IMAGE_TYPE_ID = "communicationmanager.services.extra.imagetypeid";
    public static final String IMAGE_URL = "communicationmanager.services.extra.imageurl";


    //Account Info
    public static final String REGISTRATION_ID = "communicationmanager.services.extra.registrationid";
    /**
     * From here on most keys are flat, with only the prefix and one word. Two constants whose
     * names differ only slightly can still map to entirely unrelated suffixes, so go by the string
     * value when matching keys.
     */
    public static final String COUNTRY_ID = "communicationmanager.services.extra.countryid";
    public static final String USERNAME = "communicationmanager.services.extra.username";
    public static final String PASSWORD = "communicationmanager.services.extra.password";
    public static final String NAME = "communicationmanager.services.extra.name";
    public static final String PHONE = "communicationmanager.services.extra.phone";
    public static final String INCOMING_CALLS = "communicationmanager.services.extra.incomingcalls";
    public static final String OUTGOING_CALLS = "communicationmanager.services.extra.outgoingcalls";
    public static final String ANSWERED_CALLS = "communicationmanager.services.extra.answeredcalls";
    public static final String APPLICATION_IDENTITY = "communicationmanager.services.extra.applicationidentity";
    public static final String AVERAGE_SPEED = "communicationmanager.services.extra.averagespeed";
    public static final String BAR_CODE = "communicationmanager.services.extra.barcode";
    public static final String CALLS_TIME = "communicationmanager.services.extra.callstime";
    public static final String CALLS_TIME_OVERSPEED = "communicationmanager.services.extra.callstimeoverspeed";
    public static final String LIBRARY_VERSION = "communicationmanager.services.extra.libversion";
    public static final String APPLICATION_VERSION = "communicationmanager.services.extra.applicationversion";
    public static final String DISTANCE_BONUS = "communicationmanager.services.extra.distancebonus";
    public static final String DISTANCE_PENALTY = "communicationmanager.services.extra.distancepenalty";
    /**
     * These END_ keys pair with the START_ keys further down (startdate, startlatitude,
     * startlongitude, startodometer). Each end value lives under its own key and never overwrites
     * its start counterpart.
     */
    public static final String END_LATITUDE = "communicationmanager.services.extra.endlatitude";
    public static final String END_LONGITUDE = "communicationmanager.services.extra.endlongitude";
    public static final String END_DATE = "communicationmanager.services.extra.enddate";
    public static final String END_ODOMETER = "communicationmanager.services.extra.endodometer";
    /**
     * Three numbered keys plus a separate "energymegabottle" key give four independent slots.
     * Adding a fourth numbered level would need a new constant with a new suffix.
     */
    public static final String ENERGY_BOTTLE_LEVEL_1 = "communicationmanager.services.extra.energybottle1";
    public static final String ENERGY_BOTTLE_LEVEL_2 = "communicationmanager.services.extra.energybottle2";
    public static final String ENERGY_BOTTLE_LEVEL_3 = "communicationmanager.services.extra.energybottle3";
    public static final String ENERGY_MEGA_BOTTLE = "communicationmanager.services.extra.energymegabottle";
    public static final String EMERGENCY_PHONE = "communicationmanager.services.extra.emergencyphone";
    public static final String FILE = "communicationmanager.services.extra.file";
    public static final String FUEL_CAPACITY = "communicationmanager.services.extra.fuelcapacity";
    public static final String FUEL_ECONOMY = "communicationmanager.services.extra.fueleconomy";
    public static final String FUEL_ECONOMY_ERROR = "communicationmanager.services.extra.fueleconomyerror";
    public static final String GADGET_IDENTIFIER = "communicationmanager.services.extra.gadgetidentifier";
    public static final String HARSH_ACCELERATION = "communicationmanager.services.extra.harshacceleration";
    public static final String HARSH_BRAKE = "communicationmanager.services.extra.harshbrake";
    public static final String HARSH_CORNERING = "communicationmanager.services.extra.harshcornering";
    public static final String HARSH_LEFT_CORNERING = "communicationmanager.services.extra.harshleftcornering";
    public static final String HARSH_RIGHT_CORNERING = "communicationmanager.services.extra.harshrightcornering";
    public static final String INTERNATIONAL_PHONE = "communicationmanager.services.extra.internationalphone";
    /**
     * LATITUDE/LATITUDE2 and LONGITUDE/LONGITUDE2 are four separate keys. They also differ from
     * the START_, END_ and LOCATION_ coordinate keys, so a pair of points can travel alongside the
     * start, end and location coordinates.
     */
    public static final String LATITUDE = "communicationmanager.services.extra.latitude";
    public static final String LATITUDE2 = "communicationmanager.services.extra.latitude2";
    public static final String LONGITUDE = "communicationmanager.services.extra.longitude";
    public static final String LONGITUDE2 = "communicationmanager.services.extra.longitude2";
    public static final String MAIL = "communicationmanager.services.extra.mail";
    public static final String MAX_SPEED = "communicationmanager.services.extra.maxspeed";
    public static final String ODOMETER = "communicationmanager.services.extra.odometer";
    public static final String OVERSPEED_EVENTS = "communicationmanager.services.extra.overspeedevents";
    public static final String OVERSPEED_LAG = "communicationmanager.services.extra.overspeedlag";
    /**
     * The suffix "overspeedPenalty" contains a capital P, unlike its neighbours. String keys
     * compare case-sensitively, so a hand-typed "overspeedpenalty" would not match this constant.
     */
    public static final String OVERSPEED_PENALTY = "communicationmanager.services.extra.overspeedPenalty";
    public static final String OVERSPEED_TIME = "communicationmanager.services.extra.overspeedtime";
    public static final String POSSIBLE_CRASH_COUNT = "communicationmanager.services.extra.possiblecrashcount";
    public static final String PROVIDER_ID = "communicationmanager.services.extra.providerid";
    public static final String SAFECOiN_PENALTY = "communicationmanager.services.extra.safecoinpenalty";
    public static final String SCORE = "communicationmanager.services.extra.score";
    public static final String SETTINGS = "communicationmanager.services.extra.settings";
    public static final String SMS_RECEIVED = "communicationmanager.services.extra.smsreceived";
    public static final String SMS_SENT = "communicationmanager.services.extra.smssent";
    public static final String START_DATE = "communicationmanager.services.extra.startdate";
    public static final String START_LATITUDE = "communicationmanager.services.extra.startlatitude";
    public static final String START_LONGITUDE = "communicationmanager.services.extra.startlongitude";
    public static final String START_ODOMETER = "communicationmanager.services.extra.startodometer";
    public static final String TRAVEL_DISTANCE = "communicationmanager.services.extra.traveldistance";
    public static final String TRAVEL_TIME = "communicationmanager.services.extra.traveltime";
    public static final String USER_ID = "communicationmanager.services.extra.userid";
    public static final String VALID_TRAVEL_TRIME = "communicationmanager.services.extra.validtraveltime";
    public static final String VEHICLE_ID = "communicationmanager.services.extra.vehicleid";
    public static final String VERTEX_JSON = "communicationmanager.services.extra.vertexjson";
    public static final String TOKEN = "communicationmanager.services.extra.token";
    /**
     * "location.radius" is a different key from RADIUS ("radius"), declared in the GeoFences
     * group. A value stored under one is not seen through the other.
     */
    public static final String LOCATION_RADIUS = "communicationmanager.services.extra.location.radius";
    /**
     * Plain "vin" is a separate key from VIN_NUMBER ("vehicle.vin"), so which constant a caller
     * uses decides which stored value it reads.
     */
    public static final String VIN = "communicationmanager.services.extra.vin";
    //API KEY
    public static final String API_KEY = "communicationmanager.services.extra.apikey";
    //Call events
    public static final String PHONE_TIME = "communicationmanager.services.extra.phonetime";
    /**
     * PHONE_TIME ("phonetime") and this "phonenavigationtime" key are independent. Storing one
     * leaves the other unset.
     */
    public static final String PHONE_NAVIGATION_TIME = "communicationmanager.services.extra.phonenavigationtime";
    //CRASH
    public static final String SHAPE = "communicationmanager.services.extra.shape";
    //CONFIGURACION USUARIOS
    public static final String NOTIFY_MEMBER_ADDED = "communicationmanager.services.extra.notifymemberadded";
    /**
     * The NOTIFY_ keys are flat and each one ends in its own unique suffix. The NOTIFY_ADMIN_
     * variants are separate keys from NOTIFY_ADMIN and from the non-admin member keys.
     */
    public static final String NOTIFY_MEMBER_DELETED = "communicationmanager.services.extra.notifymemberdeleted";
    public static final String NOTIFY_ADMIN = "communicationmanager.services.extra.notifyadmin";
    public static final String NOTIFY_OWNER = "communicationmanager.services.extra.notifyowner";
    public static final String NOTIFY_EMAILS = "communicationmanager.services.extra.notifyemails";
    public static final String NOTIFY_ADMIN_GROUP_DELETED = "communicationmanager.services.extra.notifyadmingroupdeleted";
    public static final String NOTIFY_ADMIN_MEMBER_DELETED = "communicationmanager.services.extra.notifyadminmemberdeleted";
    public static final String NOTIFY_ADMIN_MEMBER_LEAVE = "communicationmanager.services.extra.notifyadminmemberleave";
    public static final String NOTIFY_ADMIN_MEMBER_ADDED = "communicationmanager.services.extra.notifyadminmemberadded";
    public static final String NOTIFY_ADMIN_PHONEEVENT = "communicationmanager.services.extra.notifyadminphoneevent";
    public static final String NOTIFY_ADMIN_SPEEDEVENT = "communicationmanager.services.extra.notifyadminspeedevent";
    public static final String NOTIFY_RISKY_DRIVING = "communicationmanager.services.extra.notifyriskydriving";

    /**
     * The key string ends in "usernotifyhomelocationaddress", and the current-location key below
     * ends in "usernotifycurrentlocationalert". Any key written out by hand must match this text
     * exactly rather than follow the constant's name.
     */
    public static final String USER_NOTIFY_HOME_LOCATION_ALERTS = "communicationmanager.services.extra.usernotifyhomelocationaddress";
    public static final String USER_NOTIFY_CURRENT_LOCATION_ALERTS = "communicationmanager.services.extra.usernotifycurrentlocationalert";


    //WEBSOCKETS
    public static final String CALLBACK_ID = "communicationmanager.services.extra.callbackid";

    //GeoFences and Locations
    public static final String LOCATION_NAME = "communicationmanager.services.extra.location.name";
    /**
     * The location keys carry a "location." segment, except LOCATION_IMAGE_ID, whose suffix is the
     * flat "locationimageid".
     */
    public static final String LOCATION_PRIVATE_CODE = "communicationmanager.services.extra.location.privatecode";
    public static final String LOCATION_CATEGORYID = "communicationmanager.services.extra.location.categoryid";
    public static final String LOCATION_ID = "communicationmanager.services.extra.location.id";
    public static final String LOCATION_IMAGE_ID = "communicationmanager.services.extra.locationimageid";
    public static final String LOCATION_LATITUDE = "communicationmanager.services.extra.location.latitude";
    public static final String LOCATION_LONGITUDE = "communicationmanager.services.extra.location.longitude";
    public static final String LOCATION_ADDRESS = "communicationmanager.services.extra.location.address";
    public static final String LOCATION_LIMIT = "communicationmanager.services.extra.location.limit";
    public static final String LOCATION_UPDATED = "communicationmanager.services.extra.location.updated";
    /**
     * GEOFENCE_NAME, UNIT_NAME, GEOFENCE_ID and RADIUS have no "location." segment. They stay
     * distinct from the LOCATION_ keys above, even where the words overlap, as with radius.
     */
    public static final String GEOFENCE_NAME = "communicationmanager.services.extra.geofencename";
    public static final String UNIT_NAME = "communicationmanager.services.extra.unitname";
    public static final String GEOFENCE_ID = "communicationmanager.services.extra.geofenceid";
    public static final String RADIUS = "communicationmanager.services.extra.radius";
    /**
     * MESSAGE ("message") and CHAT_MESSAGE ("chatmessage") are separate keys, so a general message
     * and a chat message can be stored together.
     */
    public static final String MESSAGE = "communicationmanager.services.extra.message";

    //GROUPS
    public static final String GROUP_ID = "communicationmanager.services.extra.groupid";
    public static final String DESTINATION_GROUP_ID = "communicationmanager.services.extra.destinationgroupid";
    /**
     * The string here is "destinationuserid", matching the style of DESTINATION_GROUP_ID
     * ("destinationgroupid"). Its counterpart USER_ID_FROM uses "useridfrom", so the two
     * directions do not share a naming pattern in their keys.
     */
    public static final String USER_ID_TO = "communicationmanager.services.extra.destinationuserid";
    public static final String GROUP_NAME = "communicationmanager.services.extra.groupname";
    public static final String COUNTRY_ISO = "communicationmanager.services.extra.countryiso";
    public static final String USER_ID_SHARED = "communicationmanager.services.extra.useridshared";
    /**
     * IMAGE_FILE ("imagefile") is a different key from FILE ("file"), so each can hold its own
     * value independently.
     */
    public static final String IMAGE_FILE = "communicationmanager.services.extra.imagefile";
    public static final String PARENT_GROUP_ID = "communicationmanager.services.extra.parentgroupid";
    public static final String USER_ID_FROM = "communicationmanager.services.extra.useridfrom";
    public static final String CC = "communicationmanager.services.extra.cc";
    //GROUP DETAIL
    public static final String USER_NAME_GROUP = "communicationmanager.services.extra.usernamegroup";

    //Chat
    public static final String CHAT_MESSAGE = "communicationmanager.services.extra.chatmessage";
    /**
     * The suffix is "chatdate", not "chatmessagedate", so match on this constant rather than
     * building the key from the name.
     */
    public static final String CHAT_MESSAGE_DATE = "communicationmanager.services.extra.chatdate";

    //SAFECOIN
    public static final String PLATE_NUMBER = "communicationmanager.services.extra.platenumber";

    /**
     * Plain "description" differs from IMAGE_DESCRIPTION ("imagedescription"); the two are
     * separate lookups.
     */
    public static final String DESCRIPTION = "communicationmanager.services.extra.description";
    //Safecoin Previews
    public static final String TRIPID = "communicationmanager.services.extra.tripid";
    //MODELS SUPPORTS
    public static final String VEHICLE_TYPE = "communicationmanager.services.extra.vehicletype";
    public static final String MAKE_ID = "communicationmanager.services.extra.makeid";
    public static final String TOURNAMENT_ID = "communicationmanager.services.extra.tournamentid";
    public static final String CHALLENGE_ID = "communicationmanager.services.extra.challengeid";
    public static final String WEEK_NUMBER = "communicationmanager.services.extra.weeknumber";
    /**
     * PAGE_NUMBER and PAGE_SIZE are separate keys from OFFSET ("offset"), declared under the
     * multitrip header, so a caller can set a page pair, an offset or both.
     */
    public static final String PAGE_NUMBER = "communicationmanager.services.extra.pagenumber";
    public static final String PAGE_SIZE = "communicationmanager.services.extra.pagesize";
    public static final String COLOR_HEX = "communicationmanager.services.extra.colorhex";
    public static final String CHASIS = "communicationmanager.services.extra.chasis";
    public static final String STATESMASK = "communicationmanager.services.extra.statesmask";
    /**
     * The suffix "profileId" has a capital I. Since key comparison is case-sensitive, "profileid"
     * would be a different key.
     */
    public static final String PROFILE_ID = "communicationmanager.services.extra.profileId";
    public static final String INSURANCE_ID = "communicationmanager.services.extra.insuranceid";
    /**
     * Plain "organizationid" differs from DISPATCH_ORGANIZATION_ID ("dispatch.organizationid"), so
     * the two values never collide.
     */
    public static final String ORGANIZATION_ID = "communicationmanager.services.extra.organizationid";
    public static final String ORGANIZATION_FORM_ID = "communicationmanager.services.extra.organizationformid";
    /**
     * RESPONSES ("responses") and TABLE_RESPONSES ("tableresponses") are independent keys, as are
     * RESPONSE_DATE and CHAT_MESSAGE_DATE.
     */
    public static final String RESPONSES = "communicationmanager.services.extra.responses";
    public static final String RESPONSE_DATE = "communicationmanager.services.extra.responsedate";
    public static final String ENTITY_CODE = "communicationmanager.services.extra.entitycode";
    public static final String TABLE_RESPONSES = "communicationmanager.services.extra.tableresponses";
    public static final String INSURANCE_AGENT_ID = "communicationmanager.services.extra.insuranceagentid";
    //MULTITRIP KEYS
    public static final String OFFSET = "communicationmanager.services.extra.offset";

    /**
     * "jsondata" is a separate key from VERTEX_JSON ("vertexjson"). Each holds its own value.
     */
    public static final String JSON_DATA = "communicationmanager.services.extra.jsondata";
}
