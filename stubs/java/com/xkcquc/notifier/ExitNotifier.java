/*
 * Stand-in for the platform SDK (sign-in and billing), which is not rebuilt: the listener of
 * exit.
 */
package com.xkcquc.notifier;

public interface ExitNotifier {
	void onSuccess();

	void onFailed(String message, String trace);
}
