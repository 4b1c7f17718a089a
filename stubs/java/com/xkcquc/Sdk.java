/*
 * Stand-in for the platform SDK (sign-in and billing), which is not rebuilt: init and exit
 * both succeed, through the notifiers on Platform.
 */
package com.xkcquc;

import android.app.Activity;

public class Sdk {
	private static final Sdk instance = new Sdk();

	public static Sdk getInstance() {
		return instance;
	}

	public void init(Activity activity, String productCode, String productKey) {
		Platform.getInstance().getInitNotifier().onSuccess();
	}

	public void exit(Activity activity) {
		Platform.getInstance().getExitNotifier().onSuccess();
	}
}
