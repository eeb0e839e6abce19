/*
 * Signals that a mobile driver has finished trip preparation and carries the account id. The
 * public constructor timestamps the event, marks it TRIP_PREPARATION_FINISHED and passes the
 * sequence number to the base class. handleBy forwards the event to handleTripPreparationFinished.
 * equals and hashCode add accountId to the base comparison, while toString shows only accountId.
 */
package com.prironia.common.client.toServer;

import com.prironia.common.client.EventType;

/**
 * Representation of the event sent by mobile drivers when the trip preparation has been finalized.
 */
public class C2S_TripPreparationFinishedEvent extends C2S_BaseEvent {


    private static final long serialVersionUID = -7479292878322042112L;
    private Long accountId;


    @SuppressWarnings("unused")
    protected C2S_TripPreparationFinishedEvent() {
        // Leaves accountId null and does not assign eventType here.
        super(null);
    }


    /**
     * Standard constructor.
     *
     * @param accountId the account ID
     */
    public C2S_TripPreparationFinishedEvent( final String serverSessionId, final Long accountId, final Long sequenceNumber ) {
        super(serverSessionId, sequenceNumber, System.currentTimeMillis());
        eventType = EventType.TRIP_PREPARATION_FINISHED;
        this.accountId = accountId;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so subclass instances never compare equal.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        C2S_TripPreparationFinishedEvent that = (C2S_TripPreparationFinishedEvent) o;

        // Compares the Long values with equals rather than ==, so equal values that are boxed
        // separately still match; null matches only null.
        if (accountId != null ? !accountId.equals(that.accountId) : that.accountId != null) return false;

        return true;
    }


    /**
     * @return the account ID
     */
    public Long getAccountId() {
        return accountId;
    }


    @Override
    public void handleBy( final ClientMessageHandler clientMessageHandler ) {
        ((DriverMessageHandler) clientMessageHandler).handleTripPreparationFinished(this);
    }


    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null accountId contributes 0, consistent with equals treating two nulls as equal.
        result = 31 * result + (accountId != null ? accountId.hashCode() : 0);
        return result;
    }


    @Override
    public String toString() {
        return "C2S_TripPreparationFinishedEvent{" +
                "accountId=" + accountId +
                '}';
    }
}
