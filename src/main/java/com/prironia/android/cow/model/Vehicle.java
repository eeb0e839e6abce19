package com.prironia.android.cow.model;

import com.prironia.android.cow.workflow.EndRentalCriteria;
import com.prironia.common.vehicle.KeyCardHolderDto;
import com.prironia.common.vehicle.VehicleCoreDto;
import com.prironia.common.vehicle.VehicleStatusDto;

import java.util.ArrayList;

/**
 * Holds the latest vehicle status, key card holder data and core data for one vehicle. Getters
 * return null, or -1 for numbers, while their source data is absent.
 */
public class Vehicle {

	/*
	 * fields
	 */

	/**
	 * last ignition state for fueling info
	 */
	private boolean cardRemovedIgnOffOld = false;

	/**
	 * current ignition state for fueling info
	 */
	private boolean cardRemovedIgnOffNew = false;

	/**
	 * flag if connection state changed
	 */
	private boolean connectionStateChanged = false;

	/**
	 * vin set explicitly, used as fallback
	 */
	
	private String vin;

	/**
	 * internal vehicle state from vehicle-local component
	 */
	VehicleStatusDto vehicleStatus = null;

	/**
	 * internal vehicle state from card-holder-sensor
	 */
	KeyCardHolderDto keyCardHolderStatus = null;

	private VehicleCoreDto vehicleCoreDto = null;

	/**
	 * The validator reads this vehicle's status fields directly, so it sees every later update
	 * without being rebuilt.
	 */
	private EndRentalCriteriaValidator endRentalCriteriaValidator = new EndRentalCriteriaValidator(this);


	/*
	 * constructors
	 */
	public Vehicle() {

	}
	
	/*
	 * methods
	 */
	
	public void clear(){
		// Only the data sources and the vin are dropped. The fueling flags and
		// connectionStateChanged keep their values.
		this.keyCardHolderStatus = null;
		this.vehicleCoreDto = null;
		this.vehicleStatus = null;
		this.vin = null;
	}

	public String getFuelType() {
		return vehicleCoreDto == null ? null : vehicleCoreDto.getFuelType();
	}

	public String getFuelingPin() {
		return vehicleCoreDto == null ? null : vehicleCoreDto.getFuelPin();
	}

	public int getFuellevel() {
		// -1 means no status has arrived or it carries no fuel level.
		int retVal = -1;
		if(vehicleStatus != null) {
			Integer fuelLevel = vehicleStatus.getFuellevel();
			if(fuelLevel != null) {
				retVal = fuelLevel;
			}
		}
		return retVal;
	}

	public Long getLocationId() {
		return vehicleCoreDto == null ? null : vehicleCoreDto.getLocationId();
	}

	public int getMileage() {
		// -1 means no status has arrived or it carries no mileage.
		int retVal = -1;
		if(vehicleStatus != null) {
			Integer mileage = vehicleStatus.getMileageKm();
			if(mileage != null) {
				retVal = mileage;
			}
		}
		return retVal;
	}

	/**
	 * @return the end rental criteria currently not met
	 */
	public EndRentalCriteria[] getMissingEndRentalCriteria() {
		return endRentalCriteriaValidator.getMissingEndRentalCriteria();
	}

	public String getNumberplate() {
		return vehicleCoreDto == null ? null : vehicleCoreDto.getNumberPlate();
	}

	public String getVin() {
		// Sources are tried in this order: core data, vehicle status, key card holder. Only the
		// first source object that is present is asked. If it yields no vin, the vin from setVin
		// is returned.
		String vin = null;
		if (vehicleCoreDto != null) {
			vin = vehicleCoreDto.getVin();
		}
		else if (vin == null && vehicleStatus != null) {
			vin = vehicleStatus.getVin();
		}
		else if (vin == null && keyCardHolderStatus != null) {
			vin = keyCardHolderStatus.getVin();
		}
		if(vin == null) {
			// fallback to vin given
			vin = this.vin;
		}
		return vin;
	}

	public boolean hasConnectionStateChanged() {
		return connectionStateChanged;
	}

	public Boolean isConnected() {
		return vehicleStatus == null ? null : vehicleStatus.getConnected();
	}

	/**
	 * @return true if fueling card got removed and ignition switched off with the last update
	 */
	public boolean isFuelingActive() {

		// fueling-flag
		boolean isFuelingActive = false;

		/*
		 * fueling info
		 */
		// 1st: fueling card is removed and vehicle switches from ign on to off
		if (!cardRemovedIgnOffOld) {

			// old state is not fueling card removed and ignition off
			if (cardRemovedIgnOffNew) {

				// new state is fueling card removed and ignition off
				isFuelingActive = true;
			}
		}
		// This is true only when the state went from "not removed/off" to "removed and ignition
		// off" across the last update. It stays true until the next update.
		return isFuelingActive;
	}

	/**
	 * @return true if ignition off and fueling card removed
	 */
	protected boolean isFuelingCardRemovedAndIgnitionOff() {

		// An absent status or an unknown (null) reading gives false. Null never counts as ignition
		// off or card removed.
		boolean isFuelingCardRemovedAndIgnitionOff = false;

		// 1st: keyCard sensor data must be present
		if (vehicleStatus != null && keyCardHolderStatus != null) {

			// data present
			Boolean isIgnitionOn = vehicleStatus.isIgnitionOn();
			Boolean isFuelingCardInHolder = keyCardHolderStatus.isFuelingCardInHolder();

			// any state null?
			if (isIgnitionOn != null && isFuelingCardInHolder != null) {

				if (!isIgnitionOn && !isFuelingCardInHolder) {
					isFuelingCardRemovedAndIgnitionOff = true;
				}
			}
		}

		return isFuelingCardRemovedAndIgnitionOff;
	}

	/**
	 * @param status the new keyCardHolderStatus
	 */
	protected void setKeyCardHolderStatus(final KeyCardHolderDto status) {
		this.keyCardHolderStatus = status;
	}

	public void setVehicleCoreDto(VehicleCoreDto vehicleCoreDto) {
		this.vehicleCoreDto = vehicleCoreDto;
	}

	/**
	 * @param status the vehicleStatus to set
	 */
	protected void setVehicleStatus(final VehicleStatusDto status) {
		// connection state changed for this vehicle ?
		if (vehicleStatus == null || vehicleStatus.getConnected() != status.getConnected()) {
			// The first status always counts as a change. The flag is only ever set here and is
			// never cleared in this class.
			connectionStateChanged = true;
		}
		this.vehicleStatus = status;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	/**
	 * fully updates the current vehicle status
	 * @param vehicleStatus the new vehicle status
	 * @param keyCardHolderStatus the new key card holder status
	 */
	public void updateVehicleState(VehicleStatusDto vehicleStatus, KeyCardHolderDto keyCardHolderStatus) {

		/*
		 * remember previous fueling info
		 */
		this.cardRemovedIgnOffOld = this.isFuelingCardRemovedAndIgnitionOff();

		/*
		 * update current vehicle state
		 */
		this.setVehicleStatus(vehicleStatus);
		// The old fueling state must be taken before both setters and the new one after them.
		// Otherwise both flags match and isFuelingActive never becomes true.
		this.setKeyCardHolderStatus(keyCardHolderStatus);

		/*
		 * set the new fueling info
		 */
		this.cardRemovedIgnOffNew = this.isFuelingCardRemovedAndIgnitionOff();
	}

	/*
	 * inner classes
	 */
	class EndRentalCriteriaValidator {

		final Vehicle vehicle;

		EndRentalCriteriaValidator(Vehicle vehicle) {
			this.vehicle = vehicle;
		}

		/**
		 * @return the end rental criteria currently not met
		 */
		public EndRentalCriteria[] getMissingEndRentalCriteria() {

			// If either status is absent, an empty array is returned. That means nothing could be
			// checked, not that every criterion is met.
			ArrayList<EndRentalCriteria> array = new ArrayList<EndRentalCriteria>();

			final VehicleStatusDto vehicleStatus = vehicle.vehicleStatus;
			final KeyCardHolderDto keyCardHolderStatus = vehicle.keyCardHolderStatus;

			// Using equals on a Boolean lets a null ignition reading count as "not on" instead of
			// throwing on unboxing.
			final Boolean trueBool = true;

			/*
			 * CHECK ALL NON-OPTIONAL DATA FIRST, stop processing and return immediately if missing
			 */

			if (vehicleStatus == null || keyCardHolderStatus == null) {
				return array.toArray(new EndRentalCriteria[array.size()]);
			}

			/*
			 * CHECK ALL REST, processing continues even if some data is missing,
			 * we return all missing Criteria and just leave the optional ones out
			 */

			// check door open


			if (vehicleStatus.isDoorPassengerRearOpen()) {
				array.add(EndRentalCriteria.REAR_DOOR_RIGHT);
			}

			if (vehicleStatus.isDoorDriverRearOpen()) {
				array.add(EndRentalCriteria.REAR_DOOR_LEFT);
			}

			if (vehicleStatus.isDoorDriverOpen()) {
				array.add(EndRentalCriteria.DOOR_LEFT);
			}

			if (vehicleStatus.isDoorPassengerOpen()) {
				array.add(EndRentalCriteria.DOOR_RIGHT);
			}

			// check door rear closed
			if (vehicleStatus.isDoorRearOpen()) {
				array.add(EndRentalCriteria.TRUNK);
			}

			// check light off
			if (vehicleStatus.isLightOn()) {
				array.add(EndRentalCriteria.LIGHTS);
			}

			// check key in keyholder
			if (keyCardHolderStatus.isKeyInHolder() != null && !keyCardHolderStatus.isKeyInHolder()) {
				// A null reading means the sensor state is unknown, so the criterion is left out
				// rather than reported.
				array.add(EndRentalCriteria.KEY);
			}

			// check fuel card in keyholder
			if (keyCardHolderStatus.isFuelingCardInHolder() != null && !keyCardHolderStatus.isFuelingCardInHolder()) {
				array.add(EndRentalCriteria.FUEL_CARD);
			}

			// check parking card in keyholder
			if (keyCardHolderStatus.isParkingCardInHolder() != null && !keyCardHolderStatus.isParkingCardInHolder()) {
				array.add(EndRentalCriteria.PARKING_CARD);
			}

			// check vehicle inside business area
			if (vehicleStatus.isInBusinessArea() != null && !vehicleStatus.isInBusinessArea()) {
				array.add(EndRentalCriteria.BUSINESSAREA);
			}

			// check window closed
			if (vehicleStatus.isWindowDriverOpen()) {
				array.add(EndRentalCriteria.WINDOW_LEFT);
			}
			if (vehicleStatus.isWindowDriverRearOpen()) {
				array.add(EndRentalCriteria.REAR_WINDOW_LEFT);
			}
			if (vehicleStatus.isWindowPassengerOpen()) {
				array.add(EndRentalCriteria.WINDOW_RIGHT);
			}
			if (vehicleStatus.isWindowPassengerRearOpen()) {
				array.add(EndRentalCriteria.REAR_WINDOW_RIGHT);
			}

			// check ignition off
			if (trueBool.equals(vehicleStatus.isIgnitionOn())) {
				array.add(EndRentalCriteria.IGNITION);
			}

			// Criteria appear in check order: doors, trunk, lights, holder items, business area,
			// windows, ignition.
			return array.toArray(new EndRentalCriteria[array.size()]);
		}
	}
}
