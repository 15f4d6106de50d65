/*
 * Checks DeviceInfo's static readings against values planted in Robolectric's shadows of the
 * telephony, connectivity, settings, location and package services. Setting up AppActivity is what
 * initialises DeviceInfo with that activity, so every reading goes through its system services.
 */
package com.fentenix.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.belrevex.jyds.qihoo.AppActivity;
import com.fentenix.device.util.Md5Util;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
	private AppActivity activity;

	@Before
	public void startGame() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	private void activeNetwork(int type) {
		// Builds a connected, available network of the given type with subtype 0 and makes it the
		// active one.
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type,
				0, true, NetworkInfo.State.CONNECTED);
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(info);
	}

	@Test
	public void initStartsASession() {
		assertTrue(DeviceInfo.isInitialized());
		assertNotNull(DeviceInfo.getSessionId());
		assertSame(activity, DeviceInfo.getActivity());
	}

	@Test
	public void identityComesFromThePhone() {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("356938035643809");
		// DeviceInfo reads ANDROID_ID through Settings.System; Android forwards that key to
		// Settings.Secure, Robolectric does not.
		Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		// Nulled so the getters recompute from the planted IMEI and ANDROID_ID instead of reusing
		// values read before.
		DeviceInfo.deviceId = null;
		DeviceInfo.deviceHash = null;

		assertEquals("356938035643809", DeviceInfo.getDeviceId());
		// The fingerprint is the MD5 of device id, ANDROID_ID and mobile IP joined with no
		// separator, e.g. "356938035643809" + "a1b2" + IP; a null IP joins as the text "null".
		assertEquals(Md5Util.md5("356938035643809a1b2" + SystemUtil.getMobileIp()),
				DeviceInfo.getDeviceFingerprint());
		// "abc" must hash to this value, which checks Md5Util's zero-padded lower-case hex.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc"));
	}

	@Test
	public void networkFollowsTheActiveNetwork() {
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		// With no active network the IP reading is an empty string, not null.
		assertEquals("", DeviceInfo.getIpAddress());

		activeNetwork(ConnectivityManager.TYPE_MOBILE);
		assertEquals(SystemUtil.getMobileIp(), DeviceInfo.getIpAddress());
		// A mobile network whose subtype is 0 gives an empty type name.
		assertEquals("", DeviceInfo.getNetworkType());

		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimOperatorName("China Mobile");
		assertEquals("China Mobile", DeviceInfo.getAppChannel());
	}

	@Test
	public void systemDescribesTheDevice() throws Exception {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		assertEquals(dm.widthPixels + "*" + dm.heightPixels, DeviceInfo.getScreenResolution());
		assertEquals("Android " + Build.VERSION.RELEASE, DeviceInfo.getOsVersion());
		JSONObject disk = DeviceInfo.getDiskSpace();
		// Both keys must be present, spelled exactly as shown.
		assertTrue(disk.has("external") && disk.has("innernal"));
	}

	@Test
	public void locationNeedsBothPermissions() {
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(39.9);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		// With GPS enabled and a fix planted, the reading returns that fix; a delta of 0 demands
		// the exact latitude.
		assertEquals(39.9, DeviceInfo.getLastKnownLocation().getLatitude(), 0);

		// Requesting only fine location makes the reading null, so both fine and coarse
		// permissions must be requested.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(
				activity.getPackageName()).requestedPermissions = new String[] {
				"android.permission.ACCESS_FINE_LOCATION" };
		assertNull(DeviceInfo.getLastKnownLocation());
	}
}
