package com.ixtatia.car2goblack.android.ui;

/**
 * Offers the back button to registered handlers before the screen takes it.
 */
public interface BackButtonDispatcher {

    /**
     * A registered handler is offered back clicks until it is unregistered.
     */
    void registerButtonHandler(BackButtonHandler handler);

    void unregisterButtonHandler(BackButtonHandler handler);

    interface BackButtonHandler {
        /**
         * @return true if the back click was consumed
         */
        boolean handleBackClick();
    }
}
