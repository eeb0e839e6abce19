/*
 * Carries a server-side snapshot of a customer's state as one event: the driver record, driver
 * state and licence state, the rented vehicle as a string, that vehicle's status, core data and
 * damage list, and the app version state. Subclasses pass every value through the protected
 * constructor, which stamps the current time and the CUSTOMER_STATE_SYNC type. The private fields
 * have no setters and are never reassigned here. equals, hashCode and toString all cover the same
 * eight fields on top of the base class.
 */
package com.prironia.common.client.fromServer;

import com.prironia.common.client.CowVersionState;
import com.prironia.common.client.EventType;
import com.prironia.common.client.ServerBaseEvent;
import com.prironia.common.driver.DriverDto;
import com.prironia.common.driver.DriverLicenseState;
import com.prironia.common.driver.DriverState;
import com.prironia.common.vehicle.DamageDto;
import com.prironia.common.vehicle.VehicleCoreDto;
import com.prironia.common.vehicle.VehicleStatusDto;

import java.util.Arrays;

public abstract class BaseStateSyncEvent extends ServerBaseEvent {

    private static final long serialVersionUID = 1L;

    private CowVersionState cowVersionState;
    /**
     * Holds the caller's array reference as given. It is compared and hashed element by element,
     * so element order matters and a null array differs from an empty one.
     */
    private DamageDto[] damages;
    private DriverDto driver;
    private DriverState driverState;
    private DriverLicenseState licenseState;
    private String rentedVehicle;
    private VehicleCoreDto vehicleCoreData;
    private VehicleStatusDto vehicleStatus;

    /**
     * Instantiates a new state sync event.
     */
    protected BaseStateSyncEvent(final DriverState driverState, final String rentedVehicle,
                                 final VehicleStatusDto vehicleStatus, final DamageDto[] damages,
                                 final VehicleCoreDto vehicleCoreData, final DriverDto driver,
                                 final CowVersionState cowVersionState, final DriverLicenseState licenseState) {
        // The base class receives null as its first argument and the current wall-clock time in
        // milliseconds as its second.
        super(null, System.currentTimeMillis());
        this.driverState = driverState;
        this.vehicleStatus = vehicleStatus;
        this.damages = damages;
        this.rentedVehicle = rentedVehicle;
        // eventType is an inherited field assigned after super(...) returns, so every subclass
        // reports CUSTOMER_STATE_SYNC unless it overwrites the field later.
        this.eventType = EventType.CUSTOMER_STATE_SYNC;
        this.vehicleCoreData = vehicleCoreData;
        this.driver = driver;
        this.cowVersionState = cowVersionState;
        this.licenseState = licenseState;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Exact class comparison: two different subclasses with identical field values are never
        // equal.
        if (o == null || getClass() != o.getClass()) return false;
        // Base-class state is checked before any field declared here.
        if (!super.equals(o)) return false;

        final BaseStateSyncEvent that = (BaseStateSyncEvent) o;

        // Arrays.equals treats two null arrays as equal; otherwise it requires the same length and
        // pairwise equal elements in the same order.
        if (!Arrays.equals(damages, that.damages)) return false;
        if (driver != null ? !driver.equals(that.driver) : that.driver != null) return false;
        if (driverState != that.driverState) return false;
        if (rentedVehicle != null ? !rentedVehicle.equals(that.rentedVehicle) : that.rentedVehicle != null)
            return false;
        if (vehicleCoreData != null ? !vehicleCoreData.equals(that.vehicleCoreData) : that.vehicleCoreData != null)
            return false;
        if (vehicleStatus != null ? !vehicleStatus.equals(that.vehicleStatus) : that.vehicleStatus != null)
            return false;
        if (cowVersionState != null ? !cowVersionState.equals(that.cowVersionState) : that.cowVersionState != null)
            return false;
        // The double negation returns true when licenseState matches, with two nulls counting as a
        // match.
        return !(licenseState != null ? !licenseState.equals(that.licenseState) : that.licenseState != null);
    }

    /**
     * Returns app version state
     *
     * @return the app version state
     */
    public CowVersionState getCowVersionState() {
        return cowVersionState;
    }

    /**
     * Get damages damage dto [ ].
     *
     * @return the damage dto [ ]
     */
    public DamageDto[] getDamages() {
        return damages;
    }

    /**
     * Gets driver.
     *
     * @return the driver
     */
    public DriverDto getDriver() {
        return driver;
    }

    /**
     * Get driver license state driver license state.
     *
     * @return the driver license state
     */
    public DriverLicenseState getDriverLicenseState() {
        return licenseState;
    }

    /**
     * Get driver state driver state.
     *
     * @return the driver state
     */
    public DriverState getDriverState() {
        return driverState;
    }

    /**
     * Get rented vehicle string.
     *
     * @return the string
     */
    public String getRentedVehicle() {
        return rentedVehicle;
    }

    /**
     * Get vehicle core data vehicle core dto.
     *
     * @return the vehicle core dto
     */
    public VehicleCoreDto getVehicleCoreData() {
        return vehicleCoreData;
    }

    /**
     * Get vehicle status dto.
     *
     * @return the vehicle status dto
     */
    public VehicleStatusDto getVehicleStatus() {
        return vehicleStatus;
    }

    @Override
    public int hashCode() {
        // Starts from the base hash and folds in each field with the factor 31, in an order
        // different from equals but over the same fields; a null field adds 0. Example: base hash
        // 0 and only cowVersionState non-null with hash 2: the result stays 0 for six steps,
        // becomes 2 at the seventh and 62 after the last.
        int result = super.hashCode();
        result = 31 * result + (driverState != null ? driverState.hashCode() : 0);
        result = 31 * result + (vehicleStatus != null ? vehicleStatus.hashCode() : 0);
        // An empty array hashes to 1 through Arrays.hashCode while null gives 0, consistent with
        // equals, which also tells the two apart.
        result = 31 * result + (damages != null ? Arrays.hashCode(damages) : 0);
        result = 31 * result + (rentedVehicle != null ? rentedVehicle.hashCode() : 0);
        result = 31 * result + (vehicleCoreData != null ? vehicleCoreData.hashCode() : 0);
        result = 31 * result + (driver != null ? driver.hashCode() : 0);
        result = 31 * result + (cowVersionState != null ? cowVersionState.hashCode() : 0);
        result = 31 * result + (licenseState != null ? licenseState.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The label is fixed, so subclasses that keep this toString still print
        // BaseStateSyncEvent; a null damages array prints as null.
        return "BaseStateSyncEvent{" +
                "driverState=" + driverState +
                ", vehicleStatus=" + vehicleStatus +
                ", damages=" + Arrays.toString(damages) +
                ", rentedVehicle='" + rentedVehicle + '\'' +
                ", vehicleCoreData=" + vehicleCoreData +
                ", driver=" + driver +
                ", cowVersionState=" + cowVersionState +
                ", licenseState=" + licenseState +
                '}';
    }
}
