/*
 * Dispatch request types with explicit codes (EXPRESS 2, STANDARD 1); their ordinals run the other
 * way, so send getValue().
 */
package com.ralvelio.communicationmanager.utils;

public enum DispatchRequestType {
    DISPATCH_EXPRESS(2),
    DISPATCH_STANDARD(1);

    private int value;


    private DispatchRequestType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
