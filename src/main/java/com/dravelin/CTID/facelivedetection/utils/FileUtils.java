/*
 * Static helpers for the face-detection camera pipeline: storage paths, bitmap loading and saving,
 * camera opening, YUV frame conversion, and stamping a watermark onto a saved image. init must run
 * first, because loadBitmap decodes through the stored application context and getCachePath
 * returns the path init records. convertYuvFrame runs a native conversion into a fresh ARGB
 * buffer, stores the result in the shared static cachedBitmap through setFrameFromBytes, and hands
 * that bitmap to a FileCallback. drawWatermark loads two images with loadBitmap, composes them,
 * and writes the result back over the source file through saveBitmap.
 */
package com.dravelin.CTID.facelivedetection.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.dravelin.CTID.matching.UvcInputAPI;
import com.dravelin.CTID.utilty.ToolsUtilty;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class FileUtils {
	private static final String TAG = "FileUtils";
	/**
	 * These paths and the context are set only by init and stay null until it runs.
	 */
	private static String externalRootPath;
	private static String cachePath;
	private static String sdkDataPath;
	private static Context appContext;
	
	private static float[] floatBufferA = new float[5];
	private static int[] intBufferA = new int[5];
	private static float[] floatBufferB = new float[5];
	private static float[] floatBufferC = new float[5];
	/**
	 * Replaced by a new bitmap on each setFrameFromBytes call; callbacks receive this shared
	 * reference.
	 */
	private static Bitmap cachedBitmap;
	/**
	 * Advanced once per converted frame; setFrameIndex resets it.
	 */
	private static int frameIndex;
	/**
	 * Counts setFrameIndex-independent conversions: it grows by one on every setFrameFromBytes
	 * call and is never reset here.
	 */
	public static int frameCount;
	// Id of the camera openCamera last opened.
	public static int cameraId;

	public FileUtils() {

	}

	public static void init(Context context) {
		appContext = context;
		externalRootPath = Environment.getExternalStorageDirectory().getPath();
		cachePath = context.getCacheDir().getPath();
		// Only the path of an "sdkdata" folder under the internal files directory is built; no
		// directory is created for it here.
		sdkDataPath = context.getFilesDir().getAbsolutePath() + File.separator + "sdkdata";
		File file = context.getCacheDir();
		ToolsUtilty.prepareDir(file);
	}
	
	/**
	 * Returns the File even when mkdirs fails, so callers cannot assume the directory exists
	 * afterwards.
	 */
	public static File ensureDir(String dirPath){
		File destDir = new File(dirPath);
		if(!destDir.exists())
			destDir.mkdirs();
		return destDir;
	}
	
	/**
	 * The buffer must hold at least width*height*4 bytes in ARGB_8888 order, or
	 * copyPixelsFromBuffer throws.
	 */
	public static void setFrameFromBytes(byte[] gbuf, int width, int height, int frNo){
		frameCount++;
		ByteBuffer buffer = ByteBuffer.wrap(gbuf);
		cachedBitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
		cachedBitmap.copyPixelsFromBuffer(buffer);
	}
	
	/**
	 * Returns null when no file exists at path; otherwise decoding goes through ToolsUtilty with
	 * the context saved by init.
	 */
	public static Bitmap loadBitmap(String path) {
		File file = new File(path);
		if(file.exists())
			return ToolsUtilty.decodeBitmap(appContext, Uri.fromFile(file));
		else
			return null;
	}
	
	/**
	 * Receives each converted frame from convertYuvFrame.
	 */
	public static interface FileCallback{
		public void onFrame(Bitmap bitmap);
	}
	
	/**
	 * Does nothing, and never calls the callback, when the native library has not loaded. Frames
	 * are fixed at 480 wide by 640 high; the buffer from newFrameBuffer is 640*480*4 = 1,228,800
	 * bytes, four bytes per ARGB pixel.
	 */
	public static void convertYuvFrame(byte[] data,FileCallback fCallback) {
		if (UvcInputAPI.soLoaded) {
			byte[] gbuf = newFrameBuffer();
			UvcInputAPI.UVCYuvtoRgb(480, 640, data, gbuf);
			setFrameFromBytes(gbuf, 480, 640, frameIndex);
			frameIndex++;
			// The callback gets the shared cachedBitmap, which the next conversion replaces with a
			// new object.
			fCallback.onFrame(cachedBitmap);
		}
	}
	public static byte[] newFrameBuffer(){
		return new byte[640*480*4];
	}
	public static String getCachePath(){
		return cachePath;
	}

	public static void setFrameIndex(int i) {
		frameIndex=i;
		
	}
	
	/**
	 * Opens the first camera whose facing matches, such as Camera.CameraInfo.CAMERA_FACING_FRONT.
	 * The loop stops at that first match even if Camera.open throws, so the result is null both
	 * when no camera matches and when opening fails; cameraId changes only on success.
	 */
	@SuppressLint("NewApi")
	public static Camera openCamera(int facing) {
		Camera cam = null;
		Camera.CameraInfo info = new Camera.CameraInfo();
		int numCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numCameras; i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing) {
				try {
					cam = Camera.open(i);
					cameraId = i;
				} catch (Exception e) {
				}
				break;
			}
		}
		return cam;
	}
	public static void chooseClosestSize(String strSizesVals, int iTargetWidth){
		Log.d("FaceLiveDetectSDK112","strSizesVals="+strSizesVals);
		//strSizesVals   640x480,804x600
		String[] asSzVals = strSizesVals.split(",");
		String[] asWH;
		Integer iTrueWidth=0,iTrueHeight=0;
		// Starting the gap at 1000 with a strict comparison means widths 1000 or more from the
		// target never qualify.
		int iWidthGap=1000,iNextWidthGap;
		for (int i = 0; i < asSzVals.length; i++) {
			asWH = asSzVals[i].split("x");
			iNextWidthGap = Math.abs(Integer.parseInt(asWH[0])-iTargetWidth);
			if(iWidthGap > iNextWidthGap)
			{
				iTrueWidth = Integer.parseInt(asWH[0]);
				iTrueHeight = Integer.parseInt(asWH[1]);
				iWidthGap = iNextWidthGap;
			}
		}
	}
	
	/**
	 * Returns without writing anything when the source image cannot be loaded; a missing watermark
	 * image or null label just skips that layer.
	 */
	public static void drawWatermark( String from, String to, String label, int[] size){
		Bitmap bmp = StringUtils.hasText(from) ? loadBitmap(from) : null;
		Bitmap watermark = StringUtils.hasText(to) ? loadBitmap(to) : null;
		LogUtil.log(TAG, " +++++ 922 +++++ ");
		if(bmp==null)
			return;
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int labelLength = label == null ? 0 : label.length();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);  
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(bmp, 0, 0, null);
        Paint paint = new Paint();
        if(watermark!=null){
        	// Alpha 50 of 255 draws the watermark at roughly 20% opacity, placed in the
        	// bottom-right corner with a 5-pixel margin.
        	paint.setAlpha(50);//0~255
            canvas.drawBitmap(watermark,width-watermark.getWidth()-5, height - watermark.getHeight() - 5,paint);
        }
      //text watermark in the four corners
    	if(label!=null){
    		 LogUtil.log(TAG, " +++++ 943 +++++ ");
    		 paint.setColor(Color.RED);
    		 paint.setTextSize(26);
    		 // Text baselines sit at y = 32 for the top corners and height - 10 for the bottom
    		 // ones.
    		 canvas.drawText(label, 10, 32, paint);  
    		 canvas.drawText(label, 10, height-10, paint);
    		 // Label width is estimated at 14 pixels per character: "ABC" on a 640-wide image
    		 // starts at 640 - 42 - 10 = 588.
    		 float x = width-labelLength*14-10;
    		 canvas.drawText(label, x, 32, paint);  
    		 canvas.drawText(label, x, height-10, paint);
    	}
        canvas.save(Canvas.ALL_SAVE_FLAG);  
        canvas.restore(); 
        // The source is no longer needed once copied onto the new bitmap, so it can be recycled
        // before saving.
        bmp.recycle();
        LogUtil.log(TAG, " +++++ 965 +++++ ");
        // Overwrites the source file with the composed image.
        saveBitmap(bitmap,from);
	}
	
	/**
	 * Writes JPEG at quality 80; a null bitmap or path returns without touching the disk.
	 */
	public static void saveBitmap(Bitmap bm, String path) {
		if (null == bm || path == null)
			return;
		File f = new File(path);
		if (f.exists()) {
			// Any existing file is removed first, so a failed write still destroys the old
			// content.
			f.delete();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			// A recycled bitmap or a failed compress leaves the newly created, empty file in
			// place.
			if (!bm.isRecycled() && bm.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
				out.flush();
				out.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Closes the stream when compress was skipped or threw; closing an already closed
		// FileOutputStream has no effect.
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	private final String sdkKey43 = "FaceLiveDetectSDK43";
	private final String sdkKey41 = "FaceLiveDetectSDK41";
	private final String sdkKey38 = "FaceLiveDetectSDK38";
	
	private final String sdkKey22 = "FaceLiveDetectSDK22";
	
	private final String sdkKey33 = "FaceLiveDetectSDK33";
	
	private final String sdkKey35 = "FaceLiveDetectSDK35";
	
	private final String sdkKey34 = "FaceLiveDetectSDK34";
	
	private final String sdkKey23 = "FaceLiveDetectSDK23";
	
	private final String sdkKey2 = "FaceLiveDetectSDK2";

	private final String sdkKey4 = "FaceLiveDetectSDK4";
	
	private final String sdkKey65 = "FaceLiveDetectSDK65";
	
	private final String sdkKey64 = "FaceLiveDetectSDK64";
	
	private final String sdkKey66 = "FaceLiveDetectSDK66";
	
	private final String sdkKey68 = "FaceLiveDetectSDK68";
	
	private final String sdkKey69 = "FaceLiveDetectSDK69";

	private final String sdkKey70 = "FaceLiveDetectSDK70";
	
	private final String sdkKey71 = "FaceLiveDetectSDK71";
	
	private final String sdkKey72 = "FaceLiveDetectSDK72";
	
	private final String sdkKey200 = "FaceLiveDetectSDK200";
	
	private final String sdkKey300 = "FaceLiveDetectSDK300";
	private final String sdkKey400 = "FaceLiveDetectSDK400";
}
