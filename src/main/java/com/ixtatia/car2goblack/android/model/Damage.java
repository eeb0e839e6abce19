/*
 * Value object for one damage report, made of an affected part, a location and a kind of damage,
 * each a cow-model type handled through name() and valueOf(String). Equality and hashing cover all
 * three fields. Instances cross Android components as a Parcel that carries each field as its
 * constant name, written and read back in one fixed order.
 */
package com.ixtatia.car2goblack.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.prironia.android.cow.model.AffectedPartParcelable;
import com.prironia.android.cow.model.DamageLocationParcelable;
import com.prironia.android.cow.model.KindOfDamageParcelable;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

public class Damage implements Parcelable {
    public final AffectedPartParcelable part;
    public final DamageLocationParcelable location;
    public final KindOfDamageParcelable kind;

    @Override
    public int describeContents() {
        return 0;
    }

    public Damage(AffectedPartParcelable part, DamageLocationParcelable location, KindOfDamageParcelable kind) {
        this.part = part;
        this.location = location;
        this.kind = kind;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof Damage) {
            Damage that = (Damage) object;
            return Objects.equal(this.part, that.part)
                    && Objects.equal(this.location, that.location)
                    && Objects.equal(this.kind, that.kind);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, only in a different order, so equal
        // objects still get equal hash codes.
        return Objects.hashCode(kind, location, part);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(Damage.class)
                .add("part", part)
                .add("location", location)
                .add("kind", kind)
                .toString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Each field is stored as its name() string, so all three must be non-null here; the order
        // part, location, kind is what the Parcel constructor reads back.
        out.writeString(part.name());
        out.writeString(location.name());
        out.writeString(kind.name());
    }

    Damage(Parcel in) {
        // Reads the three strings in the order writeToParcel wrote them; a name with no matching
        // constant makes valueOf throw, so both sides need the same constant sets.
        this.part = AffectedPartParcelable.valueOf(in.readString());
        this.location = DamageLocationParcelable.valueOf(in.readString());
        this.kind = KindOfDamageParcelable.valueOf(in.readString());
    }

    public static final Parcelable.Creator<Damage> CREATOR
            = new Parcelable.Creator<Damage>() {
        public Damage createFromParcel(Parcel in) {
            return new Damage(in);
        }

        public Damage[] newArray(int size) {
            return new Damage[size];
        }
    };

}
