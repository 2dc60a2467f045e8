/*
 * Checks that launching the app makes the engine context the launched activity and sets the update
 * channel to 1. It then calls the voice and XunFei start entries, which pass as long as they don't
 * throw.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.sdk_utils.XunFeiUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launchSetsTheHelpersGoing() throws Exception {
		Activity activity = AppLauncher.start();

		assertSame(activity, Cocos2dxActivity.getContext());
		assertEquals(1, UpdateHelper.getUpdateChannel());
		VoiceUitty.onClickVioce();
		XunFeiUtils.XunFeiStart("1");
	}
}
