/*
 * Wraps a State so it can travel in an Android Parcel, writing and reading its fields in one fixed
 * order. Each boxed number is preceded by an int flag, -1 for null and 1 for present. Strings are
 * written as they are, and speed as a plain float. An IdentityCollection shared through one write
 * or read lets an instance seen before be written or read as just its identity int. write and read
 * must keep exactly the same field order, or every later value is misread.
 */
package com.ralvelio.locationmanager.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable lets Android carry the wrapper, and ParcelWrapper lets Parceler take the State back
 * out through getParcel.
 */
public class State$$Parcelable implements Parcelable, ParcelWrapper<com.ralvelio.locationmanager.models.State>
{

  private com.ralvelio.locationmanager.models.State state$$0;

  /**
   * Each createFromParcel starts a new IdentityCollection, so identities are shared only within
   * one parcel read.
   */
  public static final Parcelable.Creator<State$$Parcelable> CREATOR = new Parcelable.Creator<State$$Parcelable>()
  {
    public State$$Parcelable createFromParcel(Parcel parcel$$4)
    {
    return new State$$Parcelable(read(parcel$$4, new IdentityCollection()));
    }
    public State$$Parcelable[] newArray(int size)
    {
      return new State$$Parcelable[size];
    }
  };

  public State$$Parcelable(com.ralvelio.locationmanager.models.State state$$2)
  {
    state$$0 = state$$2;
  }

  /**
   * Starts a new IdentityCollection for each write, matching createFromParcel.
   */
  @Override public void writeToParcel(Parcel parcel$$0, int flags)
  {
    write(state$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.ralvelio.locationmanager.models.State state$$3, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0)
  {
    // getKey gives -1 when this instance has not been written yet with this map. Otherwise only
    // its identity int is written and all fields are skipped.
    int identity$$0 = identityMap$$0.getKey(state$$3);
    if (identity$$0 != -1)
    {
      parcel$$1.writeInt(identity$$0);
    }
    else
    {
      // put registers the instance and returns its new identity, which is written ahead of the
      // fields so read can register the object under the same id.
      parcel$$1.writeInt(identityMap$$0.put(state$$3));
      // For example, altitude 12.5 writes 1 and then 12.5, while a null altitude writes only -1
      // and no double.
      if (state$$3.altitude == null)
      {
        parcel$$1.writeInt(-1);
      }
      else
      {
        parcel$$1.writeInt(1);
        parcel$$1.writeDouble(state$$3.altitude);
      }
      if (state$$3.bearing == null)
      {
        parcel$$1.writeInt(-1);
      }
      else
      {
        parcel$$1.writeInt(1);
        parcel$$1.writeDouble(state$$3.bearing);
      }
      if (state$$3.latitude == null)
      {
        parcel$$1.writeInt(-1);
      }
      else
      {
        parcel$$1.writeInt(1);
        parcel$$1.writeDouble(state$$3.latitude);
      }
      if (state$$3.battery == null)
      {
        parcel$$1.writeInt(-1);
      }
      else
      {
        parcel$$1.writeInt(1);
        parcel$$1.writeDouble(state$$3.battery);
      }
      // writeString accepts null on its own, so the string fields need no flag.
      parcel$$1.writeString(state$$3.gpsDate);
      // speed is a primitive float, so it is always written and never flagged.
      parcel$$1.writeFloat(state$$3.speed);
      // The Integer fields use the same -1/1 flag, followed by writeInt when a value is present.
      if (state$$3.eventCode == null)
      {
        parcel$$1.writeInt(-1);
      }
      else
      {
        parcel$$1.writeInt(1);
        parcel$$1.writeInt(state$$3.eventCode);
      }
      if (state$$3.activityId == null)
      {
        parcel$$1.writeInt(-1);
      }
      else
      {
        parcel$$1.writeInt(1);
        parcel$$1.writeInt(state$$3.activityId);
      }
      parcel$$1.writeString(state$$3.currentActivity);
      parcel$$1.writeString(state$$3.provider);
      if (state$$3.state == null)
      {
        parcel$$1.writeInt(-1);
      }
      else
      {
        parcel$$1.writeInt(1);
        parcel$$1.writeInt(state$$3.state);
      }
      parcel$$1.writeString(state$$3.captureDate);
      if (state$$3.providerState == null)
      {
        parcel$$1.writeInt(-1);
      }
      else
      {
        parcel$$1.writeInt(1);
        parcel$$1.writeInt(state$$3.providerState);
      }
      if (state$$3.longitude == null)
      {
        parcel$$1.writeInt(-1);
      }
      else
      {
        parcel$$1.writeInt(1);
        parcel$$1.writeDouble(state$$3.longitude);
      }
    }
  }

  /**
   * Returns 0: the parcel carries no file descriptors.
   */
  @Override public int describeContents()
  {
    return 0;
  }

  @Override public com.ralvelio.locationmanager.models.State getParcel()
  {
    return state$$0;
  }

  /**
   * Reads the fields in the exact order write put them, so the two methods must change together.
   */
  public static com.ralvelio.locationmanager.models.State read(Parcel parcel$$3, IdentityCollection identityMap$$1)
  {
    int identity$$1 = parcel$$3.readInt();
    // A known identity means this instance was already read from this parcel. The stored object is
    // returned, and no fields are read.
    if (identityMap$$1.containsKey(identity$$1))
    {
      // A reserved identity that is still unfilled means reading looped back into an object still
      // being built. This throws rather than return a half-made State.
      if (identityMap$$1.isReserved(identity$$1))
      {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.ralvelio.locationmanager.models.State) identityMap$$1.get(identity$$1);
    }
    // Reserves an id and stores the new, empty State under it before reading any field.
    int reservation$$0 = identityMap$$1.reserve();
    com.ralvelio.locationmanager.models.State state = new com.ralvelio.locationmanager.models.State();
    identityMap$$1.put(reservation$$0, state);
    Double double$$0;
    // Any negative flag means null. write only ever emits -1 or 1 here.
    if (parcel$$3.readInt() < 0)
    {
      double$$0 = null;
    }
    else
    {
      double$$0 = parcel$$3.readDouble();
    }
    state.altitude = double$$0;
    Double double$$1;
    if (parcel$$3.readInt() < 0)
    {
      double$$1 = null;
    }
    else
    {
      double$$1 = parcel$$3.readDouble();
    }
    state.bearing = double$$1;
    Double double$$2;
    if (parcel$$3.readInt() < 0)
    {
      double$$2 = null;
    }
    else
    {
      double$$2 = parcel$$3.readDouble();
    }
    state.latitude = double$$2;
    Double double$$3;
    if (parcel$$3.readInt() < 0)
    {
      double$$3 = null;
    }
    else
    {
      double$$3 = parcel$$3.readDouble();
    }
    state.battery = double$$3;
    state.gpsDate = parcel$$3.readString();
    state.speed = parcel$$3.readFloat();
    Integer integer$$0;
    if (parcel$$3.readInt() < 0)
    {
      integer$$0 = null;
    }
    else
    {
      integer$$0 = parcel$$3.readInt();
    }
    state.eventCode = integer$$0;
    Integer integer$$1;
    if (parcel$$3.readInt() < 0)
    {
      integer$$1 = null;
    }
    else
    {
      integer$$1 = parcel$$3.readInt();
    }
    state.activityId = integer$$1;
    state.currentActivity = parcel$$3.readString();
    state.provider = parcel$$3.readString();
    Integer integer$$2;
    if (parcel$$3.readInt() < 0)
    {
      integer$$2 = null;
    }
    else
    {
      integer$$2 = parcel$$3.readInt();
    }
    state.state = integer$$2;
    state.captureDate = parcel$$3.readString();
    Integer integer$$3;
    if (parcel$$3.readInt() < 0)
    {
      integer$$3 = null;
    }
    else
    {
      integer$$3 = parcel$$3.readInt();
    }
    state.providerState = integer$$3;
    Double double$$4;
    if (parcel$$3.readInt() < 0)
    {
      double$$4 = null;
    }
    else
    {
      double$$4 = parcel$$3.readDouble();
    }
    state.longitude = double$$4;
    // Also stores the finished object under the identity read from the parcel, so a later
    // identity-only entry for this instance resolves to it.
    identityMap$$1.put(identity$$1, state);
    return state;
  }

}
