/*
 * Five distinct int codes, 0 to 4, that tell activity results apart.
 */
package com.ralvelio.sac.utils;

public class RequestCode {

    public final static int CAMERA=0;
    public final static int GALLERY=1;
    public final static int REFERENCES=2;
    public final static int FILE_MANAGER=3;
    public final static int FILE_PICKER=4;
}
