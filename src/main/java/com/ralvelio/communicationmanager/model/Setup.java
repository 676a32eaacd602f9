/*
 * Declares no fields, so Gson reads each wt_setup entry as an empty object and ignores its keys.
 */
package com.ralvelio.communicationmanager.model;

import org.parceler.Parcel;

@Parcel
public class Setup {

}
