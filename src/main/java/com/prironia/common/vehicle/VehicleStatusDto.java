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

    /**
     * Builder for a {@link VehicleStatusDto}.
     */
    public static class Builder {
        /**
         * The single instance that build() hands out. The constructor replaces the null here
         * immediately.
         */
        private VehicleStatusDto state = null;

        /**
         * Creates a new instance of this Builder.
         */
        public Builder() {
            // Created once per builder, so every setter call mutates this same object.
            state = new VehicleStatusDto();
        }

        /**
         * Build a VehicleStatusDto instance with the values set on this builder.
         * @return A VehicleStatusDto instance.
         */
        public VehicleStatusDto build() {
            // Returns the same instance on every call, not a copy. Calling a setter after build() also
            // changes the object already returned, and calling build() twice gives two references to
            // one object.
            return state;
        }

        /**
         * Defines if car is connected right now.
         * @param connected
         *            True if car is connected.
         * @return This builder.
         */
        public Builder connected(boolean connected) {
            // Writes the field directly.
            this.state.connected = connected;
            return this;
        }

        /**
         * Defines the state of Driver's door on the car.
         * @param doorDriverOpen
         *            boolean which is 'true' if the door is open.
         * @return This builder.
         */
        public Builder doorDriverOpen(boolean doorDriverOpen) {
            this.state.doorDriverOpen = doorDriverOpen;
            return this;
        }

        /**
         * Defines the state of Driver's rear door on the car.
         * @param doorDriverRear
         *            boolean which is 'true' if the door is open.
         * @return This builder.
         */
        public Builder doorDriverRearOpen(boolean doorDriverRear) {
            this.state.doorDriverRearOpen = doorDriverRear;
            return this;
        }

        /**
         * Defines the state of Passenger's door on the car.
         * @param doorPassengerOpen
         *            boolean which is 'true' if the door is open.
         * @return This builder.
         */
        public Builder doorPassengerOpen(boolean doorPassengerOpen) {
            this.state.doorPassengerOpen = doorPassengerOpen;
            return this;
        }

        /**
         * Defines the state of Passenger's rear door on the car.
         * @param doorPassengerRear
         *            boolean which is 'true' if the door is open.
         * @return This builder.
         */
        public Builder doorPassengerRearOpen(boolean doorPassengerRear) {
            this.state.doorPassengerRearOpen = doorPassengerRear;
            return this;
        }

        /**
         * Defines the state of rear door on the car.
         * @param doorRear
         *            boolean which is 'true' if the door is open.
         * @return This builder.
         */
        public Builder doorRearOpen(boolean doorRear) {
            this.state.doorRearOpen = doorRear;
            return this;
        }

        /**
         * Defines the value of fuel.
         * @param fuel
         *            the estimated fuellevel.
         * @return This builder.
         */
        public Builder fuellevel(int fuel) {
            // The int parameter is auto-boxed, so this path can never store null. To get an unset fuel
            // level, don't call this method.
            this.state.fuellevel = fuel;
            return this;
        }

        /**
         * Defines the geo coordinates for the vehicle.
         * @param vehiclePosition
         *            the GeoCoordinateDto of the vehicle.
         * @return This builder.
         */
        public Builder geoCoordinate(GeoCoordinateDto vehiclePosition) {
            // Stored as given, without a copy. Null is accepted and compares equal only to another
            // null coordinate.
            this.state.geoCoordinate = vehiclePosition;
            return this;
        }

        /**
         * Defines the state of the handbrake.
         * @param handbrakePulled
         *            boolean which is 'true' if the brake is pulled.
         * @return This builder.
         */
        public Builder handbrakePulled(boolean handbrakePulled) {
            this.state.handbrakePulled = handbrakePulled;
            return this;
        }

        /**
         * Sets the Ignition state.
         * @param ignition
         *            boolean which is 'true' if the ignition is on.
         * @return This builder.
         */
        public Builder ignitionOn(boolean ignition) {
            this.state.ignitionOn = ignition;
            return this;
        }

        /**
         * Sets the Immobilizer state.
         * @param immobilizerOn
         *            boolean which is 'true' if the immobilizer is on.
         * @return This builder.
         */
        public Builder immobilizerOn(boolean immobilizerOn) {
            this.state.immobilizerOn = immobilizerOn;
            return this;
        }

        /**
         * Determines if the vehicle is currently in the business area.
         * @param inBusinessArea
         *            boolean which is 'true' if the car is in the business area.
         * @return This builder.
         */
        public Builder inBusinessArea(Boolean inBusinessArea) {
            // Takes a Boolean rather than a boolean so that null can be passed explicitly to mean
            // "unknown".
            this.state.inBusinessArea = inBusinessArea;
            return this;
        }

        /**
         * Defines the light state.
         * @param light
         *            the light state.
         * @return This builder.
         */
        public Builder lightOn(boolean light) {
            this.state.lightOn = light;
            return this;
        }

        /**
         * Sets the lock state.
         * @param locked
         *            boolean which is 'true' if the vehicle is locked.
         * @return This builder.
         */
        public Builder locked(boolean locked) {
            this.state.locked = locked;
            return this;
        }

        /**
         * Defines the mileageKm.
         * @param mileageKm
         *            the estimated mileage in kilometers.
         * @return This builder.
         */
        public Builder mileageKm(int mileageKm) {
            // The int parameter is auto-boxed, so this path never leaves mileage null. There is no
            // range check, so negative values are kept as given.
            this.state.mileageKm = mileageKm;
            return this;
        }

        /**
         * Set the vehicle VIN.
         * @param vin
         *            the VIN to set.
         * @return This builder.
         */
        public Builder vin(String vin) {
            // Stored as given, and null is allowed. equals() treats two null VINs as equal.
            this.state.vin = vin;
            return this;
        }

        /**
         * Defines the state of Drivers window.
         * @param windowDriverOpen
         *            boolean which is 'true' if the window is open.
         * @return This builder.
         */
        public Builder windowDriverOpen(boolean windowDriverOpen) {
            this.state.windowDriverOpen = windowDriverOpen;
            return this;
        }

        /**
         * Defines the state of Drivers Rear window.
         * @param windowDriverRearOpen
         *            boolean which is 'true' if the window is open.
         * @return This builder.
         */
        public Builder windowDriverRearOpen(boolean windowDriverRearOpen) {
            this.state.windowDriverRearOpen = windowDriverRearOpen;
            return this;
        }

        /**
         * Defines the state of the Primary Passenger's window.
         * @param windowPassengerOpen
         *            boolean which is 'true' if the window is open.
         * @return This builder.
         */
        public Builder windowPassengerOpen(boolean windowPassengerOpen) {
            this.state.windowPassengerOpen = windowPassengerOpen;
            return this;
        }

        /**
         * Defines the state of the Primary Passenger's Rear window.
         * @param windowPassengerRearOpen
         *            boolean which is 'true' if the window is open.
         * @return This builder.
         */
        public Builder windowPassengerRearOpen(boolean windowPassengerRearOpen) {
            this.state.windowPassengerRearOpen = windowPassengerRearOpen;
            return this;
        }

        /**
         * Defines the state with the given timestamp.
         * @param timestamp
         *            timestamp as long.
         * @return This builder.
         */
        public Builder withTimestamp(long timestamp) {
            // Stored as a raw long with no unit check. Any value is accepted, and unset it stays 0.
            this.state.timestamp = timestamp;
            return this;
        }
    }
}
