/*
 * Holds the code 1 and its message for a bind failure.
 */
package com.ralvelio.locationmanager.utils;

public class Errors {
    public static final int BIND_ERROR = 1;
    public static final String BIND_ERROR_MESSAGE = "Error durante en la comunicacion del manager y el servicio";
}
