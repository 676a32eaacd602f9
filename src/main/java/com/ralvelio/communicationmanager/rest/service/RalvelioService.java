/*
 * Declares a blocking HTTP client for a remote JSON backend covering chat, dispatch, accounts,
 * locations, geofences, groups, vehicles, catalogs, forms and trip scoring, with Retrofit 1
 * generating the implementation at runtime from the annotations. Each method maps one call to one
 * path relative to the RestAdapter's endpoint. It sends its arguments as query parameters, form
 * fields or multipart parts, and the adapter's converter turns the JSON body into the declared
 * response type. Every method returns its result directly rather than taking a Callback, so each
 * call blocks the calling thread until the response arrives, and Retrofit 1 signals network or
 * non-2xx failures by throwing RetrofitError. The interface holds no state: callers pass the
 * credentials on nearly every call, either sourceId or apiKey together with username and
 * authenticationCode.
 */
package com.ralvelio.communicationmanager.rest.service;

import com.ralvelio.communicationmanager.rest.model.BarCodeResponse;
import com.ralvelio.communicationmanager.rest.model.ChatContactsResponse;
import com.ralvelio.communicationmanager.rest.model.ChatHistoryResponse;
import com.ralvelio.communicationmanager.rest.model.ChatResponse;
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
import com.ralvelio.communicationmanager.rest.model.ModelResponse;
import com.ralvelio.communicationmanager.rest.model.ParserInsertResponse;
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

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

public interface RalvelioService {

    /**
     * Issued as a GET, so sourceId, username and authenticationCode travel in the URL query string
     * rather than in a request body. Retrofit URL-encodes each value, so a username containing
     * spaces or a plus sign arrives as typed. Only this call and chatHistory use query parameters;
     * every other call here posts a body.
     */
    @GET("/1/chat/contacts/json")
    public ChatContactsResponse chatContacts(@Query("sourceId") int sourceId,
                                             @Query("username") String username,
                                             @Query("authenticationCode") String authenticationCode);

    /**
     * Paging is by a single offset rather than the pageNumber and pageSize pair used by
     * getGroupChat. Both userIdFrom and offset are primitive ints and are always present in the
     * query, so a caller wanting the start of the conversation has to pass an explicit value
     * rather than leaving offset out.
     */
    @GET("/1/chat/history/json")
    public ChatHistoryResponse chatHistory(@Query("sourceId") int sourceId,
                                           @Query("username") String username,
                                           @Query("authenticationCode") String authenticationCode,
                                           @Query("userIdFrom") int userIdFrom,
                                           @Query("offset") int offset);

    /**
     * The recipient goes out as the form field "UserIdTo" with a capital U, because the annotation
     * string, not the Java parameter name, sets the wire name. sendFile sends its recipient as
     * "userIdTo" instead. messageDate is a String the caller formats; nothing here checks or
     * converts it.
     */
    @FormUrlEncoded
    @POST("/1/chat/send/json")
    public ChatResponse chatSend(@Field("sourceId") int sourceId,
                                 @Field("username") String username,
                                 @Field("authenticationCode") String authenticationCode,
                                 @Field("UserIdTo") int userIdTo,
                                 @Field("message") String message,
                                 @Field("messageDate") String messageDate);

    /**
     * Sends only the three credential fields and returns the locations as a
     * DispatchLocationsResponse. newDispatchRequest names its source and destination by int
     * location ids rather than by coordinates.
     */
    @FormUrlEncoded
    @POST("/1/dispatch/getavailablelocations/json")
    public DispatchLocationsResponse getDispatchLocations(@Field("sourceId") int sourceId,
                                                          @Field("username") String username,
                                                          @Field("authenticationCode") String authenticationCode);

    /**
     * organizationId is a String here, while accountRegistration and saveGeofence send it as an
     * int. Form values are sent as text, so the int 42 and the String "42" produce the same field,
     * but a null String drops the field entirely. requestType, estimatedTime and both location ids
     * are primitive ints and are always sent.
     */
    @FormUrlEncoded
    @POST("/1/dispatch/newrequest/json")
    public DispatchRequestResponse newDispatchRequest(@Field("sourceId") int sourceId,
                                                      @Field("username") String username,
                                                      @Field("authenticationCode") String authenticationCode,
                                                      @Field("requestType") int requestType,
                                                      @Field("estimatedTime") int estimatedTime,
                                                      @Field("privateCode") String privateCode,
                                                      @Field("sourceLocationId") int sourceLocationId,
                                                      @Field("destinationLocationId") int destinationLocationId,
                                                      @Field("dispatchDate") String dispatchDate,
                                                      @Field("organizationId") String organizationId);

    /**
     * Multipart POST. The picture part is streamed from the TypedFile with the MIME type it was
     * built with and the file's own name as the part filename, and the three String parts are sent
     * as plain text parts. Here the file comes first and the credentials follow, the reverse of
     * uploadFile, so callers must keep this argument order.
     */
    @Multipart
    @POST("/v2/account/UploadProfileImage/json")
    public UserProfilePictureResponse accountUploadUserImage(@Part("picture") TypedFile picture,
                                                             @Part("apiKey") String apiKey,
                                                             @Part("username") String username,
                                                             @Part("authenticationCode") String authenticationCode);

    /**
     * Registers through an external provider. The caller passes a numeric providerId, the
     * provider-issued token and an entityCode, and apiKey is the only credential; no username,
     * password or authenticationCode is sent. It returns the same RegistrationResponse type as
     * accountRegistration.
     */
    @FormUrlEncoded
    @POST("/v2/Account/RegistrationWithProvider/json")
    public RegistrationResponse accountFacebookRegistration(@Field("apiKey") String apiKey,
                                                            @Field("providerId") int providerId,
                                                            @Field("token") String token,
                                                            @Field("entityCode") String entityCode);

    /**
     * The only call on an unversioned path, and one of two that carry a password;
     * accountRegistration is the other. Because the call is form-encoded, the password travels in
     * the POST body and not in the URL. accountMoveToEntityCode returns the same
     * PartnerLoginResponse type, so both results can be handled by the same code.
     */
    @FormUrlEncoded
    @POST("/Account/Login/json")
    public PartnerLoginResponse accountLogin(@Field("username") String username,
                                             @Field("password") String password,
                                             @Field("sourceId") int sourceId);

    /**
     * Names the unit by the int unitId and the target by the String entityCode, after the usual
     * apiKey, username and authenticationCode. It returns a PartnerLoginResponse just like
     * accountLogin.
     */
    @FormUrlEncoded
    @POST("/v2/account/movetoentitycode/json")
    public PartnerLoginResponse accountMoveToEntityCode(@Field("apiKey") String apiKey,
                                                        @Field("username") String username,
                                                        @Field("authenticationCode") String authenticationCode,
                                                        @Field("unitId") int unitId,
                                                        @Field("entityCode") String entityCode);

    /**
     * A "/1/" registration that identifies the client with sourceId instead of apiKey and sends no
     * authenticationCode. operatorId, organizationId, divisionId and subdivisionId are primitive
     * ints and always go out, so a caller with nothing to put in one of them must still pass a
     * number.
     */
    @FormUrlEncoded
    @POST("/1/Account/Registration/json")
    public RegistrationResponse accountRegistration(@Field("entityCode") String entityCode,
                                                    @Field("email") String email,
                                                    @Field("name") String name,
                                                    @Field("password") String password,
                                                    @Field("sourceId") int sourceId,
                                                    @Field("operatorId") int operatorId,
                                                    @Field("organizationId") int organizationId,
                                                    @Field("divisionId") int divisionId,
                                                    @Field("subdivisionId") int subdivisionId);

    /**
     * Ties a unit, given as a serialNumber String rather than a numeric id, to the account behind
     * username and authenticationCode. accountUnlinkUnit posts exactly the same four fields to a
     * different path. Since the two signatures are identical, calling the wrong one compiles
     * without complaint.
     */
    @FormUrlEncoded
    @POST("/1/account/linkunit/json")
    public GenericResponse accountLinkUnit(@Field("sourceId") int sourceId,
                                           @Field("username") String username,
                                           @Field("authenticationCode") String authenticationCode,
                                           @Field("serialNumber") String serialNumber);

    /**
     * Has the same fields and order as accountLinkUnit and returns a GenericResponse; only the
     * path differs. A null serialNumber is dropped from the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("/1/account/unlinkunit/json")
    public GenericResponse accountUnlinkUnit(@Field("sourceId") int sourceId,
                                             @Field("username") String username,
                                             @Field("authenticationCode") String authenticationCode,
                                             @Field("serialNumber") String serialNumber);

    /**
     * Returns the user's saved locations. saveLocation, searchLocations, deleteLocation,
     * getImageLocation, saveImageLocation and deleteLocationImage all take an int locationId.
     */
    @FormUrlEncoded
    @POST("/v2/account/getlocations/json")
    public UserLocationsResponse getUserLocations(@Field("apiKey") String apiKey,
                                                  @Field("username") String username,
                                                  @Field("authenticationCode") String authenticationCode);

    /**
     * The Java parameter AuthenticationCode is posted as "authenticationCode", since the
     * annotation sets the wire name. locationId, radius and categoryId are primitive ints and are
     * always sent, so the signature gives no way to omit locationId. latitude and longitude are
     * doubles turned into text with Double.toString. For example, 18.5 is sent as "18.5", but a
     * value as small as 0.0001 becomes "1.0E-4".
     */
    @FormUrlEncoded
    @POST("/v2/location/save/json")
    public LocationResponse saveLocation(@Field("apiKey") String apiKey,
                                         @Field("username") String username,
                                         @Field("authenticationCode") String AuthenticationCode,
                                         @Field("locationId") int locationId,
                                         @Field("locationName") String locationName,
                                         @Field("locationAddress") String locationAddress,
                                         @Field("privateCode") String privateCode,
                                         @Field("radius") int radius,
                                         @Field("latitude") double latitude,
                                         @Field("longitude") double longitude,
                                         @Field("categoryId") int categoryId);

    /**
     * Removes one saved location by its int locationId. Unlike many "/1/" calls, it authenticates
     * with the "/v2/" trio of apiKey, username and authenticationCode.
     */
    @FormUrlEncoded
    @POST("/v2/location/delete/json")
    public GenericResponse deleteLocation(@Field("apiKey") String apiKey,
                                          @Field("username") String username,
                                          @Field("authenticationCode") String authenticationCode,
                                          @Field("locationId") int locationId);

    /**
     * Describes the page window with two ints, pageNumber and pageSize, where chatHistory uses a
     * single offset. Both are primitives and always sent, and groupId is always sent too.
     */
    @FormUrlEncoded
    @POST("/v2/Chat/GroupChat/json")
    public GroupChatResponse getGroupChat(@Field("apiKey") String apiKey,
                                          @Field("username") String username,
                                          @Field("authenticationCode") String authenticationCode,
                                          @Field("groupId") int groupId,
                                          @Field("pageNumber") int pageNumber,
                                          @Field("pageSize") int pageSize);

    /**
     * Combines five filters: locationId, locationName, privateCode, updated and limit. Any String
     * filter left null is omitted from the body, while locationId and limit are ints that are
     * always sent. updated is a String the caller formats.
     */
    @FormUrlEncoded
    @POST("/v2/location/search/json")
    public LocationSearchResponse searchLocations(@Field("apiKey") String apiKey,
                                                  @Field("username") String username,
                                                  @Field("authenticationCode") String authenticationCode,
                                                  @Field("locationId") int locationId,
                                                  @Field("locationName") String locationName,
                                                  @Field("privateCode") String privateCode,
                                                  @Field("updated") String updated,
                                                  @Field("limit") int limit);

    /**
     * Multipart upload under the lower-case "organizationforms" path, with the file part after the
     * three credential parts. The TypedFile supplies both the part's MIME type and its filename.
     * The result comes back as an UploadFileResponse.
     */
    @Multipart
    @POST("/v2/organizationforms/UploadFile/json")
    public UploadFileResponse uploadFile(@Part("apiKey") String apiKey,
                                         @Part("username") String username,
                                         @Part("authenticationCode") String authenticationCode,
                                         @Part("file")TypedFile file);

    /**
     * Deletes one geofence by its int geofenceId. Detaching a geofence from a single group is a
     * separate call, deleteGroupGeofence, which also takes groupId.
     */
    @FormUrlEncoded
    @POST("/v2/Geofence/DeleteGeofence/json")
    public GenericResponse deleteGeofence(@Field("apiKey") String apiKey,
                                          @Field("username") String username,
                                          @Field("authenticationCode") String authenticationCode,
                                          @Field("geofenceId") int geofenceId);

    /**
     * Sends both tournamentId and challengeId as primitive ints, so both are always present.
     * getTournaments and getRanking are the other calls here that deal with tournaments, and
     * getRanking also takes an int tournamentId.
     */
    @FormUrlEncoded
    @POST("/v2/SafeDriver/ClaimChallengeAwards/json")
    public GenericResponse claimChallenge(@Field("apiKey") String apiKey,
                                          @Field("username") String username,
                                          @Field("authenticationCode") String authenticationCode,
                                          @Field("tournamentId") int tournamentId,
                                          @Field("challengeId") int challengeId);

    /**
     * A form-encoded text message to a group. Here destinationGroupId is an int field under that
     * same name, while sendFileToGroup sends the group as a String part named "groupId". Both
     * calls return SendGroupFileResponse. applicationIdentity is a primitive int and is always
     * sent.
     */
    @FormUrlEncoded
    @POST("/v2/Chat/SentToGroup/json")
    public SendGroupFileResponse sentGroupChat(@Field("apiKey") String apiKey,
                                         @Field("username") String username,
                                         @Field("authenticationCode") String authenticationCode,
                                         @Field("destinationGroupId") int destinationGroupId,
                                         @Field("message") String message,
                                         @Field("applicationIdentity") int applicationIdentity);

    /**
     * The Java parameter destinationGroupId is posted as the part "groupId", and it is a String,
     * so a caller holding a numeric id must convert it first; String.valueOf(12) gives "12". If
     * that String is null, Retrofit leaves the part out rather than sending an empty one.
     */
    @Multipart
    @POST("/v2/Chat/SendFileToGroup/json")
    public SendGroupFileResponse sendFileToGroup(@Part("apiKey") String apiKey,
                                                 @Part("username") String username,
                                                 @Part("authenticationCode") String authenticationCode,
                                                 @Part("groupId") String destinationGroupId,
                                                 @Part("file") TypedFile file);

    /**
     * Same multipart shape as sendFileToGroup but aimed at one user. The recipient is the String
     * part "userIdTo", whereas chatSend sends the int field "UserIdTo". This call returns
     * SendFileResponse rather than the group response type.
     */
    @Multipart
    @POST("/v2/Chat/SendFile/json")
    public SendFileResponse sendFile(@Part("apiKey") String apiKey,
                                     @Part("username") String username,
                                     @Part("authenticationCode") String authenticationCode,
                                     @Part("userIdTo") String userIdTo,
                                     @Part("file") TypedFile file);
    /**
     * Sends only apiKey, username and authenticationCode. It returns TournamentResponse, the one
     * response type imported from the model.overpass subpackage.
     */
    @FormUrlEncoded
    @POST("/v2/safedriver/GetTournaments/json")
    public TournamentResponse getTournaments(@Field("apiKey") String apiKey,
                                          @Field("username") String username,
                                          @Field("authenticationCode") String authenticationCode);

    /**
     * Every geometry field goes out on each call: radius and all four coordinates are primitives
     * and are always present, and vertexJson carries a JSON string the caller builds. The
     * coordinates are floats, not doubles as in saveLocation. A float near 18 degrees can only
     * resolve steps of about 0.0000019 degrees, roughly 0.2 metres, and Float.toString produces
     * the text. organizationId is an int here, and the response type is GeofenseResponse.
     */
    @FormUrlEncoded
    @POST("/v2/Geofence/SaveGeofence/json")
    public GeofenseResponse saveGeofence(@Field("apiKey") String apiKey,
                                         @Field("username") String username,
                                          @Field("authenticationCode") String authenticationCode,
                                          @Field("geofenceId") int geofenceId,
                                          @Field("geofenceName") String geofenceName,
                                          @Field("organizationId") int organizationId,
                                          @Field("shape") String shape,
                                          @Field("radius") int radius,
                                          @Field("latitude") float latitude,
                                          @Field("longitude") float longitude,
                                          @Field("latitude2") float latitude2,
                                         @Field("longitude2") float longitude2,
                                         @Field("color") String color,
                                         @Field("vertexJson") String vertexJson);

    /**
     * Reads the settings as a UserSettingsResponse. saveUserSettings sends them back as one String
     * field named "settings", not as typed fields.
     */
    @FormUrlEncoded
    @POST("/v2/SafeDriver/GetUserSettings/json")
    public UserSettingsResponse getUserSettings(@Field("apiKey") String apiKey,
                                          @Field("username") String username,
                                          @Field("authenticationCode") String authenticationCode);

    /**
     * The whole settings payload is a single form field, so its structure is entirely up to the
     * caller. A null settings String is omitted from the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("/v2/SafeDriver/SaveUserSettings/json")
    public GenericResponse saveUserSettings(@Field("apiKey") String apiKey,
                                          @Field("username") String username,
                                          @Field("authenticationCode") String authenticationCode,
                                          @Field("settings") String settings);

    /**
     * Links a geofence to a group along with notification choices. The two booleans are sent as
     * the text "true" or "false". notifyEmails is one String, so any list of addresses must
     * already be joined into that single String by the caller.
     */
    @FormUrlEncoded
    @POST("/v2/Group/SaveGroupGeofence/json")
    public GenericResponse saveGroupGeofence(@Field("apiKey") String apiKey,
                                         @Field("username") String username,
                                         @Field("authenticationCode") String authenticationCode,
                                         @Field("groupId") int groupId,
                                         @Field("geofenceId") int geofenceId,
                                         @Field("notifyAdmin") boolean notifyAdmin,
                                         @Field("notifyOwner") boolean notifyOwner,
                                         @Field("notifyEmails") String notifyEmails);

    /**
     * The counterpart of saveGroupGeofence, sending only groupId and geofenceId after the
     * credentials; both are primitive ints and always present.
     */
    @FormUrlEncoded
    @POST("/v2/Group/DeleteGroupGeofence/json")
    public GenericResponse deleteGroupGeofence(@Field("apiKey") String apiKey,
                                         @Field("username") String username,
                                         @Field("authenticationCode") String authenticationCode,
                                         @Field("groupId") int groupId,
                                         @Field("geofenceId") int geofenceId);

    /**
     * Returns the user's groups as a GroupsUserResponse. saveGroup, updateGroup and deleteGroup
     * return the same type, so their results can be handled by the same code as this read.
     */
    @FormUrlEncoded
    @POST("/v2/Group/GetUserGroup/json")
    public GroupsUserResponse getGroupUser(@Field("apiKey") String apiKey,
                                         @Field("username") String username,
                                         @Field("authenticationCode") String authenticationCode);

    /**
     * Posted under "/v2/" but identifies the client with sourceId and sends no apiKey. Compared
     * with safeDriverStoreTrip it adds safeCoinPenalty and lacks overspeedLag, distancePenalty,
     * distanceBonus and the four energy counts, yet it returns the same
     * SafeDriverStoreTripResponse. callsTime and callsTimeOverspeed are longs, while the other
     * durations are ints. Of its 32 positional parameters, long runs are ints, so swapping two
     * neighbours such as smsSent and smsReceived compiles and silently sends the wrong numbers.
     */
    @FormUrlEncoded
    @POST("/v2/SafeDriver/StoreSummaryTrip/json")
    public SafeDriverStoreTripResponse safeDriverStoreSummaryTrip(@Field("sourceId") int sourceId,
                                                                  @Field("username") String username,
                                                                  @Field("authenticationCode") String authenticationCode,
                                                                  @Field("serialNumber") String serialNumber,
                                                                  @Field("startDate") String startDate,
                                                                  @Field("endDate") String endDate,
                                                                  @Field("travelTime") int travelTime,
                                                                  @Field("travelDistance") float travelDistance,
                                                                  @Field("phoneNavigationTime") int phoneNavigationTime,
                                                                  @Field("callsTime") long callsTime,
                                                                  @Field("callsTimeOverspeed") long callsTimeOverspeed,
                                                                  @Field("phoneTime") int phoneTime,
                                                                  @Field("overspeedTime") int overspeedTime,
                                                                  @Field("overspeedEvents") int overspeedEvents,
                                                                  @Field("smsSent") int smsSent,
                                                                  @Field("smsReceived") int smsReceived,
                                                                  @Field("outgoingCalls") int outgoingCalls,
                                                                  @Field("incomingCalls") int incomingCalls,
                                                                  @Field("answeredCalls") int answeredCalls,
                                                                  @Field("overspeedPenalty") int overspeedPenalty,
                                                                  @Field("score") int score,
                                                                  @Field("validTravelTime") int validTravelTime,
                                                                  @Field("harshAcceleration") int harshAcceleration,
                                                                  @Field("harshBrake") int harshBrake,
                                                                  @Field("harshLeftCornering") int harshLeftCornering,
                                                                  @Field("harshRightCornering") int harshRightCornering,
                                                                  @Field("possibleCrashCount") int possibleCrashCount,
                                                                  @Field("vehicleIdentifier") String vehicleIdentifier,
                                                                  @Field("statesMask") int statesMask,
                                                                  @Field("safeCoinPenalty") int safeCoinPenalty,
                                                                  @Field("maxSpeed") double maxSpeed,
                                                                  @Field("averageSpeed") double averageSpeed);

    /**
     * Closes a trip identified by the int tripId, which safeDriverStartTrip also sends. It carries
     * its own start* fields next to the end* fields, so it does not depend on the start call for
     * those values. Distance is the int totalDistance here, whereas the store calls send a float
     * travelDistance. This call also sends harshCornering alongside the left and right cornering
     * counts. All odometer and coordinate fields are primitives and always sent.
     */
    @FormUrlEncoded
    @POST("/1/safedriver/finishtrip/json")
    public SafeDriverFinishTripResponse safeDriverFinishTrip(@Field("sourceId") int sourceId,
                                                             @Field("username") String username,
                                                             @Field("authenticationCode") String authenticationCode,
                                                             @Field("serialNumber") String serialNumber,
                                                             @Field("tripId") int tripId,
                                                             @Field("startDate") String startDate,
                                                             @Field("startOdometer") int startOdometer,
                                                             @Field("startLatitude") double startLatitude,
                                                             @Field("startLongitude") double startLongitude,
                                                             @Field("endDate") String endDate,
                                                             @Field("endOdometer") int endOdometer,
                                                             @Field("endLatitude") double endLatitude,
                                                             @Field("endLongitude") double endLongitude,
                                                             @Field("travelTime") int travelTime,
                                                             @Field("totalDistance") int totalDistance,
                                                             @Field("phoneNavigationTime") int phoneNavigationTime,
                                                             @Field("callsTime") long callsTime,
                                                             @Field("callsTimeOverspeed") long callsTimeOverspeed,
                                                             @Field("phoneTime") int phoneTime,
                                                             @Field("overspeedTime") int overspeedTime,
                                                             @Field("overspeedEvents") int overspeedEvents,
                                                             @Field("maxSpeed") double maxSpeed,
                                                             @Field("smsSent") int smsSent,
                                                             @Field("smsReceived") int smsReceived,
                                                             @Field("outgoingCalls") int outgoingCalls,
                                                             @Field("incomingCalls") int incomingCalls,
                                                             @Field("answeredCalls") int answeredCalls,
                                                             @Field("overspeedPenalty") int overspeedPenalty,
                                                             @Field("harshAcceleration") int harshAcceleration,
                                                             @Field("harshBrake") int harshBrake,
                                                             @Field("harshCornering") int harshCornering,
                                                             @Field("harshLeftCornering") int harshLeftCornering,
                                                             @Field("harshRightCornering") int harshRightCornering,
                                                             @Field("possibleCrashCount") int possibleCrashCount,
                                                             @Field("vehicleIdentifier") String vehicleIdentifier);

    /**
     * Opens a trip with tripId, serialNumber, startDate, odometer and a double latitude and
     * longitude. A double such as 0.0005 is sent as "5.0E-4" because Double.toString switches to
     * scientific form below 0.001.
     */
    @FormUrlEncoded
    @POST("/1/safedriver/starttrip/json")
    public SafeDriverStartTripResponse safeDriverStartTrip(@Field("sourceId") int sourceId,
                                                           @Field("username") String username,
                                                           @Field("authenticationCode") String authenticationCode,
                                                           @Field("serialNumber") String serialNumber,
                                                           @Field("tripId") int tripId,
                                                           @Field("startDate") String startDate,
                                                           @Field("odometer") int odometer,
                                                           @Field("latitude") double latitude,
                                                           @Field("longitude") double longitude,
                                                           @Field("vehicleIdentifier") String vehicleIdentifier);

    /**
     * The longest call, with 38 parameters. All but four are primitives, so every numeric field is
     * always sent, and only the four Strings can be left out by passing null. Doubles go through
     * Double.toString: an averageSpeed of 52 is sent as "52.0", and overspeedLag, maxSpeed and
     * averageSpeed are all doubles. Because many adjacent parameters are ints, adding or
     * reordering one here needs matching changes at every call site.
     */
    @FormUrlEncoded
    @POST("/1/safedriver/storetrip/json")
    public SafeDriverStoreTripResponse safeDriverStoreTrip(@Field("sourceId") int sourceId,
                                                           @Field("username") String username,
                                                           @Field("authenticationCode") String authenticationCode,
                                                           @Field("serialNumber") String serialNumber,
                                                           @Field("startDate") String startDate,
                                                           @Field("endDate") String endDate,
                                                           @Field("travelTime") int travelTime,
                                                           @Field("travelDistance") float travelDistance,
                                                           @Field("phoneNavigationTime") int phoneNavigationTime,
                                                           @Field("callsTime") long callsTime,
                                                           @Field("callsTimeOverspeed") long callsTimeOverspeed,
                                                           @Field("phoneTime") int phoneTime,
                                                           @Field("overspeedTime") int overspeedTime,
                                                           @Field("overspeedEvents") int overspeedEvents,
                                                           @Field("smsSent") int smsSent,
                                                           @Field("smsReceived") int smsReceived,
                                                           @Field("outgoingCalls") int outgoingCalls,
                                                           @Field("incomingCalls") int incomingCalls,
                                                           @Field("answeredCalls") int answeredCalls,
                                                           @Field("overspeedPenalty") int overspeedPenalty,
                                                           @Field("score") int score,
                                                           @Field("validTravelTime") int validTravelTime,
                                                           @Field("harshAcceleration") int harshAcceleration,
                                                           @Field("harshBrake") int harshBrake,
                                                           @Field("harshLeftCornering") int harshLeftCornering,
                                                           @Field("harshRightCornering") int harshRightCornering,
                                                           @Field("possibleCrashCount") int possibleCrashCount,
                                                           @Field("vehicleIdentifier") String vehicleIdentifier,
                                                           @Field("statesMask") int statesMask,
                                                           @Field("maxSpeed") double maxSpeed,
                                                           @Field("averageSpeed") double averageSpeed,
                                                           @Field("overspeedLag") double overspeedLag,
                                                           @Field("distancePenalty") int distancePenalty,
                                                           @Field("distanceBonus") int distanceBonus,
                                                           @Field("energyBottleLevel1") int energyBottleLevel1,
                                                           @Field("energyBottleLevel2") int energyBottleLevel2,
                                                           @Field("energyBottleLevel3") int energyBottleLevel3,
                                                           @Field("energyMegaBottle") int energyMegaBottle);

    /**
     * A "/1/" profile read keyed by sourceId, username and authenticationCode.
     * safeDriverGetDriverInfo is the "/v2/" call for driver info.
     */
    @FormUrlEncoded
    @POST("/1/safedriver/driverprofile/json")
    public SafeDriverProfileResponse safeDriverProfile(@Field("sourceId") int sourceId,
                                                       @Field("username") String username,
                                                       @Field("authenticationCode") String authenticationCode);

    /**
     * The only call here that sends apiKey and sourceId together, with apiKey first. The sourceId
     * is a primitive int and always goes out even though the path is "/v2/".
     */
    @FormUrlEncoded
    @POST("/v2/safedriver/getuserdriverinfo/json")
    public SafeDriverGetDriverInfoResponse safeDriverGetDriverInfo(@Field("apiKey") String apiKey,
                                                                   @Field("sourceId") int sourceId,
                                                       @Field("username") String username,
                                                       @Field("authenticationCode") String authenticationCode);



    /**
     * Selects trips by serialNumber and the primitive int week, which is always sent.
     * getSharedProfileTrips uses a nullable Integer weekNumber instead, and Retrofit drops that
     * from the body when it is null.
     */
    @FormUrlEncoded
    @POST("/1/safedriver/trips/json")
    public SafeDriverGetTripsResponse safeDriverGetTrips(@Field("sourceId") int sourceId,
                                                         @Field("username") String username,
                                                         @Field("authenticationCode") String authenticationCode,
                                                         @Field("serialNumber") String serialNumber,
                                                         @Field("week") int week);

    /**
     * The method name starts with a capital S, unlike the rest, so call sites must spell it
     * SafeDriverUpdateProfile. The secondary contact fields go out as "SecondaryContactName" and
     * "SecondaryContactPhone" with capital initials, while contactName and contactPhone are lower
     * case; the annotation strings set these wire names. Every profile field is a String, so any
     * field passed as null is not sent at all. The formats of birthdate and licenseExpirationDate
     * are up to the caller.
     */
    @FormUrlEncoded
    @POST("/1/safedriver/updateprofile/json")
    public GenericResponse SafeDriverUpdateProfile(@Field("sourceId") int sourceId,
                                                   @Field("username") String username,
                                                   @Field("authenticationCode") String authenticationCode,
                                                   @Field("serialNumber") String serialNumber,
                                                   @Field("firstName") String firstName,
                                                   @Field("lastName") String lastName,
                                                   @Field("birthdate") String birthdate,
                                                   @Field("identificationNumber") String identificationNumber,
                                                   @Field("licenseType") String licenseType,
                                                   @Field("licenseNumber") String licenseNumber,
                                                   @Field("phone") String phone,
                                                   @Field("contactName") String contactName,
                                                   @Field("contactPhone") String contactPhone,
                                                   @Field("SecondaryContactName") String secondaryContactName,
                                                   @Field("SecondaryContactPhone") String secondaryContactPhone,
                                                   @Field("bloodType") String bloodType,
                                                   @Field("licenseExpirationDate") String licenseExpirationDate);



    /**
     * The only call here with no credentials at all: it sends just the int unitId and the
     * serialNumber String. A null serialNumber leaves unitId as the only field.
     */
    @FormUrlEncoded
    @POST("/1/unit/information/json")
    public UnitResponse unitInformation(@Field("unitId") int unitId,
                                        @Field("serialNumber") String serialNumber);

	/**
	 * Registers the device as a unit with unitName, serialNumber, a numeric osId and free-text
	 * osVersion, deviceManufacturer and deviceModel. It returns the same UnitResponse type as
	 * unitInformation.
	 */
	@FormUrlEncoded
	@POST("/1/unit/registration/json")
	public UnitResponse unitRegistration(@Field("sourceId") int sourceId,
										 @Field("username") String username,
								   		 @Field("authenticationCode") String authenticationCode,
								   		 @Field("unitName") String unitName,
								   		 @Field("serialNumber") String serialNumber,
								   		 @Field("osId") int osId,
								   		 @Field("osVersion") String osVersion,
								   		 @Field("deviceManufacturer") String deviceManufacturer,
								   		 @Field("deviceModel") String deviceModel);

    /**
     * userIdShared, groupId and weekNumber are Integer wrappers, so a null argument drops that
     * field from the form body instead of sending a number. For example, a null weekNumber sends
     * only the three credentials plus userIdShared and groupId.
     */
    @FormUrlEncoded
    @POST("/v2/Group/GetSharedProfileTrips/json")
    public SharedSafeDriverGetTripsResponse getSharedProfileTrips(@Field("apiKey") String apiKey,
                                                                  @Field("username") String username,
                                                                  @Field("authenticationCode") String authenticationCode,
                                                                  @Field("userIdShared") Integer userIdShared,
                                                                  @Field("groupId") Integer groupId,
                                                                  @Field("weekNumber") Integer weekNumber);

    /**
     * Uses the same nullable userIdShared and groupId addressing as getSharedProfileTrips, without
     * the week. It returns a SharedSafeDriverProfileResponse.
     */
    @FormUrlEncoded
    @POST("/v2/Group/GetSharedProfile/json")
    public SharedSafeDriverProfileResponse getSharedProfile(@Field("apiKey") String apiKey,
                                                            @Field("username") String username,
                                                            @Field("authenticationCode") String authenticationCode,
                                                            @Field("userIdShared") Integer userIdShared,
                                                            @Field("groupId") Integer groupId);

	/**
	 * Stores a push registrationId against the device's serialNumber for the signed-in user. It
	 * identifies the client with sourceId, like the other "/1/" calls.
	 */
	@FormUrlEncoded
	@POST("/1/pushnotification/register/json")
	public GenericResponse pushNotificationRegister(@Field("sourceId") int sourceId,
										 @Field("username") String username,
								   		 @Field("authenticationCode") String authenticationCode,
								   		 @Field("serialNumber") String serialNumber,
								   		 @Field("registrationId") String registrationId);

	/**
	 * A "/1/" vehicle registration where year is the only int and everything else is a String.
	 * vehicleSave is the "/v2/" call with a much larger field set and a different argument order.
	 * The two use different field names for the plate (licensePlate vs plateNumber) and the VIN
	 * (vinNumber vs vin).
	 */
	@FormUrlEncoded
	@POST("/1/vehicle/registration/json")
	public GenericResponse vehicleRegistration(@Field("sourceId") int sourceId,
										 @Field("username") String username,
								   		 @Field("authenticationCode") String authenticationCode,
								   		 @Field("licensePlate") String licensePlate,
								   		 @Field("year") int year,
								   		 @Field("vinNumber") String vinNumber,
								   		 @Field("color") String color,
								   		 @Field("motor") String motor,
								   		 @Field("identifier") String identifier);

    /**
     * Sends rawData as one form field, tagged with unitIdentifier and version, and apiKey is the
     * only credential; no username or authenticationCode goes out. Form encoding escapes reserved
     * characters, so a "{" in rawData becomes "%7B", three characters on the wire.
     */
    @FormUrlEncoded
    @POST("/v2/parser/insert/json")
    public ParserInsertResponse parserInsert(@Field("apiKey") String apiKey,
                                             @Field("unitIdentifier") String unitIdentifier,
                                             @Field("version") String version,
                                             @Field("rawData") String rawData);

    /**
     * Every notify option and parentGroupId is a nullable Integer. An option left null is omitted
     * from the body, and a non-null value is sent as decimal text, so 1 goes out as "1". It
     * returns a GroupsUserResponse.
     */
    @FormUrlEncoded
    @POST("/v2/Group/Save/json")
    public GroupsUserResponse saveGroup(@Field("apiKey") String apiKey,
                                        @Field("username") String username,
                                        @Field("authenticationCode") String authenticationCode,
                                        @Field("groupName") String groupName,
                                        @Field("colorHex") String colorHex,
                                        @Field("parentGroupId") Integer parentGroupId,
                                        @Field("notifyMemberAdded") Integer notifyMemberAdded,
                                        @Field("notifyMemberDeleted") Integer notifyMemberDeleted,
                                        @Field("notifyAdminMemberAdded") Integer notifyAdminMemberAdded,
                                        @Field("notifyAdminMemberLeave") Integer notifyAdminMemberLeave,
                                        @Field("notifyAdminMemberDeleted") Integer notifyAdminMemberDeleted,
                                        @Field("notifyAdminGroupDeleted") Integer notifyAdminGroupDeleted,
                                        @Field("notifyAdminSpeedEvent") Integer notifyAdminSpeedEvent,
                                        @Field("notifyAdminPhoneEvent") Integer notifyAdminPhoneEvent,
                                        @Field("notifyRiskyDriving") Integer notifyRiskyDriving,
                                        @Field("userNotifyCurrentLocationAlerts") Integer userNotifyCurrentLocationAlerts,
                                        @Field("userNotifyHomeLocationAlerts") Integer userNotifyHomeLocationAlerts);

    /**
     * Same field list as saveGroup with groupId inserted after authenticationCode. The ids and
     * flags are all Integer, so shifting an argument by one place still compiles. Changes to
     * either list must keep both signatures and their annotations lined up.
     */
    @FormUrlEncoded
    @POST("/v2/Group/Update/json")
    public GroupsUserResponse updateGroup(@Field("apiKey") String apiKey,
                                         @Field("username") String username,
                                         @Field("authenticationCode") String authenticationCode,
                                         @Field("groupId") Integer groupId,
                                         @Field("groupName") String groupName,
                                         @Field("colorHex") String colorHex,
                                         @Field("parentGroupId") Integer parentGroupId,
									 	 @Field("notifyMemberAdded") Integer notifyMemberAdded,
                                         @Field("notifyMemberDeleted") Integer notifyMemberDeleted,
                                         @Field("notifyAdminMemberAdded") Integer notifyAdminMemberAdded,
                                         @Field("notifyAdminMemberLeave") Integer notifyAdminMemberLeave,
                                         @Field("notifyAdminMemberDeleted") Integer notifyAdminMemberDeleted,
                                         @Field("notifyAdminGroupDeleted") Integer notifyAdminGroupDeleted,
                                         @Field("notifyAdminSpeedEvent") Integer notifyAdminSpeedEvent,
                                         @Field("notifyAdminPhoneEvent") Integer notifyAdminPhoneEvent,
                                         @Field("notifyRiskyDriving") Integer notifyRiskyDriving,
                                         @Field("userNotifyCurrentLocationAlerts") Integer userNotifyCurrentLocationAlerts,
                                         @Field("userNotifyHomeLocationAlerts") Integer userNotifyHomeLocationAlerts);

    /**
     * Deletes a group by groupId and returns a GroupsUserResponse, the type getGroupUser returns,
     * rather than a GenericResponse. A null groupId would be left out of the body.
     */
    @FormUrlEncoded
    @POST("/v2/Group/DeleteGroup/json")
    public GroupsUserResponse deleteGroup(@Field("apiKey") String apiKey,
                                          @Field("username") String username,
                                          @Field("authenticationCode") String authenticationCode,
                                          @Field("groupId") Integer groupId);

    /**
     * Adds a member named by newUserName with a newProfileId to groupId. It returns a
     * UsersInGroupResponse, as do updateUserGroup, removeUserGroup and getUsersGroup.
     */
    @FormUrlEncoded
    @POST("/v2/Group/AddUserToGroup/json")
    public UsersInGroupResponse addUserGroup(@Field("apiKey") String apiKey,
                                             @Field("username") String username,
                                             @Field("authenticationCode") String authenticationCode,
                                             @Field("newUserName") String newUserName,
                                             @Field("newProfileId") Integer newProfileId,
                                             @Field("groupId") Integer groupId);

    /**
     * Identifies the member by the Integer updateUserId, not by username as addUserGroup does. It
     * sets that member's updateProfileId within groupId.
     */
    @FormUrlEncoded
    @POST("/v2/Group/UpdateUserInGroup/json")
    public UsersInGroupResponse updateUserGroup(@Field("apiKey") String apiKey,
                                                @Field("username") String username,
                                                @Field("authenticationCode") String authenticationCode,
                                                @Field("updateUserId") Integer updateUserId,
                                                @Field("updateProfileId") Integer updateProfileId,
                                                @Field("groupId") Integer groupId);

    /**
     * Removes the member whose Integer id is removeUserId from groupId. Passing null for either id
     * drops that field from the body.
     */
    @FormUrlEncoded
    @POST("/v2/Group/RemoveUserFromGroup/json")
    public UsersInGroupResponse removeUserGroup(@Field("apiKey") String apiKey,
                                                @Field("username") String username,
                                                @Field("authenticationCode") String authenticationCode,
                                                @Field("removeUserId") Integer removeUserId,
                                                @Field("groupId") Integer groupId);

    /**
     * Lists a group's members by groupId and returns the same UsersInGroupResponse type as the
     * add, update and remove member calls.
     */
    @FormUrlEncoded
    @POST("/v2/Group/GetUsersInGroup/json")
    public UsersInGroupResponse getUsersGroup(@Field("apiKey") String apiKey,
                                              @Field("username") String username,
                                              @Field("authenticationCode") String authenticationCode,
                                              @Field("groupId") Integer groupId);

    /**
     * The arguments start with username, authenticationCode and apiKey, unlike most "/v2/" calls
     * that start with apiKey. All three are Strings, so passing them in the usual order compiles
     * but sends each value under the wrong name. vehicleDelete, modelSave, makeSave and
     * insuranceSave use this same leading order. The Java parameter insurancePolicyPayDate is
     * posted as "insurancePolicyDate". All the ints and floats are always sent, and the floats are
     * converted with Float.toString.
     */
    @FormUrlEncoded
    @POST("/v2/Vehicle/Save/json")
    public GenericResponse vehicleSave(@Field("username") String username,
                                       @Field("authenticationCode") String authenticationCode,
                                       @Field("apiKey") String apiKey,
                                       @Field("plateNumber") String plateNumber,
                                       @Field("chasis") String chasis,
                                       @Field("motor") String motor,
                                       @Field("make") int make,
                                       @Field("model") int model,
                                       @Field("year") int year,
                                       @Field("color") String color,
                                       @Field("fuelEconomy") float fuelEconomy,
                                       @Field("fuelEconomyError") int fuelEconomyError,
                                       @Field("gadgetIdentifier") String gadgetIdentifier,
                                       @Field("fuelCapacity") float fuelCapacity,
                                       @Field("vehicleType") int vehicleType,
                                       @Field("cc") int cc,
                                       @Field("vin") String vin,
                                       @Field("name") String name,
                                       @Field("insuranceId") int insuranceId,
                                       @Field("insurancePolicy") String insurancePolicy,
                                       @Field("insuranceBroker") String insuranceBroker,
                                       @Field("insuranceBrokerPhone") String insuranceBrokerPhone,
                                       @Field("insuranceBrokerEmail") String insuranceBrokerEmail,
                                       @Field("insuranceAgentId") int insuranceAgentId,
                                       @Field("insurancePolicyDate") String insurancePolicyPayDate);

    /**
     * Lists the user's vehicles as a UserVehicleResponse. vehicleDelete then removes one by its
     * int vehicleId.
     */
    @FormUrlEncoded
    @POST("/v2/Vehicle/GetUserVehicles/json")
    public UserVehicleResponse getUserVehicle(@Field("apiKey") String apiKey,
                                              @Field("username") String username,
                                              @Field("authenticationCode") String authenticationCode);

    /**
     * Uses the same username, authenticationCode, apiKey leading order as vehicleSave. The vehicle
     * is named by an int vehicleId that is always sent.
     */
    @FormUrlEncoded
    @POST("/v2/Vehicle/Delete/json")
    public GenericResponse vehicleDelete(@Field("username") String username,
                                         @Field("authenticationCode") String authenticationCode,
                                         @Field("apiKey") String apiKey,
                                         @Field("vehicleId") int vehicleId);

    // Getting response for make
    @FormUrlEncoded
    @POST("/v2/VehicleMake/GetCatalog/json")
    public MakeResponse getMake(@Field("apiKey") String apiKey,
                                @Field("username") String username,
                                @Field("authenticationCode") String authenticationCode);

    // Getting response for model
    @FormUrlEncoded
    @POST("/v2/VehicleModel/GetCatalog/json")
    public ModelResponse getModel(@Field("apiKey") String apiKey,
                                  @Field("username") String username,
                                  @Field("authenticationCode") String authenticationCode,
                                  @Field("BrandId") Integer BrandId);

    //Posting model save
    @FormUrlEncoded
    @POST("/v2/VehicleModel/Save/json")
    public GenericResponse modelSave(@Field("username") String username,
                                     @Field("authenticationCode") String authenticationCode,
                                     @Field("apiKey") String apiKey,
                                     @Field("vehicleMakeId") Integer vehicleMakeId,
                                     @Field("vehicleModelId") Integer vehicleModelId,
                                     @Field("description") String description);

    //Posting make save
    @FormUrlEncoded
    @POST("/v2/VehicleMake/Save/json")
    public GenericResponse makeSave(@Field("username") String username,
                                    @Field("authenticationCode") String authenticationCode,
                                    @Field("apiKey") String apiKey,
                                    @Field("vehicleMakeId") Integer vehicleMakeId,
                                    @Field("description") String description);

    //Getting response for insurance
    @FormUrlEncoded
    @POST("/v2/InsuranceCompanies/GetCatalog/json")
    public InsuranceResponse getInsurance(@Field("apiKey") String apiKey,
                                          @Field("username") String username,
                                          @Field("authenticationCode") String authenticationCode,
                                          @Field("countryId") Integer countryId);

    //Posting insurance save
    @FormUrlEncoded
    @POST("/v2/InsuranceCompanies/Save/json")
    public GenericResponse insuranceSave(@Field("username") String username,
                                         @Field("authenticationCode") String authenticationCode,
                                         @Field("apiKey") String apiKey,
                                         @Field("insuranceId") Integer insuranceId,
                                         @Field("insuranceName") String insuranceName,
                                         @Field("countryId") int countryId,
                                         @Field("mail") String mail,
                                         @Field("phone") String phone,
                                         @Field("emergencyPhone") String emergencyPhone,
                                         @Field("internationalPhone") String internationalPhone);

    //Getting response for Insurance agent
    @FormUrlEncoded
    @POST("/v2/InsuranceAgents/GetCatalog/json")
    public InsuranceAgentsResponse getInsuranceAgent(@Field("apiKey") String apiKey,
                                                     @Field("username") String username,
                                                     @Field("authenticationCode") String authenticationCode,
                                                     @Field("countryId") Integer countryId);

    /**
     * Fetches the organization forms. The path is written "OrganizationForms" here but
     * "organizationforms" in sendFormResponses and uploadFile, and each path string is sent
     * exactly as written.
     */
    @FormUrlEncoded
    @POST("/v2/OrganizationForms/GetForms/json")
    public FormResponse getForms(@Field("apiKey") String apiKey,
                                 @Field("username") String username,
                                 @Field("authenticationCode") String authenticationCode);

    /**
     * Answers travel as two String fields, responses and tableResponses, each serialized by the
     * caller before the call. organizationFormId is an Integer, so a null leaves it out, and
     * responseDate is a String the caller formats.
     */
    @FormUrlEncoded
    @POST("/v2/organizationforms/SaveResponse/json")
    public GenericResponse sendFormResponses(@Field("apiKey") String apiKey,
                                             @Field("username") String username,
                                             @Field("authenticationCode") String authenticationCode,
                                             @Field("responses") String responses,
                                             @Field("tableResponses") String tableResponses,
                                             @Field("organizationFormId") Integer organizationFormId,
                                             @Field("responseDate") String responseDate);

    /**
     * Looks up data for a scanned barCode in the context of one form. organizationFormId is a
     * primitive int here, so unlike in sendFormResponses it is always sent.
     */
    @FormUrlEncoded
    @POST("/v2/OrganizationForms/GetBarCodeData/json")
    public BarCodeResponse getBarCodeData(@Field("apiKey") String apiKey,
                                          @Field("username") String username,
                                          @Field("authenticationCode") String authenticationCode,
                                          @Field("organizationFormId") int organizationFormId,
                                          @Field("barCode") String barCode);

    /**
     * Lists the images of the location with the given int locationId. saveImageLocation adds an
     * image and deleteLocationImage removes one by locationImageId.
     */
    @FormUrlEncoded
    @POST("/v2/Location/GetImages/json")
    public GetImageResponse getImageLocation(@Field("apiKey") String apiKey,
                                             @Field("username") String username,
                                             @Field("authenticationCode") String authenticationCode,
                                             @Field("locationId") int locationId);


    /**
     * A multipart call that can carry the image as an imageUrl String, as an imageFile part, or
     * both; whichever is null is skipped. locationId and imageTypeId are ints rather than Strings
     * or TypedOutput. Retrofit 1 therefore passes them through the adapter's converter, so that
     * converter decides how they are encoded.
     */
    @Multipart
    @POST("/v2/Location/SaveImage/json")
    public SaveImageResponse saveImageLocation(@Part("apiKey") String apiKey,
                                               @Part("username") String username,
                                               @Part("authenticationCode") String authenticationCode,
                                               @Part("locationId") int locationId,
                                               @Part("imageTypeId") int imageTypeId,
                                               @Part("imageName") String imageName,
                                               @Part("imageUrl") String imageUrl,
                                               @Part("imageFile") TypedFile imageFile,
                                               @Part("imageDescription") String imageDescription);

    /**
     * Needs both the owning locationId and the locationImageId. Both are primitive ints and always
     * sent.
     */
    @FormUrlEncoded
    @POST("/v2/Location/DeleteImage/json")
    public GenericResponse deleteLocationImage(@Field("apiKey") String apiKey,
                                               @Field("username") String username,
                                               @Field("authenticationCode") String authenticationCode,
                                               @Field("locationId") int locationId,
                                               @Field("locationImageId") int locationImageId);

    /**
     * Fetches the leaderboard for one tournament as a RankingResponse, keyed by the int
     * tournamentId as in claimChallenge.
     */
    @FormUrlEncoded
    @POST("/v2/safedriver/getleaderboard/json")
    public RankingResponse getRanking(@Field("apiKey") String apiKey,
                                      @Field("username") String username,
                                      @Field("authenticationCode") String authenticationCode,
                                      @Field("tournamentId") int tournamentId);

}
