/*
 * Retrofit interface that posts an Overpass query as the form field "data" to /interpreter and
 * delivers the decoded OverpassApiResponse asynchronously to the Callback.
 */
package com.ralvelio.communicationmanager.rest.service;

import com.ralvelio.communicationmanager.rest.model.OverpassApiResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface OverpassApiService {

    @FormUrlEncoded
    @POST("/interpreter")
    void interpreter(
            @Field("data") String data,
            Callback<OverpassApiResponse> cb
    );


}
