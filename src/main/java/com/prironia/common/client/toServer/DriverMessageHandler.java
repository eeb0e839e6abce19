/*
 * Server-side callbacks for driver events. A request event's handleBy casts the handler to this
 * interface and calls the method for its own type, so an implementation receives each event
 * already typed. An implementation must provide all twelve methods.
 */
package com.prironia.common.client.toServer;

public interface DriverMessageHandler extends ClientMessageHandler {

    void handleConnected(C2S_ConnectedEvent c2SConnectedEvent);

    void handleRequestBooking( C2S_RequestBooking requestBooking );

    /**
     * Reached from C2S_RequestEndRental.handleBy, which passes the event itself.
     */
    void handleRequestEndRental(C2S_RequestEndRental requestEndRental );

    void handleRequestStartRental( C2S_RequestStartRental requestStartRental );

    void handleRequestLvc( C2S_RequestLvcEvent requestLvcEvent );

    void handleRequestCancelBooking( C2S_RequestCancelBooking requestCancelBooking );

    void handleDriverMessage( C2S_DriverMessageEvent driverMessageEvent );

    void handleCleanessReport( C2S_CleanessReportEvent cleanessReportEvent );

    void handleRequestDamages( C2S_RequestDamagesEvent requestDamagesEvent );

    void handleRequestCreateCalendarReservation( C2S_RequestCreateCalendarReservation calendarReservation );

    void handleRequestCancelCalendarReservation( C2S_RequestCancelCalendarReservation requestCancelCalendarReservation );

    /**
     * Reached from C2S_TripPreparationFinishedEvent.handleBy.
     */
    void handleTripPreparationFinished( C2S_TripPreparationFinishedEvent tripPreparationFinishedEvent);

}
