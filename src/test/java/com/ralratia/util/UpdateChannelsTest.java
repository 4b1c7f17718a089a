/*
 * Checks how the update description chooses its file list. With a debugMode marker in the
 * .firejudge folder of external storage, the game reads update.xml from fj_debug_version, whose
 * channels point to per-package lists. The test section of the chosen list wins only while the
 * resource version reaches its resMin, and Device.isTestMode follows that choice.
 */
package com.ralratia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;

import com.ralratia.FireJudge.Host;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateChannelsTest {
	private static final String DEBUG_URL = "http://127.0.0.1:" + UpdateServer.PORT + "/fj_debug_version/";

	/**
	 * The test section gives the library bundledMd5 and the files section gives it the literal md5
	 * "files", so soFileDesc.md5 shows which section was taken.
	 */
	private static String channel(String resMin, String bundledMd5) {
		return "<update><test isopen=\"1\" resMin=\"" + resMin + "\"><item fn=\"libFireJudge.so\" md5=\"" + bundledMd5
				+ "\"/></test><files><item fn=\"libFireJudge.so\" md5=\"files\"/></files></update>";
	}

	@Test
	public void debugMarkerAndPackageChannelChooseTheTestListByResourceVersion() throws Exception {
		new File(Device.getSDPath(), ".firejudge").mkdirs();
		new File(Device.getSDPath(), ".firejudge/debugMode_custom").createNewFile();
		// MD5 of the library packed into the APK; a test entry with this md5 needs no download.
		String bundledMd5 = MD5Util.getFileMD5String(new File("target/apk/lib/armeabi/libFireJudge.so"));
		// Only the second channel's list is written; other.xml does not exist, so the test list
		// can come only from choosing the right channel.
		File root = Host.serverRoot("fj_debug_version/update.xml", "<update><channels>"
				+ "<channel Name=\"other.package\" xml=\"" + DEBUG_URL + "other.xml\"/>"
				+ "<channel Name=\"com.dw.xkcq\" xml=\"" + DEBUG_URL + "channel.xml\"/></channels></update>",
				"fj_debug_version/channel.xml", channel("1.0.0.0", bundledMd5));
		UpdateServer.start(root);

		// the test list names the bundled library: it is loaded without a download
		Host host = new Host(false).launch();
		assertTrue(host.runUntil(() -> host.screen() instanceof GLSurfaceView));
		assertTrue(Device.isTestMode);
		// Build 1 is the bundled library, unlike build 2, which StartTest gets by downloading.
		assertEquals("libFireJudge.so build 1 loaded", ShadowLog.getLogsForTag("FireJudge").get(0).msg);

		// above the resource version, the files list
		Files.writeString(new File(root, "fj_debug_version/channel.xml").toPath(), channel("1.0.0.5", bundledMd5));
		UpdateDesc desc = new UpdateDesc();
		desc.parse(DEBUG_URL + "update.xml", "1.0.0.0");
		assertEquals("files", desc.soFileDesc.md5);
		assertFalse(Device.isTestMode);

		// data.rvd's resource version (bytes 0, 4, 8, 12) reaches it
		Files.write(new File(Device.getWriteablePath(), "data.rvd").toPath(), new byte[] {1, 9, 9, 9, 0, 9, 9, 9, 0, 9, 9, 9, 5});
		desc.parse(DEBUG_URL + "update.xml", "1.0.0.0");
		assertEquals(bundledMd5, desc.soFileDesc.md5);
		assertTrue(Device.isTestMode);

		// a description and a channel list that name a DTD are read without fetching it
		for (String name : new String[] {"update.xml", "channel.xml"}) {
			Path path = new File(root, "fj_debug_version/" + name).toPath();
			// No update.dtd is written to the root, so parse must succeed without reading the DTD
			// and still choose the same list.
			Files.writeString(path, "<!DOCTYPE update SYSTEM \"" + DEBUG_URL + "update.dtd\">" + Files.readString(path));
		}
		desc.parse(DEBUG_URL + "update.xml", "1.0.0.0");
		assertEquals(bundledMd5, desc.soFileDesc.md5);
	}
}
