/*
 * Keeps an Activity in static state after initialisation, and the start call only runs the empty
 * parameter setup.
 */
package org.cocos2dx.sdk_utils;

import android.annotation.SuppressLint;
import android.app.Activity;

public class XunFeiUtils {
	private static String TAG = XunFeiUtils.class.getSimpleName();
	private static Activity mContext;

	private static String voicer = "yefang";

		@SuppressLint("ShowToast")
		public static void XunFeiInit(Activity context) {
			// Static field, so each call replaces the Activity held for all callers.
			mContext = context;
		}

		public static  void XunFeiStart(String contnum) {

			setParam();
		}



		public  static void setParam() {

		}

		private void finish() {

		}

		private static native void errorHecheng();
}
