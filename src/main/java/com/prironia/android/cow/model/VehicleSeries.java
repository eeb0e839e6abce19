/*
 * Vehicle series categories, with UNKNOWN as the fallback when none matches.
 */
package com.prironia.android.cow.model;

public enum VehicleSeries {
    UNKNOWN,
    SMART,
    B_CLASS,
    A_CLASS;
}
