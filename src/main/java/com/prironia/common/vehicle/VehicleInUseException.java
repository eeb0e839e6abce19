/*
 * Checked exception with the four standard constructors forwarding to Exception, so any method
 * that throws it must declare it and callers must handle it.
 */
package com.prironia.common.vehicle;

public class VehicleInUseException extends Exception
{
    public VehicleInUseException()
    {
        super();
    }

    public VehicleInUseException(String message)
    {
        super(message);
    }

    public VehicleInUseException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public VehicleInUseException(Throwable cause)
    {
        super(cause);
    }

    private static final long serialVersionUID = 3717309456666933425L;

}
