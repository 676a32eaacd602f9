/*
 * Stores reference places in an ActiveAndroid table. Each place has a name, description, type,
 * icon, coordinates, a Radio value and a private code. Static finders look a place up by name or
 * by ReferenceID and return the first match or null. loadAll, getSize and clear work on the whole
 * table.
 */
package com.ralvelio.sac.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table( name = "Reference")
public class Reference extends Model {

    @Column(name = "ReferenceID")
    public int mReferenceID;

    @Column(name = "Name")
    public String mName;

    @Column(name = "Description")
    public String mDescription;

    @Column(name = "Type")
    public int mType;

    @Column(name = "Icon")
    public String mIcon;

    @Column(name = "Latitude")
    public double latitude;

    @Column(name = "Longitude")
    public double longitude;

    @Column(name = "Radio")
    public int mRadio;

    @Column( name = "PrivateCode")
    public String mPrivateCode;

    /**
     * Binds the name as a query argument, so quotes or spaces in it are matched literally. Returns
     * the first match, or null when none exists.
     */
    public static Reference loadWithName(String name) {
        List<Reference> users = new Select().from(Reference.class).where("Name = ?", name).execute();
        if(users.size()> 0){
            return users.get(0);
        }
        return null;
    }

    /**
     * The int is concatenated straight into the condition. Returns the first matching row, or
     * null.
     */
    public static Reference loadWithID(int ID) {
        List<Reference> users = new Select().from(Reference.class).where("ReferenceID = " + ID).execute();
        if(users.size()> 0){
            return users.get(0);
        }
        return null;
    }

    public static List<Reference> loadAll() {
        return new Select().from(Reference.class).execute();
    }

    public static int getSize(){
        return new Select().from(Reference.class).execute().size();
    }

    public static void clear(){
        if(getSize() > 0){
            new Delete().from(Reference.class).execute();
        }
    }

    /**
     * Builds a one-line summary that labels the Description column as Address. It leaves out Icon,
     * Radio and PrivateCode, and ends with a newline so several results can be joined one per
     * line.
     */
    @Override
    public String toString() {
        super.toString();
        return "ID:" + mReferenceID + " Name: " + mName + " Address: " + mDescription + " Type: " + mType +
        " Latitude: " + latitude + " Longitude: " + longitude + "\n";
    }
}
