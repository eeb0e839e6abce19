package com.prironia.common.client.fromServer;

import com.prironia.common.client.EventType;
import com.prironia.common.client.ServerBaseEvent;
import com.prironia.common.driver.AuthenticationFailed;

/**
 * Event for communicating that there has been a authentication violation.
 */
public class S2C_AuthenticationFailedEvent extends ServerBaseEvent {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * reason
     */
    private AuthenticationFailed reason;

    /**
     * Instantiates a new s2c authorization failed event.
     *
     * @param reason authorization failed reason
     */
    public S2C_AuthenticationFailedEvent(AuthenticationFailed reason) {
        // The timestamp is taken at construction time.
        super(null, System.currentTimeMillis());
        this.eventType = EventType.AUTHENTICATION_FAILED;
        this.reason = reason;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        S2C_AuthenticationFailedEvent that = (S2C_AuthenticationFailedEvent) o;

        // Reference comparison is enough here because the reason is an enum.
        if (reason != that.reason) return false;

        return true;
    }

    /**
     * Get reason authentication failed reason.
     *
     * @return authentication failed reason
     */
    public AuthenticationFailed getReason() {
        return reason;
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares, with null hashed as 0.
        int result = super.hashCode();
        result = 31 * result + (reason != null ? reason.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        String b = "S2C_AuthenticationFailedEvent{" +
                "reason=" + reason +
                '}';
        return b;
    }
}
