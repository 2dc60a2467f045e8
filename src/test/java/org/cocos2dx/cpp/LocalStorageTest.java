/*
 * Robolectric tests of OneBotLocalStorage that start the app through AppLauncher before each test.
 * The Storage shadow in GameNatives records every id passed to the native saveID. getItem returns
 * one string joined by "@&": row count, column count, column names, then each row's values. The
 * tests check the insert ids, that setItem closes its cursor, that SQL errors are caught, and that
 * an external database outlives destory and openDatabase.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LocalStorageTest {

	@Before
	public void launch() throws Exception {
		AppLauncher.start();
		// savedIds is static and outlives each test, so it is emptied here or earlier inserts
		// would appear in later assertions.
		GameNatives.savedIds.clear();
	}

	@Test
	public void itemsRoundTripAndRowIdsReachTheGame() {
		OneBotLocalStorage.createTable("create table archive(id integer primary key autoincrement, name text, level integer)");
		OneBotLocalStorage.setItem("insert into archive(name, level) values('ann', 1)");
		OneBotLocalStorage.setItem("insert into archive(name, level) values('bob', 2)");

		// The autoincrement ids 1 and 2 reach saveID in insert order.
		assertEquals(Arrays.asList(1, 2), GameNatives.savedIds);
		// Worked example: 2 rows, 3 columns, the names id, name and level, then the values 1, ann,
		// 1 and 2, bob, 2.
		assertEquals("2@&3@&id@&name@&level@&1@&ann@&1@&2@&bob@&2",
				OneBotLocalStorage.getItem("select * from archive", 0, 0));

		OneBotLocalStorage.updateItem("update archive set level = 5 where id = 2");
		OneBotLocalStorage.removeItem("delete from archive where id = 1");
		// After the update and the delete only bob is left, now at level 5: 1 row of 2 columns.
		assertEquals("1@&2@&name@&level@&bob@&5", OneBotLocalStorage.getItem("select name, level from archive", 0, 0));

		OneBotLocalStorage.clear("delete from archive");
		// An empty result still lists its columns: 0 rows, 1 column, name.
		assertEquals("0@&1@&name", OneBotLocalStorage.getItem("select name from archive", 0, 0));
	}

	@Test
	public void setItemClosesItsCursor() {
		List<Cursor> cursors = new ArrayList<>();
		// This cursor factory records every cursor the database makes, so the test can inspect the
		// one the insert used.
		SQLiteDatabase db = SQLiteDatabase.create((d, driver, table, query) -> {
			Cursor c = new SQLiteCursor(driver, table, query);
			cursors.add(c);
			return c;
		});
		db.execSQL("create table archive(name text)");
		// Puts the recording database into the static mDatabase field so the insert below runs
		// against it.
		ReflectionHelpers.setStaticField(OneBotLocalStorage.class, "mDatabase", db);
		OneBotLocalStorage.setItem("insert into archive values('ann')");

		assertEquals(Arrays.asList(1), GameNatives.savedIds);
		assertTrue(cursors.get(0).isClosed());
	}

	@Test
	public void sqlErrorsTakeTheCatchPath() {
		OneBotLocalStorage.createTable("create table archive(name text)");
		OneBotLocalStorage.setItem("insert into missing values('ann')");

		// A failing insert reports no id, and a failing query returns an empty string instead of
		// throwing.
		assertTrue(GameNatives.savedIds.isEmpty());
		assertEquals("", OneBotLocalStorage.getItem("select * from missing", 0, 0));
	}

	@Test
	public void externalDatabaseReopensAfterDestory() {
		// Mounted storage with a DCIM folder lets testCreateTable place OneBot.db there, as the
		// assertion below checks.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
		dcim.mkdirs();

		OneBotLocalStorage.testCreateTable("create table save(v text)");
		OneBotLocalStorage.setItem("insert into save values('kept')");
		assertTrue(new File(dcim, "OneBot.db").exists());

		OneBotLocalStorage.destory();
		// Between destory and openDatabase a query returns an empty string. After reopening, the
		// row written earlier is read back from the file.
		assertEquals("", OneBotLocalStorage.getItem("select v from save", 0, 0));
		OneBotLocalStorage.openDatabase();
		assertEquals("1@&1@&v@&kept", OneBotLocalStorage.getItem("select v from save", 0, 0));
	}
}
