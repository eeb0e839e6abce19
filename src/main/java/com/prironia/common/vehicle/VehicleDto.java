/*
 * Serializable vehicle snapshot: an id returned by getVin, a coordinate, plate, fuel level,
 * address and location id, plus two deprecated cleanness flags. Identity rests on three fields
 * only: equals and hashCode use the coordinate, id and plate, so snapshots differing only in fuel
 * level, address or location id are equal. The coordinate is the only field with a setter; because
 * it feeds hashCode, it must not change while the instance sits in a hash-based set or map key.
 */
package com.prironia.common.vehicle;

import com.prironia.common.geo.GeoCoordinateDto;

import java.io.Serializable;

public class VehicleDto implements Serializable {

    private static final long serialVersionUID = -1536760055176488076L;

    /**
     * No constructor or setter assigns these, so both flags always stay GOOD.
     */
    private Cleanness inside       = Cleanness.GOOD;
    private Cleanness outside      = Cleanness.GOOD;
    private String    id;
    private GeoCoordinateDto geoCoordinate;
    private String    plate;
    private Integer   fuellevel;
    private String    address;
    private String locationId;

    /**
     * Takes longitude before latitude, yet passes them on as (latitude, longitude); swapping the
     * arguments at a call site silently moves the point.
     */
    public VehicleDto(String id, Double longitude, Double latitude, String plate, Integer fuellevel, String address, String locationId)
    {
        super();
        this.id = id;
        this.geoCoordinate = new GeoCoordinateDto(latitude, longitude);
        this.plate = plate;
        this.fuellevel = fuellevel;
        this.address = address;
        this.locationId = locationId;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Early returns cover coordinate and id while plate goes through the flag; either way any
        // of the three fields differing gives false and a full match gives true.
        boolean result = true;
        if (this == obj)
        {
            result = true;
        }
        else if (obj == null)
        {
            result = false;
        }
        else if (getClass() != obj.getClass())
        {
            result = false;
        }
        else
        {
            VehicleDto other = (VehicleDto) obj;
            if (this.geoCoordinate == null)
            {
                if (other.geoCoordinate != null)
                {
                    return false;
                }
            }
            else if (!this.geoCoordinate.equals(other.geoCoordinate))
            {
                return false;
            }
            if (this.id == null)
            {
                if (other.id != null)
                {
                    return false;
                }
            }
            else if (!this.id.equals(other.id))
            {
                return false;
            }
            if (this.plate == null)
            {
                if (other.plate != null)
                {
                    result = false;
                }
            }
            else if (!this.plate.equals(other.plate))
            {
                result = false;
            }
        }
        return result;
    }

    public String getAddress()
    {
        // Returns "-" in place of a null address; an empty address is returned as is.
        return address == null ? "-" : address;
    }

    public Integer getFuellevel()
    {
        return fuellevel;
    }

    public GeoCoordinateDto getGeoCoordinate()
    {
        return geoCoordinate;
    }

    @Deprecated
    public Cleanness getInside()
    {
        return inside;
    }

    public String getLocationId()
    {
        return locationId;
    }

    public long getLocationIdAsLong()
    {
        // Returns -1 for a null or empty id; otherwise parses it, so "42" gives 42 and "A1" throws
        // NumberFormatException.
        if (locationId != null && locationId.length() > 0)
        {
            return Long.parseLong(locationId);
        }

        return -1;
    }

    @Deprecated
    public Cleanness getOutside()
    {
        return outside;
    }

    public String getPlate()
    {
        return plate;
    }

    /**
     * Returns the id field, the same one equals and hashCode use.
     */
    public String getVin()
    {
        return id;
    }

    @Override
    public int hashCode()
    {
        // Uses the same three fields as equals, starting from 1 with factor 31.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((geoCoordinate == null) ? 0 : geoCoordinate.hashCode());
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((plate == null) ? 0 : plate.hashCode());
        return result;
    }

    public void setGeoCoordinate(GeoCoordinateDto coordinate)
    {
        this.geoCoordinate = coordinate;
    }

    @Override
    public String toString()
    {
        return "VehicleDto{id='" + id + "', plate='" + plate + "', locationId=" + locationId + ", geoCoordinate=" + geoCoordinate + ", fuellevel=" + fuellevel + ", address='" + address + "'}";
    }
}
