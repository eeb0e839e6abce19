/*
 * Asks the server to start a rental for a target vehicle and an account. The constructor fills in
 * the vehicle, account id, START_RENT type and current time. lvc and pin stay null unless setLvc
 * and setPin are called. handleBy routes the event to handleRequestStartRental, and equals and
 * hashCode cover the base class's comparison plus all four fields here.
 */
package com.prironia.common.client.toServer;

import com.prironia.common.client.EventType;
import com.prironia.common.client.RequestStartRentalEvent;

public class C2S_RequestStartRental extends C2S_BaseEvent implements RequestStartRentalEvent {

    private static final long serialVersionUID = -3286392779572270134L;

    private String targetVehicle;
    private String lvc;
    private String pin;
    /**
     * A primitive long, so it is never null; getAccountId boxes it to Long.
     */
    private long accountId;


    @SuppressWarnings("unused")
	protected C2S_RequestStartRental() {
        super(null);

    }


    public C2S_RequestStartRental( String serverSessionId, String targetVehicle, Long sequenceNumber, long accountId ) {
        // The base constructor receives sequenceNumber, while accountId is stored in this class's
        // own field.
        super(serverSessionId, sequenceNumber, System.currentTimeMillis());
        this.eventType = EventType.START_RENT;
        this.setTargetVehicle(targetVehicle);
        this.accountId = accountId;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass never equals an instance of this
        // class.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        C2S_RequestStartRental that = (C2S_RequestStartRental) o;

        if (accountId != that.accountId) return false;
        // Null-safe comparison: two null lvc values count as equal, and the same holds for pin and
        // targetVehicle.
        if (lvc != null ? !lvc.equals(that.lvc) : that.lvc != null) return false;
        if (pin != null ? !pin.equals(that.pin) : that.pin != null) return false;
        if (targetVehicle != null ? !targetVehicle.equals(that.targetVehicle) : that.targetVehicle != null)
            return false;

        return true;
    }


    public Long getAccountId() {
        return accountId;
    }


    @Override
    public String getLvc() {
        return lvc;
    }


    @Override
    public String getPin() {
        return pin;
    }


    @Override
    public String getTargetVehicle() {
        return targetVehicle;
    }


    @Override
    public void handleBy( ClientMessageHandler clientMessageHandler ) {
        ((DriverMessageHandler) clientMessageHandler).handleRequestStartRental(this);

    }


    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (targetVehicle != null ? targetVehicle.hashCode() : 0);
        result = 31 * result + (pin != null ? pin.hashCode() : 0);
        result = 31 * result + (lvc != null ? lvc.hashCode() : 0);
        // Folds the 64-bit accountId into an int by XOR-ing its high and low halves; for example,
        // (1L<<32)|1 gives 1 ^ 0x100000001, which truncates to 0.
        result = 31 * result + (int) (accountId ^ (accountId >>> 32));
        return result;
    }


    public void setLvc( String lvc ) {
        this.lvc = lvc;
    }


    public void setPin( String pin ) {
        this.pin = pin;
    }


    public void setTargetVehicle( String targetVehicle ) {
        this.targetVehicle = targetVehicle;
    }


    @Override
    public String toString() {
        // pin is left out of the string, unlike the other three fields.
        return "C2S_RequestStartRental [targetVehicle=" + targetVehicle + ", lvc=" + lvc + ", accountId=" + accountId + "]";
    }


}
