/*
 * Static update helpers bound to the Activity given to init, which must run first because every
 * method uses mContext. compareVersion compares a dotted remote version with the installed
 * versionName. download queues an APK and records its id in mDownloadId, which Iqi_receiver
 * matches on completion to launch the installer. checkXiaoMiUpdateVersion asks the Xiaomi market
 * SDK on the UI thread, then calls native showDialog or shows a toast. getUpdateChannel and
 * getNetWorkType read manifest meta-data and connectivity.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.xiaomi.market.sdk.UpdateResponse;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;
import com.xiaomi.market.sdk.XiaomiUpdateListener;

public class UpdateHelper {
	public static long mDownloadId;
	private static Activity mContext = null;
	public static String url = "http://api.vendor.example";
	private static String TAG = "UpdateHelper";
	
	public static void init(Activity context){
		mContext = context;
	}

	public static boolean  compareVersion(String versionName){
		boolean isNeedUpdate = false;
		// getPackageInfo returns null before init, and this line then throws.
		String local_version = UpdateHelper.getPackageInfo().versionName;
		String rv[] = versionName.split("\\.");
		String lv[] = local_version.split("\\.");
		Log.i(TAG,"rv[]-"+rv.length+"-lv[]-"+lv.length);
		// 位数不同时，缺少的位按0比较
		for (int a=0;a<Math.max(rv.length, lv.length); a++){
			// A non-numeric part such as "2-beta" makes parseInt throw, and nothing here catches
			// it.
			int r = a < rv.length ? Integer.parseInt(rv[a]) : 0;
			int l = a < lv.length ? Integer.parseInt(lv[a]) : 0;
			if(r > l){
				isNeedUpdate = true;
				Log.i(TAG,"is NeedUpdate--rv:"+r+"-lv:-"+l);
				break;
			} else if(r < l){
				// 高位已较低，无需再比较后面的位
				break;
			}
		}
		if(!isNeedUpdate){
			Log.i(TAG,"-已经是最新版-");
		}
		
		Log.i(TAG, "is NeedUpdate--"+isNeedUpdate);
		return isNeedUpdate;
	}
	
	public static void download(String apkUrl){
		DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
		request.setDestinationInExternalFilesDir(mContext,"iqi_inc","MituBuilder.apk");
		request.setTitle("MituBuilder");
		request.setDescription("MituBuilder");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

		// getFileExtensionFromUrl gives "apk" for a URL ending in ".apk". An unknown extension
		// yields a null mimeType.
		String extension = MimeTypeMap.getFileExtensionFromUrl(apkUrl);
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		request.setMimeType(mimeType);
		// Each call overwrites the id, so only the most recently queued download triggers the
		// install.
		mDownloadId = downloadManager.enqueue(request);
	}

	private static PackageInfo getPackageInfo() {
		PackageInfo pinfo=null;
		if (mContext != null){
			try {
			 pinfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
			 e.printStackTrace();
			}
		}
		return pinfo;
	}
	/** 获取本地版本号 */
	private static String getLocalVersionNumber() {
		return getPackageInfo().versionName;
	}

	public static int getUpdateChannel() {
		int mUpdateChannel = 0;
		ApplicationInfo ai = null;
		try {
			ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(ai != null) {
			// getInt gives 0 when the key is absent, but a manifest with no meta-data at all
			// leaves metaData null.
			mUpdateChannel = ai.metaData.getInt("update_channel");
		}
		Log.i(TAG, "the mUpdateChannel--is-"+mUpdateChannel);
		return  mUpdateChannel;
	}
	
	public native static void showDialog(String title, String update_log, String apkPath);

	public static void checkXiaoMiUpdateVersion(final int language, final int isTip){
		Log.i(TAG, "-checkXiaoMiUpdateVersion-");
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The SDK's own popup is disabled so that an available update reaches native
				// showDialog instead.
				XiaomiUpdateAgent.setUpdateAutoPopup(false);
				XiaomiUpdateAgent.setUpdateListener(new XiaomiUpdateListener() {
					@Override
					public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
						System.out.println("-iqi-"+updateStatus+"-"+updateInfo.path);
						String content="已经是最新版";
						boolean isUpdate = false;
						// language 1 selects English text, and any other value keeps Chinese.
						// Unknown statuses fall through to the latest-version message.
						switch (updateStatus) {
							case 1: // 无更新
								content = "已经是最新版";
								if (language == 1){
									content = "Is the Latest Version";
								}
								break;
							case 3: // 无网络
								content = "没有网络";
								if (language == 1){
									content = "No network";
								}
								break;
							case 2: // 仅WiFi下更新
								content = "只在WiFi下更新，但是WiFi不可用";
								if (language == 1){
									content = "Just update in WiFi";
								}
								break;
							case 0: // 有更新
								isUpdate = true;
								String update_title = "更新提示";
								if (language == 1){
									update_title = "Update Tips";
								}
								showDialog(update_title, updateInfo.updateLog, updateInfo.path);
								break;
							case 4: // 与服务器通讯失败
								content = "检查更新与服务器通讯失败，可稍后再试";
								if (language == 1){
									content = "Check the update and server communication failed, but try again later";
								}
								break;
							case 5: // 获取本地应用信息失败
								content = "检查更新获取本地安装应用信息失败";
								if (language == 1){
									content = "Check for updates to obtain local installation application information failed";
								}
								break;
							default:
								content = "已经是最新版";
								if (language == 1){
									content = "Is the Latest Version";
								}
								break;
						}
						// With isTip other than 1 the check is silent unless an update exists.
						if (!isUpdate && isTip == 1){
							showToast(content);
						}
					}
				});
				XiaomiUpdateAgent.update(mContext, false);
			}
		});
	}
	
	public static void showToast(final String content){
		// Posting to the UI thread lets callers on any thread, such as native code, show a toast.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static int getNetWorkType(){
		// The result is 1 for Wi-Fi, 0 for mobile, and -1 for no active network or any other type.
		int  netWorkType = -1;
		ConnectivityManager connMgr = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null) {
			int netType = networkInfo.getType();
			switch (netType){
				case ConnectivityManager.TYPE_MOBILE:
					netWorkType = 0;
					break;
				case ConnectivityManager.TYPE_WIFI:
					netWorkType = 1;
					break;
			}
		}
		return netWorkType;
	}
}
