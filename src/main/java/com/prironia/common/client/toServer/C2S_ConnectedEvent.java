/*
 * Client-to-server connection event typed CUSTOMER_CONNECT. It carries the mqttClientId, whether
 * the client is connected, whether it is a last will, the client version and a cowVersion. It is
 * stamped with the current time at construction, and when no cowVersion is given it takes
 * VersionProvider.version. equals, hashCode and toString cover these fields, and handleBy passes
 * the event to DriverMessageHandler.handleConnected.
 */
package com.prironia.common.client.toServer;

import com.prironia.common.client.EventType;
import com.prironia.common.client.VersionProvider;

public class C2S_ConnectedEvent extends C2S_BaseEvent {

    private static final long serialVersionUID = 4924644711820909751L;

    public C2S_ConnectedEvent(final String mqttClientId, final String driverOAuthToken, final boolean connected,
            final boolean lastWill, final String version, final Long locationId) {
        // Delegates with a null cowVersion, so the seven-argument constructor falls back to
        // VersionProvider.version.
        this(mqttClientId, driverOAuthToken, connected, lastWill, version, null, locationId);
    }

    public C2S_ConnectedEvent(final String mqttClientId, final String driverOAuthToken, final boolean connected,
            final boolean lastWill, final String version, final String cowVersion, final Long locationId) {
        super(driverOAuthToken, locationId, System.currentTimeMillis());

        this.eventType = EventType.CUSTOMER_CONNECT;
        this.mqttClientId = mqttClientId;
        this.connected = connected;
        this.lastWill = lastWill;
        this.version = version;
        // A null cowVersion is replaced, so an event built through either public constructor holds
        // the VersionProvider value unless the caller supplies one.
        if (cowVersion == null) {
            this.cowVersion = VersionProvider.version;
        } else {
            this.cowVersion = cowVersion;
        }
    }

    private boolean connected;
    private String version;
    private String mqttClientId;
    /**
     * Field initializers run right after super() and before the rest of the constructor body, so
     * the lastWill value assigned in the constructor is kept even though these fields are declared
     * below it.
     */
    private boolean lastWill = false;
    private String cowVersion;

    /**
     * For reflective creation. A Gson-built instance gets cowVersion straight from the JSON, so
     * the VersionProvider fallback does not apply.
     */
    protected C2S_ConnectedEvent() {
        super(null);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        // super.equals compares the base fields. The getClass check above already kept out null
        // and objects of any other class.
        if (!super.equals(obj)) {
            return false;
        }
        final C2S_ConnectedEvent other = (C2S_ConnectedEvent)obj;
        if (connected != other.connected) {
            return false;
        }
        if (lastWill != other.lastWill) {
            return false;
        }
        // Two null strings count as equal; otherwise String.equals decides.
        if (cowVersion == null) {
            if (other.cowVersion != null) {
                return false;
            }
        } else {
            if (!cowVersion.equals(other.cowVersion)) {
                return false;
            }
        }
        if (mqttClientId == null) {
            if (other.mqttClientId != null) {
                return false;
            }
        } else {
            if (!mqttClientId.equals(other.mqttClientId)) {
                return false;
            }
        }
        if (version == null) {
            if (other.version != null) {
                return false;
            }
        } else {
            if (!version.equals(other.version)) {
                return false;
            }
        }
        return true;
    }

    public String getCowVersion() {
        return cowVersion;
    }

    public String getMqttClientId() {
        return mqttClientId;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Requires a DriverMessageHandler; any other handler type fails the cast with
     * ClassCastException.
     */
    @Override
    public void handleBy(final ClientMessageHandler handler) {
        ((DriverMessageHandler)handler).handleConnected(this);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int results = super.hashCode();
        // Booleans add 1 or 0 and null strings add 0, each folded in with a multiply by 31. The
        // same five fields that equals compares feed the hash.
        results = (prime * results) + (connected ? 1 : 0);
        results = (prime * results) + ((version == null) ? 0 : version.hashCode());
        results = (prime * results) + ((mqttClientId == null) ? 0 : mqttClientId.hashCode());
        results = (prime * results) + (lastWill ? 1 : 0);
        results = (prime * results) + ((cowVersion == null) ? 0 : cowVersion.hashCode());
        return results;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isLastWill() {
        return lastWill;
    }

    @Override
    public String toString() {
        // The token and location id from the base class are left out of this string.
        return "C2S_ConnectedEvent{" + "connected=" + connected + ", version='" + version + '\'' + ", mqttClientId='"
                + mqttClientId + '\'' + ", lastWill=" + lastWill + ", cowVersion='" + cowVersion + '\'' + '}';
    }
}
