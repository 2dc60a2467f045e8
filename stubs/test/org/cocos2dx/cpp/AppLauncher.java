/*
 * Stand-in for Android's launcher (the device is not rebuilt here): under Robolectric it resolves the
 * manifest's MAIN/LAUNCHER activity, takes it through create, start and resume, and prints what it reached.
 * Start the app: mvn -B -q test -Dtest=AppLauncher
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	public static Activity start() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> activity = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(activity, launch).create().start().resume().get();
	}

	@Test
	public void launch() throws Exception {
		Activity activity = start();
		System.out.println("Resumed: " + activity + " (package " + activity.getPackageName() + ")");
		System.out.println("Cocos2dxActivity.getContext(): " + Cocos2dxActivity.getContext());
	}
}
