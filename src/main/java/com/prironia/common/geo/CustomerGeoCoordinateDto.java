/*
 * Serializable bundle of a position, the accuracy of that reading and the time it was taken. All
 * three are set once through the constructor and read through getters.
 */
package com.prironia.common.geo;

import java.io.Serializable;

/**
 * The customer's GPS position, sent with the request to end a rental.
 */
public class CustomerGeoCoordinateDto implements Serializable {

    private static final long serialVersionUID = -6480155734312860795L;
    private GeoCoordinateDto geoCoordinate;
    /**
     * Accuracy and timestamp are boxed types, so either may be null when the reading lacks it; the
     * getters return them as stored, without unboxing.
     */
    private Float accuracy;
    private Long timestamp;

    public CustomerGeoCoordinateDto(GeoCoordinateDto geoCoordinate, Float accuracy, Long timestamp) {
        this.geoCoordinate = geoCoordinate;
        this.accuracy = accuracy;
        this.timestamp = timestamp;
    }

    public GeoCoordinateDto getGeoCoordinate() {
        return geoCoordinate;
    }

    public Float getAccuracy() {
        return accuracy;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "CustomerGeoCoordinateDto{geoCoordinate=" + geoCoordinate + ", accuracy=" + accuracy
                + ", timestamp=" + timestamp + '}';
    }
}
