/*
 * Holds InsuranceAgents entries and a ServerError decoded by Gson. @Parcel lets Parceler wrap the
 * object.
 */
package com.ralvelio.communicationmanager.rest.model;

import com.google.gson.annotations.SerializedName;
import com.ralvelio.communicationmanager.model.InsuranceAgents;
import com.ralvelio.communicationmanager.model.ServerError;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class InsuranceAgentsResponse {

    /**
     * The field insurancesAgents takes its values from the key insuranceAgents. Its spelling
     * differs from the key, so renaming either side breaks the mapping.
     */
    @SerializedName("insuranceAgents")
    public ArrayList<InsuranceAgents> insurancesAgents;

    @SerializedName("error")
    public ServerError serverError;

    public InsuranceAgentsResponse() {}
}
