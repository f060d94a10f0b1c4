/*
 * Handles uncaught exceptions by showing a toast, recording the app version and Build fields,
 * writing them with the stack traces to a text file on external storage, and then killing the
 * process. handleException starts the toast thread and then runs collectDeviceInfo before
 * saveCrashInfo, because the report is built from the map that collectDeviceInfo fills. The single
 * instance keeps that map between calls, and context must be non-null for the toast and the
 * package lookup.
 */
package com.dravelin.CTID.facelivedetection.applicaiton;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.dravelin.CTID.facelivedetection.utils.FileUtils;
import com.dravelin.CTID.facelivedetection.utils.StringUtils;
import com.dravelin.CTID.facelivedetection.utils.TimeUtils;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class CTIDCrashHandler implements Thread.UncaughtExceptionHandler {
	
	private static CTIDCrashHandler instance = new CTIDCrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;
	private Map<String,String> deviceInfo = new HashMap<String,String>();
	
	private CTIDCrashHandler(){}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException is false only for a null throwable, so only that case reaches
		// defaultHandler, and only when it is set; every other path ends the process.
		if(!handleException(ex) && defaultHandler!=null){
			defaultHandler.uncaughtException(thread, ex);
		}else{
			try{
				// Gives the toast thread time to show before the kill.
				Thread.sleep(3000);
			}catch(InterruptedException e){
				Log.e("CrashHandler", "error : ", e);
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}
	
	
	private boolean handleException(Throwable ex){
		if(ex == null) return false;
		// A toast needs a Looper on its thread, so a new thread prepares one and loops; loop
		// blocks until the process dies.
		new Thread(){
			public void run() {
				Looper.prepare();
				Toast.makeText(context, "程序异常", Toast.LENGTH_LONG).show();
				Looper.loop();
				};
			}.start();
		collectDeviceInfo(context);
		saveCrashInfo(ex);
		return true;
	}
	
	
	public void collectDeviceInfo(Context ctx){
		try{
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),PackageManager.GET_ACTIVITIES);
			if(pi != null){
				// A null versionName is stored as the text null.
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		}catch(PackageManager.NameNotFoundException e){
			Log.e("CrashHandler", "an error occured when collect package info", e);
		}
		
		Field[] fields = Build.class.getDeclaredFields();
		for(Field field : fields){
			try{
				field.setAccessible(true);
				// Build fields are static, so get(null) reads them; a field that fails, for
				// example one with a null value, is logged and skipped.
				deviceInfo.put(field.getName(), field.get(null).toString());
				Log.d("CrashHandler", field.getName() + " : " + field.get(null));
			}catch(Exception e){
				Log.e("CrashHandler", "an error occured when collect crash info", e);
			}
		}
	}
	
	
	
	/**
	 * Returns the file name even when storage isn't mounted and nothing is written, or null if
	 * writing throws.
	 */
	private String saveCrashInfo(Throwable ex){
		StringBuffer sb = new StringBuffer();
		for(Map.Entry<String, String> entry : deviceInfo.entrySet()){
			String key = entry.getKey();
			String vlaue = entry.getValue();
			sb.append(key+"="+vlaue+"\n");
		}
		StringWriter writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		ex.printStackTrace(pw);
		Throwable cause = ex.getCause();
		while(cause!=null){
			// printStackTrace already prints the Caused by chain, so each cause appears again
			// here.
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		pw.close();
		sb.append(writer.toString());
		try{
			long timestamp = System.currentTimeMillis();			
			String time = TimeUtils.formatTime(0);
			String fileName = "crash-" + time + "-"+ timestamp + ".txt";
			if(StringUtils.equalsIgnoreCaseNonEmpty(android.os.Environment.MEDIA_MOUNTED , android.os.Environment.getExternalStorageState())){
				String path = android.os.Environment.getExternalStorageDirectory().getPath();
				path = path + "/facelivedetection";
				String LogPath = path +"/Log/";
				FileUtils.ensureDir(LogPath);
				try (FileOutputStream fos = new FileOutputStream(LogPath+fileName)) {
					fos.write(sb.toString().getBytes());
				}
			}

			return fileName;
		}catch(Exception e){
			Log.e("CrashHandler", "an error occured while writing file...", e);
		}
		return null;
	}
	
}
