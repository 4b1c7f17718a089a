/*
 * Runs the full cold start against the default update server. It checks the order of screens, the
 * logo chosen for the shine, and that the only library loaded is build 2.
 */
package com.ralratia.FireJudge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;

import com.ralratia.util.ShineView;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void splashOpensTheGameWhichShinesUpdatesAndLoadsTheNewLibrary() throws Exception {
		HttpServer server = UpdateServer.start(UpdateServer.DEFAULT_ROOT);
		Host host = new Host(false).launch();
		// Held before the switch so it can be checked as finishing after the game activity has
		// replaced it.
		SplashActivity splash = (SplashActivity) host.current;
		assertTrue(host.runUntil(() -> host.screen() instanceof ShineView));
		// Reads ShineView's private bitmapLogo; the colour of pixel (0, 0) shows which logo asset
		// was chosen.
		Field logo = ShineView.class.getDeclaredField("bitmapLogo");
		logo.setAccessible(true);
		// companyLogo_<pid>.png, pid 1 in localVersion.xml
		assertEquals(Color.rgb(140, 50, 170), ((Bitmap) logo.get(host.screen())).getPixel(0, 0));
		assertTrue(host.runUntil(() -> host.screen() instanceof GLSurfaceView));
		server.stop(0);

		assertTrue(splash.isFinishing());
		// Filtering on ": " keeps the screen lines and drops the update texts.
		assertEquals(Arrays.asList("SplashActivity: View", "FireJudge: ShineView", "FireJudge: UpdateView", "FireJudge: GLSurfaceView"),
				host.seen.stream().filter(line -> line.contains(": ")).toList());
		// The only FireJudge log line is the load of build 2, so no other build was loaded first.
		assertEquals(Arrays.asList("libFireJudge.so build 2 loaded"),
				ShadowLog.getLogsForTag("FireJudge").stream().map(log -> log.msg).toList());
	}
}
