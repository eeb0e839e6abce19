/*
 * Checked exception with no-argument, message, cause and message-plus-cause constructors, all
 * forwarding to Exception; methods that throw it must declare it.
 */
package com.prironia.common.vehicle;

public class VehicleNotReadyException extends Exception
{

    private static final long serialVersionUID = -8432842791863105983L;

    public VehicleNotReadyException()
    {
        super();
    }

    public VehicleNotReadyException(String message)
    {
        super(message);
    }

    public VehicleNotReadyException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public VehicleNotReadyException(Throwable cause)
    {
        super(cause);
    }

}
