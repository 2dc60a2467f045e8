/*
 * Stand-in for the Xiaomi market SDK's update agent (app store SDK, not rebuilt here).
 * update() answers status 1 ("no update") with an empty response, unless a test's own call
 * to setPendingResult() has set the answer for the next update().
 */
package com.xiaomi.market.sdk;

import android.content.Context;

public class XiaomiUpdateAgent {
	private static final int NO_UPDATE = 1;
	private static XiaomiUpdateListener sListener;
	private static int sStatus = NO_UPDATE;
	private static UpdateResponse sResponse = new UpdateResponse();

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(XiaomiUpdateListener listener) {
		sListener = listener;
	}

	public static void update(Context context, boolean onlyWifi) {
		int status = sStatus;
		UpdateResponse response = sResponse;
		setPendingResult(NO_UPDATE, new UpdateResponse());
		if (sListener != null) {
			sListener.onUpdateReturned(status, response);
		}
	}

	/** For tests only: the answer of the next update() */
	public static void setPendingResult(int status, UpdateResponse response) {
		sStatus = status;
		sResponse = response;
	}
}
