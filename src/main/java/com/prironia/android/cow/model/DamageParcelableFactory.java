/*
 * Converts vehicle damage records from DamageDto objects into DamageParcelable objects, either one
 * at a time or as a whole array. Each DTO holds three separate enum values: affected part, kind of
 * damage and location. Each value goes through one of three private overloads, which map it to the
 * parcelable constant of the same name. Conversion keeps no state between calls, so the static
 * methods can be called in any order. A DTO constant with no matching case makes the conversion
 * throw EnumConstantNotPresentException rather than return a partly filled object.
 */
package com.prironia.android.cow.model;

import com.prironia.common.vehicle.DamageDto;

public class DamageParcelableFactory {

    /**
     * Builds a result array with the same length and order as the input, filling each slot through
     * createParcelable; for three DTOs the result holds three parcelables, with index 0 made from
     * dtos[0], and so on.
     */
    public static DamageParcelable[] createParcelables(DamageDto[] dtos) {
        DamageParcelable[] damageParcelables;

        // A null input array yields an empty array, never null, so callers can iterate the result
        // without a null check.
        if (dtos == null) {
            damageParcelables = new DamageParcelable[0];
        } else {
            damageParcelables = new DamageParcelable[dtos.length];
            // The enhanced for loop gives no index, so i tracks the slot; it starts at 0 and ends
            // equal to dtos.length, which matches the array size.
            int i = 0;
            for (DamageDto dto : dtos) {
                // A null element is not skipped: createParcelable dereferences it and throws
                // NullPointerException, which ends the whole conversion.
                damageParcelables[i] = createParcelable(dto);
                i++;
            }
        }
        return damageParcelables;
    }

    /**
     * Copies the three enum fields of a single DTO into a new parcelable. The dto must not be
     * null, and none of its three enum values may be null, because switching on a null enum throws
     * NullPointerException.
     */
    public static DamageParcelable createParcelable(DamageDto dto) {
        DamageParcelable damage = new DamageParcelable();
        // The three calls share a name, but the compiler picks each overload by the argument's
        // enum type, so every field goes to its own mapping.
        damage.setAffectedPart(convertToParcelableEnum(dto.getAffectedPart()));
        damage.setKindOfDamage(convertToParcelableEnum(dto.getKindOfDamage()));
        damage.setLocationOfDamage(convertToParcelableEnum(dto.getLocationOfDamage()));
        return damage;
    }

    /**
     * Maps each of the nine location constants to the parcelable constant of the same name; for
     * example, RFRONT becomes DamageLocationParcelable.RFRONT.
     */
    private static DamageLocationParcelable convertToParcelableEnum(DamageDto.DamageLocation damageLeft) {
        switch (damageLeft) {
            case L:
                return DamageLocationParcelable.L;
            case LREAR:
                return DamageLocationParcelable.LREAR;
            case LFRONT:
                return DamageLocationParcelable.LFRONT;
            case R:
                return DamageLocationParcelable.R;
            case RREAR:
                return DamageLocationParcelable.RREAR;
            case RFRONT:
                return DamageLocationParcelable.RFRONT;
            case REAR:
                return DamageLocationParcelable.REAR;
            case FRONT:
                return DamageLocationParcelable.FRONT;
            case UNSPECIFIED:
                return DamageLocationParcelable.UNSPECIFIED;
        }
        // Reached only for a location constant with no case above; the throw also lets the method
        // compile, since a switch without a default does not prove that every path returns.
        throw new EnumConstantNotPresentException(KindOfDamageParcelable.class, "No matching Parcelable enum found");
    }

    /**
     * Maps each of the ten kind-of-damage constants listed to the parcelable constant of the same
     * name.
     */
    private static KindOfDamageParcelable convertToParcelableEnum(DamageDto.KindOfDamage scratch) {
        switch (scratch) {
            case DAMAGED:
                return KindOfDamageParcelable.DAMAGED;
            case DENT:
                return KindOfDamageParcelable.DENT;
            case DIRTY:
                return KindOfDamageParcelable.DIRTY;
            case LOSSOFPOWER:
                return KindOfDamageParcelable.LOSSOFPOWER;
            case MAKESNOISE:
                return KindOfDamageParcelable.MAKESNOISE;
            case MISSING:
                return KindOfDamageParcelable.MISSING;
            case NOTSTARTING:
                return KindOfDamageParcelable.NOTSTARTING;
            case NOTWORKING:
                return KindOfDamageParcelable.NOTWORKING;
            case SCRATCH:
                return KindOfDamageParcelable.SCRATCH;
            case WRONGFUEL:
                return KindOfDamageParcelable.WRONGFUEL;
        }
        // As in the location mapping, this is reached only when the kind of damage has no case
        // above.
        throw new EnumConstantNotPresentException(KindOfDamageParcelable.class, "No matching Parcelable enum found");
    }

    /**
     * Maps affected parts by name; unlike the two other mappings, the fallback sits in a default
     * branch, so the switch itself ends every path with a return or a throw.
     */
    private static AffectedPartParcelable convertToParcelableEnum(DamageDto.AffectedPart vehicleBody) {
        switch (vehicleBody) {
            case ANTENNA:
                return AffectedPartParcelable.ANTENNA;
            case BODY:
                return AffectedPartParcelable.BODY;
            case BUMPER:
                return AffectedPartParcelable.BUMPER;
            case CARDREADER:
                return AffectedPartParcelable.CARDREADER;
            case DASHBOARD:
                return AffectedPartParcelable.DASHBOARD;
            case EMERGENCYKIT:
                return AffectedPartParcelable.EMERGENCYKIT;
            case EMERGENCYTRIANGLE:
                return AffectedPartParcelable.EMERGENCYTRIANGLE;
            case ENGINE:
                return AffectedPartParcelable.ENGINE;
            case FLOORCLOTH:
                return AffectedPartParcelable.FLOORCLOTH;
            case FLOORMAT:
                return AffectedPartParcelable.FLOORMAT;
            case FUELCARD:
                return AffectedPartParcelable.FUELCARD;
            case GEARSHIFT:
                return AffectedPartParcelable.GEARSHIFT;
            case ICESCRAPER:
                return AffectedPartParcelable.ICESCRAPER;
            case INTERIOR:
                return AffectedPartParcelable.INTERIOR;
            case KEY:
                return AffectedPartParcelable.KEY;
            case LIGHTS:
                return AffectedPartParcelable.LIGHTS;
            case OUTSIDEMIRROR:
                return AffectedPartParcelable.OUTSIDEMIRROR;
            case PANE:
                return AffectedPartParcelable.PANE;
            case PARKCARD:
                return AffectedPartParcelable.PARKCARD;
            case REGISTRATIONDOCUMENTS:
                return AffectedPartParcelable.REGISTRATIONDOCUMENTS;
            case RIM:
                return AffectedPartParcelable.RIM;
            case ROOF:
                return AffectedPartParcelable.ROOF;
            case SAFETYVEST:
                return AffectedPartParcelable.SAFETYVEST;
            case SEAT:
                return AffectedPartParcelable.SEAT;
            case SPLASHBOARD:
                return AffectedPartParcelable.SPLASHBOARD;
            case TELEMATICS:
                return AffectedPartParcelable.TELEMATICS;
            case TIRE:
                return AffectedPartParcelable.TIRE;
            case TOUCHSCREEN:
                return AffectedPartParcelable.TOUCHSCREEN;
            case TRUNKLID:
                return AffectedPartParcelable.TRUNKLID;
            case TURBOCHARGER:
                return AffectedPartParcelable.TURBOCHARGER;
            case WIPER:
                return AffectedPartParcelable.WIPER;
            default:
                throw new EnumConstantNotPresentException(KindOfDamageParcelable.class, "No matching Parcelable enum found");
        }
    }
}
