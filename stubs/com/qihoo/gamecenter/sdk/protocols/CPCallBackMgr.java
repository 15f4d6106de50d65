// Stand-in for the 360 game SDK, a sign-in service: the calls the SDK makes into the game.
package com.qihoo.gamecenter.sdk.protocols;

import android.content.Context;

public class CPCallBackMgr {

	public interface MatrixCallBack {
		void execute(Context context, int functionCode, String data);
	}
}
