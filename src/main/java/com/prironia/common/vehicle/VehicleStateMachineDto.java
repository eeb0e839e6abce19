/*
 * Serializable holder of a vehicle's connection flag, state and operation state, set only through
 * a constructor. The no-argument constructor leaves connected false and both states null.
 */
package com.prironia.common.vehicle;

import java.io.Serializable;

public class VehicleStateMachineDto implements Serializable {

    private static final long serialVersionUID = -4039697563961367254L;
    private boolean connected = false;
    private VehicleState state;
    private VehicleOperationState operationState;

    public VehicleStateMachineDto()
    {
    }

    public VehicleStateMachineDto(boolean connected, VehicleState state, VehicleOperationState operationState)
    {
        super();
        this.connected = connected;
        this.state = state;
        this.operationState = operationState;
    }

    public static long getSerialVersionUID()
    {
        return serialVersionUID;
    }

    public VehicleOperationState getOperationState()
    {
        return operationState;
    }

    public VehicleState getState()
    {
        return state;
    }

    public boolean isConnected()
    {
        return connected;
    }

    public boolean isInState(String stateName)
    {
        // Compares the constant's exact, case-sensitive name, so "FREE" matches FREE but "free"
        // does not; a null state throws NullPointerException.
        return this.state.name().equals(stateName);
    }
}
