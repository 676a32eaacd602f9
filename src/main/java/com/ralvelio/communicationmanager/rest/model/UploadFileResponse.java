/*
 * Gson-decoded upload reply holding the error object, an integer "success" value and the returned
 * "fileName".
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.ServerError;

import org.parceler.Parcel;

@Parcel
public class UploadFileResponse {
	@SerializedName("error")
	public ServerError serverError;
	
	/**
	 * Because this is an int, it reads 0 when the JSON omits the key.
	 */
	@SerializedName("success")
	public int success;
	
	@SerializedName("fileName")
	public String fileName;
}
