/*
 * Describes one station: station and location ids, a display name, coordinates, address, city, an
 * opening-hours text and a list of asset entries. The constructor guarantees a non-null asset
 * list, and getAssets hands out only a read-only view of it. equals and hashCode cover all nine
 * fields, comparing the asset list by content. toString prints only the id, name, city and
 * location id.
 */
package com.prironia.common.acre;

import com.prironia.common.parking.StationAssetDto;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class StationDto implements Serializable {

    private static final long serialVersionUID = -2170506886439478504L;
    private Long stationId;
    private Long locationId;
    private String stationName;
    private Double latitude;
    private Double longitude;
    private String address;
    private String city;
    private String openHours;
    private List<StationAssetDto> assets;

    /**
     * The passed asset list is stored by reference, not copied. Later changes the caller makes to
     * that list therefore show up in this DTO and in its equals and hashCode results.
     */
    public StationDto(Long stationId, Long locationId, String name, Double latitude, Double longitude, String address, String city, String openHours,
            List<StationAssetDto> assets) {
        this.stationId = stationId;
        this.locationId = locationId;
        this.stationName = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.city = city;
        this.openHours = openHours;
        this.assets = assets;

        // A null list is replaced with an empty one, so a station built here never holds a null
        // asset list. Passing null and passing an empty list give equal stations.
        if (this.assets == null) {
            this.assets = new LinkedList<StationAssetDto>();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // instanceof is used rather than getClass, so an instance of a subclass can equal a plain
        // StationDto when all fields match.
        if (!(obj instanceof StationDto))
            return false;
        StationDto other = (StationDto) obj;
        if (address == null) {
            if (other.address != null)
                return false;
        } else if (!address.equals(other.address))
            return false;
        // List.equals compares elements pairwise in order. The same assets in a different order
        // make the stations unequal, and each pair is compared with StationAssetDto.equals.
        if (assets == null) {
            if (other.assets != null)
                return false;
        } else if (!assets.equals(other.assets))
            return false;
        if (city == null) {
            if (other.city != null)
                return false;
        } else if (!city.equals(other.city))
            return false;
        // Double.equals compares bit patterns, so 0.0 and -0.0 differ and two NaN values count as
        // equal. The same holds for longitude below.
        if (latitude == null) {
            if (other.latitude != null)
                return false;
        } else if (!latitude.equals(other.latitude))
            return false;
        if (locationId == null) {
            if (other.locationId != null)
                return false;
        } else if (!locationId.equals(other.locationId))
            return false;
        if (longitude == null) {
            if (other.longitude != null)
                return false;
        } else if (!longitude.equals(other.longitude))
            return false;
        if (openHours == null) {
            if (other.openHours != null)
                return false;
        } else if (!openHours.equals(other.openHours))
            return false;
        if (stationId == null) {
            if (other.stationId != null)
                return false;
        } else if (!stationId.equals(other.stationId))
            return false;
        if (stationName == null) {
            if (other.stationName != null)
                return false;
        } else if (!stationName.equals(other.stationName))
            return false;
        return true;
    }

    public String getAddress() {
        return address;
    }

    /**
     * @return an unmodifiable view of all assets to prevent side-effects on StationDto
     */
    public List<StationAssetDto> getAssets() {
        // The view blocks changes made through this getter, but it still reflects any changes made
        // to the underlying list.
        return Collections.unmodifiableList(assets);
    }

    public String getCity() {
        return city;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Long getLocationId() {
        return locationId;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getOpenHours() {
        return openHours;
    }

    public Long getStationId() {
        return stationId;
    }

    public String getStationName() {
        return stationName;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and folds in the same nine fields that equals checks, multiplying by 31
        // before each and using 0 for null. Stations that are equal therefore hash alike.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((address == null) ? 0 : address.hashCode());
        result = prime * result + ((assets == null) ? 0 : assets.hashCode());
        result = prime * result + ((city == null) ? 0 : city.hashCode());
        result = prime * result + ((latitude == null) ? 0 : latitude.hashCode());
        result = prime * result + ((locationId == null) ? 0 : locationId.hashCode());
        result = prime * result + ((longitude == null) ? 0 : longitude.hashCode());
        result = prime * result + ((openHours == null) ? 0 : openHours.hashCode());
        result = prime * result + ((stationId == null) ? 0 : stationId.hashCode());
        result = prime * result + ((stationName == null) ? 0 : stationName.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "StationDto [id=" + stationId + ", name=" + stationName + ", city=" + city + ", locationId=" + locationId + "]";
    }
}
