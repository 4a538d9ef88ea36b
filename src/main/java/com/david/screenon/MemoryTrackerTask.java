/*
 * Timer task that logs the heap's free and total size in units of 1000 bytes, plus the used share.
 */
package com.david.screenon;

import android.util.Log;

import java.util.TimerTask;

final class MemoryTrackerTask extends TimerTask {
	private static final String TAG = "MemoryTracker";
	@Override
	public void run() {
		long total = (Runtime.getRuntime().totalMemory()/1000);
		long free = (Runtime.getRuntime().freeMemory()/1000);
		// Example: free 2000 and total 8000 logs 75%.
		Log.v(TAG,"Free:" + free + "KB "+"Total:" + total + "KB " + (100-((free * 100)/total))+"%");
	}
	
}
