/*
 * Enum of eight colour-named operation states, carrying no extra data or behaviour.
 */
package com.prironia.common.vehicle;

public enum VehicleOperationState
{
    GREEN,
    YELLOW,
    ORANGE,
    RED,
    BLUE,
    GRAY,
    BLACK,
    WHITE
}
