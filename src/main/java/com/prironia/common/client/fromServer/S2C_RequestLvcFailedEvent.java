/*
 * Signals that a request classified as LVC failed, carrying a final ReturnCode under the
 * REQUEST_LVC_FAILED event type. The nested enum pairs each reason with an int code that getCode
 * exposes.
 */
package com.prironia.common.client.fromServer;

import com.prironia.common.client.EventType;
import com.prironia.common.client.ServerBaseEvent;

public class S2C_RequestLvcFailedEvent extends ServerBaseEvent {

    private static final long serialVersionUID = -5203985201069676555L;
    private final ReturnCode returnCode;

    public S2C_RequestLvcFailedEvent(ReturnCode returnCode) {
        super(null, System.currentTimeMillis());
        this.eventType = EventType.REQUEST_LVC_FAILED;
        this.returnCode = returnCode;
    }

    /**
     * @return the returnCode
     */
    public ReturnCode getReturnCode() {
        return returnCode;
    }

    /**
     * Each constant holds a distinct int code, from 0x01 for VEHICLE_NOT_FOUND up to 0x0A for
     * DRIVER_NOT_VALIDATED.
     */
    public enum ReturnCode {
        VEHICLE_NOT_FOUND(0x01),
        VEHICLE_NOT_CONNECTED(0x02),
        VEHICLE_NOT_READY(0x03),
        VEHICLE_IN_UPDATE_MODE(0x04),
        VEHICLE_ALREADY_IN_USE(0x05),
        DRIVER_NOT_FOUND(0x06),
        NO_ACTIVE_ACCOUNT(0x07),
        HAS_ACTIVE_USAGE(0x08),
        VEHICLE_FAILURE(0x09),
        /**
         * The comma before the semicolon is legal Java and does not add a constant.
         */
        DRIVER_NOT_VALIDATED(0x0A),;

        private int code;

        private ReturnCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

}
