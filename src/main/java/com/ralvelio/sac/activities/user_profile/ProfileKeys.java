/*
 * Holds the string constants that serve as keys for profile and training values. Each value starts
 * with the same dotted prefix followed by its own suffix. Nothing in the code shown here reads
 * these keys, so any change to a value must match wherever that key was already used to store or
 * read data.
 */
package com.ralvelio.sac.activities.user_profile;

public class ProfileKeys {
    public static final String USERNAME = "com.ralvelio.locationmanager.SPORT_USERNAME";
    public static final String PARTNER = "com.ralvelio.locationmanager.SPORT_USERNAME_PARTNER";
    public static final String PROFILE_PICTURE = "com.ralvelio.locationmanager.SPORT_PROFILE_PICTURE";
    public static final String DIVISION = "com.ralvelio.locationmanager.SPORT_USERNAME_DIVISION ";
    public static final String TRINING_TIME = "com.ralvelio.locationmanager.SPORT_TRINING_TIME";
    public static final String TRAINING_STEPS = "com.ralvelio.locationmanager.SPORT_TRAINING_STEPS";
    public static final String TRAINING_DISTANCE = "com.ralvelio.locationmanager.SPORT_TRAINING_DISTANCE";
    public static final String EVENT_SUSCRIPTION = "com.ralvelio.locationmanager.SPORT_SUSCRIPTION";

}
