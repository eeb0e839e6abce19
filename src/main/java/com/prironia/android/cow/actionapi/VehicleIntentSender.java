/*
 * Builds vehicle, rental, fueling and damage notifications for the app and broadcasts each one as
 * a typed intent through the BroadcastManager for the given context. Most public methods log,
 * build one intent from their arguments and send it. The vehicle-list methods first convert
 * VehicleDto arrays with getParcelableVehicleList and buildParcelableVehicle, which fill in
 * defaults for missing values. Start-rental success and failure use the same intent type and
 * differ only in constructor arguments.
 */
package com.prironia.android.cow.actionapi;

import android.content.Context;
import android.util.Log;

import com.prironia.android.commoncow.util.BroadcastManagerFactory;
import com.prironia.android.cow.intents.vehicle.DamagesIntent;
import com.prironia.android.cow.intents.vehicle.EndRentalFailedIntent;
import com.prironia.android.cow.intents.vehicle.EndRentalSuccessfulIntent;
import com.prironia.android.cow.intents.vehicle.FuelingCardRemovedIntent;
import com.prironia.android.cow.intents.vehicle.FuelingInfoIntent;
import com.prironia.android.cow.intents.vehicle.LvcFailedIntent;
import com.prironia.android.cow.intents.vehicle.MissingEndRentalCriteriaIntent;
import com.prironia.android.cow.intents.vehicle.RentCancelledIntent;
import com.prironia.android.cow.intents.vehicle.StartRentalResultIntent;
import com.prironia.android.cow.intents.vehicle.StartRentalTimeoutIntent;
import com.prironia.android.cow.intents.vehicle.UpdateVehicleListForStationIntent;
import com.prironia.android.cow.intents.vehicle.UpdateVehicleListIntent;
import com.prironia.android.cow.intents.vehicle.VehicleInfoIntent;
import com.prironia.android.cow.model.CleannessParcelable;
import com.prironia.android.cow.model.CleannessParcelableFactory;
import com.prironia.android.cow.model.DamageParcelableFactory;
import com.prironia.android.cow.model.GeoCoordinateParcelable;
import com.prironia.android.cow.model.ReservationParcelable;
import com.prironia.android.cow.model.Vehicle;
import com.prironia.android.cow.model.VehicleDtoParcelable;
import com.prironia.android.cow.workflow.EndRentalCriteria;
import com.prironia.common.client.EndRentalFailedReturnCode;
import com.prironia.common.client.fromServer.S2C_RequestLvcFailedEvent;
import com.prironia.common.client.fromServer.S2C_StartRentalFailedEvent;
import com.prironia.common.driver.BookingDto;
import com.prironia.common.vehicle.Cleanness;
import com.prironia.common.vehicle.DamageDto;
import com.prironia.common.vehicle.VehicleDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class VehicleIntentSender extends BaseIntentSender {
	private static final String TAG = VehicleIntentSender.class.getName();
	
	/**
	 * Maps one VehicleDto to a parcelable and attaches the given reservation, which is null for
	 * vehicles that are only available.
	 */
	private VehicleDtoParcelable buildParcelableVehicle(VehicleDto vehicle,
														ReservationParcelable reservationParcelable) {
		// Stays null when the DTO has no coordinate, so the parcelable can carry a vehicle without
		// a position.
		GeoCoordinateParcelable geoCoordinateParcelable = null; 
		
		// XXX: Allow null for geocoordinates
		if (vehicle.getGeoCoordinate() != null) {
			geoCoordinateParcelable = new GeoCoordinateParcelable(vehicle.getGeoCoordinate().getLatitude(), vehicle.getGeoCoordinate().getLongitude());
		}			
		
		// Both cleanness values are set to GOOD for every vehicle; nothing from the DTO feeds into
		// them.
		CleannessParcelable insideCleanness = CleannessParcelableFactory.createCleanness(Cleanness.GOOD);
		CleannessParcelable outsideCleanness = CleannessParcelableFactory.createCleanness(Cleanness.GOOD); 
		
		// -1 marks an unknown fuel level when the DTO's value is null; otherwise the boxed value
		// is unboxed as is.
		int fuelLevel = -1;
		
		if (vehicle.getFuellevel() != null) {
			fuelLevel = vehicle.getFuellevel();
		}

		return new VehicleDtoParcelable(vehicle.getVin(),
									  vehicle.getPlate(),
									  geoCoordinateParcelable,
									  insideCleanness,
									  outsideCleanness,
									  fuelLevel,
									  vehicle.getAddress(),
									  vehicle.getLocationIdAsLong(),
									  reservationParcelable);
	}
	
	/**
	 * Builds the list in a fixed order: the booked vehicle first, with a reservation holding its
	 * VIN and the booking's expiration timestamp, then every vehicle from the array with no
	 * reservation. For example, a booking of vehicle B and vehicles [A, C] give [B reserved, A,
	 * C]. A null booking, or a booking without a vehicle, gives just [A, C]. The booked vehicle is
	 * not removed from the array, so if it is also listed there it appears twice, once with a
	 * reservation and once without.
	 */
	private VehicleDtoParcelable[] getParcelableVehicleList(VehicleDto[] vehicles,
															BookingDto booking) {

		VehicleDto reservedVehicle = null;
		
		if (booking != null) {
			reservedVehicle = booking.getBookedVehicle(); 
		}
		
		ArrayList<VehicleDtoParcelable> parcelableVehicles = new ArrayList<VehicleDtoParcelable>();
		
		if (reservedVehicle != null) {

			// Reads the VIN from the booking again; this is the same vehicle already held in
			// reservedVehicle.
			String bookedVehicleVin = booking.getBookedVehicle().getVin();
			
			ReservationParcelable reservationParcelable = new ReservationParcelable(bookedVehicleVin, 
																													booking.getExpirationTimestamp());
			
			VehicleDtoParcelable vehicleDtoParcelable = 
					buildParcelableVehicle(reservedVehicle, reservationParcelable);
			
			parcelableVehicles.add(vehicleDtoParcelable);
		}

		// add all of the available vehicles
		for (VehicleDto vehicle : vehicles) {
			parcelableVehicles.add(buildParcelableVehicle(vehicle, null));
		}
			
		// The target array is sized to the list, so toArray fills it in place and returns it.
		VehicleDtoParcelable[] parcels = parcelableVehicles.toArray(
										new VehicleDtoParcelable[parcelableVehicles.size()]);
				
		return parcels; 
	}
	
	/**
	 * Converts the damage DTOs in one factory call and sends them with the VIN they belong to.
	 */
	public void sendDamagesIntent(Context context, DamageDto[] damages, String vin) {
		Log.i(TAG, "Sending DamagesIntent with damages = " + Arrays.toString(damages) + " for vin " + vin);
		
		DamagesIntent intent = new DamagesIntent(DamageParcelableFactory.createParcelables(damages), vin);
		BroadcastManagerFactory.getBroadcastManager(context).sendBroadcast(intent);
	}
	
	public void sendEndRentalFailedIntent(Context context, EndRentalFailedReturnCode returnCode) {
		Log.i(TAG, "Sending EndRentalFailedIntent, params: returnCode=" + returnCode);

		EndRentalFailedIntent intent = new EndRentalFailedIntent(returnCode);
		BroadcastManagerFactory.getBroadcastManager(context).sendBroadcast(intent);
	}
	
	public void sendEndRentalSuccessfulIntent(Context context) { 
		Log.i(TAG, "Sending EndRentalSuccessfulIntent");
		
		EndRentalSuccessfulIntent endRentalSuccessfulIntent = new EndRentalSuccessfulIntent(); 
		BroadcastManagerFactory.getBroadcastManager(context).sendBroadcast(endRentalSuccessfulIntent);
	}
	
	public void sendFuelInfoIntent(Context context, Vehicle vehicle) {
		Log.i(TAG, "Sending FuelInfoIntent");
		
		// A null or empty pin is replaced by the placeholder "????", so the intent always carries
		// a non-empty value.
		String fuelingPin = vehicle.getFuelingPin();
		if (fuelingPin == null || fuelingPin.isEmpty()) {
			fuelingPin = "????";
		}
			
		FuelingInfoIntent intent = new FuelingInfoIntent(vehicle.getFuelType(),
										                 vehicle.getMileage(),
										                 vehicle.getFuellevel(),
										                 fuelingPin);

		BroadcastManagerFactory.getBroadcastManager(context).sendBroadcast(intent);
	}
	
	/**
	 * The intent carries no data; the receiver learns only that the event happened.
	 */
	public void sendFuelingActiveIntent(Context context) {
		Log.i(TAG, "Sending FuelingCardRemovedIntent");

        FuelingCardRemovedIntent intent = new FuelingCardRemovedIntent();
        
		BroadcastManagerFactory.getBroadcastManager(context).sendBroadcast(intent);
	}
	
	/**
	 * The criteria array goes into the intent as given; the log prints its contents.
	 */
	public void sendMissingEndRentalCriteriaIntent(Context context, EndRentalCriteria[] criteria) {
		Log.i(TAG, "Sending MissingEndRentalCriteriaIntent with criteria = " + Arrays.toString(criteria));

		MissingEndRentalCriteriaIntent missingEndRentalCriteriaIntent = new MissingEndRentalCriteriaIntent(criteria); 
		
		BroadcastManagerFactory.getBroadcastManager(context).sendBroadcast(missingEndRentalCriteriaIntent);
	}
	
	public void sendRentalCancelledIntent(Context context) {
		Log.i(TAG, "Sending RentCancelledIntent");
		
		RentCancelledIntent intent = new RentCancelledIntent();
		BroadcastManagerFactory.getBroadcastManager(context).sendBroadcast(intent);
	}
	
	public void sendRequestLvcResultIntentFailed(Context context, S2C_RequestLvcFailedEvent.ReturnCode returnCode) {
		Log.i(TAG, "Sending RequestLvcResultIntent with result = false and rc = " + returnCode);
		
		LvcFailedIntent intent = new LvcFailedIntent(returnCode);
		BroadcastManagerFactory.getBroadcastManager(context).sendBroadcast(intent);
	}
	
	/**
	 * Failure is signalled by building StartRentalResultIntent with the server's return code,
	 * while sendStartRentalResultIntentSuccess uses the no-argument constructor of the same
	 * intent.
	 */
	public void sendStartRentalResultIntentFailed(Context context, S2C_StartRentalFailedEvent.ReturnCode returnCode) {
		Log.i(TAG, "Sending StartRentalResultIntent with result = false and rc = " + returnCode);
		
		StartRentalResultIntent startRentalResultIntent = new StartRentalResultIntent(returnCode);
		BroadcastManagerFactory.getBroadcastManager(context).sendBroadcast(startRentalResultIntent);
	}
	
	public void sendStartRentalResultIntentSuccess(Context context) {
		Log.i(TAG, "Sending StartRentalResultIntent with result = true");
		
		StartRentalResultIntent startRentalResultIntent = new StartRentalResultIntent();
		BroadcastManagerFactory.getBroadcastManager(context).sendBroadcast(startRentalResultIntent);
	}
	
	public void sendStartRentalTimeoutIntent(Context context) {
		Log.i(TAG, "Sending StartRentalTimeoutIntent");
		
		StartRentalTimeoutIntent startRentalTimeoutIntent = new StartRentalTimeoutIntent();
		BroadcastManagerFactory.getBroadcastManager(context).sendBroadcast(startRentalTimeoutIntent);
	}
	
	public void sendUpdateVehicleListAtStationIntent(Context context,
													 long stationId,
													 Collection<VehicleDto> vehicles) {
		Log.i(TAG,
				"Sending UpdateVehicleListForStationIntent, params: stationId=" + stationId + ", vehicles=" + vehicles.size());
		// Copies the collection into an array sized to it. The list builder is then called with a
		// null booking, so no vehicle is put first and every entry carries a null reservation.
		VehicleDto[] vehiclesArray = vehicles.toArray(new VehicleDto[vehicles.size()]);
	   // XXX: Null as the booking?
		VehicleDtoParcelable[] parcelableVehicles = getParcelableVehicleList(vehiclesArray, null);
		
		UpdateVehicleListForStationIntent updateVehicleListForStationIntent =
				new UpdateVehicleListForStationIntent(stationId, parcelableVehicles);
		
		BroadcastManagerFactory.getBroadcastManager(context).sendBroadcast(updateVehicleListForStationIntent);
	}
	
	public void sendUpdateVehicleListIntent(Context context,
											VehicleDto[] vehicles,
											BookingDto booking) {
		
		Log.i(TAG, "Sending UpdateVehicleListIntent, params: vehicles=" + vehicles.length + ", booking=" + booking);
		
		// booking may be null; vehicles must be non-null because its length is logged and it is
		// iterated.
		VehicleDtoParcelable[] parcelableVehicles =
				 getParcelableVehicleList(vehicles, booking);

		UpdateVehicleListIntent updateVehicleListIntent = 
				new UpdateVehicleListIntent(parcelableVehicles); 

		BroadcastManagerFactory.getBroadcastManager(context).sendBroadcast(updateVehicleListIntent);
	}
	
	public void sendVehicleInfoIntent(Context context, Vehicle vehicle) {
		Log.i(TAG, "Sending VehicleInfoIntent.");
		
		String plate = vehicle.getNumberplate();
		// A null connection state is treated as connected.
		boolean connected = vehicle.isConnected() == null ? true : vehicle.isConnected();
		int fuelLevel = vehicle.getFuellevel();
		// -1 stands for no station when the location id is null.
		long stationId = vehicle.getLocationId() != null ? vehicle.getLocationId() : -1;
		
		// Falls back to an empty string when the vehicle has no VIN, so the intent never carries a
		// null VIN.
		String vin = "";
		
		if (vehicle.getVin() != null) {
			vin = vehicle.getVin();
		}
		
		VehicleInfoIntent intent = new VehicleInfoIntent(vin, plate, connected, fuelLevel, stationId);
		
		BroadcastManagerFactory.getBroadcastManager(context).sendBroadcast(intent);
	}
	
}
