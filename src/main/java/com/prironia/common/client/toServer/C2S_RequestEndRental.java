/*
 * Carries a driver's request to end a rental, along with the customer's geo coordinate, from
 * client to server. The public constructor stamps the current time and sets the END_RENT event
 * type. handleBy then routes the event to the driver handler's end-rental method.
 */
package com.prironia.common.client.toServer;

import com.prironia.common.client.EventType;
import com.prironia.common.client.RequestEndRentalEvent;
import com.prironia.common.geo.CustomerGeoCoordinateDto;

public class C2S_RequestEndRental extends C2S_BaseEvent implements RequestEndRentalEvent {

    private static final long serialVersionUID = -3286392779572270134L;

    private CustomerGeoCoordinateDto customerGeoCoordinateDto;


    @SuppressWarnings("unused")
	protected C2S_RequestEndRental() {
        // Leaves the coordinate null and does not assign eventType here.
        super(null);

    }


    public C2S_RequestEndRental(String serverSessionId, Long accountId, CustomerGeoCoordinateDto customerGeoCoordinateDto) {
        super(serverSessionId, accountId, System.currentTimeMillis());
        this.eventType = EventType.END_RENT;
        this.customerGeoCoordinateDto = customerGeoCoordinateDto;
    }


    public CustomerGeoCoordinateDto getCustomerGeoCoordinateDto() {
        return customerGeoCoordinateDto;
    }


    /**
     * The cast throws ClassCastException if the handler is not a DriverMessageHandler.
     */
    @Override
    public void handleBy( ClientMessageHandler clientMessageHandler ) {
        ((DriverMessageHandler) clientMessageHandler).handleRequestEndRental(this);
    }


    @Override
    public String toString() {
        return "C2S_RequestEndRental{" +
                "customerGeoCoordinateDto=" + customerGeoCoordinateDto +
                "}";
    }

}
