package com.prironia.common.flavor;

/**
 * The product line an app belongs to.
 */
public enum Flavor {
    /**
     * The only flavor, so a switch over Flavor handles just this case.
     */
    BLACK
}
