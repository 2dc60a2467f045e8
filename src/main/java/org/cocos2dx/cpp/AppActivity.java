/*
 * Starts the update, XunFei and voice helpers with this activity as their context.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.sdk_utils.XunFeiUtils;

public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Call super first, since Cocos2dxActivity.onCreate stores this activity as the static
		// context the helpers may look up.
		super.onCreate(savedInstanceState);
		UpdateHelper.init(this);
		XunFeiUtils.XunFeiInit(this);
		new VoiceUitty().init(this);
	}
}
