// Stand-in for Baidu push's PushManager (com.baidu.android.pushservice), which no registry serves: keeps the tags in memory.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PushManager {
	private static final Set<String> tags = new LinkedHashSet<String>();

	public static synchronized void setTags(Context context, List<String> newTags) {
		tags.addAll(newTags);
	}

	public static synchronized void delTags(Context context, List<String> oldTags) {
		tags.removeAll(oldTags);
	}

	/** Logs the tags held. */
	public static synchronized void listTags(Context context) {
		Log.d("PushManager", "tags: " + new ArrayList<String>(tags));
	}
}
