package com.prironia.android.cow.workflow;

import android.util.Log;

import com.prironia.android.cow.actionapi.VehicleIntentSender;

/**
 * When this notifier is started it waits for the configured start rental toast timeout and then
 * informs the user about the fact, that the start rental timed out.
 * Interrupting this thread cancels the notification.
 */

class StartRentalTimeoutNotifier extends Thread {
    final VehicleController controller;
    private VehicleIntentSender vehicleIntentSender;
    
    public StartRentalTimeoutNotifier(VehicleController controller, VehicleIntentSender vehicleIntentSender) {
    	super();
    	this.controller = controller;
        this.vehicleIntentSender = vehicleIntentSender;
    }
    
    @Override
    public void run() {    	
    	try {
			// The wait length comes from the controller's configuration and is read each time the
			// thread starts.
			sleep(controller.configuration.getStartRentalToastTimeout());
		} catch (InterruptedException e) {
			Log.d(VehicleController.TAG, "OpenDoorNotifier interrupted.");
	    	return;
		}
		// Covers an interrupt that arrives after sleep returns normally but before the intent is
		// sent.
		if (!isInterrupted()) {
			// no doors were opened yet, rental may have failed
			vehicleIntentSender.sendStartRentalTimeoutIntent(controller.context);
		}
	}
}
