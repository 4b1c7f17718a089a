/*
 * Runs a normal update from the default server and checks, from the texts Host recorded, that the
 * last download text reached 100% and was followed directly by the unpacking text. It also checks
 * that the helper heard Updating and then a successful Updated, and that build 2 was loaded.
 */
package com.ralratia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;

import com.ralratia.FireJudge.FireJudge;
import com.ralratia.FireJudge.Host;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	@Test
	public void newerLibraryIsDownloadedUnpackedCheckedReportedAndLoaded() throws Exception {
		UpdateServer.start(UpdateServer.DEFAULT_ROOT);
		Host host = new Host(false).launch();
		assertTrue(host.runUntil(() -> host.current instanceof FireJudge));
		// Swapped after FireJudge's onCreate, so its own initSDK does not replace the Recorder.
		Host.Recorder helper = Host.keep(new Host.Recorder());
		assertTrue(host.runUntil(() -> host.screen() instanceof GLSurfaceView));

		// The part before the first % of each resource text, so lines match whatever numbers were
		// formatted in.
		String download = TextManager.getText("UPDATE_TEXT_DLSO").split("%")[0];
		String unpack = TextManager.getText("UPDATE_TEXT_DESO").split("%")[0];
		// reduce keeps the last matching line, and indexOf finds where that text first appears,
		// which is the same entry unless an identical text was recorded earlier.
		int downloaded = host.seen.indexOf(host.seen.stream().filter(line -> line.startsWith(download)).reduce((a, b) -> b).get());
		assertTrue(host.seen.get(downloaded).endsWith(" 100%"));
		assertTrue(host.seen.get(downloaded + 1).startsWith(unpack));
		assertEquals(Arrays.asList("Updating(1.0.0.0)", "Updated(1.0.0.0, 100, true)"), helper.calls);
		assertEquals("libFireJudge.so build 2 loaded", ShadowLog.getLogsForTag("FireJudge").get(0).msg);
	}
}
