/*
 * Stand-in for the platform SDK (sign-in and billing), which is not rebuilt: the listener of
 * login.
 */
package com.xkcquc.notifier;

import com.xkcquc.entity.UserInfo;

public interface LoginNotifier {
	void onSuccess(UserInfo userInfo);

	void onFailed(String message, String trace);

	void onCancel();
}
