/*
 * Looks up the speed limit near a coordinate by sending an Overpass XML query for ways tagged
 * maxspeed inside a small bounding box, then replies to the caller's Messenger. The request is
 * asynchronous, so requestSpeedLimit returns once the call is queued. Later the Retrofit callback
 * either reports failure with what=25 or sends what=26 with the smallest positive maxspeed, the
 * time the request was made and the unit. The weak reference to CommunicationService is checked
 * before the query is built, not inside the callbacks.
 */
package com.ralvelio.communicationmanager.operations;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.ralvelio.communicationmanager.rest.OverpassApiClient;
import com.ralvelio.communicationmanager.rest.model.OverpassApiResponse;
import com.ralvelio.communicationmanager.rest.model.overpass.OsmElement;
import com.ralvelio.communicationmanager.services.CommunicationService;
import com.ralvelio.communicationmanager.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OverpassApiHandler {
	private static final String TAG = "OverpassApiHandler";
	private WeakReference<CommunicationService> mCommunicationService;
	private OverpassApiClient mOverpassApi;
	
	public OverpassApiHandler(CommunicationService communicationService) {
		mCommunicationService = new WeakReference<CommunicationService>(communicationService);
		mOverpassApi = new OverpassApiClient();
	}
	
	/**
	 * Missing latitude or longitude extras read as 0.0.
	 */
	public void requestSpeedLimit(final Messenger replyMessenger, Bundle bundle) {
		if (mCommunicationService.get() == null) {
			Log.e(TAG, "El Servicio ya no está activo");
			return;
		}
		
		double latitude = bundle.getDouble("communicationmanager.services.extra.latitude");
		double longitude = bundle.getDouble("communicationmanager.services.extra.longitude");
		// Captured before the request, so the reply reports when the limit was asked for, not when
		// it arrived.
		final Date requestDate = new Date();
		
		// Small bounding box around the requested position
		double diffQuery = 0.00025;
		// Example: latitude 40.0 and longitude -3.7 give north 40.00025, south 39.99975, east
		// -3.69975 and west -3.70025. That is roughly 28 m on each side in latitude.
		double east = longitude + diffQuery;
		double north = latitude + diffQuery;
		double west = longitude - diffQuery;
		double south = latitude - diffQuery;		
		
		String queryString = "<osm-script output=\"json\">";
		queryString += " <query type=\"way\">"; 
		queryString += "     <has-kv k=\"maxspeed\"/>"; 
		queryString += "     <bbox-query e=\"" + east + "\" n=\"" + north + "\" s=\"" + south + "\" w=\"" + west + "\"/>";
		queryString += " </query>";
		queryString += "<print mode=\"body\"/>";
		queryString += "</osm-script>";
		
		Log.d(TAG, queryString);
		
		try {
			// Passing a Callback makes Retrofit run the request in the background and call exactly
			// one of failure or success afterwards.
			mOverpassApi.getOverpassApiService().interpreter(queryString, new Callback<OverpassApiResponse>() {

				@Override
				public void failure(RetrofitError error) {
					Log.e(TAG, "Error : " + error.getMessage());
					sendErrorResponse(replyMessenger, 25, 4000, error.getMessage());
				}

				@Override
				public void success(OverpassApiResponse overpassResponse, Response response) {
					// -1 marks that no positive limit was found. It is still sent as a success
					// with what=26, not as an error.
					double lowerSpeedLimit = -1;
					// Switches to mph as soon as any examined maxspeed tag contains "mph" in any
					// letter case.
					String dimensions = "kmh";

					try {
						// A null elements list throws here; the outer catch turns that into the
						// "No limit" error with code 25.
						if (overpassResponse != null && overpassResponse.elements.size() > 0) {
							for (OsmElement element : overpassResponse.elements) {
								if (element.type != null && element.type.equalsIgnoreCase("way") 
									&& element.tags != null && element.tags.containsKey("maxspeed")) {
									String maxSpeed = element.tags.get("maxspeed");
									double value = -1;

									try {
										if (maxSpeed.toLowerCase().contains("mph")) {
											dimensions = "mph";
										}
										// Keeps the leading digits and drops the rest, with "0"
										// prepended so an empty result still parses. Example: "50
										// mph" becomes "050", which is 50.0. "none" becomes "0",
										// which is 0.0 and is ignored by the value > 0 checks.
										value = Double.parseDouble("0" + maxSpeed.replaceAll("(\\d*).*", "$1"));
										
										if (lowerSpeedLimit == -1 && value > 0) {
											lowerSpeedLimit = value;
										}
										
										// Together with the check above, this keeps the smallest
										// positive limit: ways tagged 30 and 50 yield 30.
										if (value > 0 && value < lowerSpeedLimit) {
											lowerSpeedLimit = value;
										}
									} catch (Exception e) {		
									}
								}
							}
						}
					} catch (Exception e) {
						sendErrorResponse(replyMessenger, 25, 4000, "No limit");
						return;
					}
					
					try {
						// Any exception while sending the result is reported as the same "No
						// limit" error.
						sendSpeedLimitResponse(replyMessenger, lowerSpeedLimit, requestDate, dimensions);
					} catch (Exception e) {
						sendErrorResponse(replyMessenger, 25, 4000, "No limit");
					}
				}
			});			
		} catch (RetrofitError e) {
			// These catches only cover exceptions thrown while building or queuing the call.
			// Failures of the request itself arrive through the failure callback.
			Log.e(TAG, "Error : " + e.getMessage());
			sendErrorResponse(replyMessenger, 25, 4000, e.getMessage());				
		} catch (Exception e) {
			Log.e(TAG, "Error : " + e.getMessage());
			sendErrorResponse(replyMessenger, 25, 4000, e.getMessage());
		}
	}
	
	/**
	 * Sends the limit as a double with the formatted request date and the unit string under the
	 * overpass keys.
	 */
	private void sendSpeedLimitResponse(Messenger replyMessenger, double speedLimit, Date requestDate, String dimensions) {
		Message msg = Message.obtain();
		msg.what = 26;
		
		Bundle bundle = new Bundle();
		bundle.putDouble("communicationmanager.services.response.param.overpass.speedlimit", speedLimit);
		bundle.putString("communicationmanager.services.response.param.overpass.requestdate", Utils.formatDate(requestDate));
		bundle.putString("communicationmanager.services.response.param.overpass.dimenssions", dimensions);
		msg.setData(bundle);
		
		try {
			replyMessenger.send(msg);
		} catch (RemoteException e) {
			Log.e(TAG, "Exception sendParserInsertResponse.", e);
		}		
	}	
	
	/**
	 * Same error format as the other handlers; msg.what carries the operation code, 25 here.
	 */
	private void sendErrorResponse(Messenger replyMessenger, int operationId, int errorNumber, String errorMessage) {
		Message msg = Message.obtain();
		msg.what = operationId;
		
		Bundle bundle = new Bundle();
		bundle.putInt("communicationmanager.services.response.param.errornumber", errorNumber);
		bundle.putString("communicationmanager.services.response.param.errormessage", errorMessage);
		msg.setData(bundle);
		
		try {
			replyMessenger.send(msg);
		} catch (RemoteException e) {
			Log.e(TAG, "Exception sendParserInsertResponse.", e);
		}		
	}
}
