/*
 * Holds shared constants: line and space separators, the fallback Mobile Country Code, log tags
 * that all start with one prefix, and a compact timestamp format for file names.
 */
package com.zenlafen.utilities;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;

public class Statics {
	
	// General utilities
		public static final String NEW_LINE = "\r\n";
		public static final String SPACE = " ";
		
		/** Mobile Country Code default */
		public static final int MCC_DEFAULT = 0;
		
	// Debugging
		public static final String LOG_PREFIX = "ZenlafenUtilities_";
		/**
		 * Each tag is the prefix plus a level, e.g. "ZenlafenUtilities_info".
		 */
		public static final String LOG_INFO = LOG_PREFIX + "info";
		public static final String LOG_WARN = LOG_PREFIX + "warn";
		public static final String LOG_ERROR = LOG_PREFIX + "error";
		public static final String LOG_DEBUG = LOG_PREFIX + "debug";
		public static final String LOG_WTF = LOG_PREFIX + "wtf";
		
		@SuppressLint("SimpleDateFormat") public static final SimpleDateFormat FILE_TIMESTAMP = new SimpleDateFormat("yyyyMMddHHmmss");
}
