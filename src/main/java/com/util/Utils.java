/*
 * Static helpers: a debug log line under the tag "Utils", and a close that prints any IOException
 * instead of throwing it.
 */
package com.util;

import java.io.IOException;
import java.io.InputStream;

public class Utils {
	/**
	 * Writes a debug line to the Android log.
	 */
	public static void Log(String msg) {
		android.util.Log.d("Utils", msg);
	}

	/**
	 * Closes a stream once it is read; a null stream, left by a failed open, is skipped.
	 */
	public static void close(InputStream stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
