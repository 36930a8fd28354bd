/*
 * Sets up process-wide state once, at startup: ImageLoader gets default options that cache every
 * image in memory and on disk, and a location service is kept in a public field for other code to
 * read.
 */
package com.bravalor.hsh.examquestionbank.base;

import android.app.Application;

import com.baidu.location.service.LocationService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: sets up ImageLoader and the location service that the home page uses.
 */
public class BaseApplication extends Application {
	public LocationService locationService;

	@Override
	public void onCreate() {
		super.onCreate();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		// ImageLoader must be initialised before any load or display call, which is why this runs
		// in onCreate.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options).build());
		locationService = new LocationService(getApplicationContext());
	}
}
