/*
 * Serves a description with every md5 replaced by 0, so the downloaded library fails its check.
 * Then it stops the server and restarts the update, so the description cannot be fetched at all.
 * Each failure must show its own error text, end with an Updated report of false, and load no
 * library.
 */
package com.ralratia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralratia.FireJudge.FireJudge;
import com.ralratia.FireJudge.Host;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateErrorsTest {
	@Test
	public void badMd5AndNoAnswerShowTheirErrorsAndLoadNothing() throws Exception {
		String description = Files.readString(new File(UpdateServer.DEFAULT_ROOT, "fj_release_version/update.xml").toPath());
		HttpServer server = UpdateServer.start(Host.serverRoot("fj_release_version/update.xml",
				description.replaceAll("md5=\"\\w+\"", "md5=\"0\"")));
		Host host = new Host(false).launch();
		assertTrue(host.runUntil(() -> host.current instanceof FireJudge));
		// Swapped only once FireJudge exists, because its onCreate registers its own helper
		// through initSDK.
		Host.Recorder helper = Host.keep(new Host.Recorder());
		assertTrue(host.runUntil(() -> host.seen.contains(TextManager.getText("UPDATE_TEXT_DLSO_ERR"))));
		// The failed check reports the version with progress 30; the unanswered fetch below
		// reports an empty version with 20.
		assertEquals("Updated(1.0.0.0, 30, false)", helper.calls.get(helper.calls.size() - 1));

		server.stop(0);
		((FireJudge) host.current).switchToUpdateView();
		assertTrue(host.runUntil(() -> host.seen.contains(TextManager.getText("UPDATE_TEXT_CKSO_ERR"))));
		assertEquals("Updated(, 20, false)", helper.calls.get(helper.calls.size() - 1));
		assertTrue(host.screen() instanceof UpdateView);
		assertEquals(Arrays.asList(), ShadowLog.getLogsForTag("FireJudge"));
	}
}
