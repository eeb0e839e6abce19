package com.prironia.common.vehicle;

import com.prironia.common.geo.GeoCoordinateDto;

import java.io.Serializable;

/**
 * Representation of vehicle status.
 */
public class VehicleStatusDto implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException, so keep it unless the serialized form is meant to break.
     */
    private static final long serialVersionUID = 2469399858166942293L;

    /**
     * Fields are package-private so the builder in this package can write them directly without
     * going through the setters.
     */
    long timestamp;
	String vin;
    @SuppressWarnings("unused")
    boolean doorDriverOpen;
    @SuppressWarnings("unused")
    boolean doorPassengerOpen;
    @SuppressWarnings("unused")
    boolean doorDriverRearOpen;
    @SuppressWarnings("unused")
    boolean doorPassengerRearOpen;
    @SuppressWarnings("unused")
    boolean doorRearOpen;
    @SuppressWarnings("unused")
    boolean windowDriverOpen;
    @SuppressWarnings("unused")
    boolean windowPassengerOpen;
    @SuppressWarnings("unused")
    boolean windowDriverRearOpen;
    @SuppressWarnings("unused")
    boolean windowPassengerRearOpen;
    @SuppressWarnings("unused")
    boolean lightOn;
    @SuppressWarnings("unused")
    boolean handbrakePulled;
    @SuppressWarnings("unused")
    boolean immobilizerOn;
    @SuppressWarnings("unused")
    boolean ignitionOn;
    /**
     * Boxed so that null can mean "not reported", which equals() and hashCode() keep distinct from
     * false.
     */
    @SuppressWarnings("unused")
    Boolean inBusinessArea;
    @SuppressWarnings("unused")
    boolean locked;
    @SuppressWarnings("unused")
    boolean connected;
    /**
     * Null when no mileage is known. The builder only ever stores a value, but setMileageKm can
     * clear it back to null.
     */
    @SuppressWarnings("unused")
    Integer mileageKm;
    /**
     * Null when no fuel level is known. The builder only ever stores a value, but setFuellevel can
     * clear it back to null.
     */
    @SuppressWarnings("unused")
    Integer fuellevel;

	public VehicleStatusDto() {
	}
	
	/**
	 * Compares every field, including the nullable ones, and must stay in step with hashCode(). A
	 * field added to one method needs adding to the other.
	 */
	@Override
	public boolean equals(Object o) {
	    if (this == o)
	        return true;
	    // A null argument fails instanceof and falls through to false. A subclass instance can
	    // compare equal to a plain instance.
	    if (o instanceof  VehicleStatusDto) {
	        VehicleStatusDto state = (VehicleStatusDto) o;
	        // Cheap primitive comparisons come first so the object comparisons run only when they
	        // all match.
	        return  (this.timestamp == state.timestamp) &&
	                (this.doorDriverOpen == state.doorDriverOpen) &&
	                (this.doorPassengerOpen == state.doorPassengerOpen) &&
	                (this.doorDriverRearOpen == state.doorDriverRearOpen) &&
	                (this.doorPassengerRearOpen == state.doorPassengerRearOpen) &&
	                (this.doorRearOpen == state.doorRearOpen) &&
	                (this.windowDriverOpen == state.windowDriverOpen) &&
	                (this.windowPassengerOpen == state.windowPassengerOpen) &&
	                (this.windowDriverRearOpen == state.windowDriverRearOpen) &&
	                (this.windowPassengerRearOpen == state.windowPassengerRearOpen) &&
	                (this.lightOn == state.lightOn) &&
	                (this.handbrakePulled == state.handbrakePulled) &&
	                (this.immobilizerOn == state.immobilizerOn) &&
	                (this.ignitionOn == state.ignitionOn) &&
	                (this.locked == state.locked) &&
	                (this.connected == state.connected) &&
	                ( this.vin != null ? this.vin.equals(state.vin) : state.vin == null ) &&
                    ( this.inBusinessArea != null ? this.inBusinessArea.equals(state.inBusinessArea) : state.inBusinessArea == null ) &&
                    (this.mileageKm != null ? this.mileageKm.equals(state.mileageKm) : state.mileageKm == null ) &&
                    (this.fuellevel != null ? this.fuellevel.equals(state.fuellevel) : state.fuellevel == null ) &&
                    (this.geoCoordinate != null ? this.geoCoordinate.equals(state.geoCoordinate) : state.geoCoordinate == null ) ;
	    }
	    return false;
	}

    public boolean getConnected() {
        return connected;
    }

    public Integer getFuellevel() {
        return fuellevel;
    }

    public GeoCoordinateDto getGeoCoordinate() {
        return geoCoordinate;
    }

    public Integer getMileageKm() {
		return mileageKm;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getVin() {
		return vin;
	}

	/**
	 * Uses the same field set as equals(), so equal objects always hash the same. Every nullable
	 * field contributes 0 when null.
	 */
	@Override
	public int hashCode() {
	    // Folds the 64-bit timestamp into an int by XOR-ing its high and low halves. For example,
	    // 0x1_00000002 gives 2 ^ 1 = 3.
	    int result = (int) (timestamp ^ (timestamp >>> 32));
	    result = 31 * result + (vin != null ? vin.hashCode() : 0);
	    // Each boolean adds 1 or 0 after multiplying the running value by 31, so the field order
	    // affects the result. Reordering these lines changes every hash.
	    result = 31 * result + (doorDriverOpen ? 1 : 0);
	    result = 31 * result + (doorPassengerOpen ? 1 : 0);
	    result = 31 * result + (doorDriverRearOpen ? 1 : 0);
	    result = 31 * result + (doorPassengerRearOpen ? 1 : 0);
	    result = 31 * result + (doorRearOpen ? 1 : 0);
	    result = 31 * result + (windowDriverOpen ? 1 : 0);
	    result = 31 * result + (windowPassengerOpen ? 1 : 0);
	    result = 31 * result + (windowDriverRearOpen ? 1 : 0);
	    result = 31 * result + (windowPassengerRearOpen ? 1 : 0);
	    result = 31 * result + (lightOn ? 1 : 0);
	    result = 31 * result + (handbrakePulled ? 1 : 0);
	    result = 31 * result + (immobilizerOn ? 1 : 0);
	    result = 31 * result + (ignitionOn ? 1 : 0);
	    // Null and false hash differently: null gives 0, and Boolean.FALSE gives its own hashCode.
	    result = 31 * result + (inBusinessArea != null ? inBusinessArea.hashCode() : 0);
	    result = 31 * result + (locked ? 1 : 0);
	    result = 31 * result + (connected ? 1 : 0);
	    result = 31 * result + (mileageKm != null ? mileageKm.hashCode() : 0);
	    result = 31 * result + (fuellevel != null ? fuellevel.hashCode() : 0);
	    result = 31 * result + (geoCoordinate != null ? geoCoordinate.hashCode() : 0);
	    return result;
	}

    public boolean isDoorDriverOpen() {
		return doorDriverOpen;
	}

	public boolean isDoorDriverRearOpen() {
		return doorDriverRearOpen;
	}

	public boolean isDoorPassengerOpen() {
		return doorPassengerOpen;
	}

	public boolean isDoorPassengerRearOpen() {
		return doorPassengerRearOpen;
	}

	public boolean isDoorRearOpen() {
		return doorRearOpen;
	}

	public boolean isHandbrakePulled() {
		return handbrakePulled;
	}

	public boolean isIgnitionOn() {
		return ignitionOn;
	}

	public boolean isImmobilizerOn() {
		return immobilizerOn;
	}

    /**
     * Returns the boxed value, which may be null. Auto-unboxing it into a boolean throws
     * NullPointerException.
     */
    public Boolean isInBusinessArea() {
        return inBusinessArea;
    }

	public boolean isLightOn() {
		return lightOn;
	}
	public boolean isLocked() {
		return locked;
	}
	
	public boolean isWindowDriverOpen() {
		return windowDriverOpen;
	}

	public boolean isWindowDriverRearOpen() {
		return windowDriverRearOpen;
	}

	public boolean isWindowPassengerOpen() {
		return windowPassengerOpen;
	}

	public boolean isWindowPassengerRearOpen() {
		return windowPassengerRearOpen;
	}

	public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * This setter and the other set...Door/setLight ones drop the "Open"/"On" suffix of their
     * field name. Bean tools matching names against the getters see them as different properties.
     */
    public void setDoorDriver(boolean doorDriverOpen) {
        this.doorDriverOpen = doorDriverOpen;
    }

    public void setDoorDriverRearOpen(boolean doorDriverRearOpen) {
        this.doorDriverRearOpen = doorDriverRearOpen;
    }

    public void setDoorPassenger(boolean doorPassengerOpen) {
        this.doorPassengerOpen = doorPassengerOpen;
    }
    public void setDoorPassengerRearOpen(boolean doorPassengerRearOpen) {
        this.doorPassengerRearOpen = doorPassengerRearOpen;
    }

    public void setDoorRear(boolean doorRearOpen) {
        this.doorRearOpen = doorRearOpen;
    }

    public void setFuellevel(Integer fuellevel) {
        this.fuellevel = fuellevel;
    }

    /**
     * Declared here rather than with the other fields, yet it takes part in equals(), hashCode()
     * and toString() the same way. Serializing this object requires its runtime type to be
     * serializable, otherwise NotSerializableException is thrown.
     */
    @SuppressWarnings("NullableProblems")
    GeoCoordinateDto geoCoordinate;

    public void setGeoCoordinate(GeoCoordinateDto geoCoordinate) {
        this.geoCoordinate = geoCoordinate;
    }

    public void setHandbrakePulled(boolean handbrakePulled) {
        this.handbrakePulled = handbrakePulled;
    }

    public void setIgnitionOn(boolean ignitionOn) {
        this.ignitionOn = ignitionOn;
    }

    public void setImmobilizerOn(boolean immobilizerOn) {
        this.immobilizerOn = immobilizerOn;
    }

    public void setInBusinessArea(Boolean inBusinessArea) {
        this.inBusinessArea = inBusinessArea;
    }

    public void setLight(boolean lightOn) {
        this.lightOn = lightOn;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setMileageKm(Integer mileageKm) {
        this.mileageKm = mileageKm;
    }

    public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

    public void setWindowDriverOpen(boolean windowDriverOpen) {
        this.windowDriverOpen = windowDriverOpen;
    }

    public void setWindowDriverRearOpen(boolean windowDriverRearOpen) {
        this.windowDriverRearOpen = windowDriverRearOpen;
    }

    public void setWindowPassengerOpen(boolean windowPassengerOpen) {
        this.windowPassengerOpen = windowPassengerOpen;
    }

    public void setWindowPassengerRearOpen(boolean windowPassengerRearOpen) {
        this.windowPassengerRearOpen = windowPassengerRearOpen;
    }

    /**
     * Includes every field. Nullable values print as "null", and the VIN is wrapped in single
     * quotes.
     */
    @Override
	public String toString() {
		return "VehicleStatusDto{" +
                "timestamp=" + timestamp +
                ", vin='" + vin + '\'' +
                ", doorDriverOpen=" + doorDriverOpen +
                ", doorPassengerOpen=" + doorPassengerOpen +
                ", doorDriverRearOpen=" + doorDriverRearOpen +
                ", doorPassengerRearOpen=" + doorPassengerRearOpen +
                ", doorRearOpen=" + doorRearOpen +
                ", windowDriverOpen=" + windowDriverOpen +
                ", windowPassengerOpen=" + windowPassengerOpen +
                ", windowDriverRearOpen=" + windowDriverRearOpen +
                ", windowPassengerRearOpen=" + windowPassengerRearOpen +
                ", lightOn=" + lightOn +
                ", handbrakePulled=" + handbrakePulled +
                ", immobilizerOn=" + immobilizerOn +
                ", ignitionOn=" + ignitionOn +
                ", inBusinessArea=" + inBusinessArea +
                ", locked=" + locked +
                ", connected=" + connected +
                ", mileageKm=" + mileageKm +
                ", fuellevel=" + fuellevel +
                ", geoCoordinate=" + geoCoordinate +
                '}';
	}
}
