/*
 * Enum with three constants, KEY, FUELCARD and PARKINGCARD, carrying no extra data.
 */
package com.prironia.common.vehicle;

public enum TagType
{
    KEY, FUELCARD, PARKINGCARD;
}
