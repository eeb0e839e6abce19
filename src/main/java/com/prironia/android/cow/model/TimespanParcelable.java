/*
 * Holds a from/until pair as epoch milliseconds and passes it across a Parcel, converting to Date
 * only in the constructor and getters.
 */
package com.prironia.android.cow.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class TimespanParcelable implements Parcelable {
    public static final Creator<TimespanParcelable> CREATOR = new Creator<TimespanParcelable>() {
        @Override
        public TimespanParcelable createFromParcel(Parcel source) {
            return new TimespanParcelable(source);
        }

        @Override
        public TimespanParcelable[] newArray(int size) {
            return new TimespanParcelable[size];
        }
    };
    private long from;
    private long until;

    TimespanParcelable(Parcel in) {
        // Reads from then until, matching the order writeToParcel writes them.
        this.from = in.readLong();
        this.until = in.readLong();
    }

    /**
     * Both Dates must be non-null; nothing checks that from comes before until.
     */
    public TimespanParcelable(Date from, Date until) {
        this.from = from.getTime();
        this.until = until.getTime();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Returns a fresh Date on each call, so callers cannot alter the stored value.
     */
    public Date getFrom() {
        return new Date(this.from);
    }

    public Date getUntil() {
        return new Date(this.until);
    }

    public String toString() {
        return "TimespanParcelable{from=" + this.from + ", until=" + this.until + '}';
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.from);
        dest.writeLong(this.until);
    }
}
