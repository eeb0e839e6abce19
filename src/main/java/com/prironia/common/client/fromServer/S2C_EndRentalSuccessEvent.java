/*
 * Tells the client that a rental ended successfully and carries the EndRentalSuccessResult under
 * the RENT_ENDED event type. The result is set through its setter during construction and can be
 * replaced afterwards.
 */
package com.prironia.common.client.fromServer;

import com.prironia.common.client.EventType;
import com.prironia.common.client.ServerBaseEvent;
import com.prironia.common.vehicle.EndRentalSuccessResult;

public class S2C_EndRentalSuccessEvent extends ServerBaseEvent {

    private static final long serialVersionUID = -7697017168478793197L;

    private EndRentalSuccessResult endRentalSuccessResult;

    public S2C_EndRentalSuccessEvent(EndRentalSuccessResult endRentalSuccessResult) {
        super(null, System.currentTimeMillis());
        this.eventType = EventType.RENT_ENDED;
        // Routes through the setter, so anything added to setEndRentalSuccessResult also applies
        // to the value given at construction.
        this.setEndRentalSuccessResult(endRentalSuccessResult);
    }

    /**
     * @return the endRentalSuccessResult
     */
    public EndRentalSuccessResult getEndRentalSuccessResult() {
        return endRentalSuccessResult;
    }

    /**
     * @param endRentalSuccessResult
     *            the endRentalSuccessResult to set
     */
    public void setEndRentalSuccessResult(EndRentalSuccessResult endRentalSuccessResult) {
        // No null check, so a null result is stored as-is and later prints as "result=null".
        this.endRentalSuccessResult = endRentalSuccessResult;
    }

    @Override
    public String toString() {
        return "S2C_EndRentalSuccessEvent [result=" + endRentalSuccessResult + "]";
    }

}
