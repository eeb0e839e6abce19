/*
 * Mutable request that carries a partner id, a VIN, a customer id and a partner reservation id,
 * filled through setters after default construction. Equality and hashing use only partnerId,
 * partnerReservationId and vin, so two requests that differ only in customerId compare equal.
 * toString also leaves customerId out.
 */
package com.prironia.common.booking;

/**
 * request to book a vehicle
 * 
 */
public class CreateBookingDto {

    private static final long serialVersionUID = 1L;
    private Long partnerId;
    private String vin;
    private Long customerId;
    private Long partnerReservationId;

    /**
     * @return the serialVersionUID
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        CreateBookingDto other = (CreateBookingDto) obj;
        // Each check is a null-safe ternary that is true, and so returns false, when exactly one
        // side is null or when equals fails.
        if (partnerId != null ? !partnerId.equals(other.partnerId) : other.partnerId != null)
            return false;
        if (partnerReservationId != null ? !partnerReservationId.equals(other.partnerReservationId) : other.partnerReservationId != null)
            return false;
        if (vin != null ? !vin.equals(other.vin) : other.vin != null)
            return false;
        return true;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public Long getPartnerId() {
        return partnerId;
    }

    public Long getPartnerReservationId() {
        return partnerReservationId;
    }

    public String getVin() {
        return vin;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, in the same order, with 0 for null. Setting one of
        // them after the object is stored in a hash-based collection changes its hash, and the
        // collection can then no longer find it.
        int result = partnerId != null ? partnerId.hashCode() : 0;
        result = 31 * result + (partnerReservationId != null ? partnerReservationId.hashCode() : 0);
        result = 31 * result + (vin != null ? vin.hashCode() : 0);
        return result;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public void setPartnerId(Long partnerId) {
        this.partnerId = partnerId;
    }

    public void setPartnerReservationId(Long partnerReservationId) {
        this.partnerReservationId = partnerReservationId;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    @Override
    public String toString() {
        return "CreateBookingDto{" +
                "partnerId=" + partnerId +
                ", partnerReservationId=" + partnerReservationId +
                ", vin='" + vin + '\'' +
                '}';
    }

}
