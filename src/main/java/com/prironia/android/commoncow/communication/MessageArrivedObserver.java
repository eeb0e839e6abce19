package com.prironia.android.commoncow.communication;

/**
 * Notified by the messaging client with each message's topic and text.
 */
public interface MessageArrivedObserver {

	/**
	 * One callback serves all topics, so implementations tell messages apart by topic.
	 */
	void messageArrived(String topic, String message);
}
