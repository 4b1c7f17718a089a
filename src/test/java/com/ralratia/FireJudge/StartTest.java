package com.ralratia.FireJudge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.sun.net.httpserver.HttpServer;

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
		HttpServer server = UpdateServer.start(UpdateServer.defaultRoot());
		Host host = new Host(false).launch();
		SplashActivity splash = (SplashActivity) host.current;
		assertTrue(host.runUntil(() -> host.screen() instanceof GLSurfaceView));
		server.stop(0);

		assertTrue(splash.isFinishing());
		assertEquals(Arrays.asList("SplashActivity: View", "FireJudge: ShineView", "FireJudge: UpdateView", "FireJudge: GLSurfaceView"),
				host.seen.stream().filter(line -> line.contains(": ")).toList());
		assertEquals(Arrays.asList("libFireJudge.so build 2 loaded"),
				ShadowLog.getLogsForTag("FireJudge").stream().map(log -> log.msg).toList());
	}
}
