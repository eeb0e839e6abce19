/*
 * Client-to-server event reporting interior and exterior Cleanness, typed CLEANNESS_REPORT and
 * stamped with the current time. handleBy dispatches it to
 * DriverMessageHandler.handleCleanessReport, so the handler passed in must be a
 * DriverMessageHandler.
 */
package com.prironia.common.client.toServer;

import com.prironia.common.client.EventType;
import com.prironia.common.vehicle.Cleanness;

public class C2S_CleanessReportEvent extends C2S_BaseEvent {

    private static final long serialVersionUID = -7479292878322042112L;

    public C2S_CleanessReportEvent(final String driverOAuthToken, final Cleanness interior, final Cleanness exterior,
            final Long locationId) {
        super(driverOAuthToken, locationId, System.currentTimeMillis());

        this.eventType = EventType.CLEANNESS_REPORT;
        this.interior = interior;
        this.exterior = exterior;
    }

    private Cleanness interior = null;

    private Cleanness exterior = null;

    /**
     * No-argument constructor for reflective creation, such as by Gson, with the fields filled in
     * afterwards.
     */
    protected C2S_CleanessReportEvent() {
        super(null);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        C2S_CleanessReportEvent other = (C2S_CleanessReportEvent)obj;
        // Cleanness values are compared by reference, so two reports are equal only when they hold
        // the very same instances.
        if (exterior != other.exterior) {
            return false;
        }
        if (interior != other.interior) {
            return false;
        }
        return true;
    }

    public Cleanness getExterior() {
        return exterior;
    }

    public Cleanness getInterior() {
        return interior;
    }

    /**
     * The handler is cast to DriverMessageHandler, so any other ClientMessageHandler causes a
     * ClassCastException.
     */
    @Override
    public void handleBy(final ClientMessageHandler handler) {
        ((DriverMessageHandler)handler).handleCleanessReport(this);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int results = super.hashCode();
        // Null parts hash to 0. Each step multiplies by 31, so swapping interior and exterior
        // changes the result.
        results = (prime * results) + ((interior == null) ? 0 : interior.hashCode());
        results = (prime * results) + ((exterior == null) ? 0 : exterior.hashCode());
        return results;
    }
}
