/*
 * Not a check but a way to watch the whole start. ShadowLog.stream sends every log line to
 * standard output, next to Host's printed screens and texts. The server is stopped before the
 * assertion, so it is stopped even when the start fails.
 */
package com.ralratia.FireJudge;

import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import updateserver.UpdateServer;

/**
 * The app's start (mvn test -Dtest=Launcher): starts the update server, runs the app from its
 * launcher activity as the host does, and prints each screen, update text and log line until the
 * game's GL view shows, then stops the server.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		HttpServer server = UpdateServer.start(UpdateServer.DEFAULT_ROOT);
		Host host = new Host(true).launch();
		boolean shown = host.runUntil(() -> host.screen() instanceof GLSurfaceView);
		server.stop(0);
		assertTrue("the game's GL view did not show", shown);
	}
}
