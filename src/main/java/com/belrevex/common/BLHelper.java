/*
 * Static bridge that turns login and exit requests into handler messages for the registered
 * AppActivity, which then runs the matching SDK screen.
 */
package com.belrevex.common;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belrevex.jyds.qihoo.AppActivity;

public class BLHelper {
	
	private static AppActivity sContext;
	
	public static void init(Handler handler,AppActivity activity) {
		sContext = activity;
	}
	
	public static void doSDKLogin() {
		Message msg = new Message();
		msg.what = AppActivity.HANDLER_SDKLOGIN;
		// Throws NullPointerException if init has not stored an activity yet.
		sContext.sendMessage(msg);
	}

    /**
     * ====退出游戏=====
     */
	public static void exitGame() {
        Log.e("qq",  "===exitGame");
		Message msg = new Message();
		msg.what = AppActivity.HANDLER_EXITGAME;
		sContext.sendMessage(msg);
	}
}
