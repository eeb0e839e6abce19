/*
 * Serializable snapshot, for one vin at one timestamp, of whether the key, the fuelling card and
 * the parking card sit in the holder. Each flag is a Boolean, so null stays distinct from true and
 * false. Fields are set once in the constructor and only read afterwards; equals, hashCode and
 * toString cover all five fields.
 */
package com.prironia.common.vehicle;

import java.io.Serializable;

/**
 * Dto to transfer the values of the key card holder
 */
public class KeyCardHolderDto implements Serializable {

    private static final long serialVersionUID = 5748709969637314704L;

    private String vin;
    private long timestamp;
    /**
     * Boolean rather than boolean so a state can be absent; unboxing a null returned by the
     * is-getters into a boolean throws NullPointerException.
     */
    private Boolean keyInHolder;
    private Boolean fuelingCardInHolder;
    private Boolean parkingCardInHolder;

    public KeyCardHolderDto(String vin, long timestamp, Boolean keyInHolder, Boolean fuelingCardInHolder,
            Boolean parkingCardInHolder)
    {
        super();
        this.vin = vin;
        this.timestamp = timestamp;
        this.keyInHolder = keyInHolder;
        this.fuelingCardInHolder = fuelingCardInHolder;
        this.parkingCardInHolder = parkingCardInHolder;
    }

    @Override
    public boolean equals(Object o) {
        // Stays false unless timestamp, vin and every flag match, where null matches only null.
        boolean result = false;
        if (this == o) {
            result = true;
        }
        else if (o instanceof KeyCardHolderDto) {
            KeyCardHolderDto keyCardHolderDto = (KeyCardHolderDto) o;
            // The primitive timestamp is checked first; a mismatch skips the rest and leaves
            // result false.
            if (timestamp == keyCardHolderDto.timestamp) {
                if (vin != null ? vin.equals(keyCardHolderDto.vin) : keyCardHolderDto.vin == null) {
                    if (keyInHolder != null ? !keyInHolder.equals(keyCardHolderDto.keyInHolder)
                            : keyCardHolderDto.keyInHolder != null) {
                        result = false;
                    }
                    else if (fuelingCardInHolder != null ? !fuelingCardInHolder
                            .equals(keyCardHolderDto.fuelingCardInHolder) : keyCardHolderDto.fuelingCardInHolder != null) {
                        result = false;
                    }
                    else if (parkingCardInHolder != null ? !parkingCardInHolder
                            .equals(keyCardHolderDto.parkingCardInHolder) : keyCardHolderDto.parkingCardInHolder != null) {
                        result = false;
                    }
                    else {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getVin() {
        return vin;
    }

    @Override
    public int hashCode() {
        int result = vin != null ? vin.hashCode() : 0;
        // Folds the 64-bit timestamp into 32 bits by XORing its high and low halves, e.g.
        // timestamp 2^32+1 gives 2^32, which casts to int 0.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + (keyInHolder != null ? keyInHolder.hashCode() : 0);
        result = 31 * result + (fuelingCardInHolder != null ? fuelingCardInHolder.hashCode() : 0);
        result = 31 * result + (parkingCardInHolder != null ? parkingCardInHolder.hashCode() : 0);
        return result;
    }

    public Boolean isFuelingCardInHolder() {
        return fuelingCardInHolder;
    }

    public Boolean isKeyInHolder() {
        return keyInHolder;
    }

    public Boolean isParkingCardInHolder() {
        return parkingCardInHolder;
    }

    @Override
    public String toString() {
        return "KeyCardHolderDto{" +
                "vin='" + vin + '\'' +
                ", timestamp=" + timestamp +
                ", keyInHolder=" + keyInHolder +
                ", fuelingCardInHolder=" + fuelingCardInHolder +
                ", parkingCardInHolder=" + parkingCardInHolder +
                '}';

    }
}
