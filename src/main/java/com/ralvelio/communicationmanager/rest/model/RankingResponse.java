/*
 * Holds Ranking entries and any ServerError from the body. @Parcel lets Parceler wrap the object.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.Ranking;
import com.ralvelio.communicationmanager.model.ServerError;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class RankingResponse {

    /**
     * The field groupChat is filled from the key leaderboard.
     */
    @SerializedName("leaderboard")
    public ArrayList<Ranking> groupChat;

    @SerializedName("error")
    public ServerError serverError;

    public RankingResponse() {}
}
