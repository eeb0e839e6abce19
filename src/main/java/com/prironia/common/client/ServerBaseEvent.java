/*
 * Base for every event carried over the dispatcher, holding an event type, a creation timestamp in
 * epoch milliseconds and the driver's OAuth token. Subclasses override handleBy to route
 * themselves to the matching ClientMessageHandler method, and the base version throws. No
 * constructor sets the event type, so it stays null until setEventType is called, and equals,
 * hashCode and toString see that null.
 */
package com.prironia.common.client;

import com.prironia.common.client.toServer.ClientMessageHandler;

import java.io.Serializable;
import java.util.Date;

/**
 * methods any server event must implement
 * 
 */
public abstract class ServerBaseEvent implements Serializable {

    private static final long serialVersionUID = 8485367959503970116L;

    protected IEventType eventType;
    protected long timestamp;
    protected String driverOAuthToken;

    /**
     * The creation time becomes the timestamp unless a constructor or setTimestamp replaces it.
     */
    protected ServerBaseEvent() {
        timestamp = System.currentTimeMillis();
    }

    protected ServerBaseEvent(String driverOAuthToken) {
        this();
        this.driverOAuthToken = driverOAuthToken;
    }

    /**
     * Does not chain to the no-arg constructor, so the given timestamp is kept unchanged instead
     * of the current time.
     */
    protected ServerBaseEvent(String driverOAuthToken, long timestamp) {
        this.driverOAuthToken = driverOAuthToken;
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // getClass is used rather than instanceof, so events of different subclasses are never
        // equal, even with the same token, type and timestamp.
        if (getClass() != obj.getClass())
            return false;
        ServerBaseEvent other = (ServerBaseEvent) obj;
        if (driverOAuthToken == null) {
            if (other.driverOAuthToken != null)
                return false;
        } else if (!driverOAuthToken.equals(other.driverOAuthToken))
            return false;
        // Compared by identity, which for enum constants gives the same result as equals.
        if (eventType != other.eventType)
            return false;
        if (timestamp != other.timestamp)
            return false;
        return true;
    }

    public String getDriverOAuthToken() {
        return driverOAuthToken;
    }

    /**
     * get the eventtype of this event
     * 
     * @return the event type
     */
    public IEventType getEventType() {
        return eventType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Must be overwritten, every derived method must implement this and be
     * handle fittingly
     * 
     * @param handler with handle method for this event
     */
    public void handleBy(ClientMessageHandler handler) {
        // This base version always throws, so any subclass that is dispatched to a handler has to
        // override it.
        throw new RuntimeException("implement this in derived classes!");
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((driverOAuthToken == null) ? 0 : driverOAuthToken.hashCode());
        result = prime * result + ((eventType == null) ? 0 : eventType.hashCode());
        // The long timestamp is folded to 32 bits by XOR-ing its high and low halves before being
        // mixed in.
        result = prime * result + (int) (timestamp ^ (timestamp >>> 32));
        return result;
    }

    public void setDriverOAuthToken(String driverOAuthToken) {
        this.driverOAuthToken = driverOAuthToken;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // The OAuth token is not printed, and the timestamp is shown as a Date string.
        return "ServerBaseEvent [timestamp=" + new Date(timestamp).toString() + ", eventType=" + eventType + "]";
    }
}
