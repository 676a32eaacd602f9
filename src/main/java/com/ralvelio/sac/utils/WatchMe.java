/*
 * Declares an empty public class with no fields or methods.
 */
package com.ralvelio.sac.utils;

public class WatchMe {
}
