/*
 * Serializable value holding a vehicle's vin, number plate, fuel type, fuel pin, model and
 * location id, all set in the constructor and only read afterwards. equals, hashCode and toString
 * cover all six fields. getModel substitutes UNKNOWN for a null model, while equals and hashCode
 * use the raw null.
 */
package com.prironia.common.vehicle;

import java.io.Serializable;

public class VehicleCoreDto implements Serializable {

    private static final long serialVersionUID = -7111002094187278188L;

    private String vin;
    private String numberPlate;
    private String fuelType;
    private String fuelPin;
    private VehicleModelType model;
    private Long locationId;

    public VehicleCoreDto(String vin, String numberPlate, String fuelType, String fuelPin, VehicleModelType model, Long locationId)
    {
        super();
        this.vin = vin;
        this.numberPlate = numberPlate;
        this.fuelType = fuelType;
        this.fuelPin = fuelPin;
        this.model = model;
        this.locationId = locationId;
    }

    @Override
    public boolean equals(Object o)
    {
        boolean result = false;
        if (this == o)
        {
            result = true;
        }
        else if (o instanceof VehicleCoreDto)
        {
            VehicleCoreDto v = (VehicleCoreDto) o;
            // Stops at the first differing field; strings and location id use null-aware equals,
            // model uses == since enum constants are unique, and a null model equals only null,
            // not UNKNOWN.
            result = (vin != null ? vin.equals(v.vin) : v.vin == null) && (numberPlate != null ? numberPlate.equals(v.numberPlate) : v.numberPlate == null) && (fuelType != null ? fuelType.equals(v.fuelType) : v.fuelType == null) &&
                    (fuelPin != null ? fuelPin.equals(v.fuelPin) : v.fuelPin == null) && (model == v.model) && (locationId != null ? locationId.equals(v.locationId) : v.locationId == null);
        }
        return result;
    }

    public String getFuelPin()
    {
        return fuelPin;
    }

    public String getFuelType()
    {
        return fuelType;
    }

    public Long getLocationId()
    {
        return locationId;
    }

    public VehicleModelType getModel()
    {
        // Never returns null, so a caller cannot tell a missing model from an explicit UNKNOWN
        // through this getter.
        return (model != null) ? model : VehicleModelType.UNKNOWN;
    }

    public String getNumberPlate()
    {
        return numberPlate;
    }

    public String getVin()
    {
        return vin;
    }

    @Override
    public int hashCode()
    {
        // Folds the six fields in the same order as equals with factor 31, null contributing 0; a
        // null model hashes to 0, unlike UNKNOWN, matching equals.
        int result = (vin != null ? vin.hashCode() : 0);
        result = 31 * result + (numberPlate != null ? numberPlate.hashCode() : 0);
        result = 31 * result + (fuelType != null ? fuelType.hashCode() : 0);
        result = 31 * result + (fuelPin != null ? fuelPin.hashCode() : 0);
        result = 31 * result + (model != null ? model.hashCode() : 0);
        result = 31 * result + (locationId != null ? locationId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "VehicleCoreDto{" + "vin='" + vin + '\'' + ", numberPlate='" + numberPlate + '\'' + ", fuelType='" + fuelType + '\'' + ", fuelPin='" + fuelPin + '\'' + ", model=" + model + ", locationId=" + locationId + '}';
    }
}
