/*
 * Describes one damage as a location, a kind and an affected part, each its own Parcelable type,
 * and moves it through an Android Parcel. It can be built empty and filled through setters, or
 * rebuilt from a parcel by DamageParcelableCreator. The parcel constructor reads the three parts
 * in the same order writeToParcel writes them.
 */
package com.prironia.android.cow.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DamageParcelable implements Parcelable {

    private DamageLocationParcelable locationOfDamage;
    private KindOfDamageParcelable kindOfDamage;
    private AffectedPartParcelable affectedPart;

    public static final Creator<DamageParcelable> CREATOR = new DamageParcelableCreator();

    /**
     * Leaves all three parts null until the setters run.
     */
    public DamageParcelable() {
        // no op
    }

    public DamageParcelable(Parcel in) {
        // readParcelable reads the class name that writeParcelable stored and uses that class's
        // CREATOR. It returns null where a null was written.
        this.locationOfDamage = in.readParcelable(DamageLocationParcelable.class.getClassLoader());
        this.kindOfDamage = in.readParcelable(KindOfDamageParcelable.class.getClassLoader());
        this.affectedPart = in.readParcelable(AffectedPartParcelable.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AffectedPartParcelable getAffectedPart() {
        return affectedPart;
    }

    public KindOfDamageParcelable getKindOfDamage() {
        return kindOfDamage;
    }

    public DamageLocationParcelable getLocationOfDamage() {
        return locationOfDamage;
    }

    public void setAffectedPart(AffectedPartParcelable affectedPart) {
        this.affectedPart = affectedPart;
    }

    public void setKindOfDamage(KindOfDamageParcelable kindOfDamage) {
        this.kindOfDamage = kindOfDamage;
    }

    public void setLocationOfDamage(DamageLocationParcelable locationOfDamage) {
        this.locationOfDamage = locationOfDamage;
    }

    @Override
    public String toString() {
        return "DamageParcelable{" +
                "locationOfDamage=" + locationOfDamage +
                ", kindOfDamage=" + kindOfDamage +
                ", affectedPart=" + affectedPart +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order location, kind, part must match the reads in the parcel constructor.
        dest.writeParcelable(locationOfDamage, flags);
        dest.writeParcelable(kindOfDamage, flags);
        dest.writeParcelable(affectedPart, flags);
    }
}
