/*
 * Gson-decoded reply for one profile, with the "error" object and the profile under
 * "safeDriverProfile"; @Parcel makes it passable between Android components through Parceler.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.ServerError;
import com.ralvelio.communicationmanager.model.SharedSafeDriverProfile;

import org.parceler.Parcel;

@Parcel
public class SharedSafeDriverProfileResponse {
	@SerializedName("error")
	public ServerError serverError;

	@SerializedName("safeDriverProfile")
	public SharedSafeDriverProfile sharedSafeDriverProfile;
}
