/*
 * Robolectric tests that call SdkJniHelper's static entry points the way the native game does, and
 * check both what reaches the platform SDK classes and what comes back to the game library. Every
 * test starts from a game that already shows its GL view. The library's callbacks log under tag
 * FireJudge, and callbacks() keeps the lines containing a parenthesis, so waitForCallbacks
 * compares the whole ordered history. Platform and Payment are shared singletons, so a test that
 * changes one of their flags sets it back.
 */
package com.ralratia.FireJudge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.opengl.GLSurfaceView;

import com.ralratia.util.SdkJniHelper;
import com.ralratia.util.SdkJniInterface;
import com.ralratia.util.UpdateView;
import com.xkcquc.Payment;
import com.xkcquc.Platform;
import com.xkcquc.User;
import com.xkcquc.entity.GameRoleInfo;
import com.xkcquc.entity.OrderInfo;
import com.xkcquc.entity.UserInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import updateserver.UpdateServer;

/** The native game's requests through SdkJniHelper, from a running game activity. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
	/**
	 * Rebuilt by startGame before every test, and once more inside
	 * secondGameActivityReloadsAndTheOtherRequestsPassOn.
	 */
	private Host host;

	/** The game started as the app starts it; the first one in this JVM loads the library. */
	@Before
	public void startGame() throws Exception {
		// The helper is held in a static field that outlives each test's activity, so a non-null
		// helper means an earlier test in this JVM has already started the update server.
		if (SdkJniHelper.getSdkInterface() == null) {
			UpdateServer.start(UpdateServer.DEFAULT_ROOT);
		}
		host = new Host(false).launch();
		// Setup fails if the GL view does not show within runUntil's 20 second limit.
		assertTrue(host.runUntil(() -> host.screen() instanceof GLSurfaceView));
	}

	/** What the game library's callbacks got. */
	private static List<String> callbacks() {
		// Lines without a parenthesis are other output under the same tag, such as the
		// "libFireJudge.so build N loaded" line that StartTest checks.
		return ShadowLog.getLogsForTag("FireJudge").stream().map(log -> log.msg).filter(msg -> msg.contains("(")).toList();
	}

	private void waitForCallbacks(String... expected) throws Exception {
		// Waits only until enough lines exist; the equality check then catches a wrong order,
		// wrong values or extra callbacks.
		assertTrue(host.runUntil(() -> callbacks().size() >= expected.length));
		assertEquals(Arrays.asList(expected), callbacks());
	}

	@Test
	public void loginLogoutAndAccountSwitchReachTheGame() throws Exception {
		// With no account set, this first login must produce no callback, since a second
		// loginCallBack would break the equality below.
		User.getInstance().setAccount(null);
		SdkJniHelper.login("1");
		User.getInstance().setAccount(new UserInfo("u1", "Ann", "t1"));
		SdkJniHelper.login("1");
		waitForCallbacks("loginCallBack(u1, Ann, t1)");

		// Logout's callback is expected no sooner than 500 ms after the request, and so is the
		// pair that follows an account switch.
		long start = System.currentTimeMillis();
		SdkJniHelper.logout();
		waitForCallbacks("loginCallBack(u1, Ann, t1)", "logoutCallBack(0, success)");
		assertTrue(System.currentTimeMillis() - start >= 500);

		start = System.currentTimeMillis();
		// An account switch reported by the platform must reach the game as a logout followed by a
		// login of the new user.
		Platform.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("u2", "Bob", "t2"));
		waitForCallbacks("loginCallBack(u1, Ann, t1)", "logoutCallBack(0, success)", "logoutCallBack(0, success)",
				"loginCallBack(u2, Bob, t2)");
		assertTrue(System.currentTimeMillis() - start >= 500);
	}

	@Test
	public void payOrdersTenTimesTheAmountAndReportsUnpaidOrPaid() throws Exception {
		Payment.getInstance().setPaid(false);
		SdkJniHelper.pay(6, "s1", "Server 1", "r1", "Ann", "10", "custom", "http://notify", "order-1", 3);
		OrderInfo order = Payment.getInstance().getOrder();
		// Expected order fields, in the order of names: Count is ten times the amount (6 gives
		// 60), Amount stays 6, and the int optional 3 arrives as the string "3".
		List<Object> expected = Arrays.asList("order-1", "元宝", "http://notify", 60, 6, "3", "custom");
		List<String> names = Arrays.asList("CpOrderID", "GoodsName", "CallbackUrl", "Count", "Amount", "GoodsID", "ExtrasParams");
		assertEquals(expected, names.stream().map(order::get).toList());
		// An unpaid answer reaches the game as code 0 with message 1; the paid order below gives 0
		// with 2.
		waitForCallbacks("payCallBack(0, 1)");

		Payment.getInstance().setPaid(true);
		SdkJniHelper.pay(6, "s1", "Server 1", "r1", "Ann", "10", "custom", "http://notify", "order-2", 3);
		// Payment.pay answers through the notifier before it returns, so the flag can be reset at
		// once for the tests that follow.
		Payment.getInstance().setPaid(false);
		waitForCallbacks("payCallBack(0, 1)", "payCallBack(0, 2)");
	}

	@Test
	public void enterGameAndEventLogReportTheRole() {
		// The last argument lands as RoleCreateTime, and every field the game does not send gets
		// the fixed default checked below.
		SdkJniHelper.enterGame("s1", "Server 1", "r1", "Ann", "10", "1700000000");
		GameRoleInfo role = User.getInstance().getGameRoleInfo();
		for (String field : new String[] {"ServerID=s1", "ServerName=Server 1", "GameRoleID=r1", "GameRoleName=Ann",
				"GameUserLevel=10", "RoleCreateTime=1700000000", "GameBalance=0", "VipLevel=0", "PartyName=无", "PartyId=0",
				"GameRoleGender=未知", "GameRolePower=0", "PartyRoleId=0", "PartyRoleName=无", "ProfessionId=0",
				"Profession=未知", "Friendlist=无"}) {
			// The part before "=" is the key and the part after it is the expected value; the
			// message names the field that differs.
			assertEquals(field, field.split("=")[1], role.get(field.split("=")[0]));
		}
		// Entering the game does not mark a created role.
		assertFalse(User.getInstance().isCreateRole());

		SdkJniHelper.SDKEventLog("s1", "Server 1", "r1", "Ann", "10", "1700000000", 0);
		assertTrue(User.getInstance().isCreateRole());
		// Java evaluates arguments left to right, so the old role is compared with the new info
		// before the assignment; role then holds the new info for the next check.
		assertNotSame(role, role = User.getInstance().getGameRoleInfo());
		SdkJniHelper.SDKEventLog("s1", "Server 1", "r1", "Ann", "10", "1700000000", 1);
		assertFalse(User.getInstance().isCreateRole());
		assertNotSame(role, role = User.getInstance().getGameRoleInfo());
		SdkJniHelper.SDKEventLog("s1", "Server 1", "r1", "Ann", "10", "1700000000", 2);
		// Type 2 must keep the very same role info object.
		assertSame(role, User.getInstance().getGameRoleInfo());
	}

	@Test
	public void exitAsksFirstUnlessThePlatformDoes() throws Exception {
		// By default the platform shows no exit dialog, so the game asks with its own. The
		// negative button must cancel without a callback, which the single expected exitCallBack
		// below confirms.
		SdkJniHelper.exitSDK(true);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		SdkJniHelper.exitSDK(true);
		AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
		asked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForCallbacks("exitCallBack(0, success)");

		// When the platform shows its own exit dialog, the game opens none, so the latest dialog
		// is still the one answered above; exit is reported a second time.
		Platform.getInstance().setShowExitDialog(true);
		SdkJniHelper.exitSDK(true);
		Platform.getInstance().setShowExitDialog(false);
		assertSame(asked, ShadowAlertDialog.getLatestAlertDialog());
		waitForCallbacks("exitCallBack(0, success)", "exitCallBack(0, success)");
	}

	@Test
	public void secondGameActivityReloadsAndTheOtherRequestsPassOn() throws Exception {
		SdkJniInterface first = SdkJniHelper.getSdkInterface();
		// Clearing the logs lets the later waits see only this test's callbacks, and lets the
		// NoSdkJniHelper check see only the second start.
		ShadowLog.clear();
		startGame();
		// The second start must keep the same helper, move its context to the new activity, go
		// straight to the GL view and log nothing under NoSdkJniHelper.
		assertSame(first, SdkJniHelper.getSdkInterface());
		assertSame(host.current, first.context);
		assertSame(((FireJudge) host.current).getGLSurfaceView(), host.screen());
		assertEquals(Arrays.asList(), ShadowLog.getLogsForTag("NoSdkJniHelper"));

		// Callbacks from the SDK side; _PlayExData reaches the game as payExData.
		SdkJniHelper._initCallBack("0", "ok");
		SdkJniHelper._portUsable("1", "2", "3", "4", "5");
		SdkJniHelper._PlayExData("info");
		waitForCallbacks("initCallBack(0, ok)", "portUsable(1, 2, 3, 4, 5)", "payExData(info)");

		// Recorder replaces the helper so the requests that only pass through can be seen; first
		// is put back afterwards because the static helper outlives this test.
		Host.Recorder helper = Host.keep(new Host.Recorder());
		SdkJniHelper.upgrade("s1", "Ann", "10");
		SdkJniHelper.Updating("1.0.0.0");
		SdkJniHelper.Updated("1.0.0.0", "100", true);
		SdkJniHelper.GyManage(2, "info");
		SdkJniHelper.loginToSDK("u1");
		SdkJniHelper.loginExData("u1", "t1", "custom");
		assertEquals(Arrays.asList("upgrade(s1, Ann, 10)", "Updating(1.0.0.0)", "Updated(1.0.0.0, 100, true)",
				"GyManage(2, info)", "loginToSDK(u1)", "loginExData(u1, t1, custom)"), helper.calls);
		Host.keep(first);

		UpdateView view = new UpdateView(host.current);
		host.current.setContentView(view);
		view.startUpdate2();
		// startUpdate2 must show a loading text with a one-digit build and a step number.
		assertTrue(host.runUntil(() -> Host.text(view).matches("Loading game \\(build \\d\\) step \\d+")));
		view.stopUpdate();
		long stopped = System.currentTimeMillis();
		// Reads the text 100 ms and again 300 ms after stopUpdate, and the two must match; the
		// looper keeps running in between, so a step left running would change the text.
		host.runUntil(() -> System.currentTimeMillis() > stopped + 100);
		String last = Host.text(view);
		host.runUntil(() -> System.currentTimeMillis() > stopped + 300);
		assertEquals(last, Host.text(view));
	}
}
