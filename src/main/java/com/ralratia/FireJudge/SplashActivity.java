/*
 * Splash screen with a white background that starts the FireJudge activity when the splash stops
 * and then finishes itself.
 */
package com.ralratia.FireJudge;

import android.content.Intent;
import android.graphics.Color;

import com.xkcquc.GameSplashActivity;

public class SplashActivity extends GameSplashActivity {
	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}

	// 闪屏结束后启动Cocos2d-x 游戏主Activity
	@Override
	public void onSplashStop() {
		Intent intent = new Intent(SplashActivity.this, FireJudge.class);
		startActivity(intent);
		finish();
	}
}
