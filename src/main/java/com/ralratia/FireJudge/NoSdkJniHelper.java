/*
 * Binds the game's SDK calls to the platform Sdk, User and Payment singletons and turns platform
 * results back into game callbacks. initSDK registers every result notifier first and then
 * initializes the Sdk. After that, login, logout, pay and role calls hand work to the platform.
 * The registered notifiers answer through the _login, _logout, _pay and _exit callback methods.
 * Logout and account-switch results are delayed 500 ms on a one-shot Timer before they reach the
 * game.
 */
package com.ralratia.FireJudge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.ralratia.util.SdkJniInterface;
import com.xkcquc.Payment;
import com.xkcquc.Platform;
import com.xkcquc.Sdk;
import com.xkcquc.User;
import com.xkcquc.entity.GameRoleInfo;
import com.xkcquc.entity.OrderInfo;
import com.xkcquc.entity.UserInfo;
import com.xkcquc.notifier.ExitNotifier;
import com.xkcquc.notifier.InitNotifier;
import com.xkcquc.notifier.LoginNotifier;
import com.xkcquc.notifier.LogoutNotifier;
import com.xkcquc.notifier.PayNotifier;
import com.xkcquc.notifier.SwitchAccountNotifier;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NoSdkJniHelper extends SdkJniInterface {
	private static final String TAG = "NoSdkJniHelper";

	/**
	 * Passed with ProductKey to Sdk.init at the end of initSDK.
	 */
	private final String ProductCode = "YOUR_PRODUCT_CODE"; // SDK分配给游戏的唯一标识
	private final String ProductKey = "YOUR_PRODUCT_KEY"; // SDK分配给游戏的密钥

	/**
	 * Holds the user from the latest account switch so the delayed timer task can read it after
	 * onSuccess returns.
	 */
	private UserInfo  m_userInfo;
	
	public NoSdkJniHelper() {
	}

	/**
	 * 初始化
	 */
	@Override
	public void initSDK(String channelId, boolean isDebug) {
		Log.d(TAG, "initSDK");
		System.out.println("============1=============");
		Cocos2dxActivity.getContext().switchToUpdateView();
		// Notifiers are set before Sdk.init at the end of this method, so any result raised during
		// or after init finds a handler.
		Platform.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailed(String message, String trace) {
			}
		});

		Platform.getInstance().setLoginNotifier(new LoginNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				//userInfo.getUID() 用户id
				//userInfo.getUserName() 用户名称
				//userInfo.getToken()  透传参数
				_loginCallBack(userInfo.getUID(), userInfo.getUserName(), userInfo.getToken());
			}

			@Override
			public void onFailed(String message, String trace) {
				//登录失败
			}

			@Override
			public void onCancel() {
				//登录取消
			}
		});

		Platform.getInstance().setLogoutNotifier(new LogoutNotifier() {
			@Override
			public void onSuccess() {
				// The logout report is delayed 500 ms; the task cancels its own Timer so the timer
				// thread ends after the single run.
				Timer _timer = new Timer();
				_timer.schedule(new TimerTask() {
					@Override
					public void run() {
						_logoutCallBack("0", "success");
						_timer.cancel();
					}
				}, 500);

			}

			@Override
			public void onFailed(String message, String trace) {
				//注销失败
			}
		});

		Platform.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				//userInfo.getUID() 用户id
				//userInfo.getUserName() 用户名称
				m_userInfo = userInfo;
				Timer _timer = new Timer();
				_timer.schedule(new TimerTask() {
					@Override
					public void run() {
						// Logout is reported before login inside one task, so the game always sees
						// the old session end before the new one starts.
						_logoutCallBack("0", "success");
						_loginCallBack(m_userInfo.getUID(), m_userInfo.getUserName(), m_userInfo.getToken());
						_timer.cancel();
					}
				}, 500);
			}

			@Override
			public void onFailed(String message, String trace) {
				//切换账号失败
			}

			@Override
			public void onCancel() {
				//切换账号取消
			}
		});

		Platform.getInstance().setPayNotifier(new PayNotifier() {
			@Override
			public void onSuccess(String sdkOrderID, String cpOrderID, String extraParams) {
				//支付成功
				_payCallBack("0", "2");
			}

			@Override
			public void onFailed(String cpOrderID, String message, String trace) {
				//支付失败
				_payCallBack("0", "1");
			}

			@Override
			public void onCancel(String cpOrderID) {
				//支付取消
				_payCallBack("0", "1");
			}
		});

		Platform.getInstance().setExitNotifier(new ExitNotifier() {
			@Override
			public void onSuccess() {
				// Exit confirmation from the platform is forwarded to the game through exit().
				NoSdkJniHelper.this.exit();
			}

			@Override
			public void onFailed(String message, String trace) {
				//取消退出(非必须)
			}
		});

		Sdk.getInstance().init(FireJudge.getContext(), ProductCode, ProductKey);

	}

	/**
	 * Uses the context that SdkJniHelper.initSDK sets on this object, so it needs that init to
	 * have run first.
	 */
	public void exit() {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_exitCallBack("0", "success");
			}
		});
	}
	/**
	 * 退出
	 * @param isExit 是否退出SDK
	 */
	@Override
	public void exitSDK(boolean isExit) {
		// When the platform shows its own exit dialog, exit goes straight to it; otherwise a local
		// dialog asks first, and only the confirm button calls Sdk exit, while the null cancel
		// listener just closes the dialog.
		if (Platform.getInstance().isShowExitDialog()) {
			Sdk.getInstance().exit(FireJudge.getContext());
		} else {
			new AlertDialog.Builder(FireJudge.getContext()).setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick (DialogInterface iface,int id){
					Sdk.getInstance().exit(FireJudge.getContext());
				}
			}).setNegativeButton("取消", null).show();
		}
	}

	@Override
	public void login(String serverID) {
		User.getInstance().login(FireJudge.getContext());
	}

	@Override
	public void logout() {
		User.getInstance().logout(FireJudge.getContext());
	}

	public void enterGame(
			final String server_id,
			final String server_name,
			final String role_id,
			final String role_name,
			final String role_level,
			final String customInfo) {
    	// Fields the game does not pass get fixed defaults, and customInfo is stored as the role
    	// creation time.
    	GameRoleInfo roleInfo = new GameRoleInfo();
		roleInfo.setServerID(server_id);
        roleInfo.setServerName(server_name);
        roleInfo.setGameRoleName(role_name);
        roleInfo.setGameRoleID(role_id);
        roleInfo.setGameBalance("0");
        roleInfo.setVipLevel("0");
        roleInfo.setGameUserLevel(role_level);
        roleInfo.setPartyName("无");
        roleInfo.setRoleCreateTime(customInfo);
        roleInfo.setPartyId("0");
        roleInfo.setGameRoleGender("未知");
        roleInfo.setGameRolePower("0");
        roleInfo.setPartyRoleId("0");
        roleInfo.setPartyRoleName("无");
        roleInfo.setProfessionId("0");
        roleInfo.setProfession("未知");
        roleInfo.setFriendlist("无");

        // Always sends false here; SDKEventLog sends true for type 0 with the same role fields.
        User.getInstance().setGameRoleInfo(FireJudge.getContext(), roleInfo, false);
	}

	@Override
	public void pay(
			final int amount,
			final String server_id,
			final String server_name,
			final String role_id,
			final String role_name,
			final String role_level,
			final String customInfo,
			final String rechargeNotifyUrl,
			final String OrderNumber,
			final int optional) {

	    	// Fills fewer role fields than enterGame; only server, role, level, VIP, balance and
	    	// party name are set.
	    	GameRoleInfo roleInfo = new GameRoleInfo();
			roleInfo.setServerID(server_id);
	        roleInfo.setServerName(server_name);
	        roleInfo.setGameRoleName(role_name);
	        roleInfo.setGameRoleID(role_id);
	        roleInfo.setGameUserLevel(role_level);
	        roleInfo.setVipLevel("0");
	        roleInfo.setGameBalance("0");
	        roleInfo.setPartyName("无");
			
	    	
			OrderInfo orderInfo = new OrderInfo();
			orderInfo.setCpOrderID(OrderNumber);
			orderInfo.setGoodsName("元宝");
			orderInfo.setCallbackUrl(rechargeNotifyUrl);
			// Count is ten times the amount, so amount 6 buys 60 of the goods.
			orderInfo.setCount(amount*10);
			orderInfo.setAmount(amount);
			// The optional int becomes the goods id as text, so 3 gives "3".
			orderInfo.setGoodsID(""+optional);
			orderInfo.setExtrasParams(customInfo);
			Payment.getInstance().pay(FireJudge.getContext(), orderInfo, roleInfo);

	}

	/**
	 * No platform call is made for upgrades.
	 */
	@Override
	public void upgrade(
			final String server_id,
			final String role_name,
			final String role_Level) {

	}

	
	@Override
	public void Updating(final String updateDataId) {
		try {
		      HashMap<String, String> param = new HashMap<String, String>();
		      param.put("updateDataId", updateDataId);
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		}
	}


	@Override
	public void Updated(
			final String updateDataId,
			final String updateProgress,
			final boolean updateIsSuccess) {

	}

	

	@Override
	public void SDKEventLog(
			final String server_id,
			final String server_name,
			final String role_id,
			final String role_name,
			final String role_level,
			final String customInfo,
			final int    type) {

		GameRoleInfo roleInfo = new GameRoleInfo();
		roleInfo.setServerID(server_id);
        roleInfo.setServerName(server_name);
        roleInfo.setGameRoleName(role_name);
        roleInfo.setGameRoleID(role_id);
        roleInfo.setGameBalance("0");
        roleInfo.setVipLevel("0");
        roleInfo.setGameUserLevel(role_level);
        roleInfo.setPartyName("无");
        roleInfo.setPartyId("0");
        roleInfo.setGameRoleGender("未知");
        roleInfo.setGameRolePower("0");
        roleInfo.setRoleCreateTime(customInfo);
        roleInfo.setPartyRoleId("0");
        roleInfo.setPartyRoleName("无");
        roleInfo.setProfessionId("0");
        roleInfo.setProfession("未知");
        roleInfo.setFriendlist("无");
	    	
		// Type 0 sends true and type 1 sends false; any other type sends nothing to the platform.
		if (type == 0)	{
			User.getInstance().setGameRoleInfo(FireJudge.getContext(), roleInfo, true);
		} else if (type == 1) {
			User.getInstance().setGameRoleInfo(FireJudge.getContext(), roleInfo, false);
		}

	}



}
