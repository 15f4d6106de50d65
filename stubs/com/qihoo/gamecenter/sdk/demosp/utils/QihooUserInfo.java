// Stand-in for the 360 game SDK, a sign-in service: its user info, used only as a type.
package com.qihoo.gamecenter.sdk.demosp.utils;

public class QihooUserInfo {
}
