/*
 * Checked exception that carries only a message; getMessage returns the superclass message
 * unchanged.
 */
package com.ralvelio.communicationmanager.managers;

public class SmartCommunicationException extends Exception {

    public SmartCommunicationException(String message) {
        super(message);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
