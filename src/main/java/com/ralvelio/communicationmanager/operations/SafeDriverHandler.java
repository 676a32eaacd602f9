/*
 * Serves trip, profile, settings, tournament and ranking requests by calling a remote REST API
 * with the stored user session, then posting the outcome back as an Android Message. Each public
 * method does the same steps in order. It confirms the owning service is still reachable, points
 * the shared API client at the URL from Preferences, loads the session and reads its inputs from
 * the request Bundle. It then makes one blocking call and replies either with the response as JSON
 * or with an error number and message. The reply's what code tells the receiver which operation
 * and which outcome it carries.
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
import com.ralvelio.communicationmanager.rest.model.RankingResponse;
import com.ralvelio.communicationmanager.rest.model.SafeDriverFinishTripResponse;
import com.ralvelio.communicationmanager.rest.model.SafeDriverGetDriverInfoResponse;
import com.ralvelio.communicationmanager.rest.model.SafeDriverGetTripsResponse;
import com.ralvelio.communicationmanager.rest.model.SafeDriverProfileResponse;
import com.ralvelio.communicationmanager.rest.model.SafeDriverStartTripResponse;
import com.ralvelio.communicationmanager.rest.model.SafeDriverStoreTripResponse;
import com.ralvelio.communicationmanager.rest.model.UserSettingsResponse;
import com.ralvelio.communicationmanager.rest.model.overpass.TournamentResponse;
import com.ralvelio.communicationmanager.services.CommunicationService;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.communicationmanager.utils.Preferences;

import java.lang.ref.WeakReference;
import java.util.Date;

import retrofit.RetrofitError;

/**
 * Every public method shares mRalvelioApi and re-initializes it before use, so no per-request
 * state survives between calls apart from whatever that client keeps.
 */
public class SafeDriverHandler {
	private static final String TAG = "SafeDriverHandler";

	/**
	 * Held weakly so this handler does not keep the service alive. Each public method checks get()
	 * first, and when it returns null it only logs and returns, so the requester receives no reply
	 * at all.
	 */
	private WeakReference<CommunicationService> mCommunicationService;
	/**
	 * One client serves every operation. Each public method passes the URL read from Preferences
	 * at request time to init, and only then asks it for the API service.
	 */
	private RalvelioApiClient mRalvelioApi;

	/**
	 * Only a weak reference to the service is kept. The API client is created here but gets its
	 * URL in each public method, not in the constructor.
	 */
	public SafeDriverHandler (CommunicationService _communicationService) {
		mCommunicationService = new WeakReference<CommunicationService>( _communicationService );
		mRalvelioApi = new RalvelioApiClient();
	}
	
	/**
	 * Fetches the tournament list for the session user. Unlike the trip operations, it
	 * authenticates with the apikey extra instead of an ApplicationIdentity. It replies through
	 * its own pair of senders: 133 carries the JSON and 134 carries an error number and message.
	 */
	public void getTournaments( final Messenger _msgr, Bundle data ) {


		// Preferences is read through the service object, so when it has been collected the
		// request is dropped with only a log line and no reply.
		if ( mCommunicationService.get() == null ) {
            Log.e( TAG, "El Servicio ya no está activo" );
            return;
        }

		// init sits in its own try so that any exception while reading the URL or setting up the
		// client is reported with error 3000, and the API call is never attempted.
		try {
			mRalvelioApi.init( Preferences.getApiUrl( mCommunicationService.get() ) );
		} catch( Exception ex ) {
			Log.e( TAG, "Error : " + ex.getMessage() );
			sendGetTournamentsErrorResponse( _msgr, 3000, ex.getMessage() );
			return;
		}


		// Without a stored session an error reply is sent.
		UserSession userSession = Preferences.getStoredUserSession( mCommunicationService.get() );

        if ( userSession != null ) {

            // The default turns a missing apikey into an empty string instead of null before it
            // reaches the API call.
            String apiKey = data.getString( "communicationmanager.services.extra.apikey", "" );
            String username = userSession.username;
            String accesstoken = userSession.authenticationCode;

            try {

                // The call returns the parsed response directly, so the calling thread waits here
                // for the whole network round trip.
                TournamentResponse response =
                    mRalvelioApi.getRalvelioApiService().getTournaments( apiKey, username, accesstoken );


                // A non-null serverError means the API answered with its own error. Its number and
                // message are forwarded as they are, instead of the 2000 used for local failures.
                if ( response.serverError != null ) {
					sendGetTournamentsErrorResponse( _msgr, response.serverError.number, response.serverError.message );
                } else {
					// Re-serializes the response object, not the raw server body.
					// LOWER_CASE_WITH_UNDERSCORES writes a camelCase field such as startDate under
					// the key start_date. serverError, null on this branch, is left out because
					// the builder does not enable serializeNulls.
					Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
						.registerTypeAdapter( Date.class, new DateTypeAdapter() )
						.setDateFormat( "yyyy-MM-dd'T'HH:mm:ss" )
						.create();
					String responseStr = gson.toJson( response );

                    // The JSON string is the whole payload of the success reply. The receiver gets
                    // it under the gettournaments key with code 133.
                    sendGetTournamentsSuccessResponse( _msgr, responseStr );

                }
            } catch ( RetrofitError ex ) {
				// RetrofitError is caught before the general Exception, as Java requires for a
				// subclass. Both branches send error 2000 with the exception message and differ
				// only in their log text.
				Log.e( TAG, "Error 1: " + ex.getMessage() );
				sendGetTournamentsErrorResponse( _msgr, 2000, ex.getMessage() );
            } catch ( Exception ex ) {
				// The generic catch also covers a null response: reading its serverError throws
				// NullPointerException here, and that becomes error 2000 instead of escaping the
				// method.
				Log.e( TAG, "Error 2: " + ex.getMessage() );
				sendGetTournamentsErrorResponse( _msgr, 2000, ex.getMessage() );
            }
        } else {
            // A missing session is reported with the same 2000 as a failed call, so the receiver
            // can tell the two apart only by the message text.
            sendGetTournamentsErrorResponse( _msgr, 2000, "No hay sesión de usuario" );
        }
	}
	
	/**
	 * Fetches the ranking of one tournament for the session user with the apikey, replying 113
	 * with the JSON or 114 with an error. The tournament comes from an int extra.
	 */
	public void getRanking( final Messenger _msgr, Bundle data ) {


		if ( mCommunicationService.get() == null ) {
            Log.e( TAG, "El Servicio ya no está activo" );
            return;
        }

		try {
			mRalvelioApi.init( Preferences.getApiUrl( mCommunicationService.get() ) );
		} catch( Exception ex ) {
			Log.e( TAG, "Error : " + ex.getMessage() );
			sendGetRankingErrorResponse( _msgr, 3000, ex.getMessage() );
			return;
		}


		// The session's username and authenticationCode are the credentials sent with the request.
		// They are read again on every call rather than cached in this handler.
		UserSession userSession = Preferences.getStoredUserSession( mCommunicationService.get() );

        if ( userSession != null ) {

            String apiKey = data.getString( "communicationmanager.services.extra.apikey", "" );
            String username = userSession.username;
            String accesstoken = userSession.authenticationCode;
			// Bundle.getInt returns 0 when the key is absent or holds a value of another type, so
			// a caller that omits the id asks for tournament 0 instead of getting an error.
			int tournamentId = data.getInt( "communicationmanager.services.extra.tournamentid" );

            try {

                RankingResponse response =
                    mRalvelioApi.getRalvelioApiService().getRanking( apiKey, username, accesstoken, tournamentId );


                // Server-side failures go out under code 114 with the server's own number, while
                // local failures in this method use 3000 or 2000.
                if ( response.serverError != null ) {
					sendGetRankingErrorResponse( _msgr, response.serverError.number, response.serverError.message );
                } else {
					// A new Gson is built per request with the same settings as in every other
					// operation here, so the JSON shape is uniform across all success codes.
					Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
						.registerTypeAdapter( Date.class, new DateTypeAdapter() )
						.setDateFormat( "yyyy-MM-dd'T'HH:mm:ss" )
						.create();
					String responseStr = gson.toJson( response );

                    sendGetRankingSuccessResponse( _msgr, responseStr );

                }
            } catch ( RetrofitError ex ) {
				// Network, HTTP and conversion failures surface as RetrofitError. All of them
				// become error 2000 with whatever message the exception holds, possibly null.
				Log.e( TAG, "Error 1: " + ex.getMessage() );
				sendGetRankingErrorResponse( _msgr, 2000, ex.getMessage() );
            } catch ( Exception ex ) {
				Log.e( TAG, "Error 2: " + ex.getMessage() );
				sendGetRankingErrorResponse( _msgr, 2000, ex.getMessage() );
            }
        } else {
            // Without a stored session the API is never called. The error goes out with code 114
            // like every other failure of this operation.
            sendGetRankingErrorResponse( _msgr, 2000, "No hay sesión de usuario" );
        }
	}

	/**
	 * Registers the start of a trip and replies 31 with the JSON or 32 with an error. It sends the
	 * device, trip id, start date, odometer, position and vehicle together with the
	 * ApplicationIdentity value. Its odometer and position keys are the plain odometer, latitude
	 * and longitude, unlike the start-prefixed keys that finishTrip reads.
	 */
	public void startTrip( Messenger _msgr, Bundle data ) {

		if ( mCommunicationService.get() == null ) {
            Log.e( TAG, "El Servicio ya no está activo" );
            return;
        }

        try {
            mRalvelioApi.init( Preferences.getApiUrl( mCommunicationService.get() ) );
        } catch( Exception ex ) {
            Log.e( TAG, "Error : " + ex.getMessage() );
            // 32 is startTrip's error code. Every failure path of this method passes it to
            // sendErrorResponse so the receiver can match the failure to the request.
            sendErrorResponse( _msgr, 32, 3000, ex.getMessage() );
            return;
        }

		UserSession userSession = Preferences.getStoredUserSession( mCommunicationService.get() );

        if ( userSession != null ) {

			String deviceId = data.getString( "communicationmanager.services.extra.deviceid" );
			// An absent trip id becomes 0 through the explicit default; plain getInt would give 0
			// as well.
			int tripId = data.getInt( "communicationmanager.services.extra.tripid", 0 );
			String startDate = data.getString( "communicationmanager.services.extra.startdate" );
			// Missing numeric extras read as 0 or 0.0, so a caller that omits the position still
			// sends coordinates 0.0 and 0.0 to the API.
			int startOdometer = data.getInt( "communicationmanager.services.extra.odometer" );
			double startLatitude = data.getDouble( "communicationmanager.services.extra.latitude" );
			double startLongitude = data.getDouble( "communicationmanager.services.extra.longitude" );
			String vehicleIdentifier = data.getString( "communicationmanager.services.extra.vehicle.identifier" );

            String username = userSession.username;
            String accesstoken = userSession.authenticationCode;

			// data.get returns the stored object, which is cast here. When the key is absent the
			// result is null, and the NullPointerException from getValue() below is caught and
			// reported as error 2000.
			ApplicationIdentity applicationIdentity = (ApplicationIdentity)data.get( "communicationmanager.services.extra.applicationidentity" );

            try {

				// Positional call: many neighbouring parameters share a type, such as the two
				// doubles for latitude and longitude. Swapping them would still compile, so the
				// order must follow the API interface exactly.
				SafeDriverStartTripResponse response =
                    mRalvelioApi.getRalvelioApiService().safeDriverStartTrip( applicationIdentity.getValue(), username, accesstoken, deviceId,
					tripId, startDate, startOdometer, startLatitude, startLongitude, vehicleIdentifier );


                // The server's error number and message go out under startTrip's error code 32,
                // not under its success code 31.
                if ( response.serverError != null ) {
                    sendErrorResponse( _msgr, 32, response.serverError.number, response.serverError.message );
                } else {
					Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
						.registerTypeAdapter( Date.class, new DateTypeAdapter() )
						.setDateFormat( "yyyy-MM-dd'T'HH:mm:ss" )
						.create();
					// Only the response object's fields reach the caller, written with the naming
					// policy above, for example a field tripId as trip_id.
					String responseStr = gson.toJson( response );

                    sendStartTripResponse( _msgr, responseStr );

                }
            } catch ( RetrofitError ex ) {
                // Both catches send code 32 with error number 2000, so the receiver sees network
                // failures and local exceptions alike.
                Log.e( TAG, "Error : " + ex.getMessage() );
                sendErrorResponse( _msgr, 32, 2000, ex.getMessage() );
            } catch ( Exception ex ) {
                Log.e( TAG, "Error : " + ex.getMessage() );
                sendErrorResponse( _msgr, 32, 2000, ex.getMessage() );
            }
        } else {
            // No session means no request to the API and an immediate error reply under code 32.
            sendErrorResponse( _msgr, 32, 2000, "No hay sesión de usuario" );
        }
	}


	/**
	 * Reports a completed trip with its start and end readings and its driving statistics,
	 * replying 33 with the JSON or 34 with an error. It reads the start values under
	 * start-prefixed keys, so its caller must fill those rather than the keys that startTrip
	 * reads.
	 */
	public void finishTrip( final Messenger _msgr, Bundle data ) {


		if ( mCommunicationService.get() == null ) {
            Log.e( TAG, "El Servicio ya no está activo" );
            return;
        }

		try {
			mRalvelioApi.init( Preferences.getApiUrl( mCommunicationService.get() ) );
		} catch( Exception ex ) {
			Log.e( TAG, "Error : " + ex.getMessage() );
			sendErrorResponse( _msgr, 34, 3000, ex.getMessage() );
			return;
		}


		UserSession userSession = Preferences.getStoredUserSession( mCommunicationService.get() );

        if ( userSession != null ) {

            String deviceId = data.getString( "communicationmanager.services.extra.deviceid" );
			int tripId = data.getInt( "communicationmanager.services.extra.tripid", 0 );
			// The explicit null default gives the same result the one-argument getString gives for
			// a missing key.
			String startDate = data.getString( "communicationmanager.services.extra.startdate", null );
			int startOdometer = data.getInt( "communicationmanager.services.extra.startodometer" );
			double startLatitude = data.getDouble( "communicationmanager.services.extra.startlatitude" );
			double startLongitude = data.getDouble( "communicationmanager.services.extra.startlongitude" );
			String endDate = data.getString( "communicationmanager.services.extra.enddate" );
			int endOdometer = data.getInt( "communicationmanager.services.extra.endodometer" );
			double endLatitude = data.getDouble( "communicationmanager.services.extra.endlatitude" );
			double endLongitude = data.getDouble( "communicationmanager.services.extra.endlongitude" );
			int travelTime = data.getInt( "communicationmanager.services.extra.traveltime" );
			// traveldistance is read as an int here but as a float in storeTrip and
			// storeSummaryTrip. A value put with the other type reads as 0, because Bundle returns
			// the default on a type mismatch.
			int travelDistance = data.getInt( "communicationmanager.services.extra.traveldistance" );
			int phoneNavigationTime = data.getInt( "communicationmanager.services.extra.phonenavigationtime" );
			// callstime and callstimeoverspeed are longs. A caller that stores them with putInt
			// sends 0 for both.
			long callsTime = data.getLong( "communicationmanager.services.extra.callstime" );
			long callsTimeOverspeed  = data.getLong( "communicationmanager.services.extra.callstimeoverspeed" );
			int phoneTime = data.getInt( "communicationmanager.services.extra.phonetime" );
			int overspeedTime = data.getInt( "communicationmanager.services.extra.overspeedtime" );
			int overspeedEvents = data.getInt( "communicationmanager.services.extra.overspeedevents" );
			// maxspeed is a double, so a speed put as a float or an int reads back here as 0.0.
			double maxSpeed = data.getDouble( "communicationmanager.services.extra.maxspeed" );
			int smsSent = data.getInt( "communicationmanager.services.extra.smssent" );
			int smsReceived = data.getInt( "communicationmanager.services.extra.smsreceived" );
			int outgoingCalls = data.getInt( "communicationmanager.services.extra.outgoingcalls" );
			int incomingCalls = data.getInt( "communicationmanager.services.extra.incomingcalls" );
			int answeredCalls = data.getInt( "communicationmanager.services.extra.answeredcalls" );
			// Bundle keys are case-sensitive, so this key must be sent with the capital P exactly
			// as written, unlike its all-lowercase neighbours.
			int overspeedPenalty = data.getInt( "communicationmanager.services.extra.overspeedPenalty" );
			int harshAcceleration = data.getInt( "communicationmanager.services.extra.harshacceleration" );
			int harshBrake = data.getInt( "communicationmanager.services.extra.harshbrake" );
			int harshCornering = data.getInt( "communicationmanager.services.extra.harshcornering" );
			int harshLeftCornering = data.getInt( "communicationmanager.services.extra.harshleftcornering" );
			int harshRightCornering = data.getInt( "communicationmanager.services.extra.harshrightcornering" );
			int possibleCrashCount = data.getInt( "communicationmanager.services.extra.possiblecrashcount" );

			String vehicleIdentifier = data.getString( "communicationmanager.services.extra.vehicle.identifier" );

            String username = userSession.username;
            String accesstoken = userSession.authenticationCode;

			// A missing identity surfaces only when getValue() runs inside the try below, where it
			// becomes error 2000 under code 34.
			ApplicationIdentity applicationIdentity = (ApplicationIdentity)data.get( "communicationmanager.services.extra.applicationidentity" );

            try {

				// Long positional call. Several runs of adjacent ints, such as the call and SMS
				// counters, would compile in any order, so their order must match the API
				// interface parameter for parameter.
				SafeDriverFinishTripResponse response =
                    mRalvelioApi.getRalvelioApiService().safeDriverFinishTrip( applicationIdentity.getValue(), username, accesstoken, deviceId,
					tripId, startDate, startOdometer, startLatitude, startLongitude, endDate, endOdometer, endLatitude, endLongitude,
					travelTime, travelDistance, phoneNavigationTime, callsTime, callsTimeOverspeed, phoneTime,
					overspeedTime, overspeedEvents, maxSpeed, smsSent, smsReceived, outgoingCalls, incomingCalls,
					answeredCalls, overspeedPenalty, harshAcceleration, harshBrake, harshCornering, harshLeftCornering, harshRightCornering, possibleCrashCount, vehicleIdentifier );


                // The API's own error is forwarded under finishTrip's error code 34.
                if ( response.serverError != null ) {
					sendErrorResponse( _msgr, 34, response.serverError.number, response.serverError.message );
                } else {
					// The finish-trip response goes back through the same serialization settings
					// as every other reply, as underscore-named JSON.
					Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
						.registerTypeAdapter( Date.class, new DateTypeAdapter() )
						.setDateFormat( "yyyy-MM-dd'T'HH:mm:ss" )
						.create();
					String responseStr = gson.toJson( response );

                    sendFinishTripResponse( _msgr, responseStr );

                }
            } catch ( RetrofitError ex ) {
				// Any failure of the finish call reaches the caller as code 34 with error 2000 and
				// the exception message.
				Log.e( TAG, "Error : " + ex.getMessage() );
				sendErrorResponse( _msgr, 34, 2000, ex.getMessage() );
            } catch ( Exception ex ) {
				Log.e( TAG, "Error : " + ex.getMessage() );
				sendErrorResponse( _msgr, 34, 2000, ex.getMessage() );
            }
        } else {
            // Without a session no trip data leaves the device and the caller gets code 34 with
            // error 2000.
            sendErrorResponse( _msgr, 34, 2000, "No hay sesión de usuario" );
        }
	}


	/**
	 * Uploads a whole trip record in one request with no trip id, replying 19 with the JSON or 18
	 * with an error. Besides the counters, it sends score, valid travel time, a states mask,
	 * distance penalty and bonus, three energy bottles and a mega bottle.
	 */
	public void storeTrip( final Messenger _msgr, Bundle data ) {


		if ( mCommunicationService.get() == null ) {
            Log.e( TAG, "El Servicio ya no está activo" );
            return;
        }

		try {
			mRalvelioApi.init( Preferences.getApiUrl( mCommunicationService.get() ) );
		} catch( Exception ex ) {
			Log.e( TAG, "Error : " + ex.getMessage() );
			// 18 is storeTrip's error code, one below its success code 19, the reverse of
			// startTrip where the error code is the higher one.
			sendErrorResponse( _msgr, 18, 3000, ex.getMessage() );
			return;
		}


		UserSession userSession = Preferences.getStoredUserSession( mCommunicationService.get() );

        if ( userSession != null ) {

            String deviceId = data.getString( "communicationmanager.services.extra.deviceid" );
			String startDate = data.getString( "communicationmanager.services.extra.startdate" );
			String endDate = data.getString( "communicationmanager.services.extra.enddate" );
			int travelTime = data.getInt( "communicationmanager.services.extra.traveltime" );
			// Read as a float here, so the caller must put traveldistance with putFloat; an int or
			// double put under this key reads as 0.
			float travelDistance = data.getFloat( "communicationmanager.services.extra.traveldistance" );
			int phoneNavigationTime = data.getInt( "communicationmanager.services.extra.phonenavigationtime" );
			long callsTime = data.getLong( "communicationmanager.services.extra.callstime" );
			long callsTimeOverspeed  = data.getLong( "communicationmanager.services.extra.callstimeoverspeed" );
			int phoneTime = data.getInt( "communicationmanager.services.extra.phonetime" );
			int overspeedTime = data.getInt( "communicationmanager.services.extra.overspeedtime" );
			int overspeedEvents = data.getInt( "communicationmanager.services.extra.overspeedevents" );
			int smsSent = data.getInt( "communicationmanager.services.extra.smssent" );
			int smsReceived = data.getInt( "communicationmanager.services.extra.smsreceived" );
			int outgoingCalls = data.getInt( "communicationmanager.services.extra.outgoingcalls" );
			int incomingCalls = data.getInt( "communicationmanager.services.extra.incomingcalls" );
			int answeredCalls = data.getInt( "communicationmanager.services.extra.answeredcalls" );
			int overspeedPenalty = data.getInt( "communicationmanager.services.extra.overspeedPenalty" );
			// score and the other int extras default to 0 when absent and are sent as they are,
			// with no range check in this method.
			int score = data.getInt( "communicationmanager.services.extra.score" );
			int validTravelTime = data.getInt( "communicationmanager.services.extra.validtraveltime" );
			int harshAcceleration = data.getInt( "communicationmanager.services.extra.harshacceleration" );
			int harshBrake = data.getInt( "communicationmanager.services.extra.harshbrake" );
			int harshLeftCornering = data.getInt( "communicationmanager.services.extra.harshleftcornering" );
			int harshRightCornering = data.getInt( "communicationmanager.services.extra.harshrightcornering" );
			int possibleCrashCount = data.getInt( "communicationmanager.services.extra.possiblecrashcount" );
			String vehicleIdentifier = data.getString( "communicationmanager.services.extra.vehicle.identifier" );
			// statesMask is read as a single int and passed to the API unchanged; this method does
			// not inspect its bits.
			int statesMask = data.getInt( "communicationmanager.services.extra.statesmask" );
			int distancePenalty = data.getInt( "communicationmanager.services.extra.distancepenalty" );
			int distanceBonus = data.getInt( "communicationmanager.services.extra.distancebonus" );
			int energyBottle1 = data.getInt( "communicationmanager.services.extra.energybottle1" );
			int energyBottle2 = data.getInt( "communicationmanager.services.extra.energybottle2" );
			int energyBottle3 = data.getInt( "communicationmanager.services.extra.energybottle3" );
			int energyMegaBottle = data.getInt( "communicationmanager.services.extra.energymegabottle" );

			// The speeds and the lag are read as doubles.
			double max_speed = data.getDouble( "communicationmanager.services.extra.maxspeed" );
			double average_speed = data.getDouble( "communicationmanager.services.extra.averagespeed" );
			double overspeed_lag = data.getDouble( "communicationmanager.services.extra.overspeedlag" );


            String username = userSession.username;
            String accesstoken = userSession.authenticationCode;

			// As in the other trip methods, a null identity fails at getValue() inside the try and
			// becomes error 2000.
			ApplicationIdentity applicationIdentity = (ApplicationIdentity)data.get( "communicationmanager.services.extra.applicationidentity" );

            try {

				// The three doubles go after statesMask and before the distance and energy ints,
				// not in the order they were read. This argument order has to match the API
				// interface.
				SafeDriverStoreTripResponse response =
                    mRalvelioApi.getRalvelioApiService().safeDriverStoreTrip( applicationIdentity.getValue(), username, accesstoken, deviceId,
					startDate, endDate, travelTime, travelDistance, phoneNavigationTime, callsTime, callsTimeOverspeed, phoneTime,
					overspeedTime, overspeedEvents, smsSent, smsReceived, outgoingCalls, incomingCalls, answeredCalls, overspeedPenalty,
					score, validTravelTime, harshAcceleration, harshBrake, harshLeftCornering, harshRightCornering, possibleCrashCount, vehicleIdentifier,
					statesMask, max_speed, average_speed, overspeed_lag, distancePenalty, distanceBonus, energyBottle1, energyBottle2, energyBottle3, energyMegaBottle );



				// A server-side refusal is sent back under code 18 with the server's number and
				// message.
				if ( response.serverError != null ) {
					sendErrorResponse( _msgr, 18, response.serverError.number, response.serverError.message );
				} else {
					// On success the store-trip response is re-serialized and handed to
					// sendStoreTripResponse under code 19.
					Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
						.registerTypeAdapter( Date.class, new DateTypeAdapter() )
						.setDateFormat( "yyyy-MM-dd'T'HH:mm:ss" )
						.create();
					String responseStr = gson.toJson( response );

					sendStoreTripResponse( _msgr, responseStr );

				}
            } catch ( RetrofitError ex ) {
				// Retrofit and other failures both map to error 2000 under code 18.
				Log.e( TAG, "Error : " + ex.getMessage() );
				sendErrorResponse( _msgr, 18, 2000, ex.getMessage() );
            } catch ( Exception ex ) {
				Log.e( TAG, "Error : " + ex.getMessage() );
				sendErrorResponse( _msgr, 18, 2000, ex.getMessage() );
            }
        } else {
            // A missing session gives code 18 with error 2000, and no upload is attempted.
            sendErrorResponse( _msgr, 18, 2000, "No hay sesión de usuario" );
        }
	}

	/**
	 * Works like storeTrip but calls safeDriverStoreSummaryTrip and replies 95 with the JSON or 96
	 * with an error. It sends safecoinpenalty in place of the distance and energy fields, has no
	 * overspeed lag, and reuses the SafeDriverStoreTripResponse type.
	 */
	public void storeSummaryTrip( final Messenger _msgr, Bundle data ) {


		// The service must still be reachable to read Preferences; otherwise the summary is
		// dropped without a reply.
		if ( mCommunicationService.get() == null ) {
			Log.e( TAG, "El Servicio ya no está activo" );
			return;
		}

		try {
			mRalvelioApi.init( Preferences.getApiUrl( mCommunicationService.get() ) );
		} catch( Exception ex ) {
			Log.e( TAG, "Error : " + ex.getMessage() );
			// 96 is this operation's error code; 3000 marks a failure before any request was made.
			sendErrorResponse( _msgr, 96, 3000, ex.getMessage() );
			return;
		}


		UserSession userSession = Preferences.getStoredUserSession( mCommunicationService.get() );

		if ( userSession != null ) {

			String deviceId = data.getString( "communicationmanager.services.extra.deviceid" );
			String startDate = data.getString( "communicationmanager.services.extra.startdate" );
			String endDate = data.getString( "communicationmanager.services.extra.enddate" );
			int travelTime = data.getInt( "communicationmanager.services.extra.traveltime" );
			// Same float read as storeTrip, so the caller must put traveldistance with putFloat
			// for either store operation.
			float travelDistance = data.getFloat( "communicationmanager.services.extra.traveldistance" );
			int phoneNavigationTime = data.getInt( "communicationmanager.services.extra.phonenavigationtime" );
			long callsTime = data.getLong( "communicationmanager.services.extra.callstime" );
			long callsTimeOverspeed  = data.getLong( "communicationmanager.services.extra.callstimeoverspeed" );
			int phoneTime = data.getInt( "communicationmanager.services.extra.phonetime" );
			int overspeedTime = data.getInt( "communicationmanager.services.extra.overspeedtime" );
			int overspeedEvents = data.getInt( "communicationmanager.services.extra.overspeedevents" );
			int smsSent = data.getInt( "communicationmanager.services.extra.smssent" );
			int smsReceived = data.getInt( "communicationmanager.services.extra.smsreceived" );
			int outgoingCalls = data.getInt( "communicationmanager.services.extra.outgoingcalls" );
			int incomingCalls = data.getInt( "communicationmanager.services.extra.incomingcalls" );
			int answeredCalls = data.getInt( "communicationmanager.services.extra.answeredcalls" );
			int overspeedPenalty = data.getInt( "communicationmanager.services.extra.overspeedPenalty" );
			int score = data.getInt( "communicationmanager.services.extra.score" );
			int validTravelTime = data.getInt( "communicationmanager.services.extra.validtraveltime" );
			int harshAcceleration = data.getInt( "communicationmanager.services.extra.harshacceleration" );
			int harshBrake = data.getInt( "communicationmanager.services.extra.harshbrake" );
			int harshLeftCornering = data.getInt( "communicationmanager.services.extra.harshleftcornering" );
			int harshRightCornering = data.getInt( "communicationmanager.services.extra.harshrightcornering" );
			int possibleCrashCount = data.getInt( "communicationmanager.services.extra.possiblecrashcount" );
			String vehicleIdentifier = data.getString( "communicationmanager.services.extra.vehicle.identifier" );
			int statesMask = data.getInt( "communicationmanager.services.extra.statesmask" );
			// safecoinpenalty is an int that defaults to 0, and it is sent right after statesMask.
			int safeCoinPenalty = data.getInt( "communicationmanager.services.extra.safecoinpenalty" );


			// Both speeds are read as doubles.
			double max_speed = data.getDouble( "communicationmanager.services.extra.maxspeed" );
			double average_speed = data.getDouble( "communicationmanager.services.extra.averagespeed" );



			String username = userSession.username;
			String accesstoken = userSession.authenticationCode;

			// The identity value is what this call sends for authentication in place of an apikey.
			ApplicationIdentity applicationIdentity = (ApplicationIdentity)data.get( "communicationmanager.services.extra.applicationidentity" );

			try {

				// The summary call reuses the storeTrip response type; its JSON reaches the caller
				// under a different key and code.
				SafeDriverStoreTripResponse response =
					mRalvelioApi.getRalvelioApiService().safeDriverStoreSummaryTrip( applicationIdentity.getValue(), username, accesstoken, deviceId,
						startDate, endDate, travelTime, travelDistance, phoneNavigationTime, callsTime, callsTimeOverspeed, phoneTime,
						overspeedTime, overspeedEvents, smsSent, smsReceived, outgoingCalls, incomingCalls, answeredCalls, overspeedPenalty,
						score, validTravelTime, harshAcceleration, harshBrake, harshLeftCornering, harshRightCornering, possibleCrashCount, vehicleIdentifier,
						statesMask, safeCoinPenalty, max_speed, average_speed );


				// The server's error reaches the caller under code 96.
				if ( response.serverError != null ) {
					sendErrorResponse( _msgr, 96, response.serverError.number, response.serverError.message );
				} else {
					// Serialization matches the other operations, so a summary reply has the same
					// field naming as a full store reply.
					Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
						.registerTypeAdapter( Date.class, new DateTypeAdapter() )
						.setDateFormat( "yyyy-MM-dd'T'HH:mm:ss" )
						.create();
					String responseStr = gson.toJson( response );

					sendStoreSummaryTripResponse( _msgr, responseStr );

				}
			} catch ( RetrofitError ex ) {
				// Both catch branches report error 2000 under code 96 with the exception message.
				Log.e( TAG, "Error : " + ex.getMessage() );
				sendErrorResponse( _msgr, 96, 2000, ex.getMessage() );
			} catch ( Exception ex ) {
				Log.e( TAG, "Error : " + ex.getMessage() );
				sendErrorResponse( _msgr, 96, 2000, ex.getMessage() );
			}
		} else {
			// No session: code 96 with error 2000 and no network request.
			sendErrorResponse( _msgr, 96, 2000, "No hay sesión de usuario" );
		}
	}


	/**
	 * Sends a settings string from the caller to the API for the session user with the apikey,
	 * without changing it. Replies 89 with the JSON of the generic response or 90 with an error.
	 */
	public void saveUserSettings( final Messenger _msgr, Bundle data ) {


		if ( mCommunicationService.get() == null ) {
            Log.e( TAG, "El Servicio ya no está activo" );
            return;
        }

		try {
			mRalvelioApi.init( Preferences.getApiUrl( mCommunicationService.get() ) );
		} catch( Exception ex ) {
			Log.e( TAG, "Error : " + ex.getMessage() );
			sendErrorResponse( _msgr, 90, 3000, ex.getMessage() );
			return;
		}


		UserSession userSession = Preferences.getStoredUserSession( mCommunicationService.get() );

        if ( userSession != null ) {

            String username = userSession.username;
            String accesstoken = userSession.authenticationCode;

			// Read without a default, so a missing settings extra is passed to the API as null.
			String userSettings = data.getString( "communicationmanager.services.extra.settings" );

            String apiKey = data.getString( "communicationmanager.services.extra.apikey", "" );

            try {

				// The settings string is forwarded exactly as received; this method neither parses
				// nor checks it.
				GenericResponse response = mRalvelioApi.getRalvelioApiService().saveUserSettings( apiKey, username, accesstoken, userSettings );


                // Server errors are reported under code 90 with the server's number.
                if ( response.serverError != null ) {
                    sendErrorResponse( _msgr, 90, response.serverError.number, response.serverError.message );
                } else {
					// The generic response is re-serialized on success and sent under code 89.
					Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
						.registerTypeAdapter( Date.class, new DateTypeAdapter() )
						.setDateFormat( "yyyy-MM-dd'T'HH:mm:ss" )
						.create();
					String responseStr = gson.toJson( response );

                    sendSaveUserSettingsResponse( _msgr, responseStr );

                }
            } catch ( RetrofitError ex ) {
				// Failures map to error 2000 under code 90, logged with a prefix that names the
				// catch branch.
				Log.e( TAG, "Error Retrofit: " + ex.getMessage() );
				sendErrorResponse( _msgr, 90, 2000, ex.getMessage() );
            } catch ( Exception ex ) {
				Log.e( TAG, "Error Exception: " + ex.getMessage() );
				sendErrorResponse( _msgr, 90, 2000, ex.getMessage() );
            }
        } else {
            // Without a session the settings are not sent, and the caller gets code 90 with error
            // 2000.
            sendErrorResponse( _msgr, 90, 2000, "No hay sesión de usuario" );
        }
	}

	/**
	 * Claims one challenge within a tournament, both named by int extras that read as 0 when
	 * absent. Replies 115 with the JSON or 116 with an error.
	 */
	public void claimChallenge( final Messenger _msgr, Bundle data ) {


		if ( mCommunicationService.get() == null ) {
            Log.e( TAG, "El Servicio ya no está activo" );
            return;
        }

		try {
			mRalvelioApi.init( Preferences.getApiUrl( mCommunicationService.get() ) );
		} catch( Exception ex ) {
			Log.e( TAG, "Error : " + ex.getMessage() );
			sendErrorResponse( _msgr, 116, 3000, ex.getMessage() );
			return;
		}


		UserSession userSession = Preferences.getStoredUserSession( mCommunicationService.get() );

        if ( userSession != null ) {

            String username = userSession.username;
            String accesstoken = userSession.authenticationCode;

            String apiKey = data.getString( "communicationmanager.services.extra.apikey", "" );

			int tournamentId = data.getInt( "communicationmanager.services.extra.tournamentid" );
			int challengeId = data.getInt( "communicationmanager.services.extra.challengeid" );

            try {

				// The tournament id goes before the challenge id; both are ints, so swapping them
				// would compile but would claim the wrong challenge.
				GenericResponse response = mRalvelioApi.getRalvelioApiService().claimChallenge( apiKey, username, accesstoken, tournamentId, challengeId );


                // The server's refusal goes out under code 116.
                if ( response.serverError != null ) {
                    sendErrorResponse( _msgr, 116, response.serverError.number, response.serverError.message );
                } else {
					// A successful claim's generic response is re-serialized and posted by
					// claimChallengeResponse under code 115.
					Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
						.registerTypeAdapter( Date.class, new DateTypeAdapter() )
						.setDateFormat( "yyyy-MM-dd'T'HH:mm:ss" )
						.create();
					String responseStr = gson.toJson( response );

                    claimChallengeResponse( _msgr, responseStr );

                }
            } catch ( RetrofitError ex ) {
				// Both failure branches send error 2000 under code 116.
				Log.e( TAG, "Error Retrofit: " + ex.getMessage() );
				sendErrorResponse( _msgr, 116, 2000, ex.getMessage() );
            } catch ( Exception ex ) {
				Log.e( TAG, "Error Exception: " + ex.getMessage() );
				sendErrorResponse( _msgr, 116, 2000, ex.getMessage() );
            }
        } else {
            sendErrorResponse( _msgr, 116, 2000, "No hay sesión de usuario" );
        }
	}


	/**
	 * Fetches the session user's settings with the apikey, replying 87 with the JSON or 88 with an
	 * error.
	 */
	public void getUserSettings( final Messenger _msgr, Bundle data ) {


		if ( mCommunicationService.get() == null ) {
            Log.e( TAG, "El Servicio ya no está activo" );
            return;
        }

		try {
			mRalvelioApi.init( Preferences.getApiUrl( mCommunicationService.get() ) );
		} catch( Exception ex ) {
			Log.e( TAG, "Error : " + ex.getMessage() );
			sendErrorResponse( _msgr, 88, 3000, ex.getMessage() );
			return;
		}


		UserSession userSession = Preferences.getStoredUserSession( mCommunicationService.get() );

        if ( userSession != null ) {

            String username = userSession.username;
            String accesstoken = userSession.authenticationCode;

            try {

                // This apikey read sits inside the try, unlike the other operations. With a
                // default value, getString returns a string for a missing key instead of throwing.
                String apiKey = data.getString( "communicationmanager.services.extra.apikey", "" );
				UserSettingsResponse response =
                    mRalvelioApi.getRalvelioApiService().getUserSettings( apiKey, username, accesstoken );


                // Server errors go out under code 88.
                if ( response.serverError != null ) {
                    sendErrorResponse( _msgr, 88, response.serverError.number, response.serverError.message );
                } else {
					// The settings response is re-serialized with the shared naming policy before
					// it is sent under code 87.
					Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
						.registerTypeAdapter( Date.class, new DateTypeAdapter() )
						.setDateFormat( "yyyy-MM-dd'T'HH:mm:ss" )
						.create();
					String responseStr = gson.toJson( response );

                    sendGetUserSettingsResponse( _msgr, responseStr );

                }
            } catch ( RetrofitError ex ) {
				Log.e( TAG, "Error Retrofit: " + ex.getMessage() );
				sendErrorResponse( _msgr, 88, 2000, ex.getMessage() );
            } catch ( Exception ex ) {
				Log.e( TAG, "Error Exception: " + ex.getMessage() );
				sendErrorResponse( _msgr, 88, 2000, ex.getMessage() );
            }
        } else {
            // No session: code 88 with error 2000.
            sendErrorResponse( _msgr, 88, 2000, "No hay sesión de usuario" );
        }
	}


	/**
	 * Fetches driver information, sending both the apikey and the ApplicationIdentity value. Here
	 * the success code 52 is one above the error code 51.
	 */
	public void getDriverInfo( final Messenger _msgr, Bundle data ) {


		if ( mCommunicationService.get() == null ) {
            Log.e( TAG, "El Servicio ya no está activo" );
            return;
        }

		try {
			mRalvelioApi.init( Preferences.getApiUrl( mCommunicationService.get() ) );
		} catch( Exception ex ) {
			Log.e( TAG, "Error : " + ex.getMessage() );
			sendErrorResponse( _msgr, 51, 3000, ex.getMessage() );
			return;
		}


		UserSession userSession = Preferences.getStoredUserSession( mCommunicationService.get() );

        if ( userSession != null ) {

            String username = userSession.username;
            String accesstoken = userSession.authenticationCode;

			ApplicationIdentity applicationIdentity = (ApplicationIdentity)data.get( "communicationmanager.services.extra.applicationidentity" );

            try {

                String apiKey = data.getString( "communicationmanager.services.extra.apikey", "" );
				// The apikey comes first and the identity value second. Both are strings, so their
				// order must match the interface.
				SafeDriverGetDriverInfoResponse response =
                    mRalvelioApi.getRalvelioApiService().safeDriverGetDriverInfo( apiKey, applicationIdentity.getValue(), username, accesstoken );


                // The server's error is sent under code 51.
                if ( response.serverError != null ) {
                    sendErrorResponse( _msgr, 51, response.serverError.number, response.serverError.message );
                } else {
					Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
						.registerTypeAdapter( Date.class, new DateTypeAdapter() )
						.setDateFormat( "yyyy-MM-dd'T'HH:mm:ss" )
						.create();
					String responseStr = gson.toJson( response );

                    sendGetDriverInfoResponse( _msgr, responseStr );

                }
            } catch ( RetrofitError ex ) {
				// Any failure of the call becomes error 2000 under code 51.
				Log.e( TAG, "Error Retrofit: " + ex.getMessage() );
				sendErrorResponse( _msgr, 51, 2000, ex.getMessage() );
            } catch ( Exception ex ) {
				Log.e( TAG, "Error Exception: " + ex.getMessage() );
				sendErrorResponse( _msgr, 51, 2000, ex.getMessage() );
            }
        } else {
            sendErrorResponse( _msgr, 51, 2000, "No hay sesión de usuario" );
        }
	}
	
	/**
	 * Fetches the trips of one device for a week number, replying 21 with the JSON or 20 with an
	 * error.
	 */
	public void getTrips( final Messenger _msgr, Bundle data ) {


		if ( mCommunicationService.get() == null ) {
            Log.e( TAG, "El Servicio ya no está activo" );
            return;
        }

		try {
			mRalvelioApi.init( Preferences.getApiUrl( mCommunicationService.get() ) );
		} catch( Exception ex ) {
			Log.e( TAG, "Error : " + ex.getMessage() );
			sendErrorResponse( _msgr, 20, 3000, ex.getMessage() );
			return;
		}


		UserSession userSession = Preferences.getStoredUserSession( mCommunicationService.get() );

        if ( userSession != null ) {
            String deviceId = data.getString( "communicationmanager.services.extra.deviceid" );
			// A missing weeknumber reads as 0 and is sent as week 0.
			int weekNumber = data.getInt( "communicationmanager.services.extra.weeknumber" );
            String username = userSession.username;
            String accesstoken = userSession.authenticationCode;

			ApplicationIdentity applicationIdentity = (ApplicationIdentity)data.get( "communicationmanager.services.extra.applicationidentity" );

            try {

				// deviceId and weekNumber follow the session credentials in the call.
				SafeDriverGetTripsResponse response =
                    mRalvelioApi.getRalvelioApiService().safeDriverGetTrips( applicationIdentity.getValue(), username, accesstoken, deviceId, weekNumber );


                // Server errors go out under code 20.
                if ( response.serverError != null ) {
                    sendErrorResponse( _msgr, 20, response.serverError.number, response.serverError.message );
                } else {
					Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
						.registerTypeAdapter( Date.class, new DateTypeAdapter() )
						.setDateFormat( "yyyy-MM-dd'T'HH:mm:ss" )
						.create();
					String responseStr = gson.toJson( response );

                    sendGetTripsResponse( _msgr, responseStr );

                }
            } catch ( RetrofitError ex ) {
				// Failures map to error 2000 under code 20.
				Log.e( TAG, "Error : " + ex.getMessage() );
				sendErrorResponse( _msgr, 20, 2000, ex.getMessage() );
            } catch ( Exception ex ) {
				Log.e( TAG, "Error : " + ex.getMessage() );
				sendErrorResponse( _msgr, 20, 2000, ex.getMessage() );
            }
        } else {
            sendErrorResponse( _msgr, 20, 2000, "No hay sesión de usuario" );
        }
	}

	/**
	 * Sends the driver's profile fields, replying 27 with the JSON or 28 with an error. Every
	 * field is read as a string with no default, so any absent field goes to the API as null.
	 */
	public void updateProfile( final Messenger _msgr, Bundle data ) {


		if ( mCommunicationService.get() == null ) {
            Log.e( TAG, "El Servicio ya no está activo" );
            return;
        }

		try {
			mRalvelioApi.init( Preferences.getApiUrl( mCommunicationService.get() ) );
		} catch( Exception ex ) {
			Log.e( TAG, "Error : " + ex.getMessage() );
			sendErrorResponse( _msgr, 28, 3000, ex.getMessage() );
			return;
		}


		UserSession userSession = Preferences.getStoredUserSession( mCommunicationService.get() );

        if ( userSession != null ) {

			String deviceId = data.getString( "communicationmanager.services.extra.deviceid" );

			final String firstName = data.getString( "communicationmanager.services.extra.safedriver.firstname" );
            final String lastName = data.getString( "communicationmanager.services.extra.safedriver.lastname" );
			String birthDate = data.getString( "communicationmanager.services.extra.safedriver.birthdate" );
			String identificationNumber = data.getString( "communicationmanager.services.extra.safedriver.identificationnumber" );
            String licenseType = data.getString( "communicationmanager.services.extra.safedriver.licensetype" );
            String licenseNumber = data.getString( "communicationmanager.services.extra.safedriver.licensenumber" );
			String phoneNumber = data.getString( "communicationmanager.services.extra.safedriver.phonenumber" );
            String contactName = data.getString( "communicationmanager.services.extra.safedriver.contactname" );
            String contactPhone = data.getString( "communicationmanager.services.extra.safedriver.contactphone" );
            String secondaryContactName = data.getString( "communicationmanager.services.extra.safedriver.secondarycontactname" );
            String secondaryContactPhone = data.getString( "communicationmanager.services.extra.safedriver.secondarycontactphone" );
            String bloodType = data.getString( "communicationmanager.services.extra.safedriver.bloodtype" );
            String licenseExpirationDate = data.getString( "communicationmanager.services.extra.safedriver.licenseexpirationdate" );

            String username = userSession.username;
            String accesstoken = userSession.authenticationCode;

			ApplicationIdentity applicationIdentity = (ApplicationIdentity)data.get( "communicationmanager.services.extra.applicationidentity" );

            try {

                // Fifteen string arguments follow the identity value. Their positional order, for
                // example contactName before contactPhone, must match the interface, since any
                // swap would compile.
                GenericResponse response =
                	mRalvelioApi.getRalvelioApiService().SafeDriverUpdateProfile( applicationIdentity.getValue(), username, accesstoken, deviceId, firstName, lastName,
                		birthDate, identificationNumber, licenseType, licenseNumber, phoneNumber,
                		contactName, contactPhone, secondaryContactName, secondaryContactPhone,
                		bloodType, licenseExpirationDate );


                // A server refusal is reported under code 28.
                if ( response.serverError != null ) {
                    sendErrorResponse( _msgr, 28, response.serverError.number, response.serverError.message );
                } else {
					Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
						.registerTypeAdapter( Date.class, new DateTypeAdapter() )
						.setDateFormat( "yyyy-MM-dd'T'HH:mm:ss" )
						.create();
					String responseStr = gson.toJson( response );

                    sendUpdateProfileResponse( _msgr, responseStr );

                }
            } catch ( RetrofitError ex ) {
				// Both catch branches send error 2000 under code 28.
				Log.e( TAG, "Error : " + ex.getMessage() );
				sendErrorResponse( _msgr, 28, 2000, ex.getMessage() );
            } catch ( Exception ex ) {
				Log.e( TAG, "Error : " + ex.getMessage() );
				sendErrorResponse( _msgr, 28, 2000, ex.getMessage() );
            }
        } else {
            sendErrorResponse( _msgr, 28, 2000, "No hay sesión de usuario" );
        }
	}

	/**
	 * Fetches the driver profile with the ApplicationIdentity value and the session credentials,
	 * replying 23 with the JSON or 22 with an error.
	 */
	public void getProfile( final Messenger _msgr, Bundle data ) {


		if ( mCommunicationService.get() == null ) {
            Log.e( TAG, "El Servicio ya no está activo" );
            return;
        }

		try {
			mRalvelioApi.init( Preferences.getApiUrl( mCommunicationService.get() ) );
		} catch( Exception ex ) {
			Log.e( TAG, "Error : " + ex.getMessage() );
			sendErrorResponse( _msgr, 22, 3000, ex.getMessage() );
			return;
		}


		UserSession userSession = Preferences.getStoredUserSession( mCommunicationService.get() );

        if ( userSession != null ) {
            String deviceId = data.getString( "communicationmanager.services.extra.deviceid" );

            String username = userSession.username;
            String accesstoken = userSession.authenticationCode;

			ApplicationIdentity applicationIdentity = (ApplicationIdentity)data.get( "communicationmanager.services.extra.applicationidentity" );

            try {

				// Only the identity value and the session credentials are sent in this call.
				SafeDriverProfileResponse response =
                    mRalvelioApi.getRalvelioApiService().safeDriverProfile( applicationIdentity.getValue(), username, accesstoken );


                // Server errors go out under code 22.
                if ( response.serverError != null ) {
                    sendErrorResponse( _msgr, 22, response.serverError.number, response.serverError.message );
                } else {
					Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
						.registerTypeAdapter( Date.class, new DateTypeAdapter() )
						.setDateFormat( "yyyy-MM-dd'T'HH:mm:ss" )
						.create();
					String responseStr = gson.toJson( response );

                    sendProfileResponse( _msgr, responseStr );

                }
            } catch ( RetrofitError ex ) {
				// Failures become error 2000 under code 22.
				Log.e( TAG, "Error : " + ex.getMessage() );
				sendErrorResponse( _msgr, 22, 2000, ex.getMessage() );
            } catch ( Exception ex ) {
				Log.e( TAG, "Error : " + ex.getMessage() );
				sendErrorResponse( _msgr, 22, 2000, ex.getMessage() );
            }
        } else {
            sendErrorResponse( _msgr, 22, 2000, "No hay sesión de usuario" );
        }
	}


	/**
	 * Posts code 27 with the profile-update JSON under the genericresponse key. saveUserSettings
	 * also uses this key, so receivers tell the two replies apart by the what code.
	 */
	private void sendUpdateProfileResponse( Messenger _msgr, String profile ) {

		// Message.obtain reuses an instance from the global message pool; once sent, the message
		// belongs to the receiving side.
		Message message = Message.obtain();
		message.what = 27;

		Bundle resultBundle = new Bundle();

		resultBundle.putString( "communicationmanager.services.response.param.genericresponse", profile );

		message.setData( resultBundle );

		try {
			// send throws RemoteException when the receiving side no longer exists. The reply is
			// then lost and only logged, with no retry.
			_msgr.send( message );
		} catch( RemoteException ex ) {
			Log.e( TAG, "Exception sendParserInsertResponse.", ex );
		}
	}

	/**
	 * Posts code 23 with the profile JSON under the safedriverprofile key.
	 */
	private void sendProfileResponse( Messenger _msgr, String profile ) {

		Message message = Message.obtain();
		message.what = 23;

		Bundle resultBundle = new Bundle();

		resultBundle.putString( "communicationmanager.services.response.param.safedriverprofile", profile );

		message.setData( resultBundle );

		try {
			_msgr.send( message );
		} catch( RemoteException ex ) {
			Log.e( TAG, "Exception sendParserInsertResponse.", ex );
		}
	}


	/**
	 * Posts code 52 with the driver-info JSON under the safedriver.getdriverinfo key.
	 */
	private void sendGetDriverInfoResponse( Messenger _msgr, String driverInfo ) {

		Message message = Message.obtain();
		message.what = 52;

		Bundle resultBundle = new Bundle();

		resultBundle.putString( "communicationmanager.services.response.param.safedriver.getdriverinfo", driverInfo );

		message.setData( resultBundle );

		try {
			_msgr.send( message );
		} catch( RemoteException ex ) {
			Log.e( TAG, "Exception sendParserInsertResponse.", ex );
		}
	}


	/**
	 * Posts code 21 with the trips JSON under the safedrivertrips key.
	 */
	private void sendGetTripsResponse( Messenger _msgr, String trips ) {

		Message message = Message.obtain();
		message.what = 21;

		Bundle resultBundle = new Bundle();

		resultBundle.putString( "communicationmanager.services.response.param.safedrivertrips", trips );

		message.setData( resultBundle );

		try {
			_msgr.send( message );
		} catch( RemoteException ex ) {
			Log.e( TAG, "Exception sendParserInsertResponse.", ex );
		}
	}

	/**
	 * Posts code 31 with the start-trip JSON under the starttrip key.
	 */
	private void sendStartTripResponse( Messenger _msgr, String respuesta ) {

		Message message = Message.obtain();
		message.what = 31;

		Bundle resultBundle = new Bundle();

		resultBundle.putString( "communicationmanager.services.response.param.starttrip", respuesta );

		message.setData( resultBundle );

		try {
			_msgr.send( message );
		} catch( RemoteException ex ) {
			Log.e( TAG, "Exception sendParserInsertResponse.", ex );
		}
	}


	/**
	 * Posts code 33 with the finish-trip JSON under the finishtrip key.
	 */
	private void sendFinishTripResponse( Messenger _msgr, String respuesta ) {

		Message message = Message.obtain();
		message.what = 33;

		Bundle resultBundle = new Bundle();

		resultBundle.putString( "communicationmanager.services.response.param.finishtrip", respuesta );

		message.setData( resultBundle );

		try {
			_msgr.send( message );
		} catch( RemoteException ex ) {
			Log.e( TAG, "Exception sendParserInsertResponse.", ex );
		}
	}


	/**
	 * Posts code 19 with the store-trip JSON under the storetrip key.
	 */
	private void sendStoreTripResponse( Messenger _msgr, String respuesta ) {

		Message message = Message.obtain();
		message.what = 19;

		Bundle resultBundle = new Bundle();

		resultBundle.putString( "communicationmanager.services.response.param.storetrip", respuesta );

		message.setData( resultBundle );

		try {
			_msgr.send( message );
		} catch( RemoteException ex ) {
			Log.e( TAG, "Exception sendParserInsertResponse.", ex );
		}
	}

	/**
	 * Posts code 95 under the storesummarytrip key. It shares its response type with storeTrip but
	 * not its code or key.
	 */
	private void sendStoreSummaryTripResponse( Messenger _msgr, String respuesta ) {

		Message message = Message.obtain();
		message.what = 95;

		Bundle resultBundle = new Bundle();

		resultBundle.putString( "communicationmanager.services.response.param.storesummarytrip", respuesta );

		message.setData( resultBundle );

		try {
			_msgr.send( message );
		} catch( RemoteException ex ) {
			Log.e( TAG, "Exception sendParserInsertResponse.", ex );
		}
	}

	/**
	 * Posts code 87 with the user-settings JSON under the safedriver.getusersettings key.
	 */
	private void sendGetUserSettingsResponse( Messenger _msgr, String respuesta ) {

		Message message = Message.obtain();
		message.what = 87;

		Bundle resultBundle = new Bundle();

		resultBundle.putString( "communicationmanager.services.response.param.safedriver.getusersettings", respuesta );

		message.setData( resultBundle );

		try {
			_msgr.send( message );
		} catch( RemoteException ex ) {
			Log.e( TAG, "Exception sendParserInsertResponse.", ex );
		}
	}


	/**
	 * Error reply for getRanking with the fixed code 114. It uses the same errornumber and
	 * errormessage keys as sendErrorResponse, so receivers can parse both alike.
	 */
	private void sendGetRankingErrorResponse( Messenger _msgr, int errorNumber, String errorMessage ) {

		Message message = Message.obtain();
		message.what = 114;

		Bundle resultBundle = new Bundle();

		// errorNumber is the server's number, 2000 or 3000, depending on which branch of
		// getRanking failed.
		resultBundle.putInt( "communicationmanager.services.response.param.errornumber", errorNumber );
		resultBundle.putString( "communicationmanager.services.response.param.errormessage", errorMessage );

		message.setData( resultBundle );

		try {
			_msgr.send( message );
		} catch( RemoteException ex ) {
			Log.e( TAG, "Exception sendParserInsertResponse.", ex );
		}
	}

	/**
	 * Posts code 113 with the ranking JSON under the group.getranking key.
	 */
	private void sendGetRankingSuccessResponse( Messenger _msgr, String respuesta ) {

		Message message = Message.obtain();
		message.what = 113;

		Bundle resultBundle = new Bundle();

		resultBundle.putString( "communicationmanager.services.response.param.group.getranking", respuesta );

		message.setData( resultBundle );

		try {
			_msgr.send( message );
		} catch( RemoteException ex ) {
			Log.e( TAG, "Exception sendParserInsertResponse.", ex );
		}
	}

	/**
	 * Error reply for getTournaments with the fixed code 134, using the shared errornumber and
	 * errormessage keys.
	 */
	private void sendGetTournamentsErrorResponse( Messenger _msgr, int errorNumber, String errorMessage ) {

		Message message = Message.obtain();
		message.what = 134;

		Bundle resultBundle = new Bundle();

		resultBundle.putInt( "communicationmanager.services.response.param.errornumber", errorNumber );
		resultBundle.putString( "communicationmanager.services.response.param.errormessage", errorMessage );

		message.setData( resultBundle );

		try {
			_msgr.send( message );
		} catch( RemoteException ex ) {
			Log.e( TAG, "Exception sendParserInsertResponse.", ex );
		}
	}

	/**
	 * Posts code 133 with the tournament JSON under the gettournaments key.
	 */
	private void sendGetTournamentsSuccessResponse( Messenger _msgr, String respuesta ) {

		Message message = Message.obtain();
		message.what = 133;

		Bundle resultBundle = new Bundle();

		resultBundle.putString( "communicationmanager.services.response.param.gettournaments", respuesta );

		message.setData( resultBundle );

		try {
			_msgr.send( message );
		} catch( RemoteException ex ) {
			Log.e( TAG, "Exception sendParserInsertResponse.", ex );
		}
	}

	/**
	 * Posts saveUserSettings' success reply with code 89.
	 */
	private void sendSaveUserSettingsResponse( Messenger _msgr, String respuesta ) {

		Message message = Message.obtain();
		message.what = 89;

		Bundle resultBundle = new Bundle();

		// The reply goes under the genericresponse key, where code 89 is read.
		resultBundle.putString( "communicationmanager.services.response.param.genericresponse", respuesta );

		message.setData( resultBundle );

		try {
			_msgr.send( message );
		} catch( RemoteException ex ) {
			Log.e( TAG, "Exception sendParserInsertResponse.", ex );
		}
	}

	/**
	 * Posts code 115 with the claim JSON under the safedriver.claimchallenge key.
	 */
	private void claimChallengeResponse( Messenger _msgr, String respuesta ) {

		Message message = Message.obtain();
		message.what = 115;

		Bundle resultBundle = new Bundle();

		resultBundle.putString( "communicationmanager.services.response.param.safedriver.claimchallenge", respuesta );

		message.setData( resultBundle );

		try {
			_msgr.send( message );
		} catch( RemoteException ex ) {
			Log.e( TAG, "Exception sendParserInsertResponse.", ex );
		}
	}


	/**
	 * Shared error reply: the command argument becomes what, so each caller passes its own error
	 * code, for example 32 from startTrip or 18 from storeTrip. errorMessage may be null when the
	 * exception carried no message.
	 */
	private void sendErrorResponse( Messenger _msgr, int command, int errorNumber, String errorMessage ) {

		Message message = Message.obtain();
		message.what = command;

		Bundle resultBundle = new Bundle();

		// The error number and message go under fixed keys, whatever the command, so one parser on
		// the receiving side can read any error reply.
		resultBundle.putInt( "communicationmanager.services.response.param.errornumber", errorNumber );
		resultBundle.putString( "communicationmanager.services.response.param.errormessage", errorMessage );

		message.setData( resultBundle );

		try {
			_msgr.send( message );
		} catch( RemoteException ex ) {
			Log.e( TAG, "Exception sendParserInsertResponse.", ex );
		}
	}


}
