/*
 * Returns the damage records for one vehicle, keyed by a vin string, under the RESPONSE_DAMAGES
 * event type. Both fields are final, and toString prints each array element.
 */
package com.prironia.common.client.fromServer;

import com.prironia.common.client.EventType;
import com.prironia.common.client.ServerBaseEvent;
import com.prironia.common.vehicle.DamageDto;

import java.util.Arrays;

public class S2C_DamagesEvent extends ServerBaseEvent {

    private static final long serialVersionUID = 1L;
    private final String vin;
    private final DamageDto[] damages;

    /**
     * No superclass constructor is called explicitly, so the superclass no-arg constructor runs.
     * The array reference is stored as given, so later changes by the caller show through
     * getDamages.
     */
    public S2C_DamagesEvent(String vin, DamageDto[] damages) {
        this.vin = vin;
        this.damages = damages;
        this.eventType = EventType.RESPONSE_DAMAGES;
    }

    public DamageDto[] getDamages() {
        return damages;
    }

    public String getVin() {
        return vin;
    }
    
    @Override
    public String toString() {
        return "S2C_DamagesEvent [damages=" + Arrays.toString(damages) + ", vin=" + vin + "]";
    }

}
