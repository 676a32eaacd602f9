/*
 * Runs location requests against the Ralvelio REST API for CommunicationService and answers each
 * one through the caller's Messenger. Every public operation takes the same path: stop if the
 * service is gone, call init on the API client with the URL from Preferences, load the stored
 * UserSession, read the request extras from the Bundle, make the call, then reply. A success reply
 * carries the response re-serialized as one JSON string under an operation-specific key. An error
 * reply puts the operation's error code in msg.what and adds an error number and message. The
 * success and error codes differ by one for each operation, e.g. 39 and 40 for search.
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
import com.ralvelio.communicationmanager.rest.model.GetImageResponse;
import com.ralvelio.communicationmanager.rest.model.LocationResponse;
import com.ralvelio.communicationmanager.rest.model.LocationSearchResponse;
import com.ralvelio.communicationmanager.rest.model.SaveImageResponse;
import com.ralvelio.communicationmanager.services.CommunicationService;
import com.ralvelio.communicationmanager.utils.Preferences;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.sql.Date;

import retrofit.RetrofitError;
import retrofit.mime.TypedFile;

public class LocationHandler {
	private static final String TAG = "LocationHandler";
	private static final int mOSId = 1;
	/**
	 * Held weakly, so this handler does not keep the service alive; each operation checks get()
	 * before use.
	 */
	private WeakReference<CommunicationService> mCommunicationService;
	/**
	 * One client is shared by every operation, and each operation calls init on it with the
	 * current URL preference before using it.
	 */
	private RalvelioApiClient mRalvelioApi;
	
	public LocationHandler(CommunicationService communicationService) {
		mCommunicationService = new WeakReference<CommunicationService>(communicationService);
		mRalvelioApi = new RalvelioApiClient();
	}
	
	/**
	 * Searches locations by id, name, private code, updated-at text and limit, replying what=39
	 * with JSON under the location.search key or what=40 on error. Missing string extras become ""
	 * and missing ints 0, so an empty Bundle still produces a request.
	 */
	public void search(Messenger replyMessenger, Bundle bundle) {
		// When the service has been collected, nothing is sent to replyMessenger, so the caller
		// gets no reply at all.
		if (mCommunicationService.get() == null) {
			Log.e(TAG, "El Servicio ya no está activo");
			return;
		}
		
		try {
			// If init fails, the error is reported with number 3000, not 2000, and the session is
			// never read.
			mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
		} catch (Exception e) {
			Log.e(TAG, "Error : " + e.getMessage());
			sendErrorResponse(replyMessenger, 40, 3000, e.getMessage());
			return;
		}
		
		UserSession userSession = Preferences.getStoredUserSession(mCommunicationService.get());
		// Without a stored session an error reply is sent.
		if (userSession != null) {
			String userName = userSession.username;
			String authenticationCode = userSession.authenticationCode;
			
			LocationSearchResponse searchResponse;
			try {
				String apiKey = bundle.getString("communicationmanager.services.extra.apikey", "");
				int id = bundle.getInt("communicationmanager.services.extra.location.id", 0);
				String name = bundle.getString("communicationmanager.services.extra.location.name", "");
				String privateCode = bundle.getString("communicationmanager.services.extra.location.privatecode", "");
				String updatedAt = bundle.getString("communicationmanager.services.extra.location.updated", "");
				int limit = bundle.getInt("communicationmanager.services.extra.location.limit", 0);
				
				// The call returns the parsed response directly, so the thread that invoked search
				// waits until the server answers or the call throws.
				searchResponse = mRalvelioApi.getRalvelioApiService().searchLocations(apiKey, userName, authenticationCode, id, name, privateCode, updatedAt, limit);
				// A parsed response that carries serverError is forwarded as an error with the
				// server's own number and message instead of being serialized.
				if (searchResponse.serverError != null) {
					Log.e(TAG, "Error : searchLocationsErrorResponse - " + searchResponse.serverError.message);
					sendErrorResponse(replyMessenger, 40, searchResponse.serverError.number, searchResponse.serverError.message);
				} else {
					// The parsed object is turned back into JSON with snake_case names, e.g. a
					// field serverError is written as server_error, and with a fixed date pattern.
					GsonBuilder gsonBuilder = new GsonBuilder();
					gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
					gsonBuilder.registerTypeAdapter(Date.class, new DateTypeAdapter());
					gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
					
					Gson gson = gsonBuilder.create();
					String jsonSearch = gson.toJson(searchResponse);
					sendLocationsResponse(replyMessenger, jsonSearch);
				}
			} catch (RetrofitError e) {
				Log.e(TAG, "Error : " + e.getMessage());
				sendErrorResponse(replyMessenger, 40, 2000, e.getMessage());				
			} catch (Exception e) {
				Log.e(TAG, "Error : " + e.getMessage());
				sendErrorResponse(replyMessenger, 40, 2000, e.getMessage());
			}
		} else {
			sendErrorResponse(replyMessenger, 40, 2000, "No hay sesión de usuario");
		}
	}
	
	/**
	 * Saves a location built from the id, name, address, private code, radius, coordinates and
	 * category id, replying what=41 with JSON under the location.save key or what=42 on error.
	 */
	public void save(Messenger replyMessenger, Bundle bundle) {
		if (mCommunicationService.get() == null) {
			Log.e(TAG, "El Servicio ya no está activo");
			return;
		}
		
		try {
			mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
		} catch (Exception e) {
			Log.e(TAG, "Error : " + e.getMessage());
			
			sendErrorResponse(replyMessenger, 42, 3000, e.getMessage());
			return;
		}
		
		UserSession userSession = Preferences.getStoredUserSession(mCommunicationService.get());
		if (userSession != null) {
			String userName = userSession.username;
			String authenticationCode = userSession.authenticationCode;
			
			LocationResponse saveResponse;
			try {
				String apiKey = bundle.getString("communicationmanager.services.extra.apikey", "");
				int id = bundle.getInt("communicationmanager.services.extra.location.id", 0);
				String name = bundle.getString("communicationmanager.services.extra.location.name", "");
				String address = bundle.getString("communicationmanager.services.extra.location.address", "");
				String privateCode = bundle.getString("communicationmanager.services.extra.location.privatecode", "");
				int radius = bundle.getInt("communicationmanager.services.extra.location.radius", 0);
				// Missing coordinates default to 0.0 and are sent as such rather than rejected.
				double latitude = bundle.getDouble("communicationmanager.services.extra.location.latitude", 0);
				double longitude = bundle.getDouble("communicationmanager.services.extra.location.longitude", 0);
				int categoryId = bundle.getInt("communicationmanager.services.extra.location.categoryid", 0);
				
				saveResponse = mRalvelioApi.getRalvelioApiService().saveLocation(apiKey, userName, authenticationCode, id, name, address, privateCode, radius, latitude, longitude, categoryId);
				if (saveResponse.serverError != null) {
					Log.e(TAG, "Error : saveLocationErrorResponse - " + saveResponse.serverError.message);
					sendErrorResponse(replyMessenger, 42, saveResponse.serverError.number, saveResponse.serverError.message);	
				} else {
					GsonBuilder gsonBuilder = new GsonBuilder();
					gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
					gsonBuilder.registerTypeAdapter(Date.class, new DateTypeAdapter());
					gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
					
					Gson gson = gsonBuilder.create();
					String jsonSearch = gson.toJson(saveResponse);
					sendLocationResponse(replyMessenger, jsonSearch);
				}
			} catch (RetrofitError e) {
				Log.e(TAG, "Error : " + e.getMessage());
				sendErrorResponse(replyMessenger, 42, 2000, e.getMessage());				
			} catch (Exception e) {
				Log.e(TAG, "Error : " + e.getMessage());
				sendErrorResponse(replyMessenger, 42, 2000, e.getMessage());
			}
		} else {
			sendErrorResponse(replyMessenger, 42, 2000, "No hay sesión de usuario");
		}
	}
	
	
	/**
	 * Deletes one image of a location, identified by the location id and the locationimageid
	 * extra. It replies what=125 with JSON under the deletelocationimage key, or what=126 on
	 * error.
	 */
	public void deleteLocationImage(Messenger replyMessenger, Bundle bundle) {
		if (mCommunicationService.get() == null) {
			Log.e(TAG, "El Servicio ya no está activo");
			return;
		}
		
		try {
			mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
		} catch (Exception e) {
			Log.e(TAG, "Error : " + e.getMessage());
			
			sendErrorResponse(replyMessenger, 126, 3000, e.getMessage());
			return;
		}
		
		UserSession userSession = Preferences.getStoredUserSession(mCommunicationService.get());
		if (userSession != null) {
			String userName = userSession.username;
			String authenticationCode = userSession.authenticationCode;
			
			GenericResponse response;
			try {
				String apiKey = bundle.getString("communicationmanager.services.extra.apikey", "");
				int id = bundle.getInt("communicationmanager.services.extra.location.id", 0);
				int imageId = bundle.getInt("communicationmanager.services.extra.locationimageid", 0);
				
				// A GenericResponse is expected here, so only serverError is checked before the
				// object is echoed back as JSON.
				response = mRalvelioApi.getRalvelioApiService().deleteLocationImage(apiKey, userName, authenticationCode, id, imageId);
				if (response.serverError != null) {
					Log.e(TAG, "Error : deleteLocationErrorResponse - " + response.serverError.message);
					sendErrorResponse(replyMessenger, 126, response.serverError.number, response.serverError.message);	
				} else {
					GsonBuilder gsonBuilder = new GsonBuilder();
					gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
					gsonBuilder.registerTypeAdapter(Date.class, new DateTypeAdapter());
					gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
					
					Gson gson = gsonBuilder.create();
					String jsonResponse = gson.toJson(response);
					sendDeleteLocationImageResponse(replyMessenger, jsonResponse);
				}
			} catch (RetrofitError e) {
				Log.e(TAG, "Error : " + e.getMessage());
				sendErrorResponse(replyMessenger, 126, 2000, e.getMessage());				
			} catch (Exception e) {
				Log.e(TAG, "Error : " + e.getMessage());
				sendErrorResponse(replyMessenger, 126, 2000, e.getMessage());
			}
		} else {
			sendErrorResponse(replyMessenger, 126, 2000, "No hay sesión de usuario");
		}
	}
	
	/**
	 * Deletes a location by id, replying what=43 with the GenericResponse JSON under the
	 * genericresponse key or what=44 on error.
	 */
	public void delete(Messenger replyMessenger, Bundle bundle) {
		if (mCommunicationService.get() == null) {
			Log.e(TAG, "El Servicio ya no está activo");
			return;
		}
		
		try {
			mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
		} catch (Exception e) {
			Log.e(TAG, "Error : " + e.getMessage());
			
			sendErrorResponse(replyMessenger, 44, 3000, e.getMessage());
			return;
		}
		
		UserSession userSession = Preferences.getStoredUserSession(mCommunicationService.get());
		if (userSession != null) {
			String userName = userSession.username;
			String authenticationCode = userSession.authenticationCode;
			
			GenericResponse response;
			try {
				String apiKey = bundle.getString("communicationmanager.services.extra.apikey", "");
				int id = bundle.getInt("communicationmanager.services.extra.location.id", 0);
				
				response = mRalvelioApi.getRalvelioApiService().deleteLocation(apiKey, userName, authenticationCode, id);
				if (response.serverError != null) {
					Log.e(TAG, "Error : deleteLocationErrorResponse - " + response.serverError.message);
					sendErrorResponse(replyMessenger, 44, response.serverError.number, response.serverError.message);	
				} else {
					GsonBuilder gsonBuilder = new GsonBuilder();
					gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
					gsonBuilder.registerTypeAdapter(Date.class, new DateTypeAdapter());
					gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
					
					Gson gson = gsonBuilder.create();
					String jsonResponse = gson.toJson(response);
					sendDeleteResponse(replyMessenger, jsonResponse);
				}
			} catch (RetrofitError e) {
				Log.e(TAG, "Error : " + e.getMessage());
				sendErrorResponse(replyMessenger, 44, 2000, e.getMessage());				
			} catch (Exception e) {
				Log.e(TAG, "Error : " + e.getMessage());
				sendErrorResponse(replyMessenger, 44, 2000, e.getMessage());
			}
		} else {
			sendErrorResponse(replyMessenger, 44, 2000, "No hay sesión de usuario");
		}
	}
	
	/**
	 * Uploads an image for a location as a multipart file, along with its type id, name, URL and
	 * description. It replies what=121 with JSON under the savelocationimage key, or what=122 on
	 * error.
	 */
	public void saveLocationImage(Messenger replyMessenger, Bundle bundle) {
		if (mCommunicationService.get() == null) {
			Log.e(TAG, "El Servicio ya no está activo");
			return;
		}
		
		try {
			mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
		} catch (Exception e) {
			Log.e(TAG, "Error : " + e.getMessage());
			
			sendErrorResponse(replyMessenger, 122, 3000, e.getMessage());
			return;
		}
		
		UserSession userSession = Preferences.getStoredUserSession(mCommunicationService.get());
		if (userSession != null) {
			String userName = userSession.username;
			String authenticationCode = userSession.authenticationCode;
			
			SaveImageResponse saveResponse;
			try {
				String apiKey = bundle.getString("communicationmanager.services.extra.apikey", "");
				int id = bundle.getInt("communicationmanager.services.extra.location.id", 0);
				int imageTypeId = bundle.getInt("communicationmanager.services.extra.imagetypeid", 0);
				String imageName = bundle.getString("communicationmanager.services.extra.imagename", "");
				String imageUrl = bundle.getString("communicationmanager.services.extra.imageurl", "");
				// Unlike the other extras this has no default, so a missing extra yields null. new
				// File(null) then throws a NullPointerException, which the generic catch reports
				// as error 2000 before any request is made.
				String imageFile = bundle.getString("communicationmanager.services.extra.imagefile");
				String imageDescription = bundle.getString("communicationmanager.services.extra.imagedescription", "");
				
				// An IOException from resolveUploadFile is also reported as error 2000. Otherwise
				// the file is wrapped with the MIME type multipart/form-data for the upload.
				TypedFile typedFile = new TypedFile("multipart/form-data", resolveUploadFile(imageFile));
				saveResponse = mRalvelioApi.getRalvelioApiService().saveImageLocation(apiKey, userName, authenticationCode, id, imageTypeId, imageName, imageUrl, typedFile, imageDescription);
				if (saveResponse.serverError != null) {
					Log.e(TAG, "Error : saveImageLocationErrorResponse - " + saveResponse.serverError.message);
					sendErrorResponse(replyMessenger, 122, saveResponse.serverError.number, saveResponse.serverError.message);	
				} else {
					GsonBuilder gsonBuilder = new GsonBuilder();
					gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
					gsonBuilder.registerTypeAdapter(Date.class, new DateTypeAdapter());
					gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
					
					Gson gson = gsonBuilder.create();
					String jsonSearch = gson.toJson(saveResponse);
					sendSaveImageLocationResponse(replyMessenger, jsonSearch);
				}
			} catch (RetrofitError e) {
				Log.e(TAG, "Error : " + e.getMessage());
				sendErrorResponse(replyMessenger, 122, 2000, e.getMessage());				
			} catch (Exception e) {
				Log.e(TAG, "Error : " + e.getMessage());
				sendErrorResponse(replyMessenger, 122, 2000, e.getMessage());
			}
		} else {
			sendErrorResponse(replyMessenger, 122, 2000, "No hay sesión de usuario");
		}
	}	
	
	/**
	 * Fetches the image data for a location id, replying what=123 with JSON under the
	 * getlocationimage key or what=124 on error.
	 */
	public void getLocationImage(Messenger replyMessenger, Bundle bundle) {
		if (mCommunicationService.get() == null) {
			Log.e(TAG, "El Servicio ya no está activo");
			return;
		}
		
		try {
			mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
		} catch (Exception e) {
			Log.e(TAG, "Error : " + e.getMessage());
			
			sendErrorResponse(replyMessenger, 124, 3000, e.getMessage());
			return;
		}
		
		UserSession userSession = Preferences.getStoredUserSession(mCommunicationService.get());
		if (userSession != null) {
			String userName = userSession.username;
			String authenticationCode = userSession.authenticationCode;
			
			GetImageResponse getImageResponse;
			try {
				String apiKey = bundle.getString("communicationmanager.services.extra.apikey", "");
				int id = bundle.getInt("communicationmanager.services.extra.location.id", 0);
				
				getImageResponse = mRalvelioApi.getRalvelioApiService().getImageLocation(apiKey, userName, authenticationCode, id);
				if (getImageResponse.serverError != null) {
					Log.e(TAG, "Error : saveImageLocationErrorResponse - " + getImageResponse.serverError.message);
					sendErrorResponse(replyMessenger, 124, getImageResponse.serverError.number, getImageResponse.serverError.message);	
				} else {
					GsonBuilder gsonBuilder = new GsonBuilder();
					gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
					gsonBuilder.registerTypeAdapter(Date.class, new DateTypeAdapter());
					gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
					
					Gson gson = gsonBuilder.create();
					String jsonGetImage = gson.toJson(getImageResponse);
					sendGetImageLocationResponse(replyMessenger, jsonGetImage);
				}
			} catch (RetrofitError e) {
				Log.e(TAG, "Error : " + e.getMessage());
				sendErrorResponse(replyMessenger, 124, 2000, e.getMessage());				
			} catch (Exception e) {
				Log.e(TAG, "Error : " + e.getMessage());
				sendErrorResponse(replyMessenger, 124, 2000, e.getMessage());
			}
		} else {
			sendErrorResponse(replyMessenger, 124, 2000, "No hay sesión de usuario");
		}
	}	
	
	/**
	 * Canonicalizes the path, which resolves "." and ".." segments and symbolic links, and refuses
	 * the app's own data directory and anything beneath it. Example: with a data directory of
	 * /data/data/app, the path /data/data/app/../app/files/a.png becomes
	 * /data/data/app/files/a.png, starts with "/data/data/app/" and is rejected. The original
	 * File, not the canonical one, is returned.
	 */
	private File resolveUploadFile(String path) throws IOException {
		File file = new File(path);
		String canonicalPath = file.getCanonicalPath();
		// The data directory is canonicalized as well, so both sides of the comparison use the
		// same form.
		String dataDir = new File(mCommunicationService.get().getApplicationInfo().dataDir).getCanonicalPath();
		// Appending the separator keeps a sibling such as /data/data/app2 from matching
		// /data/data/app by plain prefix.
		if (canonicalPath.equals(dataDir) || canonicalPath.startsWith(dataDir + File.separator)) {
			throw new IOException("File not accessible: " + path);
		}
		return file;
	}
	
	/**
	 * Success reply for getLocationImage; Message.obtain reuses a pooled Message instead of
	 * allocating one.
	 */
	private void sendGetImageLocationResponse(Messenger replyMessenger, String response) {
		Message msg = Message.obtain();
		msg.what = 123;
		
		Bundle bundle = new Bundle();
		bundle.putString("communicationmanager.services.response.param.getlocationimage", response);
		msg.setData(bundle);
		
		try {
			// A RemoteException, raised when the receiving side is gone, is only logged, so that
			// caller gets no reply.
			replyMessenger.send(msg);
		} catch (RemoteException e) {
			Log.e(TAG, "Exception sendParserInsertResponse.", e);
		}		
	}	
	
	/**
	 * Success reply for saveLocationImage with code 121.
	 */
	private void sendSaveImageLocationResponse(Messenger replyMessenger, String response) {
		Message msg = Message.obtain();
		msg.what = 121;
		
		Bundle bundle = new Bundle();
		bundle.putString("communicationmanager.services.response.param.savelocationimage", response);
		msg.setData(bundle);
		
		try {
			replyMessenger.send(msg);
		} catch (RemoteException e) {
			Log.e(TAG, "Exception sendParserInsertResponse.", e);
		}		
	}	
	
	/**
	 * Success reply for save with code 41.
	 */
	private void sendLocationResponse(Messenger replyMessenger, String response) {
		Message msg = Message.obtain();
		msg.what = 41;
		
		Bundle bundle = new Bundle();
		bundle.putString("communicationmanager.services.response.param.location.save", response);
		msg.setData(bundle);
		
		try {
			replyMessenger.send(msg);
		} catch (RemoteException e) {
			Log.e(TAG, "Exception sendParserInsertResponse.", e);
		}		
	}
	
	/**
	 * Success reply for search with code 39.
	 */
	private void sendLocationsResponse(Messenger replyMessenger, String response) {
		Message msg = Message.obtain();
		msg.what = 39;
		
		Bundle bundle = new Bundle();
		bundle.putString("communicationmanager.services.response.param.location.search", response);
		msg.setData(bundle);
		
		try {
			replyMessenger.send(msg);
		} catch (RemoteException e) {
			Log.e(TAG, "Exception sendParserInsertResponse.", e);
		}		
	}
	
	/**
	 * Success reply for deleteLocationImage with code 125.
	 */
	private void sendDeleteLocationImageResponse(Messenger replyMessenger, String response) {
		Message msg = Message.obtain();
		msg.what = 125;
		
		Bundle bundle = new Bundle();
		bundle.putString("communicationmanager.services.response.param.deletelocationimage", response);
		msg.setData(bundle);
		
		try {
			replyMessenger.send(msg);
		} catch (RemoteException e) {
			Log.e(TAG, "Exception sendParserInsertResponse.", e);
		}		
	}
	
	/**
	 * Success reply for delete with code 43; the JSON goes under the generic response key, not a
	 * location-specific one.
	 */
	private void sendDeleteResponse(Messenger replyMessenger, String response) {
		Message msg = Message.obtain();
		msg.what = 43;
		
		Bundle bundle = new Bundle();
		bundle.putString("communicationmanager.services.response.param.genericresponse", response);
		msg.setData(bundle);
		
		try {
			replyMessenger.send(msg);
		} catch (RemoteException e) {
			Log.e(TAG, "Exception sendParserInsertResponse.", e);
		}		
	}
	
	/**
	 * Error reply shared by every operation. Callers tell failure from success by msg.what, and by
	 * the errornumber and errormessage keys replacing the JSON key.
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
