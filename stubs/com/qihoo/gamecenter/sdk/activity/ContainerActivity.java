// Stand-in for the 360 game SDK, a sign-in service: its screen, which shows nothing here.
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
