/*
 * Stand-in for the Java side of the game engine: the current activity, the GL thread and a plain
 * GL view without a renderer. The engine itself is not rebuilt.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class Cocos2dxActivity extends Activity {
	private static Cocos2dxActivity sContext = null;
	private static final ExecutorService sGLThread = Executors.newSingleThreadExecutor();
	private GLSurfaceView mGLSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		mGLSurfaceView = new GLSurfaceView(this);
	}

	public static Cocos2dxActivity getContext() {
		return sContext;
	}

	public GLSurfaceView getGLSurfaceView() {
		return mGLSurfaceView;
	}

	public void runOnGLThread(Runnable runnable) {
		// Runs tasks in order on a plain thread with no GL context, while the engine queues them
		// on its GL view's render thread.
		sGLThread.execute(runnable);
	}

	public abstract void switchToUpdateView();

	public abstract void beginSwitchToGlView();

	public abstract void switchToReloadGlView();
}
