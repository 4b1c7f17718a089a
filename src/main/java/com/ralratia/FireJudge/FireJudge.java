/*
 * Game activity that registers a helper with the native bridge when it is created and decides
 * which view fills the screen. shineView is null only until the first switchToUpdateView, so that
 * first call shows the shine and every later call shows a new update view. Both GL switches end on
 * the Cocos2dx GL surface.
 */
package com.ralratia.FireJudge;

import android.os.Bundle;

import com.ralratia.util.SdkJniHelper;
import com.ralratia.util.ShineView;
import com.ralratia.util.UpdateView;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game activity. The first switch to the update view shows the company logo shine, whose end
 * switches again to the update view, which loads the game library and then shows the GL view.
 */
public class FireJudge extends Cocos2dxActivity {
	private ShineView shineView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The channel id is empty and debug is off; BridgeTest expects a second game activity to
		// keep the helper that was first registered while the helper's context moves to the new
		// activity.
		SdkJniHelper.initSDK(new NoSdkJniHelper(), "", false);
	}

	@Override
	public void switchToUpdateView() {
		if (shineView == null) {
			shineView = new ShineView(this);
			setContentView(shineView);
			shineView.startShine();
		} else {
			UpdateView updateView = new UpdateView(this);
			setContentView(updateView);
			updateView.startUpdate();
		}
	}

	@Override
	public void beginSwitchToGlView() {
		setContentView(getGLSurfaceView());
	}

	// 游戏库已加载, 直接显示GL视图
	@Override
	public void switchToReloadGlView() {
		beginSwitchToGlView();
	}
}
