/*
 * Listens for DownloadManager completion broadcasts and installs only the download whose id equals
 * UpdateHelper.mDownloadId, which UpdateHelper.download sets. It gets the finished file's Uri and
 * starts a view intent with the APK MIME type.
 */
package org.cocos2dx.cpp;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class Iqi_receiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)){
			// A missing extra gives 0, which matches only if mDownloadId is also 0.
			long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			if (id == UpdateHelper.mDownloadId){
				DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
				Uri downloadFileUri = dManager.getUriForDownloadedFile(id);
				installApk(context,downloadFileUri);
			}
		}
	}

	private void installApk(Context mContext,Uri data) {
		if(mContext != null){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(data, "application/vnd.android.package-archive");
			// The receiver's context is not an Activity, so starting an activity from it needs
			// FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}else{
			Log.e("NullPointerException", "The context must not be null.");
		}

	}


}
