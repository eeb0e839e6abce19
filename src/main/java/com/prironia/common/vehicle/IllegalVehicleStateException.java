/*
 * Checked exception that carries a message, a cause, or both, with one constructor that builds its
 * message from a pattern.
 */
package com.prironia.common.vehicle;

import java.text.MessageFormat;

public class IllegalVehicleStateException extends Exception {

    private static final long serialVersionUID = -388566850864200895L;

    public IllegalVehicleStateException()
    {
        super();
    }

    public IllegalVehicleStateException(String message)
    {
        super(message);
    }

    public IllegalVehicleStateException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /**
     * The message is a MessageFormat pattern, e.g. ("Vehicle {0} busy", "X") gives "Vehicle X
     * busy"; a single Throwable argument binds to the cause constructor instead.
     */
    public IllegalVehicleStateException(String message, Object... parameters)
    {
        super(MessageFormat.format(message, parameters));
    }

    public IllegalVehicleStateException(Throwable cause)
    {
        super(cause);
    }

}
