/*
 * Integer error-code constants spaced a thousand apart, one per failure source: Retrofit, missing
 * configuration and the Overpass API.
 */
package com.ralvelio.communicationmanager.utils;

public class ErrorCode {
    public static final int RETROFIT = 2000;
    public static final int CONFIGURATION_NOT_FOUND = 3000;
    public static final int OVERPASS_API_ERROR = 4000;
}
