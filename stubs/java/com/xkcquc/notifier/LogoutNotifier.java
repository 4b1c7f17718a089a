/*
 * Stand-in for the platform SDK (sign-in and billing), which is not rebuilt: the listener of
 * logout.
 */
package com.xkcquc.notifier;

public interface LogoutNotifier {
	void onSuccess();

	void onFailed(String message, String trace);
}
