/*
 * Holds no members; the private constructor throws, so no instance can ever be created.
 */
package com.dravelin.CTID.facelivedetection.utils;

/**
 * SD卡相关的辅助类
 */
public class SdUtils
{

	private SdUtils()
	{
		/* cannot be instantiated */
		throw new UnsupportedOperationException("cannot be instantiated");
	}

}
