package com.prironia.common.client;

/**
 * Maps numeric event ids to enum constants and implementing classes for dispatch.
 */
public interface IEventType {

    /**
     * @param internalName the value to translate to event type
     * @return the eventType to the given value
     */
    public Enum fromValue(int internalName);

    /**
     * returns the namespace for the event. This namespace is necessary for
     * proper
     * deserialization on the client
     * 
     * @return the name of the namespace
     */
    String getEventNamespace();

    /**
     * @return name of the java implementing class
     */
    Class<? extends ServerBaseEvent> getImpl();

    /**
     * @return the name of the type
     */
    String getName();

    /**
     * @return the internalType
     */
    int getType();
}
