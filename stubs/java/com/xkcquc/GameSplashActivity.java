/*
 * Stand-in for the platform SDK (sign-in and billing), which is not rebuilt: its splash
 * activity shows the background colour a moment, then calls onSplashStop.
 */
package com.xkcquc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class GameSplashActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View splash = new View(this);
		splash.setBackgroundColor(getBackgroundColor());
		setContentView(splash);
		new Handler(Looper.getMainLooper()).postDelayed(this::onSplashStop, 1000);
	}

	public abstract int getBackgroundColor();

	public abstract void onSplashStop();
}
