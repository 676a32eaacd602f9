/*
 * Generic result callback: success carries a typed response, failure an integer code and message.
 */
package com.ralvelio.locationmanager.managers;

public interface SmartLocationCallback<T> {

    void success(T response);

    void failure(int code, String message);
}
