/*
 * Receives incoming acknowledgements (a list of ids), setup, command and chat messages,
 * speed-limit changes with date and street, and errors with an optional Bundle. The interface
 * declares no default methods, so an implementer must supply every one.
 */
package com.ralvelio.communicationmanager.managers;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Date;

public interface SmartCommunicationListener {
    void onAcknoledgeReceived(ArrayList<Integer> ids);

    void onSetupMessageReceived();

    void onCommandMessageReceived();

    void onChatMessageReceived(int userIdFrom, int userIdTO);

    void onSpeedLimitChange(double speedLimit, Date dateReceived, String streetName);

    void onError(int errorCode, String message, Bundle data);
}
