/*
 * Reasons an end-rental attempt failed, each paired with a fixed numeric code from 1 to 7 that is
 * separate from its ordinal; e.g. VEHICLE_FAILURE has ordinal 0 but code 1.
 */
package com.prironia.common.client;

/**
 * reasons why ending a rental failed
 */
public enum EndRentalFailedReturnCode {
    VEHICLE_FAILURE(1),
    VEHICLE_NOT_READY(2),
    CRITERIA_NOT_MET(3),
    OUT_OF_BUSINESS_AREA(4), // driver is outside business area
    KEY_MUST_BE_TAKEN(5),
    KEY_MUST_BE_PAIRED(6),
    SAM_MUST_BE_PAIRED(7);

    private int code;

    EndRentalFailedReturnCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns true only for KEY_MUST_BE_TAKEN, KEY_MUST_BE_PAIRED and SAM_MUST_BE_PAIRED. Every
     * other constant, including any added later, falls to default and gives false.
     */
    public boolean isServiceUserError() {
        switch (this) {
            case KEY_MUST_BE_TAKEN:
                return true;
            case KEY_MUST_BE_PAIRED:
                return true;
            case SAM_MUST_BE_PAIRED:
                return true;
            default:
                return false;
        }
    }
}
