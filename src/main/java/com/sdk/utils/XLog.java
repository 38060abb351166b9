/*
 * Writes verbose, debug, warning and info messages under the tag "xoSdk". One static switch gates
 * every method; it starts on and is changed through setDebug.
 */
package com.sdk.utils;

import android.util.Log;

public class XLog {
	private static final String TAG = "xoSdk";
	private static  boolean showLog = true;

	public static void v(String msg){
		if (showLog){
			// A message that PubUtils.isEmpty judges empty is replaced by the text "log is null",
			// so a line is still written.
			if (!PubUtils.isEmpty(msg)){
				Log.v(TAG, msg);
			}else{
				Log.v(TAG, "log is null");
			}
		}

	}
	public static void d(String msg){
		if (showLog){
			if (!PubUtils.isEmpty(msg)){
				Log.d(TAG, msg);
			}else{
				Log.d(TAG, "log is null");
			}
		}

	}

	public static void w(String msg){
		if (showLog){
			if (!PubUtils.isEmpty(msg)){
				Log.w(TAG, msg);
			}else{
				Log.w(TAG, "log is null");
			}
		}

	}
	public static void i(String msg){
		if (showLog){
			if (!PubUtils.isEmpty(msg)){
				Log.i(TAG, msg);
			}else{
				Log.i(TAG, "log is null");
			}
		}

	}

	public static void setDebug(boolean isShowLog){
		XLog.showLog = isShowLog;
	}
}
