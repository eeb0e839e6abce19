/*
 * Reports a failed rental start under the RENT_START_FAILED event type, holding a code from the
 * deprecated ReturnCodeOLD enum and one from the current ReturnCode enum. Only the current code
 * can be read back, through getReturnCode. The current enum also sorts failures into user errors
 * and all others. The old enum's thirteen constants share names and codes with the first thirteen
 * of the new one.
 */
package com.prironia.common.client.fromServer;

import com.prironia.common.client.EventType;
import com.prironia.common.client.ServerBaseEvent;

public class S2C_StartRentalFailedEvent extends ServerBaseEvent {

    private static final long serialVersionUID = -5203985201069676896L;
    /**
     * Stored for the deprecated enum but not exposed by any getter here, so callers can only reach
     * the V2 code.
     */
    private final ReturnCodeOLD returnCode;
    private final ReturnCode returnCodeV2;

    public S2C_StartRentalFailedEvent(ReturnCodeOLD oldReturnCode, ReturnCode newReturnCode) {
        super(null, System.currentTimeMillis());
        this.eventType = EventType.RENT_START_FAILED;
        this.returnCode = oldReturnCode;
        this.returnCodeV2 = newReturnCode;
    }

    public ReturnCode getReturnCode() {
		// Returns the V2 code, which may be null if the constructor was given null for it.
		return returnCodeV2;
	}

    public enum ReturnCode {
        VEHICLE_ALREADY_IN_USE(0x01),
        VEHICLE_FAILURE(0x02),
        VEHICLE_NOT_READY(0x03),
        WRONG_LVC(0x04),
        WRONG_PIN(0x05),
        NO_ACTIVE_ACCOUNT(0x06),
        NO_CALENDAR_RESERVATION_ACTIVE_FOR_DRIVER(0x07),
        CALENDAR_RESERVATION_FOR_WRONG_STATION(0x08),
        PIN_LOCKED(0x09),
        PIN_LOCKED_TOO_MANY_WRONG_LVCS(0x0A),
        WRONG_LVC_LVC_RESET(0x0B),
        VEHICLE_IN_UPDATE_MODE(0x0C),
        ACCOUNT_NOT_GRANTED(0x0D),
        DRIVER_NOT_VALIDATED(0x0E),
        VEHICLE_NOT_FOUND(0x0F),
        VEHICLE_NOT_CONNECTED(0x10),
        HAS_ACTIVE_USAGE(0x11),
        DRIVER_NOT_FOUND(0x12)
        ;

        private int code;

        private ReturnCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
        
        /**
         * True for exactly four constants: WRONG_LVC, WRONG_LVC_LVC_RESET, WRONG_PIN and
         * PIN_LOCKED. Every other value, including PIN_LOCKED_TOO_MANY_WRONG_LVCS, returns false.
         */
        public boolean isUserError() {
        	return this == WRONG_LVC
        			|| this == WRONG_LVC_LVC_RESET
        			|| this == WRONG_PIN
        			|| this == PIN_LOCKED;
	    }
    }

    @Deprecated
    public enum ReturnCodeOLD {
        VEHICLE_ALREADY_IN_USE(0x01),
        VEHICLE_FAILURE(0x02),
        VEHICLE_NOT_READY(0x03),
        WRONG_LVC(0x04),
        WRONG_PIN(0x05),
        NO_ACTIVE_ACCOUNT(0x06),
        NO_CALENDAR_RESERVATION_ACTIVE_FOR_DRIVER(0x07),
        CALENDAR_RESERVATION_FOR_WRONG_STATION(0x08),
        PIN_LOCKED(0x09),
        PIN_LOCKED_TOO_MANY_WRONG_LVCS(0x0A),
        WRONG_LVC_LVC_RESET(0x0B),
        VEHICLE_IN_UPDATE_MODE(0x0C),
        ACCOUNT_NOT_GRANTED(0x0D),
;

        private int code;

        private ReturnCodeOLD(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

}
