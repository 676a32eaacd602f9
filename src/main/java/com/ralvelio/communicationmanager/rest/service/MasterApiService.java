/*
 * Retrofit interface for account endpoints, where each method posts form-encoded fields; the two
 * login calls answer asynchronously through a Callback, while the partner lookup blocks.
 */
package com.ralvelio.communicationmanager.rest.service;

import com.ralvelio.communicationmanager.rest.model.MasterLoginResponse;
import com.ralvelio.communicationmanager.rest.model.PartnerApiResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface MasterApiService {
	
	/**
	 * With no Callback parameter, Retrofit runs this synchronously on the calling thread and
	 * returns the decoded body, so it must not be called from the Android main thread.
	 */
	@FormUrlEncoded
	@POST("/Account/RequestPartnerApi/json")
	PartnerApiResponse RequestPartnerApi(
			@Field("entityCode") String entityCode
	);
	
	@FormUrlEncoded
	@POST("/Account/Login/json")
	void accountLogin( 
			@Field("username") String userName, 
			@Field("password") String password, 
			@Field("sourceId") int sourceId, 
			Callback<MasterLoginResponse> cb
	);
	
	@FormUrlEncoded
	@POST("/account/LoginWithProvider/json")
	void accountLoginFacebook( 
			@Field("apiKey") String apiKey, 
			@Field("providerId") int providerId, 
			@Field("token") String token,
			Callback<MasterLoginResponse> cb
	);

}
