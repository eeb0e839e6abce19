/*
 * Connection-state callbacks for a driver workflow, plus showLvc, which throws when the client is
 * not connected.
 */
package com.prironia.android.commoncow.workflow;

import com.prironia.android.commoncow.communication.ClientNotConnectedException;

public interface CommonDriverController {
    void connected();
    void disconnected();
    void connectionNotAuthorized();

    void showLvc(String vin) throws ClientNotConnectedException;
}
