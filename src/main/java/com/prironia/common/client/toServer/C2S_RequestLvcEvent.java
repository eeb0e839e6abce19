/*
 * Requests an LVC for one target vehicle. The constructor sets the vehicle through its setter,
 * tags the event SHOW_LVC and timestamps it, and handleBy hands the event to handleRequestLvc.
 */
package com.prironia.common.client.toServer;

import com.prironia.common.client.EventType;
import com.prironia.common.client.RequestLvcEvent;

public class C2S_RequestLvcEvent extends C2S_BaseEvent implements RequestLvcEvent {


    private static final long serialVersionUID = -5539595643522716983L;
    private String targetVehicle;


    protected C2S_RequestLvcEvent() {
        // With no arguments, targetVehicle stays null until setTargetVehicle is called.
        super(null);
    }


    public C2S_RequestLvcEvent( String serverSessionId, String targetVehicle, Long accountId ) {
        super(serverSessionId, accountId, System.currentTimeMillis());
        setTargetVehicle(targetVehicle);
        this.eventType = EventType.SHOW_LVC;
    }


    @Override
    public String getTargetVehicle() {
        return this.targetVehicle;
    }


    /**
     * Dispatch needs a DriverMessageHandler; any other handler fails the cast.
     */
    @Override
    public void handleBy( ClientMessageHandler clientMessageHandler ) {
        ((DriverMessageHandler) clientMessageHandler).handleRequestLvc(this);
    }


    public void setTargetVehicle( String targetVehicle ) {
        this.targetVehicle = targetVehicle;
    }


    @Override
    public String toString() {
        return "C2S_RequestLvcEvent [targetVehicle=" + targetVehicle + "]";
    }


}
