/*
 * Checked exception with the four standard constructors, each forwarding to Exception; the fixed
 * serialVersionUID keeps serialized instances readable while it stays unchanged.
 */
package com.prironia.common.vehicle;

public class VehicleNotConnectedException extends Exception
{

    private static final long serialVersionUID = -8432842791863105983L;

    public VehicleNotConnectedException()
    {
        super();
    }

    public VehicleNotConnectedException(String message)
    {
        super(message);
    }

    public VehicleNotConnectedException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public VehicleNotConnectedException(Throwable cause)
    {
        super(cause);
    }

}
