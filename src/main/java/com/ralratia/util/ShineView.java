/*
 * View that fades a centered logo in and then out before the activity switches to its update view.
 * The constructor loads the app logo named by the version's pid, with a fallback image. startShine
 * runs the fade on a background thread: it steps mAlpha, asks the UI thread to redraw, and at the
 * end switches views. onDraw scales the logo to a 1280-wide design and draws it with the current
 * alpha.
 */
package com.ralratia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ShineView extends View {
	private static final String TAG = "UpdateView";

	private final Bitmap bitmapPlatform = null;//平台的公司logo
	private Bitmap bitmapLogo = null;//app的公司logo
	/**
	 * Written by the fade thread and read by onDraw on the UI thread.
	 */
	private int mAlpha = 1;

	private final Rect rtDst = new Rect();//刷新用的画布位置
	private final Paint paint = new Paint();//画笔
	
	public ShineView(Context in_context) {
		super(in_context);

		VersionManager vm = new VersionManager();

		// The logo is looked up per product id; if that asset is missing, the path comes from the
		// "shine_logo" text entry.
		String shine_logo_file = "cocosstudio/UIRes/common/companyLogo_" + vm.pid + ".png";
		bitmapLogo = Device.getImageFromAssetsFile(shine_logo_file);
		if (bitmapLogo == null) {
			bitmapLogo = Device.getImageFromAssetsFile(TextManager.getText("shine_logo"));
		}

		Log.d(TAG, "ShineView");
	}

	public void startShine() {
		new Thread() {
			public void run() {
				try {

					// If otherlogo.png exists it replaces the app logo; both branches then run the
					// same fade.
					Bitmap logo = Device.getImageFromAssetsFile("otherlogo.png");//否是有平台定制的logo,有的话显示平台的logo
					if (logo == null) {
						//显示app的logo
						// alpha 0-255
						for (int i = 1; i < 256; i = i + 7) {
							mAlpha = i;

							Cocos2dxActivity.getContext().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ShineView.this.invalidate();
								}
							});
							Thread.sleep(1000 / 30);
						}

						// Alpha falls from 255 to 3 in 37 steps, mirroring the fade-in.
						for (int i = 255; i > 0; i = i - 7) {
							mAlpha = i;

							Cocos2dxActivity.getContext().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ShineView.this.invalidate();
								}
							});
							Thread.sleep(1000 / 30);
						}
					} else {
						//显示平台的logo
						bitmapLogo = logo;
						//platform
						// alpha 0-255
						for (int i = 1; i < 256; i = i + 7) {
							mAlpha = i;

							Cocos2dxActivity.getContext().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ShineView.this.invalidate();
								}
							});
							Thread.sleep(1000 / 30);
						}

						for (int i = 255; i > 0; i = i - 7) {
							mAlpha = i;

							Cocos2dxActivity.getContext().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ShineView.this.invalidate();
								}
							});
							Thread.sleep(1000 / 30);
						}
					}


					// Runs only after both fades finish; an exception during the fade skips this
					// switch.
					Cocos2dxActivity.getContext().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxActivity.getContext().switchToUpdateView();
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		//刷新界面则会调用此方法
		// clear canvas
		//设置画布颜色
		canvas.drawColor(Color.WHITE);

		float height = canvas.getHeight();//显示屏的高度
		float width = canvas.getWidth();//显示屏的宽度
		final  float baseW = 1280.0f;//设计的标准版宽度

		// A 1920-wide canvas gives scale 1.5, so a 300 by 100 logo is drawn 450 by 150 starting at
		// x = 735.
		float scaleApp = width/baseW;

		if (bitmapLogo != null) {
			float appheight = bitmapLogo.getHeight();
			float appwidth = bitmapLogo.getWidth();
			//居中显示
			float x = (width - appwidth * scaleApp) / 2;
			float y = (height - appheight * scaleApp) / 2;
			rtDst.set((int)x, (int)y, (int)( x + appwidth * scaleApp), (int)( y + appheight * scaleApp));
			paint.setAlpha(mAlpha);
			// The null source rectangle draws the whole bitmap scaled into rtDst.
			canvas.drawBitmap(bitmapLogo, null, rtDst, paint);
		}
	}
}
