/*
 * Carries the application and library identity values for an upload together with its data block,
 * serialized under the annotated keys by Gson and parcelable through Parceler.
 */
package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Report {

    @SerializedName("application_identity")
    public int applicationIdentity;

    @SerializedName("application_version")
    public String applicationVersion;

    @SerializedName("communication_lib_version")
    public String communicationLibraryVersion;

    @SerializedName("localization_lib_version")
    public String localizationLibraryVersion;

    @SerializedName("wt_data")
    public ReportData data;


    /**
     * Creating ReportData here keeps RawData.report.data non-null from construction, which getIds
     * and the add methods rely on.
     */
    public Report(){
        data = new ReportData();
    }
}
