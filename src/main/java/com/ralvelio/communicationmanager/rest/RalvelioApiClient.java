/*
 * Wraps a RalvelioService proxy that is rebuilt from scratch on every init call, using OkHttp with
 * 15-second connect and read timeouts and a Gson converter. The getter returns whatever the last
 * init produced.
 */
package com.ralvelio.communicationmanager.rest;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.squareup.okhttp.OkHttpClient;
import com.ralvelio.communicationmanager.rest.service.RalvelioService;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

/**
 * Nothing is built in the constructor, so getRalvelioApiService returns null until init has run.
 */
public class RalvelioApiClient {

    private RalvelioService ralvelioApiService;

    /**
     * Starts as the built-in endpoint. Any non-null argument to init replaces it, and the
     * replacement persists across later calls.
     */
    private String mBaseUrl = "https://www.tracking-host.example/ralvelio/api/";

    public RalvelioApiClient() {
    }

    /**
     * For example, init with a new URL string stores it and builds a service for it, and a
     * following init(null) builds another service still aimed at that stored URL. Each call
     * creates a new OkHttpClient, Gson and adapter, so service references taken from the getter
     * earlier keep their old endpoint.
     */
    public void init(String baseUrl) {
        if (baseUrl != null && !baseUrl.equals(mBaseUrl)) {
            mBaseUrl = baseUrl;
        }

        // Logging stays off, so no request or response headers or bodies are written to the
        // device log.
        RestAdapter.LogLevel logLevel = RestAdapter.LogLevel.NONE;

        // Fields without @SerializedName are read from lower_case_with_underscores keys, and dates
        // use the year-month-day'T'hour:minute:second pattern.
        final Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(Date.class, new DateTypeAdapter())
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();

        final OkHttpClient client = new OkHttpClient();
        client.setReadTimeout(15, TimeUnit.SECONDS);
        client.setConnectTimeout(15, TimeUnit.SECONDS);

        final RestAdapter restAdapter = new RestAdapter.Builder().setLogLevel(logLevel)
                .setEndpoint(mBaseUrl)
                .setClient(new OkClient(client))
                .setConverter(new GsonConverter(gson))
                .build();
        ralvelioApiService = restAdapter.create(RalvelioService.class);
    }

    public RalvelioService getRalvelioApiService() {
        return ralvelioApiService;
    }
}
