/*
 * Contract between SdkJniHelper and a platform helper. Native requests arrive as the abstract
 * methods; GyManage, loginToSDK and loginExData have empty defaults, so a helper may ignore those.
 * A helper reports results by calling the protected static callbacks, which do nothing but forward
 * to SdkJniHelper's underscore methods. context is a plain public field, so it holds whatever
 * activity was written last and is null before that.
 */
package com.ralratia.util;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Base of the SDK helpers that SdkJniHelper forwards the game's requests to. The results go back
 * to native code through the underscore callbacks of SdkJniHelper.
 */
public abstract class SdkJniInterface {
	/** Set by SdkJniHelper.initSDK to the current activity. */
	public Cocos2dxActivity context = null;

	public abstract void initSDK(String channelId, boolean isDebug);

	public abstract void exitSDK(boolean isExit);

	public abstract void login(String serverID);

	public abstract void logout();

	public abstract void enterGame(String server_id, String server_name, String role_id, String role_name,
			String role_level, String customInfo);

	/**
	 * In BridgeTest, type 0 marks a created role and type 1 clears that mark, each building new
	 * role info; type 2 leaves the role info as it was.
	 */
	public abstract void SDKEventLog(String server_id, String server_name, String role_id, String role_name,
			String role_level, String customInfo, int type);

	/**
	 * BridgeTest expects the helper to order Count as ten times amount (6 gives 60), keep Amount
	 * as given, and pass optional as the goods id string ("3" for 3).
	 */
	public abstract void pay(int amount, String server_id, String server_name, String role_id, String role_name,
			String role_level, String customInfo, String rechargeNotifyUrl, String OrderNumber, int optional);

	public abstract void upgrade(String server_id, String role_name, String role_Level);

	public abstract void Updating(String updateDataId);

	public abstract void Updated(String updateDataId, String updateProgress, boolean updateIsSuccess);

	public void GyManage(int oprId, String userInfo) {
	}

	public void loginToSDK(String uid) {
	}

	public void loginExData(String userID, String token, String strCustomInfo) {
	}

	protected static void _exitCallBack(String retCode, String retMsg) {
		SdkJniHelper._exitCallBack(retCode, retMsg);
	}

	protected static void _loginCallBack(String userCode, String userName, String sid) {
		SdkJniHelper._loginCallBack(userCode, userName, sid);
	}

	protected static void _logoutCallBack(String retCode, String retMsg) {
		SdkJniHelper._logoutCallBack(retCode, retMsg);
	}

	protected static void _payCallBack(String retCode, String retMsg) {
		SdkJniHelper._payCallBack(retCode, retMsg);
	}
}
