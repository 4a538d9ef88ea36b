/*
 * Gated logging helpers over android.util.Log. A message prints only when its Android level
 * (VERBOSE 2 through ERROR 6) is at least LOG_LEVEL, which stays 0, so everything prints, until
 * initLogTag sets it and the version string at startup. The short v/d/i/w/e methods join their
 * arguments with spaces behind a ZLOG:<version> prefix. verbose/debug/info/warn/error first run
 * String.format, prefix the text with the calling thread's id, and then pass it through the short
 * ones. The class also offers an elapsed-time probe, a gated cursor dump and an optional periodic
 * memory tracker.
 */
package com.david.screenon;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.Timer;

public class LogTag {
	/**
	 * A compile-time switch that DavidApplication checks before starting the memory tracker.
	 */
	public static final boolean RUN_MEMORY_TRACKER_THREAD = false;
	private static final long MEMORY_TRACKER_PERIOD_MS = 10 * 1000;
	
	public static int LOG_LEVEL = 0;
	private static long sTime = 0;
	private static final String TAG_DEBUG_TIME = "invite_debug";
	public static final String TAG_ERROR = "ERROR OCCURED";
	public static final String TAG_FLOW = "APP FLOW"; 
	public static final String TAG_NET_REQUEST = "NET_REQUEST"; 
	public static final String TAG_NET_RESPONSE = "NET_RESPONSE"; 
	/**
	 * Printed in every ZLOG prefix. initLogTag replaces it with the running version code.
	 */
	private static String VERSION_STR = "000000";

	public static void initLogTag(long versionCode, int logLevel) {
		VERSION_STR = Long.toString(versionCode);
		LOG_LEVEL = logLevel;
	}

	/**
	 * Example: {"a","b"} gives "[a, b]", and an empty array gives "[]".
	 */
	private static String prettyArray(String inputStrings[]){
		String outputString;
		int length = inputStrings.length;

		if(length == 0){
			outputString = "[]";
		} else {
			StringBuilder sb = new StringBuilder("[");
			int n = length -1;
			for (int i = 0; i < n; i++) {
				sb.append(inputStrings[i]);
				sb.append(", ");
			}
			sb.append(inputStrings[n]);
			sb.append("]");
			outputString = sb.toString();
		}
		return outputString;
	}

	private static String logFormat(String str, Object... args){
		String retStr;

		//prepare args array to make String[] int one string and else as is..
		for (int i=0; i< args.length; i++) {
			// A String[] passed to %s would print as its type and hash, so it is flattened into
			// readable text in place in the varargs array.
			if(args[i] instanceof String[]){
				args[i] = prettyArray(((String[])args[i]));
			}
		}

		try{
			String message = String.format(str, args);
			retStr = "["+ Thread.currentThread().getId() + "] " + message; 
		}catch(Exception e){
			// A bad pattern or mismatched arguments never throw to the caller; the raw pattern and
			// arguments are logged instead.
			retStr = "Format ERROR: " + str + " " + Arrays.toString(args);  
		}

		return retStr;
	}

	public static void verbose(String TAG, String str, Object... args){
		v(TAG,logFormat(str, args));
	}

	public static void debug(String TAG, String str, Object... args){
		d(TAG,logFormat(str, args));
	}

	public static void info(String TAG, String str, Object... args){
		i(TAG,logFormat(str, args));
	}

	public static void warn(String TAG, String str, Object... args){
		w(TAG,logFormat(str, args));
	}

	public static void error(String TAG, String str, Object... args){
		e(TAG,logFormat(str, args));
	}

	private static String concatenateArrayToLogString(Object[] args){
		String retStr;
		int length = args.length; 
		// Example: VERSION_STR "42" and arguments ("open", 3) give "ZLOG:42 [open 3]". No
		// arguments give a plain "[]" without the prefix.
		if(args.length == 0){
			retStr = "[]";
		}else{
			final String SEPARATOR = " ";
			StringBuilder sb = new StringBuilder("ZLOG:").append(VERSION_STR).append(" [");
			int n = length -1;
			for (int i = 0; i < n ; i++) {
				sb.append(args[i]);
				sb.append(SEPARATOR);
			}
			sb.append(args[n]);
			sb.append("]");
			retStr = sb.toString();
		}
		return retStr;
	}

	public static void v(String TAG, Object... msg){	
		if ( LOG_LEVEL <= Log.VERBOSE ){		
			Log.v(TAG,concatenateArrayToLogString(msg));
		}
	}

	public static void d(String TAG, Object... msg){
		if ( LOG_LEVEL <= Log.DEBUG ){
			Log.d(TAG,concatenateArrayToLogString(msg));
		}
	}

	public static void i(String TAG, Object... msg){	
		if ( LOG_LEVEL <= Log.INFO ){
			Log.i(TAG,concatenateArrayToLogString(msg));
		}
	}

	public static void w(String TAG, Object... msg){	
		if ( LOG_LEVEL <= Log.WARN ){
			Log.w(TAG,concatenateArrayToLogString(msg));
		}
	}

	public static void e(String TAG, Object... msg){
		if ( LOG_LEVEL <= Log.ERROR ){
			Log.e(TAG,concatenateArrayToLogString(msg));
		}
	}

	/**
	 * Logs the memory use every MEMORY_TRACKER_PERIOD_MS on a daemon timer, which never keeps the
	 * process alive.
	 */
	public static void startMemoTracker() {
		new Timer(true).scheduleAtFixedRate(new MemoryTrackerTask(), 0, MEMORY_TRACKER_PERIOD_MS);
	}

	public static boolean isLoggable(int logLevel) {
		// Follows the same rule as v through e: true when logLevel is at or above LOG_LEVEL.
		return (logLevel >= LOG_LEVEL);
	}

	public static void printDebugTime(String string) {
		// The first call starts the clock, so it reports 0, and later calls report milliseconds
		// since that first call.
		if(sTime == 0){
			sTime = System.currentTimeMillis();
		}
		i(TAG_DEBUG_TIME,string,",time: ",System.currentTimeMillis()-sTime);
	}
	
	public static void dumpCursor(Cursor cursor) {
		// The whole cursor is dumped only when verbose logging is enabled.
		if (LOG_LEVEL <= Log.VERBOSE) {
			DatabaseUtils.dumpCursor(cursor);
		}
	}

}
