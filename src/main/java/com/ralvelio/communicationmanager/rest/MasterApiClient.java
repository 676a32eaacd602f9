/*
 * Builds one Retrofit proxy for MasterApiService in the constructor and returns that same proxy
 * from getMasterApiService on every call. Requests go through an OkHttp client that waits at most
 * 15 seconds to connect and 15 seconds for each read, and speaks HTTP/1.1 only. Response bodies
 * are converted by a Gson instance configured for underscore keys and a fixed date pattern.
 */
package com.ralvelio.communicationmanager.rest;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.ralvelio.communicationmanager.rest.service.MasterApiService;

import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class MasterApiClient {

    private static final String BASE_URL = "https://www.tracking-host.example/MasterApi/";
    private MasterApiService masterApiService;

    public MasterApiClient() {
        RestAdapter.LogLevel logLevel = RestAdapter.LogLevel.NONE;

        final OkHttpClient client = new OkHttpClient();
        client.setReadTimeout(15, TimeUnit.SECONDS);
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        // With HTTP/1.1 as the only entry in the protocol list, OkHttp does not negotiate HTTP/2
        // or SPDY with the server.
        client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));

        // Fields without @SerializedName map to lower_case_with_underscores keys, so a field
        // fooBar reads the key foo_bar. The date pattern is year-month-day, a literal T, then
        // hour:minute:second with no zone.
        final Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(Date.class, new DateTypeAdapter())
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();

        // The system property sac.master.url, when set, replaces BASE_URL.
        final RestAdapter restAdapter = new RestAdapter.Builder().setLogLevel(logLevel)
                .setEndpoint(System.getProperty("sac.master.url", BASE_URL))
                .setClient(new OkClient(client))
                .setConverter(new GsonConverter(gson))
                .build();
        // create returns a dynamic proxy, and each interface method call becomes an HTTP request
        // against the endpoint chosen above.
        masterApiService = restAdapter.create(MasterApiService.class);

    }

    public MasterApiService getMasterApiService() {
        return masterApiService;
    }
}
