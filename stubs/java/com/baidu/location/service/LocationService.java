// Stand-in for Baidu location's LocationService (a device fix): start() reports the city that the system
// property kstk.location.city names, on the main thread; with no such property no fix is reported.
package com.baidu.location.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.ArrayList;
import java.util.List;

public class LocationService {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			String city = System.getProperty("kstk.location.city");
			if (city == null)
				return;
			BDLocation location = new BDLocation(BDLocation.TypeNetWorkLocation, city);
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
				listener.onReceiveLocation(location);
		}
	};

	public LocationService(Context context) {
	}

	public boolean registerListener(BDLocationListener listener) {
		return listener != null && !listeners.contains(listener) && listeners.add(listener);
	}

	public void unregisterListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		mainHandler.post(report);
	}

	public void stop() {
		mainHandler.removeCallbacks(report);
	}
}
