/*
 * Drives AppActivity under Robolectric and plays the sign-in SDK's side by hand. Game code calls
 * BLHelper or the kept MatrixCallBack, and Matrix records the dispatcher callback and starts
 * ContainerActivity; openedScreen reads that started intent. answer then feeds a JSON reply to the
 * recorded callback and drains the main looper so the activity's handling has run before the
 * asserts. Matrix keeps its callbacks in static fields, so each test begins from a freshly set-up
 * activity.
 */
package com.belrevex.jyds.qihoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.belrevex.common.BLHelper;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	private ActivityController<AppActivity> controller;
	private AppActivity activity;

	@Before
	public void startGame() {
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
	}

	/** The SDK's answer to the screen it was last asked to show. */
	private void answer(String data) {
		// Matrix keeps only the callback from the latest invokeActivity, so a reply goes to the
		// screen opened most recently; idle runs what that reply posted to the main thread.
		Matrix.getDispatcherCallback().onFinished(data);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs what the game's code asked through BLHelper; returns the SDK screen it opened. */
	private Intent openedScreen() {
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity pops the recorded intent, so a second call sees the next screen
		// started, not the same one again.
		Intent screen = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContainerActivity.class.getName(), screen.getComponent().getClassName());
		assertTrue(screen.getBooleanExtra("screen_orientation", false));
		return screen;
	}

	@Test
	public void startShowsTheEngineViewAndInitialisesTheSdk() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertSame(activity.mSDKCallback, Matrix.getMatrixCallBack());
	}

	@Test
	public void loginKeepsTheTokenOrToastsFailureOrCancel() {
		BLHelper.doSDKLogin();
		Intent screen = openedScreen();
		assertEquals(257, screen.getIntExtra("function_code", 0));
		assertFalse(screen.getBooleanExtra("login_show_close_icon", true));
		assertTrue(screen.getBooleanExtra("show_autologin_switch", false));

		// The three replies reuse one callback: errno 0 with a token stores it, a nonzero errno
		// toasts the raw JSON and keeps the old token, and errno 0 without access_token toasts and
		// sets the token to null.
		answer("{\"errno\":0,\"data\":{\"access_token\":\"token-1\"}}");
		assertEquals("token-1", activity.mAccessToken);

		answer("{\"errno\":-1}");
		assertEquals("{\"errno\":-1}", ShadowToast.getTextOfLatestToast());
		assertEquals("token-1", activity.mAccessToken);

		answer("{\"errno\":0,\"data\":{}}");
		assertEquals("get access_token failed!", ShadowToast.getTextOfLatestToast());
		assertNull(activity.mAccessToken);
	}

	@Test
	public void switchAccountReplacesTheToken() {
		activity.mAccessToken = "old";
		// Calls the SDK-side callback with code 258 directly, as the SDK itself would, rather than
		// going through BLHelper.
		Matrix.getMatrixCallBack().execute(activity, 258, "");
		Intent screen = openedScreen();
		assertEquals(258, screen.getIntExtra("function_code", 0));
		assertTrue(screen.getBooleanExtra("login_show_close_icon", false));

		answer("{\"errno\":0,\"data\":{\"access_token\":\"new\"}}");
		assertEquals("new", activity.mAccessToken);
	}

	@Test
	public void exitOpensTheQuitScreenAndWhichZeroPlaysOn() {
		BLHelper.exitGame();
		assertEquals(2050, openedScreen().getIntExtra("function_code", 0));

		// Neither which 0 nor text that is not JSON finishes the activity.
		answer("{\"which\":0}");
		answer("not json");
		assertFalse(activity.isFinishing());
	}

	@Test
	public void teardownDestroysTheSdk() {
		BLHelper.doSDKLogin();
		openedScreen();
		// Matrix.destroy is the only shown code that nulls both static callbacks, so these asserts
		// pass only if teardown reaches it.
		controller.pause().stop().destroy();
		assertNull(Matrix.getMatrixCallBack());
		assertNull(Matrix.getDispatcherCallback());
	}

	@Test
	public void landscapeFollowsTheConfiguration() {
		assertFalse(activity.getLandscape(activity));
		// The new qualifier changes the configuration the existing activity reads; a null context
		// gives false.
		RuntimeEnvironment.setQualifiers("+land");
		assertTrue(activity.getLandscape(activity));
		assertFalse(activity.getLandscape(null));
	}
}
