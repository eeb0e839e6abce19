/*
 * Kinds of asset entries that can belong to a station.
 */
package com.prironia.common.acre;

public enum StationAssetCategory {
    FLOORPLAN,
    PICTURE
}
