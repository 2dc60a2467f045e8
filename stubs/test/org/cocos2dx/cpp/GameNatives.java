/*
 * Stand-in for the game's C++ side (not rebuilt here): Robolectric shadows, registered in
 * robolectric.properties, that receive the native calls the Java code makes and keep what they were given.
 */
package org.cocos2dx.cpp;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class GameNatives {
	public static final List<Integer> savedIds = new ArrayList<>();
	public static final List<String[]> dialogs = new ArrayList<>();

	@Implements(OneBotLocalStorage.class)
	public static class Storage {
		@Implementation
		protected static void saveID(int id) {
			savedIds.add(id);
		}
	}

	@Implements(UpdateHelper.class)
	public static class Update {
		@Implementation
		protected static void showDialog(String title, String updateLog, String apkPath) {
			dialogs.add(new String[] {title, updateLog, apkPath});
		}
	}
}
