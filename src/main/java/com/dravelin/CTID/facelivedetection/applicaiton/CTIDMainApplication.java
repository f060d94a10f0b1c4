/*
 * On process start, caches the application context, itself, its resources and the audio service in
 * static fields, then passes the context to FileUtils.init.
 */
package com.dravelin.CTID.facelivedetection.applicaiton;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;

import com.dravelin.CTID.facelivedetection.utils.FileUtils;

public class CTIDMainApplication extends Application{
	
	private static Context context;
	private static CTIDMainApplication instance;
	private static Resources resources;
	private static AudioManager audioManager;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The application context lives as long as the process, so the static field holds no
		// activity.
		context = getApplicationContext();
		instance = this;
		resources = context.getResources();
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		FileUtils.init(context);
	}
}
