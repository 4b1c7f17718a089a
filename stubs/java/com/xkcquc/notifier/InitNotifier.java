/*
 * Stand-in for the platform SDK (sign-in and billing), which is not rebuilt: the listener of
 * SDK init.
 */
package com.xkcquc.notifier;

public interface InitNotifier {
	void onSuccess();

	void onFailed(String message, String trace);
}
