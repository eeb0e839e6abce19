package com.prironia.common.client.toServer;

/**
 * Interface that describes a General Handler. Shall be extended for different kinds of Clients. For
 * Example {@link DriverMessageHandler}
 */
public interface ClientMessageHandler {
}
