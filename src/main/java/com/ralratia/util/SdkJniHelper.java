/*
 * Static bridge between the native game and one SdkJniInterface. The first call to initSDK
 * installs the interface and stores the current Cocos2dx activity. Native code then calls the
 * static request methods, which post each call to the UI thread. The underscore methods do the
 * reverse: they post results to the GL thread and hand them to native callbacks there. Every
 * method uses context, so initSDK must run first.
 */
package com.ralratia.util;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SdkJniHelper {
	private static final String TAG = "SdkJniHelper";

	/**
	 * Set once, by the first initSDK call that finds it null; later calls keep the first
	 * interface.
	 */
	private static SdkJniInterface sdkInterface = null;

	private static Cocos2dxActivity context = null;
	
	public SdkJniHelper() {
	}

	/**
	 * On the first call the interface is installed and initialized. On a later call the passed
	 * _sdk is ignored, the context is refreshed and the GL view is reloaded instead of
	 * initializing again.
	 */
	public static void initSDK(SdkJniInterface _sdk, final String channelId, final boolean isDebug) {
		// Captured before assignment so the method can tell a first call from a repeat one.
		SdkJniInterface oldInter = sdkInterface;
		
		if (sdkInterface == null) { 
			sdkInterface = _sdk;
		} 

		context = Cocos2dxActivity.getContext();
		// The interface's context is refreshed on every call so its own UI posts use the current
		// activity.
		sdkInterface.context = Cocos2dxActivity.getContext();

		if (oldInter != null) {
			// 已初始化过, 重新加载GL视图
			context.switchToReloadGlView();			
		} else {
	        sdkInterface.initSDK(channelId, isDebug);
		}
		
	}

	
	public static SdkJniInterface getSdkInterface() {
		return sdkInterface;
	}

	/**
	 * 退出
	 * @param isExit 是否退出SDK
	 */
	public static void exitSDK(final boolean isExit) {
		// Requests from native code run on the UI thread because the platform calls show dialogs
		// and views.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdkInterface.exitSDK(isExit);
			}
		});
	}
	
	public static void login(final String serverID) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdkInterface.login(serverID);	
			}
		});
	}

	
	public static void logout() {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdkInterface.logout();	
			}
		});
	}

	public static void enterGame(
			final String server_id,
			final String server_name,
			final String role_id,
			final String role_name,
			final String role_level,
			final String customInfo) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdkInterface.enterGame(server_id, server_name, role_id, role_name, role_level, customInfo);				
			}
		});
	}

	public static void SDKEventLog(
			final String server_id,
			final String server_name,
			final String role_id,
			final String role_name,
			final String role_level,
			final String customInfo,
			final int    type) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdkInterface.SDKEventLog(server_id, server_name, role_id, role_name, role_level, customInfo,type);				
			}
		});
	}

	public static void pay(
			final int amount,
			final String server_id,
			final String server_name,
			final String role_id,
			final String role_name,
			final String role_level,
			final String customInfo,
			final String rechargeNotifyUrl,
			final String OrderNumber,
			final int optional ) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdkInterface.pay(amount, server_id, server_name, role_id, role_name, role_level, customInfo, rechargeNotifyUrl, OrderNumber, optional);
				
			}
		});
	}

	public static void upgrade(
			final String server_id,
			final String role_name,
			final String role_Level) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdkInterface.upgrade(server_id, role_name, role_Level);
			}
		});
	}

	

	
	public static void Updating(final String updateDataId) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdkInterface.Updating(updateDataId);
				
			}
		});
		
	}


	public static void Updated(
			final String updateDataId,
			final String updateProgress,
			final boolean updateIsSuccess) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdkInterface.Updated(updateDataId, updateProgress, updateIsSuccess);
			}
		});
		
	}

	/**
	 * Native methods report results back to the game and are only called from the GL thread
	 * wrappers below.
	 */
	private static native void initCallBack(String retCode, String retMsg);


	public static void GyManage(final int oprId, final String userInfo) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdkInterface.GyManage(oprId, userInfo);
			}
		});
		
	}

	private static native void exitCallBack(String retCode, String retMsg);

	private static native void loginCallBack(String userCode, String userName, String sid);
	private static native void logoutCallBack(String retCode, String retMsg);

	private static native void payCallBack(String retCode, String retMsg);
	private static native void portUsable(String logoutgy,String usercenter,String guard,String autonym,String tuichu);
	private static native void payExData(String info);

	/*
	 * _initCallBack保证在gl线程中调用initCallBack函数
	 */
	
	public static void _initCallBack(final String retCode, final String retMsg) {
		// String.valueOf on a String yields the text "null" when retCode is null, so native code
		// never receives a null code.
		context.runOnGLThread(new Runnable() {	
			@Override
			public void run() {
				initCallBack(String.valueOf(retCode), retMsg);
			}
		});
	}

	/*
	 * _exitCallBack保证在gl线程中调用exitCallBack函数
	 */
	public static void _exitCallBack(final String retCode, final String retMsg) {
		// Posting to the GL thread keeps native callbacks on the thread the game engine runs on,
		// whatever thread the result came from.
		context.runOnGLThread(new Runnable() {	
			@Override
			public void run() {
				exitCallBack(retCode, retMsg);
			}
		});
	}

	/*
	 * _loginCallBack保证在gl线程中调用loginCallBack函数
	 */
	public static void _loginCallBack(final String userCode, final String userName, final String sid) {
		context.runOnGLThread(new Runnable() {	
			@Override
			public void run() {
				loginCallBack(userCode, userName, sid);
			}
		});
	}
	
	/*
	 * _logoutCallBack保证在gl线程中调用logoutCallBack函数
	 */
	public static void _logoutCallBack(final String retCode, final String retMsg) {
		context.runOnGLThread(new Runnable() {	
			@Override
			public void run() {
				logoutCallBack(retCode, retMsg);
			}
		});
	}
	
	/*
	 * _payCallBack保证在gl线程中调用payCallBack函数
	 */
	public static void _payCallBack(final String retCode, final String retMsg) {
		context.runOnGLThread(new Runnable() {	
			@Override
			public void run() {
				payCallBack(retCode, retMsg);
			}
		});
	}
	/**
	 * The five strings are passed to native portUsable unchanged and in the same order.
	 */
	public static void _portUsable(final String logoutgy,final String usercenter,
			final String guard,final String autonym,final String tuichu) {
		context.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				portUsable(logoutgy, usercenter, guard, autonym, tuichu);
				
			}
		});
	}
	/**
	 * 用户登录
	 * @param uid 用户id
	 */
	public static void loginToSDK(final String uid){
		// The uid is passed to the interface's loginToSDK on the UI thread.
		context.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				sdkInterface.loginToSDK(uid);
			}
		});
	}
	
	/**
	 * 传递登录附加信息
	 */
	public static void loginExData(final String userID,final String token,final String strCustomInfo){
		context.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				sdkInterface.loginExData(userID, token, strCustomInfo);
				
			}
		});
	}
	
	/*
	 * 回调cocos传递支付信息
	 */
	public static void _PlayExData(final String info){
		// Delivers payment info to native payExData on the GL thread.
		context.runOnGLThread(new Runnable(){
			@Override
			public void run() {
				payExData(info);
			}
		});
	}
}
