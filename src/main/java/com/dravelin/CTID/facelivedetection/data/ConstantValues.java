/*
 * Fixed paths for the best picture and the recording inside FileUtils' cache directory, computed
 * once at class load.
 */
package com.dravelin.CTID.facelivedetection.data;

import com.dravelin.CTID.facelivedetection.utils.FileUtils;

public class ConstantValues {
	public final static String bestPicPath = FileUtils.getCachePath()+"/bestPic.jpg";
	public final static String recordPath = FileUtils.getCachePath()+"/record.avi";
	
}
