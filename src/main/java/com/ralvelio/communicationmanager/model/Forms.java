package com.ralvelio.communicationmanager.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * Gson and Parceler model of a form offered by an organization. It holds organization and category
 * ids and names, a category image, the form's id, name, description and URL, and flags for whether
 * bar codes and a signature are required.
 */
@Parcel
public class Forms {
    @SerializedName("organizationId")
    public int organizationId;

    @SerializedName("categoryImage")
    public String categoryImage;

    @SerializedName("categoryName")
    public String categoryName;

    @SerializedName("organizationFormCategoryId")
    public int organizationFormCategoryId;

    @SerializedName("organizationFormId")
    public int organizationFormId;

    @SerializedName("formName")
    public String formName;

    @SerializedName("formDescription")
    public String formDescription;

    @SerializedName("formUrl")
    public String formUrl;

    @SerializedName("organizationName")
    public String organizationName;

    /**
     * Read as a JSON boolean; Gson leaves it false when the key is absent.
     */
    @SerializedName("useBarCodes")
    public boolean useBarCodes;

    @SerializedName("requireSignature")
    public boolean requireSignature;
}
