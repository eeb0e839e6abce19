/*
 * Holds the app's shared client-side state in one eagerly created singleton: vehicle lists per
 * location and per station, stations, timetables, calendar reservations, damages, the booking, the
 * driver and the rented and selected vehicles. Controllers write server data through the setters
 * and read it back through the getters. The per-location map is filled by setVehicleList and
 * emptied by dropVehicleList, and selecting a vehicle searches both vehicle maps by VIN.
 * Collections start empty rather than null, while the booking, driver and selected vehicle start
 * null.
 */
package com.prironia.android.cow.workflow;

import com.prironia.android.cow.model.Driver;
import com.prironia.android.cow.model.Vehicle;
import com.prironia.common.acre.CalendarReservationDto;
import com.prironia.common.acre.StationDto;
import com.prironia.common.acre.StationTimetableDto;
import com.prironia.common.driver.BookingDto;
import com.prironia.common.vehicle.DamageDto;
import com.prironia.common.vehicle.VehicleDto;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DataStore {
	private static DataStore instance = new DataStore();
	
	private DamageDto[] damages;
    /**
     * Vehicle lists keyed by location id; a missing key reads back as an empty list.
     */
    private Map<Long, Collection<VehicleDto>> mapLocationIdToVehicleList;
    /**
     * Vehicle lists keyed by station id, searched only after the location lists when a vehicle is
     * selected.
     */
    private HashMap<Long, Collection<VehicleDto>> vehicleListAtStation;
	private Collection<StationDto> stationList;
    private BookingDto booking;
    private Vehicle rentedVehicle;
    private Driver driver;
    private VehicleDto selectedVehicle;
    private Collection<CalendarReservationDto> reservationList;
	private Collection<StationTimetableDto> timetableList;
	
	private DataStore() {
        damages = new DamageDto[0];
        mapLocationIdToVehicleList = new HashMap<Long, Collection<VehicleDto>>();
        vehicleListAtStation = new HashMap<Long, Collection<VehicleDto>>();
        stationList = Collections.emptyList();
        booking = null;
        // The rented vehicle is a single object that this class updates and clears in place and
        // never replaces, so callers holding a reference see later changes.
        rentedVehicle = new Vehicle();
        driver = null;
        selectedVehicle = null;
        reservationList = Collections.emptyList();
        timetableList = Collections.emptyList();
	}

	/**
	 * Returns the first vehicle whose VIN equals the given one ignoring case, scanning each list
	 * in map iteration order, or null when none matches.
	 */
	private VehicleDto findVehicleInList(String vin, Collection<Collection<VehicleDto>> vehicleCollection) {
		for (Collection<VehicleDto> vehicles : vehicleCollection) {
			for (VehicleDto vehicleDto : vehicles) {
				if (vehicleDto.getVin().equalsIgnoreCase(vin)) {
					return vehicleDto;
				}
			}
		}
		
		return null;
	}
    
	public static DataStore getInstance() {
		return instance;
	}

    /**
     * Clears only the locally stored booking.
     */
    public void cancelBooking() {
        booking = null;
    }
    
    public void dropVehicleList(long locationId) {
    	mapLocationIdToVehicleList.remove(locationId);
    }

	public BookingDto getBooking() {
		return booking;
	}
	
	public Collection<CalendarReservationDto> getCalendarReservationList() {
		return reservationList;
	}

	public DamageDto[] getDamages() {
        return damages;
    }

    public Driver getDriver() {
        return driver;
    }

    public Vehicle getRentedVehicle() {
        return rentedVehicle;
    }
    
    public VehicleDto getSelectedVehicle() {
    	return selectedVehicle;
    }

    public Collection<StationDto> getStationList() {
        return stationList;
    }
    
    public Collection<StationTimetableDto> getStationTimetableList() {
    	return timetableList;
    }

    public Collection<VehicleDto> getVehicleList(long locationId) {
    	// Unknown location ids yield an empty immutable list instead of null.
    	if (mapLocationIdToVehicleList.containsKey(locationId)) {
    		return mapLocationIdToVehicleList.get(locationId);
    	} else {
    		return Collections.emptyList();
    	}
    }
    
    public Collection<VehicleDto> getVehicleListAtStation(long stationId) {
    	if (vehicleListAtStation.containsKey(stationId)) {
    		return vehicleListAtStation.get(stationId);
    	} else {
    		return Collections.emptyList();
    	}
    }

    public void removeVehicleData(){
        rentedVehicle.clear();
        selectedVehicle = null;
    }
    
	public void setBooking(BookingDto booking) {
					this.booking = booking;
	}
	
	public void setCalendarReservationList(Collection<CalendarReservationDto> reservationList) {
		this.reservationList = reservationList;
	}

	public void setDamages(DamageDto[] damages) {
        this.damages = damages;
    }

    public void setDriver(Driver driver) {
        this.driver = driver;
    }
    
    public void setSelectedVehicle(String vin) {
    	// A VIN found in a location list wins over one in a station list; if neither map has it,
    	// the selection becomes null.
    	VehicleDto selectedVehicle = findVehicleInList(vin, mapLocationIdToVehicleList.values());
    	if (selectedVehicle == null) {
    		selectedVehicle = findVehicleInList(vin, vehicleListAtStation.values());
    	}
    	
    	this.selectedVehicle = selectedVehicle;
    }

    public void setStationList(Collection<StationDto> stationList) {
        this.stationList = stationList;
    }
    
    public void setStationTimetableList(Collection<StationTimetableDto> timetableList) {
    	this.timetableList = timetableList;
    }
    
    public void setVehicleList(Collection<VehicleDto> vehicleList, long locationId) {
        mapLocationIdToVehicleList.put(locationId, vehicleList);
    }
    
    public void setVehicleListAtStation(long stationId, Collection<VehicleDto> vehicles) {
    	vehicleListAtStation.put(stationId, vehicles);
    }
}
