package com.prironia.common.driver;

/**
 * Whether the driver's license has been checked and may be used for a rental.
 */
public enum DriverLicenseState {
    /**
     * Two values only; no constant stands for a license not yet checked.
     */
    VALID,
    INVALID
}
