/*
 * Checked exception with the four standard Exception constructors, each passing its arguments
 * straight on; callers must catch or declare it.
 */
package com.prironia.common.vehicle;

public class VehicleInUpdateModeException extends Exception {

    private static final long serialVersionUID = 6608400527164946173L;

    public VehicleInUpdateModeException()
    {
        super();
    }

    public VehicleInUpdateModeException(String message)
    {
        super(message);
    }

    public VehicleInUpdateModeException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public VehicleInUpdateModeException(Throwable cause)
    {
        super(cause);
    }

}
