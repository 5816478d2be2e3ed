/*
 * Each test starts a fresh game through GameTestSupport. It then calls the activity's public
 * methods with the same semicolon-separated strings Unity would send. Two logs are checked: what
 * UCGameSDK logged under its tag, and what reached Unity. loggedIn gives the init-then-login start
 * that payment and logout need. answerPayWith changes how UCGameSDK answers payments made later in
 * the same test.
 */
package com.daltalor.sanguo.uc;

import static com.daltalor.sanguo.uc.GameTestSupport.logged;
import static com.daltalor.sanguo.uc.GameTestSupport.onlyCode;
import static com.daltalor.sanguo.uc.GameTestSupport.startGame;
import static com.daltalor.sanguo.uc.GameTestSupport.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.daltalor.sdk.Constants;

import cn.uc.gamesdk.UCGameSDK;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 1 to 9: the game's channel SDK calls, made on the activity as the game makes them. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSdkJobsTest {
	/**
	 * Three semicolon fields, then a JSON object. As traced below, "amount":"6" reaches pay as 6.0
	 * and NotifyUrl becomes notifyUrl. Only the leftover key x goes into customInfo; payDesc does
	 * not.
	 */
	private static final String PAY = "p1;7;o1;{\"amount\":\"6\",\"payDesc\":\"d\",\"NotifyUrl\":\"http://localhost/n\",\"x\":1}";

	/**
	 * Order matters: UCGameSDK answers a login with -10 unless initSDK has run first.
	 */
	private UnityPluginsActivity loggedIn() throws Exception {
		UnityPluginsActivity activity = startGame();
		activity.InitGamePlus("1");
		activity.StartLogin();
		return activity;
	}

	/** The channel's float button in the activity's content, or null. */
	private static Button floatButton(UnityPluginsActivity activity) {
		// android.R.id.content is the parent that addContentView adds to, and UCGameSDK adds its
		// float button there the first time the button is shown.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			// Only the first Button child counts; a removed button makes this return null.
			if (content.getChildAt(i) instanceof Button) {
				return (Button) content.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void initSetsUpTheChannelOnce() throws Exception {
		UnityPluginsActivity activity = startGame();
		activity.InitGamePlus("1");
		activity.InitGamePlus("1");
		// onlyCode fails if the second init sent a second callback, so this proves the repeat
		// reached neither Unity nor the SDK.
		assertEquals(Constants.ERROR_CODE_SUCCESS, onlyCode("OnInitCallback"));
		assertEquals(1, logged("UCGameSDK", "initSDK ").size());
	}

	@Test
	public void loginSendsTheSessionAndShowsTheFloatButton() throws Exception {
		UnityPluginsActivity activity = loggedIn();
		// The login reply is JSON with code 0, and data.ticket must equal the session id that
		// UCGameSDK created.
		JSONObject login = new JSONObject(unity("OnLoginCallback").get(0));
		assertEquals(0, login.getInt("code"));
		String sid = UCGameSDK.defaultSDK().getSid();
		assertFalse(sid.isEmpty());
		assertEquals(sid, login.getJSONObject("data").getString("ticket"));
		assertEquals(View.VISIBLE, floatButton(activity).getVisibility());
	}

	@Test
	public void logoutReachesTheGameAsAnEventAndEndsPayment() throws Exception {
		UnityPluginsActivity activity = loggedIn();
		activity.StartLogout();
		// A logout reaches the game twice: as EVENT_ACCOUNT_LOGOUT on the event channel and as a
		// success reply on the logout channel.
		assertEquals(Constants.EVENT_ACCOUNT_LOGOUT, onlyCode("OnEventCallback"));
		assertEquals(Constants.ERROR_CODE_SUCCESS, new JSONObject(unity("OnLogoutCallback").get(0)).getInt("code"));

		// After logout the session id is empty, so a full payment must come back as
		// ERROR_USER_NOT_LOGIN.
		activity.StartPay(PAY);
		assertEquals(Constants.ERROR_USER_NOT_LOGIN, onlyCode("OnPayCallback"));
	}

	@Test
	public void userInfoReachesStatsAndPayment() throws Exception {
		UnityPluginsActivity activity = loggedIn();
		activity.SetGameArea("7");
		// An empty area must leave "7" in place.
		activity.SetGameArea("");
		activity.SetUserInfo("u2;Zhang;1;2");
		activity.SetUserInfo("u1;Guan;3;12;ext");
		// Only the five-field string counts; the four-field one sends nothing. "u1;Guan;3;12;ext"
		// gives id u1 twice, then level 12, then name Guan, with area 7 appended. The third field,
		// 3, is not used.
		assertEquals(Arrays.asList("u1,u1,12,Guan,7"), logged("MiniSDK", "statUserLogin "));

		// With no JSON part, no pay reaches the SDK, so three calls log only two payments.
		activity.StartPay("p1;7;o1");
		activity.StartPay(PAY);
		activity.StartPay("p1;7;o1;{\"amount\":\"6.5\"}");
		// The second entry shows the defaults: "6.5" stays 6.5, a missing NotifyUrl gives an empty
		// notifyUrl, and no leftover keys give customInfo {}.
		assertEquals(Arrays.asList("amount=6.0 roleId=u1 roleName=Guan grade=1 notifyUrl=http://localhost/n customInfo={\"x\":1}",
				"amount=6.5 roleId=u1 roleName=Guan grade=1 notifyUrl= customInfo={}"),
				logged("UCGameSDK", "pay "));
		// unpaid: the game hears nothing
		assertEquals(Collections.emptyList(), unity("OnPayCallback"));

		// From here on UCGameSDK answers 0, so the next payment succeeds. onlyCode works because
		// the unpaid answers before it sent nothing to Unity.
		UCGameSDK.defaultSDK().answerPayWith(0);
		activity.StartPay(PAY);
		assertEquals(Constants.ERROR_CODE_SUCCESS, onlyCode("OnPayCallback"));

		// without an amount nothing is paid, and the game hears why
		activity.StartPay("p1;7;o1;{\"x\":1}");
		// Still three: the paid call was the third pay, and this one without an amount never
		// reached the SDK.
		assertEquals(3, logged("UCGameSDK", "pay ").size());
		assertEquals(Constants.ERROR_PARAMS_ERROR, new JSONObject(unity("OnPayCallback").get(1)).getInt("code"));
	}

	@Test
	public void configurationIsNotSupported() throws Exception {
		UnityPluginsActivity activity = startGame();
		activity.getAreaConfiguration("");
		activity.getProductConfiguration("");
		// Both calls are answered without any init first.
		assertEquals(2, unity("OnConfigurationCallback").size());
		for (String arg : unity("OnConfigurationCallback")) {
			assertEquals(Constants.ERROR_OPERATION_NOT_SUPPORTED, new JSONObject(arg).getInt("code"));
		}
	}

	@Test
	public void floatIconShowsAndGoes() throws Exception {
		UnityPluginsActivity activity = startGame();
		activity.InitGamePlus("1");
		// The test expects "1,2" to show the button and "0,0" to remove it from the content view
		// entirely, not just hide it.
		activity.ShowFloatIcon("1,2");
		assertEquals(View.VISIBLE, floatButton(activity).getVisibility());
		activity.ShowFloatIcon("0,0");
		assertNull(floatButton(activity));
	}

	@Test
	public void extendSubmitsTheRoleOnlyForItsCommand() throws Exception {
		UnityPluginsActivity activity = startGame();
		activity.InitGamePlus("1");
		// Command 1001 is ignored. The next 1003 has JSON cut short and must also submit nothing,
		// so only the complete 1003 is logged.
		activity.DoExtend("1001;{\"roleId\":\"r0\"}");
		activity.DoExtend("1003;{\"roleId\":\"r0\"");
		activity.DoExtend("1003;{\"roleId\":\"r1\",\"roleName\":\"Guan\",\"roleLevel\":\"12\",\"zoneId\":\"7\",\"zoneName\":\"Z7\"}");

		assertEquals(1, logged("UCGameSDK", "submitExtendData ").size());
		// The prefix fixes the submitted type as loginGameRole; what follows is the role JSON
		// checked field by field.
		String submitted = logged("UCGameSDK", "submitExtendData loginGameRole ").get(0);
		JSONObject role = new JSONObject(submitted);
		assertEquals("r1", role.getString("roleId"));
		assertEquals("Guan", role.getString("roleName"));
		assertEquals("12", role.getString("roleLevel"));
		assertEquals("7", role.getString("zoneId"));
		assertEquals("Z7", role.getString("zoneName"));
	}

	@Test
	public void backOpensTheExitDialogAndContinueKeepsPlaying() throws Exception {
		UnityPluginsActivity activity = startGame();
		activity.InitGamePlus("1");
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Both the down and the up event are sent, as a real key press would send them.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		// The negative button is "continue", which UCGameSDK answers with -703.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The dismiss after a button click is posted to the main looper, so it must run before
		// isShowing can turn false.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing());
		assertFalse(activity.isFinishing());
	}
}
