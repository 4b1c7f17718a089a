/*
 * Stand-in for the platform SDK (sign-in and billing), which is not rebuilt: login signs in
 * only the account that a test or the run gives it, logout succeeds, and the role reports are kept
 * for a test to read.
 */
package com.xkcquc;

import android.app.Activity;

import com.xkcquc.entity.GameRoleInfo;
import com.xkcquc.entity.UserInfo;

public class User {
	private static final User instance = new User();
	private UserInfo account = null;
	private GameRoleInfo roleInfo = null;
	private boolean isCreateRole = false;

	public static User getInstance() {
		return instance;
	}

	public void setAccount(UserInfo account) {
		this.account = account;
	}

	public void login(Activity activity) {
		if (account != null) {
			Platform.getInstance().getLoginNotifier().onSuccess(account);
		} else {
			Platform.getInstance().getLoginNotifier().onFailed("no account", "");
		}
	}

	public void logout(Activity activity) {
		Platform.getInstance().getLogoutNotifier().onSuccess();
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
		this.roleInfo = roleInfo;
		this.isCreateRole = isCreateRole;
	}

	public GameRoleInfo getGameRoleInfo() {
		return roleInfo;
	}

	public boolean isCreateRole() {
		return isCreateRole;
	}
}
