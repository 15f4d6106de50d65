package com.fentenix.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The device's active network and the SIM's operator, read through DeviceInfo's system services.
 */
public final class NetworkState {
	/**
	 * getOperator is the one instance method and is reached through this shared instance.
	 */
	private static final NetworkState manager = new NetworkState();

	public static NetworkState getManager() {
		return manager;
	}

	private static NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager cm = (ConnectivityManager) DeviceInfo
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active; every caller here checks for that.
		return cm.getActiveNetworkInfo();
	}

	public static boolean isAvailable() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isWifi() {
		NetworkInfo info = getActiveNetworkInfo();
		// Unlike isAvailable, this checks only the type, not isConnected.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * @return the APN name of the active mobile network, null when there is none.
	 */
	public static String getApn() {
		NetworkInfo info = getActiveNetworkInfo();
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return null;
		}
		// The extra info may itself be null on a mobile network.
		return info.getExtraInfo();
	}

	public Operator getOperator() {
		TelephonyManager tm = (TelephonyManager) DeviceInfo
				.getSystemService(Context.TELEPHONY_SERVICE);
		return new Operator(tm.getSimOperatorName());
	}

	/** The SIM's operator. */
	public static final class Operator {
		private final String name;

		Operator(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
