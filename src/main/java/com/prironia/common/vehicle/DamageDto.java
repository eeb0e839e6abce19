/*
 * Serializable value describing one vehicle damage as three enum choices: where on the vehicle,
 * what kind, and which part. The constructor sets all three and no setter exists, so the fields
 * only change at construction. equals, hashCode and toString all work over the same three fields,
 * so instances with equal fields match in hash-based collections.
 */
package com.prironia.common.vehicle;

import java.io.Serializable;

public class DamageDto implements Serializable {

    private static final long serialVersionUID = 2038116443215503249L;

    public enum DamageLocation {
        L,
        LREAR,
        LFRONT,
        R,
        RREAR,
        RFRONT,
        REAR,
        FRONT,
        UNSPECIFIED
    }

    public enum KindOfDamage {
        DAMAGED,
        DENT,
        DIRTY,
        LOSSOFPOWER,
        MAKESNOISE,
        MISSING,
        NOTSTARTING,
        NOTWORKING,
        SCRATCH,
        WRONGFUEL
    }

    public enum AffectedPart {
        ANTENNA,
        BODY,
        BUMPER,
        CARDREADER,
        DASHBOARD,
        EMERGENCYKIT,
        EMERGENCYTRIANGLE,
        ENGINE,
        FLOORCLOTH,
        FLOORMAT,
        FUELCARD,
        GEARSHIFT,
        ICESCRAPER,
        INTERIOR,
        KEY,
        LIGHTS,
        OUTSIDEMIRROR,
        PANE,
        PARKCARD,
        REGISTRATIONDOCUMENTS,
        RIM,
        ROOF,
        SAFETYVEST,
        SEAT,
        SPLASHBOARD,
        TELEMATICS,
        TIRE,
        TOUCHSCREEN,
        TRUNKLID,
        TURBOCHARGER,
        WIPER
    }

    private DamageLocation locationOfDamage;
    private KindOfDamage kindOfDamage;
    private AffectedPart affectedPart;

    /**
     * Any argument may be null; equals and hashCode treat null as its own value, so two damages
     * with a null part match if location and kind agree.
     */
    public DamageDto(DamageLocation locationOfDamage, KindOfDamage kind, AffectedPart part) {
        super();
        this.locationOfDamage = locationOfDamage;
        this.kindOfDamage = kind;
        this.affectedPart = part;
    }

    @Override
    public boolean equals(Object o) {
        // Starts true and only the mismatch branches set it false, so three equal fields fall
        // through to true.
        boolean result = true;
        if (this == o) {
            result = true;
        }
        else if (o == null || getClass() != o.getClass()) {
            result = false;
        }
        else {
            DamageDto that = (DamageDto) o;
            // Enum fields compare by reference, which is exact for enum constants and also treats
            // two nulls as equal.
            if (this.affectedPart != that.affectedPart) {
                result = false;
            }
            else if (this.kindOfDamage != that.kindOfDamage) {
                result = false;
            }
            else if (this.locationOfDamage != that.locationOfDamage) {
                result = false;
            }
        }
        return result;
    }

    public AffectedPart getAffectedPart() {
        return affectedPart;
    }

    public KindOfDamage getKindOfDamage() {
        return kindOfDamage;
    }

    public DamageLocation getLocationOfDamage() {
        return locationOfDamage;
    }

    @Override
    public int hashCode() {
        // Folds location, kind and part with factor 31, and null contributes 0, consistent with
        // equals.
        int result = (locationOfDamage != null ? locationOfDamage.hashCode() : 0);
        result = 31 * result + (kindOfDamage != null ? kindOfDamage.hashCode() : 0);
        result = 31 * result + (affectedPart != null ? affectedPart.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DamageDto{" +
                "location=" + locationOfDamage +
                ", kind=" + kindOfDamage +
                ", affectedPart=" + affectedPart +
                '}';

    }

}
