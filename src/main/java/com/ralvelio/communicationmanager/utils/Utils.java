/*
 * Turns JSON position payloads into RawData reports and also formats UTC date text and downloads
 * images. Both convert methods build the same kind of Gson, read CommunicationData, copy each
 * record into a new PositionPlus added to raw.report.data, and stamp the report with library
 * versions. formatDate and parseDate use one UTC pattern with no zone suffix, so each reads what
 * the other writes.
 */
package com.ralvelio.communicationmanager.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ralvelio.communicationmanager.managers.SmartCommunicationManager;
import com.ralvelio.communicationmanager.model.CommunicationData;
import com.ralvelio.communicationmanager.model.PositionPlus;
import com.ralvelio.communicationmanager.model.RawData;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class Utils {

	private static final String TAG = "Utils";
	
	public static RawData convertToRawData(String payload) {

		Gson gson = new GsonBuilder()
				.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
				.registerTypeAdapter(Date.class, new DateTypeAdapter())
				.setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
				.create();

		// An empty payload makes Gson return null here, so the field reads that follow throw
		// NullPointerException.
		CommunicationData data = gson.fromJson(payload, CommunicationData.class);
		RawData raw = new RawData();
		PositionPlus position = new PositionPlus();
		position.latitude = data.latitude;
		position.longitude = data.longitude;
		position.altitude = data.altitude;
		position.heading = 0.0;
		position.speed = data.speed;
		position.setEventCode(data.eventCode);
		position.id = data.id;
		position.utcTime = data.date;
		position.heading = data.heading;
		position.batteryLevel = data.batteryLevel;
		position.event.parameters = data.parameters;
		position.odometer = data.odometer;
		raw.report.data.addPosition(position);
		// The communication version comes from this library's manager, while the localization
		// version is copied from the payload.
		raw.report.communicationLibraryVersion = SmartCommunicationManager.VERSION;
		raw.report.localizationLibraryVersion = data.localizationLibraryVersion;

		return raw;
	}
	
	public static RawData convertArrayToRawData(String payload) {

		Gson gson = new GsonBuilder()
			.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
			.registerTypeAdapter(Date.class, new DateTypeAdapter())
			.setDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
			.create();
		
		Type listType = new TypeToken<List<CommunicationData>>() {}.getType();
		
		// Input must be a JSON array; an empty array [] yields a RawData with no positions, and
		// the version fields stay unset because they are only written inside the loop.
		ArrayList<CommunicationData> array = gson.fromJson(payload, listType);

		RawData raw = new RawData();
		for (CommunicationData data : array) {
			PositionPlus position = new PositionPlus();
			
			position.latitude = data.latitude;
			position.longitude = data.longitude;
			position.altitude = data.altitude;
			position.heading = 0.0;
			position.speed = data.speed;
			position.setEventCode(data.eventCode);
			position.id = data.id;
			position.utcTime = data.date;
			position.heading = data.heading;
			position.batteryLevel = data.batteryLevel;
			position.event.parameters = data.parameters;
			position.odometer = data.odometer;
			
			raw.report.data.addPosition(position);
			raw.report.communicationLibraryVersion = SmartCommunicationManager.VERSION;
			// Written on every pass, so with several records the report keeps the localization
			// version of the last one.
			raw.report.localizationLibraryVersion = data.localizationLibraryVersion;
		}

		return raw;
	}
	
	public static String formatDate(Date date) {
		TimeZone timeZone = TimeZone.getTimeZone("UTC");
		// A fresh formatter per call means no instance is shared between threads. Example: the
		// Date at epoch zero formats as 1970-01-01T00:00:00 whatever the device zone.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		format.setTimeZone(timeZone);
		return format.format(date);
	}
	
	public static Date parseDate(String date) {
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date dateFinal = null;
		// Text that does not match the pattern prints a stack trace and leaves null as the result,
		// so callers must check for null.
		try {
			dateFinal = format.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return dateFinal;
	}
	
	public static Bitmap downloadImage(String url) {
	    // url must not be null. An empty one returns null without any request.
	    if (url.equals(""))
	    	return null;
	    	
	    try {
	        // The connection is opened and read on the calling thread; any failure, including
	        // content that is not an InputStream, is caught below and null is returned.
	        InputStream in = (InputStream)new URL(url).getContent();
	        try {
	            // The finally block closes the stream even if decoding throws; decodeStream itself
	            // returns null for data it cannot decode.
	            return BitmapFactory.decodeStream(in);
	        } finally {
	            in.close();
	        }
	    } catch (Exception e) {
	        Log.e(TAG, "Error downloading image");
	        e.printStackTrace();
	    }

	    return null;

	}
}
