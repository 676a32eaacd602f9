package com.ralvelio.communicationmanager.utils;

import android.os.Build;

/**
 * Device description sent with the unit registration.
 */
public class Devices {

    /**
     * Manufacturer and model, e.g. "Samsung SM-G960F"; the model alone when it already starts with
     * the manufacturer's name, e.g. "Google Pixel 4" rather than "Google Google Pixel 4".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    private static String capitalize(String text) {
        if (text.isEmpty()) {
            return text;
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
