/*
 * Confirms a started rental to the client under the RENT_STARTED event type. It carries the
 * vehicle's damages, its core data and a list of accounts. Equality and hashing use the superclass
 * state and the damages contents only. toString shows damages and core data but not the accounts.
 */
package com.prironia.common.client.fromServer;

import com.prironia.common.client.EventType;
import com.prironia.common.client.ServerBaseEvent;
import com.prironia.common.driver.AccountDto;
import com.prironia.common.vehicle.DamageDto;
import com.prironia.common.vehicle.VehicleCoreDto;

import java.util.Arrays;
import java.util.List;

public class S2C_StartRentalSuccessEvent extends ServerBaseEvent {

	private static final long serialVersionUID = 6823364186365974770L;

	private DamageDto[] damages;

	private VehicleCoreDto vehicleCoreData;
    
    /**
     * Stored and returned as the same list reference, and left out of equals, hashCode and
     * toString.
     */
    private List<AccountDto> accounts;

	public S2C_StartRentalSuccessEvent(final DamageDto[] damages, final VehicleCoreDto vehicleCoreData,
			List<AccountDto> accounts) {
		super(null, System.currentTimeMillis());
		this.damages = damages;
		this.vehicleCoreData = vehicleCoreData;
		this.accounts = accounts;
		this.eventType = EventType.RENT_STARTED;
	}

	public boolean equals(final Object object) {
		if (this == object)
			return true;
		if (object == null || getClass() != object.getClass())
			return false;
		if (!super.equals(object))
			return false;

		final S2C_StartRentalSuccessEvent that = (S2C_StartRentalSuccessEvent) object;

		// Compares the damages element by element, where two null arrays count as equal. Once they
		// match, the method returns true without looking at vehicleCoreData or accounts.
		if (!Arrays.equals(damages, that.damages))
			return false;
		return true;
	}

	public List<AccountDto> getAccounts() {
        return accounts;
    }

    public DamageDto[] getDamages() {
		return damages;
	}

	public VehicleCoreDto getVehicleCoreData() {
		return vehicleCoreData;
	}

	public int hashCode() {
		int result = super.hashCode();
		// Hashes the same values equals compares, superclass state and damages contents, so equal
		// events share a hash code.
		result = 31 * result + (damages != null ? Arrays.hashCode(damages) : 0);
		return result;
	}

	public String toString() {
		final StringBuilder sb = new StringBuilder("S2C_StartRentalSuccessEvent{");
		sb.append("damages=").append(Arrays.toString(damages));
		sb.append(", vehicleCoreData=").append(vehicleCoreData);
		sb.append('}');
		return sb.toString();
	}

}
