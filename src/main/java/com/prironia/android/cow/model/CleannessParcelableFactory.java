/*
 * Maps a Cleanness value onto CleannessParcelable with a switch, GOOD to GOOD and BAD to BAD.
 */
package com.prironia.android.cow.model;

import com.prironia.common.vehicle.Cleanness;

public class CleannessParcelableFactory {

    public static CleannessParcelable createCleanness(final Cleanness cleanness) {
        // Stays null for a null input and for any Cleanness constant the switch does not list,
        // since there is no default case.
        CleannessParcelable result = null;

        if (cleanness != null) {
            switch (cleanness) {
                case GOOD:
                    result = CleannessParcelable.GOOD;
                    break;
                case BAD:
                    result = CleannessParcelable.BAD;
                    break;
            }
        }

        return result;
    }
}
