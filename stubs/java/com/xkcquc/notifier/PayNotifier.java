/*
 * Stand-in for the platform SDK (sign-in and billing), which is not rebuilt: the listener of
 * payment.
 */
package com.xkcquc.notifier;

public interface PayNotifier {
	void onSuccess(String sdkOrderID, String cpOrderID, String extraParams);

	void onFailed(String cpOrderID, String message, String trace);

	void onCancel(String cpOrderID);
}
