/*
 * Serializable latitude and longitude pair with value equality: two instances holding the same
 * coordinates compare equal and hash alike, which lets them serve as keys in hash-based
 * collections.
 */
package com.prironia.common.geo;

import java.io.Serializable;

/**
 * A position in WGS84 degrees.
 */
public class GeoCoordinateDto implements Serializable {

    private static final long serialVersionUID = 4216409251745313362L;
    private Double latitude;
    private Double longitude;

    public GeoCoordinateDto(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GeoCoordinateDto that = (GeoCoordinateDto) o;
        // A null coordinate matches only another null; non-null values go through Double.equals,
        // which treats NaN as equal to NaN and 0.0 as different from -0.0.
        return (latitude != null ? latitude.equals(that.latitude) : that.latitude == null)
                && (longitude != null ? longitude.equals(that.longitude) : that.longitude == null);
    }

    @Override
    public int hashCode() {
        int result = latitude != null ? latitude.hashCode() : 0;
        return 31 * result + (longitude != null ? longitude.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "GeoCoordinateDto{latitude=" + latitude + ", longitude=" + longitude + '}';
    }
}
