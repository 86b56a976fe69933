package com.util;

public class Utils {
	/**
	 * Writes a debug line to the Android log.
	 */
	public static void Log(String msg) {
		android.util.Log.d("Utils", msg);
	}
}
