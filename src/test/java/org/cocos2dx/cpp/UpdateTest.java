/*
 * Robolectric tests of UpdateHelper: version comparison against the manifest, the Xiaomi update
 * check, the APK download and the network type. The update agent answers each check with the
 * result given to setPendingResult, then falls back to status 1 with an empty response. A found
 * update reaches the game through showDialog, which the Update shadow records in
 * GameNatives.dialogs.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.xiaomi.market.sdk.UpdateResponse;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private Activity activity;

	@Before
	public void launch() throws Exception {
		activity = AppLauncher.start();
		// dialogs is static, so leftovers from earlier tests are cleared.
		GameNatives.dialogs.clear();
	}

	@Test
	public void compareVersionAgainstTheManifest() {
		assertTrue(UpdateHelper.compareVersion("1.0.3"));
		assertTrue(UpdateHelper.compareVersion("1.1.0"));
		assertFalse(UpdateHelper.compareVersion("1.0.2"));
		assertFalse(UpdateHelper.compareVersion("0.9.9"));
		assertTrue(UpdateHelper.compareVersion("1.0.2.1"));
		assertTrue(UpdateHelper.compareVersion("2.0"));
	}

	/**
	 * num selects Chinese (0) or English (1) text, and isTip whether a no-update answer shows a
	 * toast. Idling the looper runs any UI work posted to the main thread before the assertions.
	 */
	private void check(int num, int isTip) {
		UpdateHelper.checkXiaoMiUpdateVersion(num, isTip);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void updateFoundShowsTheGameDialog() {
		UpdateResponse update = new UpdateResponse();
		update.updateLog = "fixes";
		update.path = "/sdcard/OneBot.apk";
		// Status 0 means an update was found. The pending result is used up by a single check, so
		// it is set again before the second one.
		XiaomiUpdateAgent.setPendingResult(0, update);
		check(0, 1);
		XiaomiUpdateAgent.setPendingResult(0, update);
		check(1, 1);

		assertEquals(2, GameNatives.dialogs.size());
		// With num 0 the dialog gets the Chinese title, the update log and the APK path; with num
		// 1 it gets the English title.
		assertArrayEquals(new String[] {"更新提示", "fixes", "/sdcard/OneBot.apk"}, GameNatives.dialogs.get(0));
		assertEquals("Update Tips", GameNatives.dialogs.get(1)[0]);
		// A found update shows no toast, even with isTip 1.
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void noUpdateToastsOnlyWhenAsked() {
		// The default status 1 with isTip 0 stays silent; with isTip 1 it toasts that the app is
		// already up to date.
		check(0, 0);
		assertEquals(0, ShadowToast.shownToastCount());
		check(0, 1);
		assertEquals("已经是最新版", ShadowToast.getTextOfLatestToast());
		// Status 3 with num 1 gives the English no-network toast, and none of these results opens
		// a dialog.
		XiaomiUpdateAgent.setPendingResult(3, new UpdateResponse());
		check(1, 1);
		assertEquals("No network", ShadowToast.getTextOfLatestToast());
		assertTrue(GameNatives.dialogs.isEmpty());
	}

	private void downloadComplete(long id) {
		activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void completedDownloadOfItsOwnIdStartsTheInstaller() {
		// download keeps the DownloadManager id in mDownloadId and names the request MituBuilder,
		// saved under iqi_inc.
		UpdateHelper.download("http://localhost/update/OneBot.apk");
		long id = UpdateHelper.mDownloadId;
		ShadowDownloadManager.ShadowRequest request =
				shadowOf(shadowOf(activity.getSystemService(DownloadManager.class)).getRequest(id));
		assertEquals("MituBuilder", request.getTitle());
		assertTrue(request.getDestination().getPath().endsWith("iqi_inc/MituBuilder.apk"));
		// Marked successful so the completion broadcasts below refer to a finished download.
		request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		ShadowApplication app = shadowOf(activity.getApplication());

		// A broadcast for another id must be ignored. Only the id from download starts the
		// installer, which views the download's content URI as an APK in a new task.
		downloadComplete(id + 1);
		assertNull(app.getNextStartedActivity());
		downloadComplete(id);
		Intent install = app.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.parse("content://downloads/all_downloads/" + id), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void netWorkTypeFollowsTheActiveNetwork() {
		ShadowConnectivityManager connectivity = shadowOf(activity.getSystemService(ConnectivityManager.class));
		connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		// Mobile maps to 0, Wi-Fi to 1, and no active network to -1.
		assertEquals(0, UpdateHelper.getNetWorkType());
		connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(1, UpdateHelper.getNetWorkType());
		connectivity.setActiveNetworkInfo(null);
		assertEquals(-1, UpdateHelper.getNetWorkType());
	}
}
