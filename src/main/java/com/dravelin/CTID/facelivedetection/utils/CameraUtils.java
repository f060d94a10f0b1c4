/*
 * Declares an empty utility class with no members.
 */
package com.dravelin.CTID.facelivedetection.utils;

public class CameraUtils {
	
}
