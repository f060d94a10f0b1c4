/*
 * Captures this app's logcat output into a file on a background thread. start stores the path,
 * creates a LogDumper if none is held and starts it; stop only sets a flag and drops the
 * reference, so the next start builds a fresh dumper. The dumper first clears the logcat buffer,
 * then streams logcat -v time and writes each line that carries this process id and the
 * FaceLiveDetectSDK71 tag. On exit it destroys the logcat process and closes the reader and the
 * file.
 */
package com.dravelin.CTID.facelivedetection.utils;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;

/**
 * log文件管理器
 */

public class LogcatFileManager {
	private static LogcatFileManager instance = null;
	private LogDumper logDumper = null;
	@SuppressWarnings("unused")
	private Activity activity;
	private int pid = 0;
	private SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static String logFileName;

	
	private LogcatFileManager() {
		// logcat -v time prints the pid in parentheses, which is what the run loop matches
		// against.
		pid = android.os.Process.myPid();
		activity = null;
	}	
	
	public void start(String logFilePath) {
		logFileName=logFilePath;
		if (null == logDumper) {
			logDumper = new LogDumper(String.valueOf(pid), logFileName);
		}
		logDumper.start();
	}

	/**
	 * The thread is not interrupted; it ends only once readLine returns its next line and the flag
	 * is checked.
	 */
	public void stop() {
		if (null != logDumper) {
			logDumper.stopDump();
			logDumper = null;
		}
	}
	
	private class LogDumper extends Thread {
	    
	    private Process logcatProc;
	    private BufferedReader mReader = null;
	    /**
	     * volatile so a stopDump call from another thread is seen by the reading loop.
	     */
	    private volatile boolean mRunning = true;
	    String[] cmds = null;
	    private String mPID;
	    private FileOutputStream out = null;
	    
	    public LogDumper(String pid, String dir) {
	        mPID = pid;
	        try {
	            // Opening the stream truncates any existing file; if it fails, out stays null and
	            // lines are still read but nothing is written.
	            out = new FileOutputStream(new File(dir));
	        } catch (FileNotFoundException e) {
	            e.printStackTrace();
	        }
	        cmds = new String[]{"logcat", "-v", "time"};//打印所有日志信息
	    }
	    
	    public void stopDump() {
	        mRunning = false;
	    }
	    
	    @Override
	    public void run() {
	        try {
	        	// Clearing and waiting for the clear to finish before streaming means the file
	        	// holds only lines logged after the dumper started.
	        	logcatProc = Runtime.getRuntime().exec("logcat -c");
	        	logcatProc.waitFor();
                logcatProc.destroy();
                logcatProc = null;
                logcatProc = Runtime.getRuntime().exec(cmds);
	            mReader = new BufferedReader(new InputStreamReader(logcatProc.getInputStream()), 1024);
	            String line = null;
	            while (mRunning && (line = mReader.readLine()) != null) {
	                // Rechecked because readLine can block for a long time after stopDump is
	                // called.
	                if (!mRunning) {
	                    break;
	                }
	                if (line.length() == 0) {
	                    continue;
	                }
	                // Writes only this process's marked lines, keeping the text after the first '='.
	                // Example: "x=0.93" becomes "0.93". With no '=', indexOf gives -1+1 = 0, so the
	                // whole line is kept.
	                if (out != null && line.contains("(" + mPID + ")") && line.contains("FaceLiveDetectSDK71")) {
	                	line=line.substring(line.indexOf("=")+1);
	                    out.write((line + "\r\n").getBytes());
	                	
	                }
	                
	            }
	            
	        } catch (IOException e) {
	            e.printStackTrace();
	        } catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
	            // Runs on every exit path, whether the loop stopped, logcat ended or an exception
	            // was thrown.
	            if (logcatProc != null) {
	                logcatProc.destroy();
	                logcatProc = null;
	            }
	            if (mReader != null) {
	                try {
	                    mReader.close();
	                    mReader = null;
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	            if (out != null) {
	                try {
	                    out.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	                
	                out = null;
	            }
	            instance = null;
	        }
	    }
	    
	}
}
