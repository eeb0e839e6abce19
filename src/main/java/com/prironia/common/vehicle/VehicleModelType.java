/*
 * Vehicle model enum; samPairable returns true only for SMART.
 */
package com.prironia.common.vehicle;

public enum VehicleModelType {
    SMART,
    ACLASS,
    BCLASS,
    UNKNOWN;

    public boolean samPairable()
    {
        return this == SMART;
    }
}
