/*
 * Serves account requests that arrive as a Bundle of extras together with a reply Messenger. Each
 * public method reads its extras, calls a REST endpoint through the master client or a partner
 * client, and answers with an android Message whose what code names the operation and outcome. A
 * success reply carries the response serialized to JSON; an error reply carries an error number
 * and a message. Partner-side calls first point the shared mRalvelioApi at the URL stored in
 * Preferences, and registration first resolves a partner API URL through the master client. The
 * stored UserSession and Unit supply credentials for the session-based calls.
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
import com.ralvelio.communicationmanager.model.PartnerData;
import com.ralvelio.communicationmanager.model.Unit;
import com.ralvelio.communicationmanager.model.UserSession;
import com.ralvelio.communicationmanager.rest.MasterApiClient;
import com.ralvelio.communicationmanager.rest.RalvelioApiClient;
import com.ralvelio.communicationmanager.rest.model.MasterLoginResponse;
import com.ralvelio.communicationmanager.rest.model.PartnerApiResponse;
import com.ralvelio.communicationmanager.rest.model.PartnerLoginResponse;
import com.ralvelio.communicationmanager.rest.model.RegistrationResponse;
import com.ralvelio.communicationmanager.rest.model.UserLocationsResponse;
import com.ralvelio.communicationmanager.rest.model.UserProfilePictureResponse;
import com.ralvelio.communicationmanager.services.CommunicationService;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.communicationmanager.utils.Preferences;

import java.io.File;
import java.lang.ref.WeakReference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * Owns two REST clients and replies only through the Messenger passed to each call. The three
 * master login and registration entry points use the master client, the registrations also build a
 * throwaway partner client, and the remaining methods re-initialise the shared partner client
 * before each request.
 */
public class AccountHandler  {
	//Member Variables
    private WeakReference<CommunicationService> mCommunicationService;
	/**
	 * Used directly through getMasterApiService without any init call in this class; serves both
	 * logins and the entity-code-to-partner lookup.
	 */
	private MasterApiClient mMasterApi;
	/**
	 * Shared across methods: each partner-side method calls init on it first, so its URL is
	 * whatever the most recent init set.
	 */
	private RalvelioApiClient mRalvelioApi;
	private static final String TAG = "AccountHandler";
	//Constructors
    public AccountHandler(CommunicationService client)
    {
    	// The weak reference lets the service be collected while this handler lives; methods that
    	// need the service check get() and, when it is null, return without sending any reply.
    	mCommunicationService = new WeakReference<CommunicationService>(client);
    	mMasterApi = new MasterApiClient();
    	mRalvelioApi = new RalvelioApiClient();
		
    }
	//Public Methods
    public void doPartnerLogin(final Messenger messenger,
								 Bundle paramBundle) {
    	 // Extras are read by fixed key; a missing string extra comes back as null and is passed
    	 // on to the request unchanged.
    	 String username = paramBundle.getString("communicationmanager.services.extra.username");
    	 String password  = paramBundle.getString("communicationmanager.services.extra.password");
    	 // identity is dereferenced at the call below, so when this extra is absent the call ends
    	 // in the generic catch and a 139/2000 reply.
    	 ApplicationIdentity identity = (ApplicationIdentity) paramBundle.get("communicationmanager.services.extra.applicationidentity");
    	 // With the service gone there is no Context for Preferences, so the method stops without
    	 // replying.
    	 if (mCommunicationService.get()==null){
    		 Log.e(TAG, "El Servicio ya no está activo");
			return;
		}
    	try{
	    	// Points the shared client at the URL stored in Preferences; if that fails the caller
	    	// gets what 139 with error number 3000 and nothing is sent over the network.
	    	mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
	    }
		catch (Exception e){
			Log.e(TAG, "Error : " + e.getMessage());
			sendErrorResponse(messenger, 139, 3000, e.getMessage());
			return;
		}
    	
    	try{
			// Synchronous Retrofit call: it returns only after the HTTP exchange completes, so the
			// thread running this method waits for it.
			PartnerLoginResponse loginResponse = mRalvelioApi.getRalvelioApiService().accountLogin(username, password, identity.getValue());
	    	Log.d(TAG, "Llamada Retrofit OK!!! procesando resultados de Account/Login... ");
    		// A server-reported error takes precedence over the payload; its own number and
    		// message are forwarded under what 139.
    		if (loginResponse.serverError!=null)
			{
    			sendErrorResponse(messenger, 139, loginResponse.serverError.number, loginResponse.serverError.message);
	    	}
			else{
				// LOWER_CASE_WITH_UNDERSCORES writes camelCase fields in snake case, e.g.
				// partnerLogin becomes partner_login. Gson omits null fields by default, so the
				// null serverError does not appear in the JSON.
				Gson gson = new GsonBuilder()
				.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
					.registerTypeAdapter(java.util.Date.class, new DateTypeAdapter())
					.setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
					.create();
			
				String loginResponseString = gson.toJson(loginResponse);
				// Success goes out as what 10 with the JSON under the shared login key.
				sendPartnerLoginSuccessResponse(messenger,loginResponseString);    		
			}      	    	
        }
        catch (RetrofitError retrofitEx){
			 // RetrofitError covers network, HTTP-status and conversion failures; both this catch
			 // and the generic one reply 139 with error number 2000 and the exception message.
			 Log.e(TAG, "Error : " + retrofitEx.getMessage());
				sendErrorResponse(messenger, 139, 2000,retrofitEx.getMessage());
		}
		catch (Exception ex){
			Log.e(TAG, "Error : " + ex.getMessage());
			sendErrorResponse(messenger, 139, 2000,ex.getMessage());
		}
		
	}
    
    /**
     * Asynchronous: the method returns as soon as the request is queued, and the reply (what 7 on
     * success, 6 on any error) is sent later from the callback.
     */
    public void doMasterLogin(final Messenger messenger,
			 Bundle paramBundle) {
    	 final String username = paramBundle.getString("communicationmanager.services.extra.username");
    	 final String password  = paramBundle.getString("communicationmanager.services.extra.password");
    	 ApplicationIdentity identity = (ApplicationIdentity) paramBundle.get("communicationmanager.services.extra.applicationidentity");
 		
    	 try 
		 {
         	// Passing a Callback makes Retrofit run the request in the background and invoke
         	// success or failure afterwards, so this method never sees the response itself.
         	mMasterApi.getMasterApiService().accountLogin(username, password, identity.getValue(), new Callback<MasterLoginResponse>() {
		  		 public void success(final MasterLoginResponse loginResponse, Response response) {
		  	    			Log.d(TAG, "Llamada Retrofit OK!!! procesando resultados de Account/Login... "); 
		  	    			// Even on HTTP success the body may carry a serverError; its number
		  	    			// and message are forwarded instead of the login payload.
		  	    			if (loginResponse.serverError!=null)
		  	    			{
		  	    				sendLoginErrorResponse(messenger,loginResponse.serverError.number, loginResponse.serverError.message);
		  	    		    	 
		  	    			}
		  	    			else
		  	    			{
		  	    				Gson gson = new GsonBuilder()
		  						.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
		  						.registerTypeAdapter(java.util.Date.class, new DateTypeAdapter())
		  						.setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
		  						.create();
		  					
		  	    				String loginResponseString = gson.toJson(loginResponse);
		  	    				// Replies what 7 with the same Gson settings used by the other
		  	    				// handlers, so field names in the JSON are snake case.
		  	    				sendMasterLoginSuccessResponse(messenger,loginResponseString);	
		  	    			}	  	    		
		  	   	}

					 // Transport or conversion failures of the queued request arrive here, not in
					 // the catch blocks below, and are reported with error number 2000.
					 @Override
					 public void failure(RetrofitError retrofitEx) {
						 Log.e(TAG, "Error : " + retrofitEx.getMessage());
						 sendLoginErrorResponse(messenger,2000, retrofitEx.getMessage());
					 }

				 });
		 }	  
		  catch (RetrofitError retrofitEx){
				// These catches only see exceptions thrown while the request is being built, for
				// example when the identity extra is missing and getValue is called on null.
				Log.e(TAG, "Error : " + retrofitEx.getMessage());
	    		 sendLoginErrorResponse(messenger,2000, retrofitEx.getMessage());
			}
			catch (Exception ex){
				Log.e(TAG, "Error : " + ex.getMessage());
	    		 sendLoginErrorResponse(messenger,2000,ex.getMessage());
			}
		
	}

	/**
	 * Asynchronous like doMasterLogin, but sends the provider id and token instead of username and
	 * password; replies what 98 on success and 97 on any error.
	 */
	public void doMasterLoginFacebook(final Messenger messenger,
			 Bundle paramBundle) {
    	 final String apikey = paramBundle.getString("communicationmanager.services.extra.apikey");
    	 // getInt yields 0 when the extra is absent, so a missing provider id is sent as 0.
    	 final int providerId  = paramBundle.getInt("communicationmanager.services.extra.providerid");
    	 final String token = paramBundle.getString("communicationmanager.services.extra.token");
		
    	 try 
		 {
    		 mMasterApi.getMasterApiService().accountLoginFacebook(apikey, providerId, token, new Callback<MasterLoginResponse>() {
		  		 public void success(final MasterLoginResponse loginResponse, Response response) {
		  	    			Log.d(TAG, "Llamada Retrofit OK!!! procesando resultados de Account/Login... "); 
		  	    			// A body carrying serverError is turned into a 97 reply with the
		  	    			// server's number and message.
		  	    			if (loginResponse.serverError!=null)
		  	    			{
		  	    				sendLoginFacebookErrorResponse(messenger, loginResponse.serverError.number, loginResponse.serverError.message);
		  	    		    	 
		  	    			}
		  	    			else
		  	    			{
		  	    				Gson gson = new GsonBuilder()
		  						.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
		  						.registerTypeAdapter(java.util.Date.class, new DateTypeAdapter())
		  						.setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
		  						.create();
		  					
		  	    				String loginResponseString = gson.toJson(loginResponse);
		  	    				// The success JSON is stored under the loginfacebook key, not the
		  	    				// key used for the other logins.
		  	    				sendMasterLoginFacebookSuccessResponse(messenger,loginResponseString);	
		  	    			}	  	    		
		  	   	}

					 @Override
					 public void failure(RetrofitError retrofitEx) {
						 Log.e(TAG, "Error : " + retrofitEx.getMessage());
						 // Asynchronous transport failure; reported as 97 with error number 2000.
						 sendLoginFacebookErrorResponse(messenger,2000, retrofitEx.getMessage());
					 }

				 });
		 }	  
		  catch (RetrofitError retrofitEx){
				Log.e(TAG, "Error : " + retrofitEx.getMessage());
	    		 // Only exceptions raised while queuing the call reach here; both catches report
	    		 // 97/2000.
	    		 sendLoginFacebookErrorResponse(messenger,2000, retrofitEx.getMessage());
			}
			catch (Exception ex){
				Log.e(TAG, "Error : " + ex.getMessage());
	    		 sendLoginFacebookErrorResponse(messenger,2000,ex.getMessage());
			}
		
	}

	/**
	 * Two blocking steps: resolve the entity code to a PartnerData through the master API, then
	 * register through that partner's own API. Every outcome replies what 99 on success or 100 on
	 * error.
	 */
	public void doMasterFacebookRegistration(final Messenger messenger,
											 Bundle paramBundle) {
		 final String entityCode = paramBundle.getString("communicationmanager.services.extra.entitycode");
		 final String apikey = paramBundle.getString("communicationmanager.services.extra.apikey");
		 final int providerId  = paramBundle.getInt("communicationmanager.services.extra.providerid");
		 final String token = paramBundle.getString("communicationmanager.services.extra.token");
		 
		 //Primero obtenemos el objeto PartnerData
		 PartnerApiResponse partnerApiResponse;
		 
		 try {
			 // Synchronous lookup; a failure here ends the method with a 100/2000 reply before any
			 // partner call is made.
			 partnerApiResponse = mMasterApi.getMasterApiService().RequestPartnerApi(entityCode);
		 }
		 catch (RetrofitError retrofitEx){
			 Log.e(TAG, "Error : " + retrofitEx.getMessage());
			 sendFacebookRegistrationErrorResponse(messenger,2000, retrofitEx.getMessage());
			 return;
		 }
		 catch (Exception ex){
			 Log.e(TAG, "Error : " + ex.getMessage());
			 sendFacebookRegistrationErrorResponse(messenger,2000,ex.getMessage());
			 return;
		 }
		 // No partner data means the code could not be resolved: the server's error is forwarded
		 // if present, otherwise a fixed message with number 2000.
		 if (partnerApiResponse.partnerData==null){
			 if (partnerApiResponse.serverError!=null)
			 {
				 sendFacebookRegistrationErrorResponse(messenger, partnerApiResponse.serverError.number, partnerApiResponse.serverError.message);
			 }
			 else{
				 sendFacebookRegistrationErrorResponse(messenger,2000, "Ha ocurrido un error con el codigo ingresado. por favor intente mas tarde.");
			 }
			 return;
		 }
		 PartnerData partnerData = partnerApiResponse.partnerData;
		 //Ahora obtenemos la respuesta desde el Servicio Web
		 //Primero Cambiamos la Urla
		 RalvelioApiClient webclient = new RalvelioApiClient();
		 // A separate client is used so the shared mRalvelioApi keeps pointing at the URL stored
		 // in preferences.
		 try {
			 // If the partner URL cannot be used to initialise the client, the reply is 100 with
			 // number 3000, mirroring the init failures of the other methods.
			 webclient.init(partnerData.partnerApi);
		 }
		 catch (Exception e){
			 Log.e(TAG, "Error : " + e.getMessage());
			 sendFacebookRegistrationErrorResponse(messenger,3000, e.getMessage());
			 return;
		 }
		 
		 try 
		 {
			 // Blocking registration call on the partner's API, using the entity code that was
			 // just resolved.
			 RegistrationResponse registrationResponse = webclient.getRalvelioApiService().accountFacebookRegistration(apikey, providerId, token, entityCode);

			 Log.d(TAG, "Llamada Retrofit OK!!! procesando resultados de Account/Registration... ");
			 // A serverError in the body short-circuits the reply; the partner fields are not
			 // copied in that case.
			 if (registrationResponse.serverError!=null)
			 {
				 sendFacebookRegistrationErrorResponse(messenger, registrationResponse.serverError.number, registrationResponse.serverError.message);
			 }
			 else{
				//Antes de enviar la respuesta hay que agregar los datos del PARTNER
				 registrationResponse.userSession.partnerApi = partnerData.partnerApi;
				 // The partner fields are copied onto the session before serialising so the caller
				 // receives them in the same JSON (as partner_api, partner_id, partner_login,
				 // partner_name). If userSession is null the assignment throws and the generic
				 // catch sends 100/2000.
				 registrationResponse.userSession.partnerId = partnerData.partnerId;
				 registrationResponse.userSession.partnerLogin = partnerData.partnerLogin;
				 registrationResponse.userSession.partnerName = partnerData.partnerName;

			// Same Gson settings as the login replies, keeping the JSON field naming consistent
			// for the caller.
			Gson gson = new GsonBuilder()
				.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
				.registerTypeAdapter(java.util.Date.class, new DateTypeAdapter())
				.setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
				.create();
			
			String registrationJSONString = gson.toJson(registrationResponse);
			 // Replies what 99 with the JSON under the registrationfacebook key.
			 sendFacebookRegistrationSuccessResponse(messenger,registrationJSONString);
			}
		}
		  catch (RetrofitError retrofitEx){
				 Log.e(TAG, "Error : " + retrofitEx.getMessage());
				 // Failures of the partner call, including conversion errors, reply 100 with
				 // number 2000.
				 sendFacebookRegistrationErrorResponse(messenger,2000, retrofitEx.getMessage());
		 }
		 catch (Exception ex){
			 Log.e(TAG, "Error : " + ex.getMessage());
			 sendFacebookRegistrationErrorResponse(messenger,2000,ex.getMessage());
		 }
	}
	
	/**
	 * Same two-step flow as the Facebook registration, but registers with email, name, password
	 * and application identity. It also passes the operator, organization, division and
	 * subdivision ids taken from the resolved PartnerData. Replies what 9 on success and 8 on
	 * error.
	 */
	public void doMasterRegistration(final Messenger messenger,
			 Bundle paramBundle) {
    	 final String  entityCode = paramBundle.getString("communicationmanager.services.extra.entitycode");
    	 final String email = paramBundle.getString("communicationmanager.services.extra.email");
    	 final String  name = paramBundle.getString("communicationmanager.services.extra.name");
    	 final String password = paramBundle.getString("communicationmanager.services.extra.password");
         ApplicationIdentity identity = (ApplicationIdentity) paramBundle.get("communicationmanager.services.extra.applicationidentity");
	
    	 //Primero obtenemos el objeto PartnerData
    	 PartnerApiResponse partnerApiResponse;
    	 
         try {
         		// Blocking partner lookup on the master API; any thrown error stops the method
         		// with an 8/2000 reply.
         		partnerApiResponse = mMasterApi.getMasterApiService().RequestPartnerApi(entityCode);
         }
         catch (RetrofitError retrofitEx){
        		 Log.e(TAG, "Error : " + retrofitEx.getMessage());
        		 sendRegistrationErrorResponse(messenger,2000, retrofitEx.getMessage());
		    	 return;
		 }
		catch (Exception ex){
			Log.e(TAG, "Error : " + ex.getMessage());
			sendRegistrationErrorResponse(messenger,2000,ex.getMessage());
			return;
		}
         // Unresolved entity code: forward the server error if one came back, else a fixed message
         // with number 2000.
         if (partnerApiResponse.partnerData==null){
        	 if (partnerApiResponse.serverError!=null)
        	 {
        		 sendRegistrationErrorResponse(messenger, partnerApiResponse.serverError.number, partnerApiResponse.serverError.message);
		    	}
        	 else{
        		 sendRegistrationErrorResponse(messenger,2000, "Ha ocurrido un error con el codigo ingresado. por favor intente mas tarde.");
        	 }
		    	 return;
         }
         PartnerData partnerData = partnerApiResponse.partnerData;
		 //Ahora obtenemos la respuesta desde el Servicio Web
		 //Primero Cambiamos la Urla
		 RalvelioApiClient webclient = new RalvelioApiClient();
		 // A fresh client is built here too, so the shared client keeps the URL taken from
		 // Preferences.
		 try {
			 webclient.init(partnerData.partnerApi);
		 }
		 catch (Exception e){
			 Log.e(TAG, "Error : " + e.getMessage());
			 sendRegistrationErrorResponse(messenger,3000, e.getMessage());
			 return;
		 }

		 try 
		 {
			 // The hierarchy ids come from PartnerData, not from the caller's Bundle, so they
			 // always match the resolved entity code.
			 RegistrationResponse registrationResponse = webclient.getRalvelioApiService().accountRegistration(entityCode, email, name,
																											   password, identity.getValue(),
																											   partnerData.operatorId,
																											   partnerData.organizationId,
																											   partnerData.divisionId,
																											   partnerData.subdivisionId);
			
		    	Log.d(TAG, "Llamada Retrofit OK!!! procesando resultados de Account/Registration... ");
		    	// A server-side error is forwarded under what 8 with its own number.
		    	if (registrationResponse.serverError!=null)
		    	{
		    		sendRegistrationErrorResponse(messenger, registrationResponse.serverError.number, registrationResponse.serverError.message);
		    	}
		    	else{
					//Antes de enviar la respuesta hay que agregar los datos del PARTNER
					registrationResponse.userSession.partnerApi = partnerData.partnerApi;
					// Partner fields are copied onto the new session before serialising, exactly
					// as in the Facebook registration.
					registrationResponse.userSession.partnerId = partnerData.partnerId;
					registrationResponse.userSession.partnerLogin = partnerData.partnerLogin;
					registrationResponse.userSession.partnerName = partnerData.partnerName;

		    		Gson gson = new GsonBuilder()
					.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
					.registerTypeAdapter(java.util.Date.class, new DateTypeAdapter())
					.setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
					.create();
					
					String registrationJSONString = gson.toJson(registrationResponse);
		    		// Replies what 9 with the JSON under the registration key.
		    		sendRegistrationSuccessResponse(messenger,registrationJSONString);
		    	}
        }
		catch (RetrofitError retrofitEx){
			 Log.e(TAG, "Error : " + retrofitEx.getMessage());
			 // Transport or conversion failures reply 8 with number 2000; the generic catch also
			 // covers a missing identity extra or a null userSession.
			 sendRegistrationErrorResponse(messenger,2000, retrofitEx.getMessage());
   	 	}
    	catch (Exception ex){
    		Log.e(TAG, "Error : " + ex.getMessage());
    		sendRegistrationErrorResponse(messenger,2000,ex.getMessage());
    	}
		
	}
    
    
	/**
	 * Moves the stored session to another entity code. Replies use what 45 for success and 46 for
	 * errors, including when no session is stored.
	 */
	public void moveToEntityCode(final Messenger messenger,
			Bundle paramBundle) {
		
		// Without the service there is no Preferences access, so no reply is sent.
		if (mCommunicationService.get()==null){
			Log.e(TAG, "El Servicio ya no está activo");
			return;
		}
		
		try{
			// An init failure is reported as 46 with number 3000.
			mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
		}
		catch (Exception e){
			Log.e(TAG, "Error : " + e.getMessage());
			sendErrorResponse(messenger, 46,3000, e.getMessage());
			return;
		}
		
    	try{
    		UserSession userSession = Preferences.getStoredUserSession(mCommunicationService.get());
    		if (userSession!=null){
    			// Defaults to 0 and is replaced by the stored unit's id only when one can be read.
    			int linkId = 0;
    			// The unit lookup has its own try so a failure there does not abort the move; it
    			// leaves linkId at 0.
    			try {
					Unit unit = Preferences.getStoredUnit(mCommunicationService.get());
					if (unit!=null){
						linkId = unit.unitId;
					}
				}
    			catch (Exception exLinkId){
					// sin unidad guardada se envia 0
				}
    			// The stored session's username is sent as the current entity code, and its
    			// authenticationCode stands in for a password.
    			String entityCode = userSession.username;
    			String authenticationCode = userSession.authenticationCode;
    			// The api key falls back to an empty string, while a missing new entity code is
    			// sent as null.
    			String apikey = paramBundle.getString("communicationmanager.services.extra.apikey","");
    			String newEntityCode = paramBundle.getString("communicationmanager.services.extra.entitycode");
    	    	// Blocking call on the shared client, which was pointed at the stored URL above.
    	    	PartnerLoginResponse loginResponse = mRalvelioApi.getRalvelioApiService().accountMoveToEntityCode(apikey, entityCode, authenticationCode, linkId, newEntityCode);
    	    	Log.d(TAG, "Llamada Retrofit OK!!! procesando resultados de Account/Move to Entity Code... ");
        		// A serverError in the body becomes a 46 reply carrying the server's number and
        		// message.
        		if (loginResponse.serverError!=null)
        		{
        			sendErrorResponse(messenger, 46,loginResponse.serverError.number, loginResponse.serverError.message);
	    	    } 
	    		else{	    		
					Gson gson = new GsonBuilder()
					.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
					.registerTypeAdapter(java.util.Date.class, new DateTypeAdapter())
					.setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
					.create();
				
					String loginResponseString = gson.toJson(loginResponse);
					// Success goes out as what 45 under the same login key used by the login
					// replies.
					sendMoveToEntityCodeSuccessResponse(messenger,loginResponseString);  	
	    		}      	    	
    		} else {
    			// With no stored session nothing is sent to the server and the caller gets
    			// 46/2000.
    			sendErrorResponse(messenger, 46, 2000, "No hay sesión de usuario");
    		}
        }
        catch (RetrofitError retrofitEx){
   		 	   Log.e(TAG, "Error : " + retrofitEx.getMessage());
   			   // Both catches reply 46 with number 2000.
   			   sendErrorResponse(messenger, 46,2000,retrofitEx.getMessage());
   	 	}
       	catch (Exception ex){
       		   Log.e(TAG, "Error : " + ex.getMessage());
       		   sendErrorResponse(messenger, 46,2000,ex.getMessage());
       	}
	}    
    

    /**
     * Never replies: messenger is unused, and success, failure and a missing session all end
     * silently, visible only in the log.
     */
    public void doLinkUnit(final Messenger messenger,
			 Bundle paramBundle) {
    
      	if (mCommunicationService.get()==null){
    	 	Log.e(TAG, "El Servicio ya no está activo");
			return;	
    	 }
		try{
			mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
		}
		catch (Exception e){
     		Log.e(TAG, "Error : " + e.getMessage());
			// An init failure is logged only; the caller is not told.
			return;
		}
     	
     	// Credentials come from the stored session; without one the method does nothing.
     	UserSession userSession = Preferences.getStoredUserSession(mCommunicationService.get());
		if (userSession!=null){
			final String deviceId  = paramBundle.getString("communicationmanager.services.extra.deviceid");
			final String username = userSession.username;
	    	final String pwd  = userSession.authenticationCode;
	    	ApplicationIdentity identity = (ApplicationIdentity) paramBundle.get("communicationmanager.services.extra.applicationidentity");
	    	
	    	try 
			 {
				 // The return value is ignored, so a server-side error in the response is never
				 // inspected.
				 mRalvelioApi.getRalvelioApiService().accountLinkUnit(identity.getValue(), username, 
						 pwd, deviceId);
			 }	  
			  catch (RetrofitError retrofitEx){
					// Errors, including a null identity extra, are only logged.
					Log.e(TAG, "Error : " + retrofitEx.getMessage());
				}
				catch (Exception ex){
					Log.e(TAG, "Error : " + ex.getMessage());
				}
		}
	}
    
    
    /**
     * Mirror of doLinkUnit, with the same silent handling of every outcome. Whatever the outcome,
     * the stored session and unit are cleared afterwards.
     */
    public void doUnlinkUnit(final Messenger messenger,
			 Bundle paramBundle) {
    
      	// When the service is gone the method returns before the stored session and unit are
      	// cleared.
      	if (mCommunicationService.get()==null){
    	 	Log.e(TAG, "El Servicio ya no está activo");
			return;	
    	 }
     	try{
			mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService.get()));
		}
		catch (Exception e){
     		Log.e(TAG, "Error : " + e.getMessage());
			// Even when the client cannot be initialised, the local session and unit are cleared
			// before returning.
			Preferences.removeUserSession(mCommunicationService.get());
			Preferences.removeUnit(mCommunicationService.get());
			return;
		}
     	
     	UserSession userSession = Preferences.getStoredUserSession(mCommunicationService.get());
		if (userSession!=null){
			final String deviceId  = paramBundle.getString("communicationmanager.services.extra.deviceid");
			final String username = userSession.username;
	    	final String pwd  = userSession.authenticationCode;
	    	ApplicationIdentity identity = (ApplicationIdentity) paramBundle.get("communicationmanager.services.extra.applicationidentity");
	    	
	    	try 
			 {
				 // The result is discarded; as in doLinkUnit, the server's answer does not affect
				 // what happens next.
				 mRalvelioApi.getRalvelioApiService().accountUnlinkUnit(identity.getValue(), username, 
						 pwd, deviceId);
			 }	  
			  catch (RetrofitError retrofitEx){
					Log.e(TAG, "Error : " + retrofitEx.getMessage());
				}
				catch (Exception ex){
					Log.e(TAG, "Error : " + ex.getMessage());
				}
		}
		// Runs after the unlink attempt on every path that gets past init, whether or not a
		// session was stored or the call failed.
		Preferences.removeUserSession(mCommunicationService.get());
		Preferences.removeUnit(mCommunicationService.get());
	}
    
	/**
	 * Replies use what 49 for success and 50 for errors, including when no session is stored.
	 * Nothing is sent when the service is gone or the URL cannot be set up.
	 */
	public void uploadProfilePicture(final Messenger messenger,
			Bundle paramBundle) {

		if (mCommunicationService.get() == null) {
			Log.e(TAG, "El Servicio ya no está activo");
			return;
		}

		try {
			mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService
					.get()));
		} catch (Exception e) {
			Log.e(TAG, "Error : " + e.getMessage());
			return;
		}

		UserSession userSession = Preferences
				.getStoredUserSession(mCommunicationService.get());
		if (userSession != null) {
			final String username = userSession.username;
			final String pwd = userSession.authenticationCode;
			// Missing extras default to empty strings, so a missing image path becomes new
			// File("").
			final String apikey = paramBundle.getString(
					"communicationmanager.services.extra.apikey", "");
			final String imagePath = paramBundle.getString(
					"communicationmanager.services.extra.account.imageurl", "");

			try {

				// TypedFile only wraps the path; the file is read when Retrofit writes the request
				// body, so an unreadable path ends in one of the catches below.
				TypedFile file = new TypedFile("multipart/form-data", new File(
						imagePath));

				// Blocking multipart upload with the stored session credentials.
				UserProfilePictureResponse response = mRalvelioApi
						.getRalvelioApiService().accountUploadUserImage(file, apikey,
								username, pwd);

				// Server-reported errors are logged and forwarded under what 50.
				if (response.serverError != null) {
					Log.e(TAG, "Error : userProfilePictureErrorResponse - "
							+ response.serverError.message);
					sendErrorResponse(messenger,
							50,
							response.serverError.number,
							response.serverError.message);
				} else {

					// Here the adapter is registered for java.sql.Date instead of java.util.Date,
					// so any java.util.Date fields are written with the pattern set on the last
					// builder line.
					Gson gson = new GsonBuilder()
							.setFieldNamingPolicy(
									FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
							.registerTypeAdapter(java.sql.Date.class,
									new DateTypeAdapter())
							.setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

					String responseString = gson.toJson(response);
					// Replies what 49 with the JSON under the profilepicture key.
					sendUploadProfilePictureResponse(messenger, responseString);

				}
			} catch (RetrofitError retrofitEx) {
				Log.e(TAG, "Error : " + retrofitEx.getMessage());
				// Both catches reply 50 with number 2000.
				sendErrorResponse(messenger,
						50,
						2000, retrofitEx.getMessage());
			} catch (Exception ex) {
				Log.e(TAG, "Error : " + ex.getMessage());
				sendErrorResponse(messenger,
						50,
						2000, ex.getMessage());
			}
		} else {
			sendErrorResponse(messenger, 50, 2000, "No hay sesión de usuario");
		}
	}

	/**
	 * Fetches the session user's locations with a blocking call. Replies what 47 on success and 48
	 * on error; no reply is sent when the service is gone or the client cannot be initialised.
	 */
	public void getUserLocations(final Messenger messenger,
			Bundle paramBundle) {

		if (mCommunicationService.get() == null) {
			Log.e(TAG, "El Servicio ya no está activo");
			return;
		}

		try {
			mRalvelioApi.init(Preferences.getApiUrl(mCommunicationService
					.get()));
		} catch (Exception e) {
			Log.e(TAG, "Error : " + e.getMessage());
			// Unlike moveToEntityCode, an init failure here sends nothing back.
			return;
		}

		UserSession userSession = Preferences
				.getStoredUserSession(mCommunicationService.get());
		// Credentials come only from the stored session; the Bundle supplies just the api key.
		if (userSession != null) {
			final String apikey = paramBundle.getString(
					"communicationmanager.services.extra.apikey", "");
			final String username = userSession.username;
			final String pwd = userSession.authenticationCode;

			try {

				// Blocking call on the shared client using the stored username and authentication
				// code.
				UserLocationsResponse response = mRalvelioApi
						.getRalvelioApiService().getUserLocations(apikey,
								username, pwd);

				// A server-reported error is logged and forwarded under what 48 with the server's
				// number.
				if (response.serverError != null) {
					Log.e(TAG, "Error : userLocationsErrorResponse - "
							+ response.serverError.message);
					sendErrorResponse(messenger,
							48,
							response.serverError.number,
							response.serverError.message);
				} else {

					// Same java.sql.Date adapter registration as the profile-picture reply.
					Gson gson = new GsonBuilder()
							.setFieldNamingPolicy(
									FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
							.registerTypeAdapter(java.sql.Date.class,
									new DateTypeAdapter())
							.setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

					String responseString = gson.toJson(response);
					// Replies what 47 with the JSON under the getlocations key.
					sendLocationsResponse(messenger, responseString);

				}
			} catch (RetrofitError retrofitEx) {
				Log.e(TAG, "Error : " + retrofitEx.getMessage());
				// Both catches reply 48 with number 2000.
				sendErrorResponse(messenger,
						48, 2000,
						retrofitEx.getMessage());
			} catch (Exception ex) {
				Log.e(TAG, "Error : " + ex.getMessage());
				sendErrorResponse(messenger,
						48, 2000,
						ex.getMessage());
			}
		} else {
			// No stored session: reply 48/2000 without contacting the server.
			sendErrorResponse(messenger, 48, 2000, "No hay sesión de usuario");
		}
	}
	
	/**
	 * Each success sender follows the same pattern: a pooled Message, an operation-specific what
	 * code and the JSON string under one Bundle key. Here what is 7.
	 */
	private void sendMasterLoginSuccessResponse(Messenger messenger,
			String loginResponseString) {
		// Message.obtain takes a Message from the global pool instead of allocating a new one.
		Message message = Message.obtain();
		message.what = 7;

		Bundle bundle = new Bundle();

		// This login key is shared by the master login (7), partner login (10) and
		// move-to-entity-code (45) replies, so callers tell them apart by what.
		bundle.putString("communicationmanager.services.response.param.login", loginResponseString);

		message.setData(bundle);

		try {
			// A RemoteException means the receiving side is gone; it is only logged, and the
			// calling handler continues normally.
			messenger.send(message);
		} catch (RemoteException e) {
			Log.e(TAG, "Exception sendParserInsertResponse.", e);
		}
	}

		/**
		 * Facebook login success: what 98, JSON under its own loginfacebook key.
		 */
		private void sendMasterLoginFacebookSuccessResponse(Messenger messenger,
		String loginResponseString) {
		Message message = Message.obtain();
		message.what = 98;

		Bundle bundle = new Bundle();

		bundle.putString("communicationmanager.services.response.param.loginfacebook", loginResponseString);

		message.setData(bundle);

		try {
			messenger.send(message);
		} catch (RemoteException e) {
			Log.e(TAG, "Exception sendParserInsertResponse.", e);
		}
	}

	/**
	 * Partner login success: what 10, JSON under the shared login key.
	 */
	private void sendPartnerLoginSuccessResponse(Messenger messenger,
			String loginResponseString) {
		Message message = Message.obtain();
		message.what = 10;

		Bundle bundle = new Bundle();

		bundle.putString("communicationmanager.services.response.param.login", loginResponseString);

		message.setData(bundle);

		try {
			messenger.send(message);
		} catch (RemoteException e) {
			Log.e(TAG, "Exception sendParserInsertResponse.", e);
		}
	}

	/**
	 * Move-to-entity-code success: what 45, payload shaped like a partner login response.
	 */
	private void sendMoveToEntityCodeSuccessResponse(Messenger messenger,
	String loginResponseString) {
		Message message = Message.obtain();
		message.what = 45;

		Bundle bundle = new Bundle();

		bundle.putString("communicationmanager.services.response.param.login", loginResponseString);

		message.setData(bundle);

		try {
			messenger.send(message);
		} catch (RemoteException e) {
			Log.e(TAG, "Exception sendParserInsertResponse.", e);
		}
	}

	/**
	 * Profile picture success: what 49.
	 */
	private void sendUploadProfilePictureResponse(Messenger messenger,
			String jsonResponse) {
		Message message = Message.obtain();
		message.what = 49;

		Bundle bundle = new Bundle();

		bundle.putString(
				"communicationmanager.services.response.param.account.profilepicture",
				jsonResponse);

		message.setData(bundle);

		try {
			messenger.send(message);
		} catch (RemoteException e) {
			Log.e(TAG, "Exception sendParserInsertResponse.", e);
		}
	}

	/**
	 * Locations success: what 47.
	 */
	private void sendLocationsResponse(Messenger messenger,
			String jsonResponse) {
		Message message = Message.obtain();
		message.what = 47;

		Bundle bundle = new Bundle();

		bundle.putString("communicationmanager.services.response.param.account.getlocations",
				jsonResponse);

		message.setData(bundle);

		try {
			messenger.send(message);
		} catch (RemoteException e) {
			Log.e(TAG, "Exception sendParserInsertResponse.", e);
		}
	}

		/**
		 * Registration success: what 9, JSON under the registration key.
		 */
		private void sendRegistrationSuccessResponse(Messenger messenger,
		String loginResponseString) {
		Message message = Message.obtain();
		message.what = 9;

		Bundle bundle = new Bundle();

		bundle.putString("communicationmanager.services.response.param.registration", loginResponseString);

		message.setData(bundle);

		try {
			messenger.send(message);
		} catch (RemoteException e) {
			Log.e(TAG, "Exception sendParserInsertResponse.", e);
		}
	}

	/**
	 * Facebook registration success: what 99.
	 */
	private void sendFacebookRegistrationSuccessResponse(Messenger messenger,
	String loginResponseString) {
		Message message = Message.obtain();
		message.what = 99;

		Bundle bundle = new Bundle();

		bundle.putString("communicationmanager.services.response.param.registrationfacebook", loginResponseString);

		message.setData(bundle);

		try {
			messenger.send(message);
		} catch (RemoteException e) {
			Log.e(TAG, "Exception sendParserInsertResponse.", e);
		}
	}

		
	/**
	 * Common error reply. The what value selects the operation, and errornumber is either the
	 * server's own number or 2000 for call failures and 3000 for client init failures. The message
	 * may be null when the exception had none.
	 */
	private void sendErrorResponse(Messenger messenger,int what, int errornumber, String errorMessage) {
		Message message = Message.obtain();
		message.what = what;

		Bundle bundle = new Bundle();

		bundle.putInt("communicationmanager.services.response.param.errornumber",
				errornumber);
		bundle.putString("communicationmanager.services.response.param.errormessage", errorMessage);

		message.setData(bundle);

		try {
			messenger.send(message);
		} catch (RemoteException e) {
			Log.e(TAG, "Exception sendParserInsertResponse.", e);
		}
	}
	
	/**
	 * Master login reports errors with what 6; partner login has its own 139.
	 */
	private void sendLoginErrorResponse(Messenger messenger, int errornumber, String errorMessage) {
		
		sendErrorResponse(messenger,6, errornumber, errorMessage);
	}
	
	private void sendLoginFacebookErrorResponse(Messenger messenger, int errornumber, String errorMessage) {
		
		// Facebook login errors use what 97.
		sendErrorResponse(messenger,97, errornumber, errorMessage);
	}
	
	private void sendRegistrationErrorResponse(Messenger messenger, int errornumber, String errorMessage) {
		
		// Email registration errors use what 8.
		sendErrorResponse(messenger,8, errornumber, errorMessage);
	}

	private void sendFacebookRegistrationErrorResponse(Messenger messenger, int errornumber, String errorMessage) {
		
		// Facebook registration errors use what 100.
		sendErrorResponse(messenger,100, errornumber, errorMessage);
	}
	
	
}
