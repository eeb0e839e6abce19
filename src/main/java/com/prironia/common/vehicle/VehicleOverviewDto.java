/*
 * Mutable, serializable vehicle overview that JAXB can marshal to and from XML, reading and
 * writing the private fields directly instead of going through getters and setters. The public
 * constructor fills the core fields. The usage, driver and zone fields start null and are set
 * later, either one at a time or in groups through setUsageFields and setCurrentZone(id, name). No
 * equals or hashCode is defined, so instances compare by identity.
 */
package com.prironia.common.vehicle;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * FIELD access binds every non-static, non-transient field, so adding a field changes the XML
 * shape; XmlRootElement lets an instance be marshalled as a document root.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class VehicleOverviewDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String vin;
    private String plate;
    private VehicleModelType model;
    private Long locationId;
    private Long usageId;
    private Long driverId;
    private Long driverBeId;

    /**
     * A plain String, unlike the VehicleOperationState enum in VehicleStateMachineDto, so setting
     * it checks no constant.
     */
    private String operationState;
    private VehicleState vehicleState;
    private Boolean connected;
    private Double latitude;
    private Double longitude;
    private Long currentZone;
    private String currentZoneName;

    /**
     * For JAXB, which needs a no-argument constructor.
     */
    protected VehicleOverviewDto()
    {
    }

    /**
     * Leaves usageId, driverId, driverBeId, currentZone and currentZoneName null until set
     * separately.
     */
    public VehicleOverviewDto(String vin, String plate, VehicleModelType model, Long locationId, String operationState,
            VehicleState vehicleState, Boolean connected, Double latitude, Double longitude)
    {
        this.vin = vin;
        this.plate = plate;
        this.model = model;
        this.locationId = locationId;
        this.operationState = operationState;
        this.vehicleState = vehicleState;
        this.connected = connected;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Boolean getConnected()
    {
        return connected;
    }

    public Long getCurrentZone()
    {
        return currentZone;
    }

    public String getCurrentZoneName()
    {
        return currentZoneName;
    }

    public Long getDriverBeId()
    {
        return driverBeId;
    }

    public Long getDriverId()
    {
        return driverId;
    }

    public Double getLatitude()
    {
        return latitude;
    }

    public Long getLocationId()
    {
        return locationId;
    }

    public Double getLongitude()
    {
        return longitude;
    }

    public VehicleModelType getModel()
    {
        return model;
    }

    public String getOperationState()
    {
        return operationState;
    }

    public String getPlate()
    {
        return plate;
    }

    public Long getUsageId()
    {
        return usageId;
    }

    public VehicleState getVehicleState()
    {
        return vehicleState;
    }

    public String getVin()
    {
        return vin;
    }

    public void setConnected(Boolean connected)
    {
        this.connected = connected;
    }

    public void setCurrentZone(Long currentZone)
    {
        this.currentZone = currentZone;
    }

    /**
     * Sets id and name together so they cannot drift apart; the one-argument overload changes only
     * the id and keeps the old name.
     */
    public void setCurrentZone(Long id, String zoneName)
    {
        this.currentZone = id;
        this.currentZoneName = zoneName;
    }

    public void setCurrentZoneName(String currentZoneName)
    {
        this.currentZoneName = currentZoneName;
    }

    public void setDriverBeId(Long driverBeId)
    {
        this.driverBeId = driverBeId;
    }

    public void setDriverId(Long driverId)
    {
        this.driverId = driverId;
    }

    public void setLatitude(Double latitude)
    {
        this.latitude = latitude;
    }

    public void setLocationId(Long locationId)
    {
        this.locationId = locationId;
    }

    public void setLongitude(Double longitude)
    {
        this.longitude = longitude;
    }

    public void setModel(VehicleModelType model)
    {
        this.model = model;
    }

    public void setOperationState(String operationState)
    {
        this.operationState = operationState;
    }

    public void setPlate(String plate)
    {
        this.plate = plate;
    }

    /**
     * Sets all three usage fields in one call; passing three nulls clears them together.
     */
    public void setUsageFields(Long usageId, Long driverId, Long driverBEId)
    {
        this.usageId = usageId;
        this.driverId = driverId;
        this.driverBeId = driverBEId;
    }

    public void setUsageId(Long usageId)
    {
        this.usageId = usageId;
    }

    public void setVehicleState(VehicleState vehicleState)
    {
        this.vehicleState = vehicleState;
    }

    public void setVin(String vin)
    {
        this.vin = vin;
    }

    @Override
    public String toString()
    {
        return "VehicleOverviewDto [vin=" + vin + ", plate=" + plate + ", model=" + model + ", locationId=" + locationId +
                ", usageId=" + usageId + ", driverId=" + driverId + ", driverBeId=" + driverBeId + ", operationState=" +
                operationState + ", vehicleState=" + vehicleState + ", connected=" + connected + ", latitude=" + latitude +
                ", longitude=" + longitude + ", currentZone=" + currentZone + ", currentZoneName=" + currentZoneName + "]";
    }

}
