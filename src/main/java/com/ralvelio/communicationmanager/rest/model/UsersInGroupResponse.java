/*
 * Gson-decoded group-members reply with the "error" object and a list of Users taken from the
 * "groupUsers" key, made Parcelable through @Parcel.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.ServerError;
import com.ralvelio.communicationmanager.model.Users;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class UsersInGroupResponse {
	@SerializedName("error")
	public ServerError serverError;
	
	@SerializedName("groupUsers")
	public ArrayList<Users> users;
}
