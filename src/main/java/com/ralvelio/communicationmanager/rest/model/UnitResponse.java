/*
 * Gson-decoded reply pairing an "error" object with a single Unit read from "unit", and made
 * Parcelable through Parceler's @Parcel.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.ServerError;
import com.ralvelio.communicationmanager.model.Unit;

import org.parceler.Parcel;

@Parcel
public class UnitResponse {
	@SerializedName("error")
	public ServerError serverError;
	
	@SerializedName("unit")
	public Unit unit;
}
