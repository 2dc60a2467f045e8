/* Stand-in for the Xiaomi market SDK's update answer (app store SDK, not rebuilt here). */
package com.xiaomi.market.sdk;

public class UpdateResponse {
	public String updateLog;
	public String path;
}
