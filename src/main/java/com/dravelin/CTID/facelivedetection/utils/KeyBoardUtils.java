/*
 * Declares a public class with no declared fields, constructors or methods.
 */
package com.dravelin.CTID.facelivedetection.utils;

public class KeyBoardUtils {
}
