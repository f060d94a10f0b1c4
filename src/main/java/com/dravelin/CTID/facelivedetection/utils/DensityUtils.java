/*
 * Non-instantiable holder: its constructor throws and it has no other members.
 */
package com.dravelin.CTID.facelivedetection.utils;

public class DensityUtils {
	private DensityUtils(){throw new UnsupportedOperationException("cannot be instantiated");}
}
