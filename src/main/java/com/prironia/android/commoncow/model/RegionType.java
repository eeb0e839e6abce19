package com.prironia.android.commoncow.model;

/**
 * Region the environment is in.
 */
public enum RegionType {
	
	/** Region not known */
	UNKNOWN,
    
    /** Locations in the Europe region */
    BLACK_EU,
	
	/** Locations in the North America region */
	BLACK_NA,

    /**
     * Mapped to location id "39" when no explicit location is given.
     */
    BLUE_EU,

	/**
	 * Mapped to location id "2" when no explicit location is given.
	 */
	BLUE_NA
}
