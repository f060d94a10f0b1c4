/*
 * Builds paths under the external storage root and creates the folders along the way; createFile
 * also makes the file itself and logs any failure.
 */
package com.jiacaizichan.baselibrary.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    /**
     * External storage/dir/subDir/fileName, its folders made.
     */
    public static File getFile(String dir, String subDir, String fileName) {
        File folder = new File(new File(Environment.getExternalStorageDirectory(), dir), subDir);
        folder.mkdirs();
        return new File(folder, fileName);
    }

    /**
     * As {@link #getFile}, and the file itself created empty if missing.
     */
    public static File createFile(String dir, String subDir, String fileName) {
        File file = getFile(dir, subDir, fileName);
        try {
            // createNewFile does nothing when the file already exists; on an IOException the file
            // object is returned anyway.
            file.createNewFile();
        } catch (IOException e) {
            LogUtil.error(e.getMessage());
        }
        return file;
    }
}
