/*
 * Cocos2d-x host activity that connects the game to the game-center SDK's Matrix entry point and
 * to Umeng analytics. onCreate stores itself in app, registers with BLHelper and DeviceInfo, then
 * init360 passes app and mSDKCallback to Matrix.init, so app must be set before that call.
 * BLHelper posts HANDLER_SDKLOGIN or HANDLER_EXITGAME to aHandler, which launches
 * ContainerActivity with a login or quit intent. The SDK answers through the IDispatcherCallback
 * fields: login and account switch store the parsed token in mAccessToken, and the quit reply may
 * end the process.
 */
package com.belrevex.jyds.qihoo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.belrevex.common.BLHelper;
import com.fentenix.device.DeviceInfo;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.demosp.utils.QihooUserInfo;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {

	// 独立与原来的SDK接入方式，以下为本人自行约定的Handle
	public final static int HANDLER_SDKLOGIN = 10;// sdk--登录
	public final static int HANDLER_EXITGAME  = 11;//退出游戏
	private static AppActivity app = null;// 记录本对象
	/**
	 * Token from the latest login or account switch; it becomes null whenever a reply cannot be
	 * parsed.
	 */
	protected String mAccessToken = null;
	protected QihooUserInfo mQihooUserInfo;
	/**
	 * Receives events the SDK starts itself; only the account-switch code does any work, and it
	 * always opens the switch screen in landscape.
	 */
	protected CPCallBackMgr.MatrixCallBack mSDKCallback = new CPCallBackMgr.MatrixCallBack() {
		@Override
		public void execute(Context context, int funcType, String msg) {
			System.out.println("functionCode==" + funcType);
			switch (funcType) {
			case 258: // switch account
				doSdkSwitchAccount(true);
				break;

			default:
				break;
			}
		}
	};
	private IDispatcherCallback mLoginCallback = new IDispatcherCallback() {

		@Override
		public void onFinished(String data) {

			// A reply whose errno is -1 or missing counts as a cancel, and isCancelLogin has
			// already shown it in a toast; a reply that is not JSON falls through to token parsing
			// and ends in the failure toast.
			if (isCancelLogin(data)) {
				return;
			}
			// Drops user info from any earlier login so it is not kept alongside the new token.
			mQihooUserInfo = null;
			mAccessToken = parseAccessTokenFromLoginResult(data);
			if (TextUtils.isEmpty(mAccessToken)) {
				Toast.makeText(AppActivity.this, "get access_token failed!",
						Toast.LENGTH_LONG).show();
				return;
			}
		}

	};
	private IDispatcherCallback mAccountSwitchCallback = new IDispatcherCallback() {

		@Override
		public void onFinished(String data) {

			if (isCancelLogin(data)) {
				return;
			}
			// Unlike the login callback, mQihooUserInfo is left untouched here.
			mAccessToken = parseAccessTokenFromLoginResult(data);
			if (TextUtils.isEmpty(mAccessToken)) {
				Toast.makeText(AppActivity.this, "get access_token failed!",
						Toast.LENGTH_LONG).show();
				return;
			}
		}

	};
	private IDispatcherCallback mQuitCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			try {
				JSONObject jsonRes = new JSONObject(data);
				// A missing or non-numeric which yields -1 and falls into the default branch, so
				// only 0 keeps the game running.
				int which = jsonRes.optInt("which", -1);
				switch (which) {
				case 0: // Continue the game
					break;
				case 1:
				default:
					// System.exit follows finish so the whole process ends, not only this
					// activity.
					finish();
					System.exit(0);
					break;
				}
			} catch (Exception e) {
				// Malformed reply JSON is only logged, and the game keeps running.
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = this;
		// aHandler is a field initializer, so it already exists when passed here.
		BLHelper.init(aHandler, this);
		DeviceInfo.init(this);
		init360();
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests an RGB565 surface with no alpha channel, a 16-bit depth buffer and an 8-bit
		// stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so analytics sessions track the time this
		// activity is in the foreground.
		MobclickAgent.onResume(AppActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(AppActivity.this);
	}
	/**
	 * Only the null check uses context; the orientation is read from this activity's own
	 * resources.
	 */
	protected boolean getLandscape(Context context) {
		if (context == null) {
			return false;
		}
		Configuration cf = getResources().getConfiguration();
		return cf.orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
	public void onGotUserInfo(QihooUserInfo info) {
	}

	private void init360() {
		Matrix.init(app, mSDKCallback);
	}
	protected void doSdkSwitchAccount(boolean isLandScape) {
		Intent it = getSwitchAccountIntent(isLandScape);
		Matrix.invokeActivity(this, it, mAccountSwitchCallback);
	}
	/**
	 * Carries the same function code as the account-switch event and shows a close icon, unlike
	 * the login intent.
	 */
	private Intent getSwitchAccountIntent(boolean isLandScape) {
		Intent intent = new Intent(AppActivity.this, ContainerActivity.class);
		intent.putExtra("screen_orientation",
				isLandScape);
		intent.putExtra("function_code",
				258);
		intent.putExtra("login_show_close_icon", true);
		return intent;
	}

	/**
	 * Returns true only when data parses as JSON and its errno is -1 or absent, showing data in a
	 * toast; parse errors are swallowed and return false.
	 */
	private boolean isCancelLogin(String data) {

		try {
			JSONObject json = new JSONObject(data);
			int errno = json.optInt("errno", -1);
			if (-1 == errno) {
				Toast.makeText(AppActivity.this, data, Toast.LENGTH_LONG).show();
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * Expects a shape like {"data":{"access_token":"abc"}}, which yields "abc"; a missing key or
	 * bad JSON is logged and gives null.
	 */
	private String parseAccessTokenFromLoginResult(String loginRes) {
		String accessToken = null;
		try {
			JSONObject json = new JSONObject(loginRes);
			JSONObject joData = json.getJSONObject("data");
			accessToken = joData.getString("access_token");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return accessToken;
	}

	@Override
	protected void onDestroy() {
		// super.onDestroy runs inside onDemoActivityDestroy, so this override must not call it
		// again.
		onDemoActivityDestroy(true);
	}

	/**
	 * Passing false skips Matrix.destroy but still runs the base teardown.
	 */
	protected void onDemoActivityDestroy(boolean destroy) {
		if (destroy) {
			Matrix.destroy(this);
		}
		super.onDestroy();
	}

	/**
	 * Login goes through Matrix.execute, while account switch and quit use Matrix.invokeActivity.
	 */
	protected void doSdkLogin(boolean isLandScape) {
		Intent it = getLoginIntent(isLandScape, false);
		Matrix.execute(AppActivity.this, it, mLoginCallback);
	}

	/**
	 * isWeb fills the social_share_debug extra and doSdkLogin always passes false; this intent
	 * hides the close icon and shows the auto-login switch.
	 */
	private Intent getLoginIntent(boolean isLandScape, boolean isWeb) {
		Intent intent = new Intent(AppActivity.this, ContainerActivity.class);
		intent.putExtra("screen_orientation",
				isLandScape);
		intent.putExtra("function_code",
				257);
		intent.putExtra("login_show_close_icon", false);
		intent.putExtra("show_autologin_switch", true);
		intent.putExtra("social_share_debug", isWeb);
		return intent;
	}

	/**
	 * Extras are packed into a Bundle first; the SDK's reply goes to mQuitCallback, which decides
	 * whether to exit.
	 */
	protected void doSdkQuit(boolean isLandScape) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation",
				isLandScape);
		bundle.putInt("function_code",
				2050);
		bundle.putString("ui_background_pictrue", "");
		Intent intent = new Intent(AppActivity.this, ContainerActivity.class);
		intent.putExtras(bundle);
		Matrix.invokeActivity(AppActivity.this, intent, mQuitCallback);
	}

	/** 发送消息用handler */
	public void sendMessage(Message msg){
		// The no-argument Handler binds to the thread that built this activity, so SDK screens
		// open there whichever thread called BLHelper.
		aHandler.sendMessage(msg);
	}

	public Handler aHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any other what value is ignored; both handled cases ask for landscape screens.
			switch (msg.what) {
			case HANDLER_SDKLOGIN:
				doSdkLogin(true);
				break;
            case HANDLER_EXITGAME:
                doSdkQuit(true);
                break;
			}
		}

	};
}
