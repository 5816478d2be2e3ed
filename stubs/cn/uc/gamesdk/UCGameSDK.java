// Stand-in for the channel's sign-in and billing SDK (see README): no server is reached.
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the channel's sign-in and billing SDK: no account or payment server is reached.
 * Init always succeeds, a login opens a new session with a random id, a payment answers unpaid
 * unless a test has asked for another answer, and it logs what it gets under the tag "UCGameSDK".
 */
public class UCGameSDK {
	private static final String TAG = "UCGameSDK";
	/** Answer to a payment that was not made. */
	private static final int PAY_UNPAID = -1;

	private static UCGameSDK sdk = null;

	private boolean initialized = false;
	private String sid = "";
	private int payAnswer = PAY_UNPAID;
	private UCCallbackListener<String> logoutListener = null;
	private Button floatButton = null;

	public static UCGameSDK defaultSDK() {
		if (sdk == null) {
			sdk = new UCGameSDK();
		}
		return sdk;
	}

	private static void check(Object listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException("listener is null");
		}
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		logoutListener = listener;
	}

	/**
	 * This only logs: unlike the channel SDK, no screen takes this orientation.
	 */
	public void setOrientation(UCOrientation orientation) {
		Log.i(TAG, "setOrientation " + orientation);
	}

	public void setLoginUISwitch(UCLoginFaceType type) {
		Log.i(TAG, "setLoginUISwitch " + type);
	}

	public void initSDK(Context context, UCLogLevel level, boolean debug, GameParamInfo info,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		Log.i(TAG, "initSDK " + info + " level=" + level + " debug=" + debug);
		initialized = true;
		listener.callback(0, "init");
	}

	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		if (!initialized) {
			listener.callback(-10, "not initialized");
			return;
		}
		// Unlike the channel SDK, which shows its login screen first, this stub shows none and
		// answers at once.
		sid = UUID.randomUUID().toString();
		Log.i(TAG, "login " + sid);
		listener.callback(0, "login");
	}

	/**
	 * The game's account check and the title are ignored, so process is never called, unlike the
	 * channel SDK's login with a game account.
	 */
	public void login(Activity activity, UCCallbackListener<String> listener, IGameUserLogin gameUserLogin,
			String gameAccountTitle) throws UCCallbackListenerNullException {
		login(activity, listener);
	}

	public String getSid() {
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException {
		check(logoutListener);
		Log.i(TAG, "logout " + sid);
		sid = "";
		logoutListener.callback(0, "logout");
	}

	/** The answer of the next payments; only a test sets it. */
	public void answerPayWith(int code) {
		payAnswer = code;
	}

	/**
	 * Unlike the channel SDK, no payment screen is shown before the answer.
	 */
	public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		Log.i(TAG, "pay " + info);
		if (!initialized) {
			listener.callback(-10, null);
		} else if (sid.length() == 0) {
			listener.callback(-500, null);
		} else if (payAnswer == 0) {
			listener.callback(0, new OrderInfo(UUID.randomUUID().toString(), info.getAmount()));
		} else {
			listener.callback(payAnswer, null);
		}
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		check(listener);
		if (activity == null) {
			throw new UCFloatButtonCreateException("no activity");
		}
		if (floatButton == null || floatButton.getContext() != activity) {
			floatButton = new Button(activity);
			floatButton.setText("UC");
		}
		Log.i(TAG, "createFloatButton");
		listener.callback(0, "created");
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible)
			throws UCCallbackListenerNullException {
		Log.i(TAG, "showFloatButton " + x + "," + y + " " + visible);
		if (floatButton == null) {
			return;
		}
		if (floatButton.getParent() == null) {
			activity.addContentView(floatButton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		floatButton.setVisibility(visible ? Button.VISIBLE : Button.GONE);
	}

	public void destoryFloatButton(Activity activity) {
		Log.i(TAG, "destoryFloatButton");
		if (floatButton != null && floatButton.getParent() != null) {
			((ViewGroup) floatButton.getParent()).removeView(floatButton);
		}
		floatButton = null;
	}

	/** The exit dialog: "exit" answers -702, "continue" -703. */
	public void exitSDK(Activity activity, final UCCallbackListener<String> listener) {
		Log.i(TAG, "exitSDK");
		new AlertDialog.Builder(activity).setMessage("Exit?")
				.setPositiveButton("exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(-702, "exit");
					}
				}).setNegativeButton("continue", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(-703, "continue");
					}
				}).show();
	}

	public void submitExtendData(String type, JSONObject data) {
		Log.i(TAG, "submitExtendData " + type + " " + data);
	}
}
