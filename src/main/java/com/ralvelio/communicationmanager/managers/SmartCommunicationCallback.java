/*
 * Receives a typed result on success, or an error code and message on failure.
 */
package com.ralvelio.communicationmanager.managers;

public interface SmartCommunicationCallback<T>  {
    void success(T object);
    void failure(int code, String message);
}
