// Stand-in for the 360 game SDK, a sign-in service. It opens the screen an intent names and keeps
// the callbacks; it answers nothing by itself (no user, no token): whoever plays the SDK answers
// through the kept callbacks.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

public class Matrix {

	private static CPCallBackMgr.MatrixCallBack matrixCallBack;
	private static IDispatcherCallback dispatcherCallback;

	public static void init(Activity activity, CPCallBackMgr.MatrixCallBack callBack) {
		matrixCallBack = callBack;
	}

	public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
		invokeActivity(context, intent, callback);
	}

	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		dispatcherCallback = callback;
		context.startActivity(intent);
	}

	public static void destroy(Context context) {
		matrixCallBack = null;
		dispatcherCallback = null;
	}

	public static CPCallBackMgr.MatrixCallBack getMatrixCallBack() {
		return matrixCallBack;
	}

	public static IDispatcherCallback getDispatcherCallback() {
		return dispatcherCallback;
	}
}
