/*
 * Static lookups through the Cocos2dx activity context: the external storage root, the app's
 * private files folder, the package name and bitmaps decoded from assets. isTestMode is shared
 * state that the update description writes and the tests read.
 */
package com.ralratia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Paths, package name and assets of the running game activity.
 */
public class Device {
	/** Set when the update description chose its test list. */
	public static boolean isTestMode = false;

	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static String getWriteablePath() {
		return Cocos2dxActivity.getContext().getFilesDir().getAbsolutePath();
	}

	public static String getPackName() {
		return Cocos2dxActivity.getContext().getPackageName();
	}

	/**
	 * @return the decoded asset, or null when it is absent
	 */
	public static Bitmap getImageFromAssetsFile(String fileName) {
		try {
			// A missing asset makes open throw IOException, which gives null; decodeStream itself
			// gives null for data that is not an image.
			InputStream is = Cocos2dxActivity.getContext().getAssets().open(fileName);
			Bitmap image = BitmapFactory.decodeStream(is);
			is.close();
			return image;
		} catch (IOException e) {
			return null;
		}
	}

	/** The game library's own loading text. */
	public static native String getUpdateString();
}
