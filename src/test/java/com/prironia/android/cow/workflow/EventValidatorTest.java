/*
 * Drives the two EventValidator classes, this package's and commoncow's, through the same sequence
 * of list timestamps and vehicle-status timestamps. It expects each one to keep the newest
 * timestamp seen as its threshold.
 */
package com.prironia.android.cow.workflow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prironia.common.vehicle.VehicleStatusDto;

import org.junit.Test;

/** Both validators drop every event older than the newest one seen, also after a late one. */
public class EventValidatorTest {

    /**
     * Sets only the timestamp, the sole field the test varies.
     */
    private static VehicleStatusDto status(long timestamp) {
        VehicleStatusDto status = new VehicleStatusDto();
        status.setTimestamp(timestamp);
        return status;
    }

    @Test
    public void aLateEventDoesNotLowerTheThreshold() {
        EventValidator validator = new EventValidator();
        // Trace: 100 is accepted and becomes the threshold, 50 is obsolete, and 60 is still
        // obsolete because the threshold stayed at 100 and did not drop to 50.
        assertFalse(validator.isVehicleListEventObsolete(100));
        assertTrue(validator.isVehicleListEventObsolete(50));
        assertTrue(validator.isVehicleListEventObsolete(60));
        assertFalse(validator.isVehicleStatusEventObsolete(status(100)));
        assertTrue(validator.isVehicleStatusEventObsolete(status(50)));
        assertTrue(validator.isVehicleStatusEventObsolete(status(60)));

        // The full name is needed because both classes are called EventValidator; the same six
        // checks are repeated on it.
        com.prironia.android.commoncow.workflow.EventValidator common = new com.prironia.android.commoncow.workflow.EventValidator();
        assertFalse(common.isVehicleListEventObsolete(100));
        assertTrue(common.isVehicleListEventObsolete(50));
        assertTrue(common.isVehicleListEventObsolete(60));
        assertFalse(common.isVehicleStatusEventObsolete(status(100)));
        assertTrue(common.isVehicleStatusEventObsolete(status(50)));
        assertTrue(common.isVehicleStatusEventObsolete(status(60)));
    }
}
