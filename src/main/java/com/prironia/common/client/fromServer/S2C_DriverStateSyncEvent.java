/*
 * Syncs a driver's state from server to client under the CUSTOMER_STATE_SYNC event type. Nearly
 * all of the state travels up to BaseStateSyncEvent. This subclass adds only the key card holder
 * and reads everything else back through inherited getters. equals, hashCode and toString each go
 * over the same nine values: driver state, rented vehicle, vehicle status, key card holder,
 * damages, core data, driver, COW version state and license state. That keeps equal events hashing
 * alike.
 */
package com.prironia.common.client.fromServer;

import com.prironia.common.client.CowVersionState;
import com.prironia.common.client.EventType;
import com.prironia.common.driver.DriverDto;
import com.prironia.common.driver.DriverLicenseState;
import com.prironia.common.driver.DriverState;
import com.prironia.common.vehicle.DamageDto;
import com.prironia.common.vehicle.KeyCardHolderDto;
import com.prironia.common.vehicle.VehicleCoreDto;
import com.prironia.common.vehicle.VehicleStatusDto;

import java.util.Arrays;

/**
 * Update that syncs the state of the user.
 */
public class S2C_DriverStateSyncEvent extends BaseStateSyncEvent {

    private static final long serialVersionUID = 1L;
    /**
     * The only state held here rather than in the base class; it takes part in equals, hashCode
     * and toString like the inherited values.
     */
    private KeyCardHolderDto keyCardHolder;

    public S2C_DriverStateSyncEvent(DriverState driverState, String rentedVehicle, VehicleStatusDto vehicleStatus,
            KeyCardHolderDto keyCardHolder, DamageDto[] damages, VehicleCoreDto vehicleCoreData, DriverDto driver,
            CowVersionState cowVersionState, DriverLicenseState driverLicenseState) {
        // Argument order differs between the two constructors: keyCardHolder sits fourth here but
        // is not passed up, and the remaining eight keep their relative order.
        super(driverState, rentedVehicle, vehicleStatus, damages, vehicleCoreData, driver, cowVersionState, driverLicenseState);
        this.eventType = EventType.CUSTOMER_STATE_SYNC;
        this.keyCardHolder = keyCardHolder;
    }

    public boolean equals(Object object) {
        if (this == object)
            return true;
        if (object == null || getClass() != object.getClass())
            return false;
        if (!super.equals(object))
            return false;

        S2C_DriverStateSyncEvent that = (S2C_DriverStateSyncEvent) object;

        // Arrays.equals compares the damages element by element and treats two null arrays as
        // equal, so separately built arrays with equal entries still match.
        if (!Arrays.equals(getDamages(), that.getDamages()))
            return false;
        if (getDriver() != null ? !getDriver().equals(that.getDriver()) : that.getDriver() != null)
            return false;
        // Driver state is compared by identity with !=, not with equals, so the two events must
        // hold the very same DriverState instance.
        if (getDriverState() != that.getDriverState())
            return false;
        if (keyCardHolder != null ? !keyCardHolder.equals(that.keyCardHolder) : that.keyCardHolder != null)
            return false;
        if (getRentedVehicle() != null ? !getRentedVehicle().equals(that.getRentedVehicle())
                : that.getRentedVehicle() != null)
            return false;
        if (getVehicleCoreData() != null ? !getVehicleCoreData().equals(that.getVehicleCoreData())
                : that.getVehicleCoreData() != null)
            return false;
        if (getVehicleStatus() != null ? !getVehicleStatus().equals(that.getVehicleStatus())
            : that.getVehicleStatus() != null)
            return false;
        if (getCowVersionState() != null ? !getCowVersionState().equals(that.getCowVersionState())
            : that.getCowVersionState() != null)
            return false;
        // Last of the per-field checks; its result decides equality once every earlier value has
        // matched.
        return getDriverLicenseState() != null ? getDriverLicenseState().equals(that.getDriverLicenseState())
            : that.getDriverLicenseState() == null;

    }

    public KeyCardHolderDto getKeyCardHolder() {
        return keyCardHolder;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (getDriverState() != null ? getDriverState().hashCode() : 0);
        result = 31 * result + (getVehicleStatus() != null ? getVehicleStatus().hashCode() : 0);
        result = 31 * result + (keyCardHolder != null ? keyCardHolder.hashCode() : 0);
        // Arrays.hashCode hashes the array contents, which keeps the hash in line with the
        // Arrays.equals check above. Hashing the reference would give equal events different
        // hashes.
        result = 31 * result + (getDamages() != null ? Arrays.hashCode(getDamages()) : 0);
        result = 31 * result + (getRentedVehicle() != null ? getRentedVehicle().hashCode() : 0);
        result = 31 * result + (getVehicleCoreData() != null ? getVehicleCoreData().hashCode() : 0);
        result = 31 * result + (getDriver() != null ? getDriver().hashCode() : 0);
        result = 31 * result + (getCowVersionState() != null ? getCowVersionState().hashCode() : 0);
        result = 31 * result + (getDriverLicenseState() != null ? getDriverLicenseState().hashCode() : 0);
        return result;
    }

    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("S2C_DriverStateSyncEvent{");
        sb.append("driverState=").append(getDriverState());
        sb.append(", vehicleStatus=").append(getVehicleStatus());
        sb.append(", keyCardHolder=").append(keyCardHolder);
        sb.append(", damages=").append(Arrays.toString(getDamages()));
        // The rented vehicle is wrapped in single quotes, so a null value prints as 'null'.
        sb.append(", rentedVehicle='").append(getRentedVehicle()).append('\'');
        sb.append(", vehicleCoreData=").append(getVehicleCoreData());
        sb.append(", driver=").append(getDriver());
        sb.append(", cowVersionState=").append(getCowVersionState());
        sb.append(", licenseState=").append(getDriverLicenseState());
        sb.append('}');
        return sb.toString();
    }

}
