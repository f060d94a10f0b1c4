/*
 * Writes camera frames to disk for debugging, either as a grayscale BMP (mode 0) or as a JPEG
 * after native YUV-to-RGB conversion (any other mode). SaveDataThread lets saveFrame run on
 * another thread, sharing the outer object's lastData and frameNo. A frame number of 0 only
 * records the data; later frames are named from their number and a value in the info array, and
 * incomplete calls fall back on the stored number and frame.
 */
package com.dravelin.CTID.facelivedetection.utils;

import android.graphics.Bitmap;
import android.util.Log;

import com.dravelin.CTID.matching.UvcInputAPI;
import com.dravelin.CTID.utilty.ComUtilityTMP;
import com.dravelin.CTID.utilty.ToolsUtilty;

import java.nio.ByteBuffer;

public class SaveDebugInfo {

    private int mode;//0-bmp,1-jpg
    private String prefix;
    private int frameNo;
    private byte[] lastData;

    public SaveDebugInfo(int mode, String prefix) {
        this.mode = mode;
        this.prefix = prefix;
    }

    /**
     * Captures its arguments at construction so the frame can be saved later from another thread.
     */
    class SaveDataThread implements Runnable {
        private byte[] data;
        private int[] info;
        private int frameNo;

        SaveDataThread(byte[] data, int[] info, int frameNo) {
            this.data = data;
            this.info = info;
            this.frameNo = frameNo;
        }

        @Override
        public void run() {
            saveFrame(data,info,frameNo);
        }
    }

    private void saveFrame(byte[] data,int[] info, int frameNo){
        String saveFileName;
        // Frame 0 is not written; its data becomes the fallback used when a later call has no
        // data.
        if (frameNo == 0){
            lastData = data;
            return;
        }
        if (data == null || info==null){
            // Reuses the last frame number recorded, and the last frame when data is missing.
            saveFileName=prefix+this.frameNo+"_-99_-99";
            if (data == null) data = lastData;
            Log.e("SaveDebugInfo", "enter _0_0 "+this.frameNo);
        }else {
            // info needs at least seven entries, since indexes up to 6 are read, or
            // ArrayIndexOutOfBoundsException is thrown.
            int summary = info[0];
            int matching = info[2];
            int liveness = info[3];
            int errorcode = info[4];
            int livenessValue = info[5];
            int colorChanged = info[6];
            this.frameNo = frameNo;
            String formatStr = "%s%04d_%d";
            // With prefix "dbg_", frameNo 13 and info[2] = 1, the name is "dbg_0012_1": the number
            // is shifted down by one and zero-padded to four digits.
            saveFileName= String.format(formatStr,prefix,frameNo-1,matching);
        }
        if (mode == 0){
            // Takes only the first 640*480 = 307,200 bytes, one byte per pixel, for a 480-wide,
            // 640-high grayscale BMP; shorter data throws BufferUnderflowException.
            ByteBuffer inputB = ByteBuffer.wrap(data);
            byte[] gray = new byte[640*480];
            inputB.get(gray, 0,gray.length);
            long spend = System.currentTimeMillis();
            ComUtilityTMP.saveGrayBmp(gray, saveFileName+".bmp", 480, 640);
            Log.e("SaveDebugInfo", "yangsaveRawToBmp "+saveFileName+".bmp");
            Log.e("SaveDebugInfo", "saveRawToBmp--s spendTime: " + (System.currentTimeMillis() - spend));
        }else {
            // Converts to 480x640 ARGB, four bytes per pixel, before compressing to JPEG.
            byte[] argbs = new byte[640*480*4];
            UvcInputAPI.UVCYuvtoRgb(480, 640, data, argbs);
            Bitmap bm = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
            bm.copyPixelsFromBuffer(java.nio.ByteBuffer.wrap(argbs));
            ToolsUtilty.saveBitmap(bm,saveFileName+".jpg");
        }
        // Kept as the fallback for later calls that pass null data.
        lastData = data;
    }
}
