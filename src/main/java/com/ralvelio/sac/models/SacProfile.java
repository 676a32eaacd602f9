/*
 * Holds a user profile that is read as a single record: loadProfile returns the first stored row.
 * load turns any RuntimeException from the query into null, so loadProfile gives null both when
 * the table is empty and when the query fails. cast copies another instance's columns onto this
 * one before it is saved.
 */
package com.ralvelio.sac.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "SacProfile")
public class SacProfile extends Model {

    @Column(name = "Username")
    public String Username;

    @Column(name = "ProfileInternalPicturePath")
    public String InternalPicture;

    @Column(name = "ProfileURLPicturePath")
    public String URLPicture;

    @Column(name = "Division")
    public String Division;

    @Column(name = "Partner")
    public String Partner;

    @Column(name = "Organization")
    public String Organization;

    public static SacProfile loadProfile() {
        List<SacProfile> profiles = load();
        if(profiles != null && profiles.size() > 0){
            return profiles.get(0);
        }
        return null;
    }

    /**
     * Catches RuntimeException so callers get null instead of an exception. Callers must therefore
     * handle a null list, not just an empty one.
     */
    public static List<SacProfile> load(){
        try{
            return new Select().from(SacProfile.class).execute();
        }catch (RuntimeException e){
            return null;
        }
    }

    /**
     * Copies only the six profile columns, not the ActiveAndroid row ID, so this object keeps its
     * own row identity.
     */
    public void cast(SacProfile profile){
        Username = profile.Username;
        InternalPicture = profile.InternalPicture;
        URLPicture = profile.URLPicture;
        Division = profile.Division;
        Partner = profile.Partner;
        Organization = profile.Organization;
    }

    /**
     * Not wrapped in try/catch like load, so a failing query throws here; clear inherits that
     * behaviour.
     */
    public static int getSize(){
        return new Select().from(SacProfile.class).execute().size();
    }

    public static void clear(){
        if(getSize() > 0){
            new Delete().from(SacProfile.class).execute();
        }
    }
}
