/*
 * Robolectric tests that post registrations through Iqi_AsyncClienPost to a loopback VendorServer,
 * whose address goes into the static url field. Each test reads the outcome from what the client
 * logs under its tag. The server accepts a post only when auth_code equals MD5 of con, act, time
 * and its salt, so the salt passed to the server decides success. The tests also check
 * VoiceUitty.resultPinyin.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PostAndPinyinTest {
	/**
	 * This must match the client's log tag, or logs() finds nothing.
	 */
	private static final String TAG = "-bzn-Iqi_AsyncClienPost";
	private Activity activity;
	private VendorServer server;

	@Before
	public void launch() throws Exception {
		activity = AppLauncher.start();
	}

	/**
	 * Each test starts its own server on a free port, and stopping it here keeps servers from
	 * piling up across tests.
	 */
	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** Posts one registration and returns what the client logged for it, once its answer came. */
	private List<String> postAndWait(String regid, String account) throws Exception {
		int before = logs().size();
		new Iqi_AsyncClienPost(activity).iqi_post("user", "bind", "1700000000", regid, "alias-" + regid,
				"topic", account, "1");
		// Polls at most 500 times, 20 ms apart (about 10 s), idling the main looper so queued
		// callbacks run. It stops once a message starting with "on" appears after the count taken
		// before the post.
		for (int i = 0; i < 500 && logs().subList(before, logs().size()).stream().noneMatch(m -> m.startsWith("on")); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return logs().subList(before, logs().size());
	}

	private static List<String> logs() {
		return ShadowLog.getLogsForTag(TAG).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	@Test
	public void signedPostsReachTheServer() throws Exception {
		server = new VendorServer("YOUR_AUTH_SALT");
		Iqi_AsyncClienPost.url = server.url();

		// The salt matches the one the client signs with, so the server accepts the post and the
		// client logs its success text.
		assertTrue(postAndWait("reg-1", "alice").contains("参数接受成功"));
		assertTrue(postAndWait("reg-2", "bob").contains("参数接受成功"));

		assertEquals(2, server.accepted.size());
		assertEquals("alice", server.accepted.get(0).get("useraccount"));
		// The second post's full form. auth_code depends only on con, act, time and the salt, so
		// both posts carry the same code.
		assertEquals(Map.of("con", "user", "act", "bind", "time", "1700000000",
				"auth_code", "dab56178ecce29071f11db460e6c5469", "regid", "reg-2", "alias", "alias-reg-2",
				"topic", "topic", "useraccount", "bob", "type", "1"), server.accepted.get(1));
	}

	@Test
	public void rejectedPostLogsNoSuccess() throws Exception {
		// A different salt makes the auth_code check fail, so the server answers error 1.
		server = new VendorServer("another salt");
		Iqi_AsyncClienPost.url = server.url();

		List<String> logged = postAndWait("reg-1", "alice");

		// The client still logs onSuccess with the raw body, but without the success text.
		assertTrue(logged.contains("onSuccess-{\"error\":\"1\"}-headers-"));
		assertFalse(logged.contains("参数接受成功"));
		assertEquals(0, server.accepted.size());
	}

	@Test
	public void resultPinyinSpellsChineseAndKeepsTheRest() {
		assertEquals("zhongguo", VoiceUitty.resultPinyin("中国"));
		// Latin letters, spaces, digits and punctuation pass through unchanged.
		assertEquals("wo ai beijing 2!", VoiceUitty.resultPinyin("wo ai 北京 2!"));
	}
}
