/*
 * Two static int unit flags: 1 marks distance in metres and 0 marks distance in kilometres.
 */
package com.ralvelio.locationmanager.utils;

public class UnitKey {
    /*
     * Unit Key
     */
    public static  int DISTANCE_IN_MTS = 1;
    public static  int DISTANCE_IN_KM = 0;
}
