// Stand-in for the 360 game SDK, a sign-in service: the answer of one of its screens.
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
	void onFinished(String data);
}
