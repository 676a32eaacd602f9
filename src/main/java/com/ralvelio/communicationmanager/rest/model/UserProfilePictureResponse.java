/*
 * Gson-decoded reply whose "userImage" string is stored in imageName, beside the usual "error"
 * object, and made Parcelable via Parceler.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.ServerError;

import org.parceler.Parcel;

@Parcel
public class UserProfilePictureResponse {
	@SerializedName("error")
	public ServerError serverError;
	
	@SerializedName("userImage")
	public String imageName;
}
