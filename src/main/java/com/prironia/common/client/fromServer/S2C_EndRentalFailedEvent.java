/*
 * Reports to the client that ending a rental failed, carrying the reason as an
 * EndRentalFailedReturnCode under the RENT_END_FAILED event type.
 */
package com.prironia.common.client.fromServer;

import com.prironia.common.client.EndRentalFailedReturnCode;
import com.prironia.common.client.EventType;
import com.prironia.common.client.ServerBaseEvent;

public class S2C_EndRentalFailedEvent extends ServerBaseEvent {

    private static final long serialVersionUID = -5562546806034111298L;

    private EndRentalFailedReturnCode returnCode;

    public S2C_EndRentalFailedEvent(EndRentalFailedReturnCode returnCode) {
        super(null, System.currentTimeMillis());
        // Sets the event type through the inherited setter rather than the field. The sibling
        // events assign the field directly.
        this.setEventType(EventType.RENT_END_FAILED);
        this.returnCode = returnCode;
    }

    /**
     * @return the returnCode
     */
    public EndRentalFailedReturnCode getReturnCode() {
        return returnCode;
    }

    @Override
    public String toString() {
        // Prints only the return code. The superclass state such as the timestamp is not included.
        return "S2C_EndRentalFailedEvent [code=" + returnCode + "]";
    }
    

}
