/*
 * Static store of device facts: init keeps the activity, sets debugMode from the app's debuggable
 * flag and creates a random session id. Many getters read once and cache the result in public
 * static fields, so a non-null value is reused for the rest of the process, and those that use
 * system services need init to have run first. Network type, operator, IP and storage come from
 * NetworkState, SystemUtil, MemoryInfo and DiskStat. getDeviceFingerprint combines the device id,
 * Android ID and mobile IP and hashes them with Md5Util.
 */
package com.fentenix.device;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;

import com.fentenix.device.util.Md5Util;

public final class DeviceInfo {
	public static String logTag = "Global";

	private static Activity activity = null; /* 应用全局context */
	private static boolean debugMode = false;

	public static String sessionId = null;
	public static boolean initialized = false;

	// 相关信息
	public static String deviceId = null;
	public static String ipAddress = null;
	public static String deviceModel = null;
	public static String osVersion = null;
	public static String screenSize = null;
	public static String cpuInfo = null;
	public static JSONObject diskInfo = null;
	public static String manufacturer = null;
	public static String deviceHash = null;

	/**
	 * 获取当前应用程序的Context
	 * 
	 * @return 当前应用程序的Context
	 */
	public static final Activity getActivity() {
		// Only logs; null is still returned, so callers before init must cope with it.
		if (activity == null) {
			Log.e(logTag, "Global's Context is NULL");
		}

		return activity;
	}

	/**
	 * 获取指定的系统服务。
	 * 
	 * @param name
	 *            服务名称。
	 * @return 服务对象。
	 */
	public static final Object getSystemService(String name) {
		// Gives null before init; getters that cast and use the result then throw
		// NullPointerException unless they catch it, as getDeviceId does.
		return (activity != null) ? activity.getSystemService(name) : null;
	}

	public static final void init(Activity ctx) {
		DeviceInfo.activity = ctx;

		// If reading the flags fails, debugMode stays false and init still completes.
		try {
			int flags = ctx.getApplicationInfo().flags;
			if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				debugMode = true;
			} else {
				debugMode = false;
			}

			if (debugMode) {
				Log.w("Global", "HEY MAN!! DEBUG is ON");
			}
		} catch (Exception e) {
			debugMode = false;
		}

		initialized = true;
		// Each init call makes a new UUID, so calling init again starts a new session id.
		sessionId = UUID.randomUUID().toString();
	}

	/**
	 * 获取应用程序的主线程的Looper对象。
	 * 
	 * @return 应用程序的主线程的Looper对象。
	 */
	public static final Looper getMainLooper() {
		return (activity != null) ? activity.getMainLooper() : null;
	}

	/**
	 * 获取应用程序的包名。
	 * 
	 * @return 应用程序的包名。
	 */
	public static final String getPackageName() {
		return (activity != null) ? activity.getPackageName() : null;
	}

	/**
	 * 获取安装此应用程序的目录。
	 * 
	 * @return 安装此应用程序的目录。
	 */
	public static final File getFilesDir() {
		return (activity != null) ? activity.getFilesDir() : null;
	}

	/**
	 * 获取当前会话对应的唯一标识码。
	 */
	public static final String getSessionId() {
		return sessionId;
	}

	/**
	 * 检查此对象是否已经初始化。
	 * 
	 * @return true，已经初始化；否则，false。
	 */
	public static boolean isInitialized() {
		return initialized;
	}

	/**
	 * 获取正在运行此应用程序的设备的IMEI号（如果可用）。
	 * 
	 * @return IMEI号，如果获取失败，为"N/A"。
	 */
	public static String getDeviceId() {
		// A failed read, including a null TelephonyManager before init, stores "N/A" and caches
		// it; a null id from the service is not cached, so the next call tries again.
		if (deviceId != null) {
			return deviceId;
		} else {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// read phone IMEI
			try {
				deviceId = tm.getDeviceId();
			} catch (Exception e) {
				deviceId = "N/A";
			}

			return deviceId;
		}
	}

	/**
	 * 获取当前设备上运行此应用程序的IP地址。
	 * 
	 * @return 当前设备上运行此应用程序的IP地址，如果不可用，为空。
	 */
	public static String getIpAddress() {
		String strIPAddress;
		// Offline gives an empty string; on Wi-Fi the result can be null when wlan0 has no IPv4
		// address, and the mobile IP is re-read on every call.
		if (NetworkState.isAvailable()) {
			if (NetworkState.isWifi()) {
				strIPAddress = getWifiIpAddress();
			} else {
				strIPAddress = SystemUtil.getMobileIp();
			}
		} else {
			strIPAddress = "";
		}

		return strIPAddress;
	}

	/**
	 * 获取此设备的屏幕分辨率。
	 * 
	 * @return 此设备的屏幕分辨率，格式为"width*height"，如480*800。
	 */
	public static String getScreenResolution() {
		if (screenSize != null) {
			return screenSize;
		} else {
			WindowManager window = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			window.getDefaultDisplay().getMetrics(dm);
			// Example: a display reporting 480 by 800 pixels caches the string "480*800".
			screenSize = new StringBuilder().append(dm.widthPixels)
					.append("*").append(dm.heightPixels).toString();
			return screenSize;
		}
	}

	public static String getAppChannel() {
		// Returns the operator name that NetworkState's manager reports, read fresh on each call.
		return NetworkState.getManager().getOperator().getName();
	}

	public static String getNetworkType() {
		String networkType = NetworkState.getApn();
		// Never returns null; a missing APN becomes an empty string.
		networkType = (networkType == null) ? "" : networkType;
		return networkType;
	}

	public static String getCpuInfo() {
		if (cpuInfo != null) {
			return cpuInfo;
		} else {
			String[] slots = new String[] { "", "" };

			try (FileReader fr = new FileReader("/proc/cpuinfo");
					BufferedReader reader = new BufferedReader(fr, 8192)) {
				// Skips the first two whitespace-separated tokens and joins the rest with a
				// trailing space, e.g. "Processor : ARMv7 rev 1" becomes "ARMv7 rev 1 ".
				String[] tokens = reader.readLine().split("\\s+");
				for (int i = 2; i < tokens.length; i++) {
					slots[0] = new StringBuilder(slots[0])
							.append(tokens[i]).append(" ").toString();
				}
				tokens = reader.readLine().split("\\s+");
				slots[1] = new StringBuilder(slots[1])
						.append(tokens[2]).toString();
			} catch (IOException e) {
				// After an IOException, whatever slots[0] holds is still cached below and the file
				// is not read again.
				Log.e(logTag, "getCpuInfo fail", e);
			}
			cpuInfo = slots[0];
			return cpuInfo;
		}
	}

	public static JSONObject getDiskSpace() {
		try {
			if (diskInfo != null) {
				return diskInfo;
			}
			diskInfo = new JSONObject();
			// external holds MemoryInfo's available size and innernal the free size under the
			// app's files directory, in whatever units those helpers return.
			long externalSpace = MemoryInfo.get().getAvailableSize();
			long appSpace = DiskStat.get(getFilesDir()).getAvailableSize();
			diskInfo.put("external", externalSpace);
			diskInfo.put("innernal", appSpace);
			return diskInfo;
		} catch (Exception err) {
			Log.e(logTag, "get disk space fail", err);
		}
		// Any failure while building the object gives null.
		return null;
	}

	/**
	 * 获取此设备的名称。
	 * 
	 * @return 此设备的名称。
	 */
	public static String getModel() {
		if (deviceModel != null) {
			return deviceModel;
		} else {
			deviceModel = Build.MODEL;
			return deviceModel;
		}
	}
	
	/**
	 * 获取设备厂商信息
	 * 
	 * @return 设备厂商信息。
	 */
	public static String getManufacturer() {
		if (manufacturer != null) {
			return manufacturer;
		} else {
			manufacturer = Build.MANUFACTURER;
			return manufacturer;
		}
	}

	/**
	 * 获取此设备操作系统的版本信息。
	 * 
	 * @return 此设备操作系统的版本信息，如Android 4.0.3。
	 */
	public static String getOsVersion() {
		if (osVersion != null) {
			return osVersion;
		} else {
			osVersion = new StringBuilder("Android ")
					.append(android.os.Build.VERSION.RELEASE).toString();
			return osVersion;
		}
	}

	/**
	 * 获取当前设备的可供区分的版本号
	 * 
	 * 用户可定制的内容，用于识别一些厂商的原生ROM
	 * 
	 * @return 当前设备的可供区分的版本号
	 */
	public static final String getBuildDisplay() {
		return Build.DISPLAY;
	}

	/**
	 * 获取此设备本地时区的名称。
	 * 
	 * @return 此设备本地时区的名称。
	 */
	public static String getTimeZoneName() {
		// Style 0 is TimeZone.SHORT and daylight false selects the standard-time name, so daylight
		// saving never shows in the result.
		return TimeZone.getDefault().getDisplayName(false, 0);
	}

	/**
	 * 获取设备标识。
	 */
	public static String getDeviceFingerprint() {
		if (deviceHash != null) {
			return deviceHash;
		} else {
			// String.valueOf turns a null device id into "null", so the source string is never
			// null.
			StringBuilder fingerprintSource = new StringBuilder(String.valueOf(getDeviceId()));
			String androidId = "";

			// Before init the Android ID part stays empty.
			if (activity != null) {
				ContentResolver resolver = activity.getContentResolver();
				androidId = Settings.System.getString(resolver, Settings.Secure.ANDROID_ID);
				if (androidId == null) {
					androidId = "";
				}
			}

			// The parts are joined with no separator and the hash is cached, so later changes to
			// the IP or IDs do not change the fingerprint.
			fingerprintSource.append(androidId).append(SystemUtil.getMobileIp());
			deviceHash = Md5Util.md5(fingerprintSource.toString());

			return deviceHash;
		}
	}

	private static String getWifiIpAddress() {

		// Only a found address is cached; a null result is looked up again on the next call.
		if (ipAddress != null) {
			return ipAddress;
		} else {
			try {
				for (NetworkInterface networkInterface : Collections
						.list(NetworkInterface.getNetworkInterfaces())) {
					// Only the interface named wlan0 is checked, and its first IPv4 address is
					// used; IPv6 addresses are skipped.
					if (networkInterface.getDisplayName().equals("wlan0")) {
						for (InetAddress inetAddress : Collections
								.list(networkInterface.getInetAddresses())) {
							if (inetAddress instanceof Inet4Address) {
								ipAddress = inetAddress.getHostAddress();
								return ipAddress;
							}
						}
					}
				}

			} catch (SocketException e) {
				Log.e(logTag, "getHardwareAddress fail", e);
			}
			return null;
		}
	}

	@SuppressWarnings({ "unused", "deprecation" })
	public static GsmCellLocation getCellLocation2() {
		try {
			PackageManager pkManager = activity.getPackageManager();
			boolean fineLocation = pkManager.checkPermission(
					"android.permission.ACCESS_FINE_LOCATION",
					getPackageName()) == PackageManager.PERMISSION_GRANTED;
			boolean coarseLocation = pkManager
					.checkPermission("android.permission.ACCESS_COARSE_LOCATION",
							getPackageName()) == PackageManager.PERMISSION_GRANTED;
			// Both fine and coarse location permissions must be granted or null is returned; a
			// cast failure or missing activity is caught and also gives null.
			if (fineLocation && coarseLocation) {
				return (GsmCellLocation) ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
						.getCellLocation();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@SuppressWarnings("deprecation")
	public static Location getLastKnownLocation() {
		try {
			PackageManager pkManager = activity.getPackageManager();
			boolean fineLocation = pkManager.checkPermission(
					"android.permission.ACCESS_FINE_LOCATION",
					getPackageName()) == PackageManager.PERMISSION_GRANTED;
			boolean coarseLocation = pkManager
					.checkPermission("android.permission.ACCESS_COARSE_LOCATION",
							getPackageName()) == PackageManager.PERMISSION_GRANTED;
			if (fineLocation && coarseLocation) {
				LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				Criteria criteria = new Criteria();
				// Empty Criteria with enabledOnly true picks any enabled provider; any exception
				// from here on is swallowed and the method returns null.
				String bestProvider = locationManager.getBestProvider(
						criteria, true);
				return locationManager.getLastKnownLocation(bestProvider);
			}
		} catch (Exception e) {
		}
		return null;
	}
}
