/* Stand-in for the Xiaomi market SDK's update listener (app store SDK, not rebuilt here). */
package com.xiaomi.market.sdk;

public interface XiaomiUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
