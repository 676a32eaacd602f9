/*
 * Holds a sync run's start and finish dates, a package count, and text flags that default to error
 * "no" and success "yes".
 */
package com.ralvelio.locationmanager.models;

public class SyncResponse {
    public String mStartDate;
    public String mFinishDate;
    public int mCantPackageSync;
    public String mError = "no";
    public String mSucces = "yes";
}
