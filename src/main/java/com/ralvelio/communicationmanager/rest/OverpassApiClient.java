/*
 * Builds one Retrofit proxy for OverpassApiService in the constructor and returns it from
 * getOverpassApiService. Calls use OkHttp with 15-second connect and read timeouts and a Gson
 * converter. The default endpoint is plain http, and the protocol list is left at OkHttp's
 * default, unlike MasterApiClient.
 */
package com.ralvelio.communicationmanager.rest;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.squareup.okhttp.OkHttpClient;
import com.ralvelio.communicationmanager.rest.service.OverpassApiService;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class OverpassApiClient {

    private static final String BASE_URL = "http://www.overpass-api.de/api/";
    private OverpassApiService mOverpassApiService;

    public OverpassApiClient() {
        RestAdapter.LogLevel logLevel = RestAdapter.LogLevel.NONE;

        final OkHttpClient client = new OkHttpClient();
        // The read timeout limits each wait for incoming data, not the total time taken by a long
        // response.
        client.setReadTimeout(15, TimeUnit.SECONDS);
        client.setConnectTimeout(15, TimeUnit.SECONDS);


        // Keys default to lower_case_with_underscores field names, except where a @SerializedName
        // annotation gives the exact key.
        final Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(Date.class, new DateTypeAdapter())
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();

        // The system property sac.overpass.url, when set, replaces BASE_URL.
        final RestAdapter restAdapter = new RestAdapter.Builder().setLogLevel(logLevel)
                .setEndpoint(System.getProperty("sac.overpass.url", BASE_URL))
                .setClient(new OkClient(client))
                .setConverter(new GsonConverter(gson))
                .build();
        // The proxy is built once, so a later change to the system property has no effect on this
        // instance.
        mOverpassApiService = restAdapter.create(OverpassApiService.class);

    }

    public OverpassApiService getOverpassApiService() {
        return mOverpassApiService;
    }
}
