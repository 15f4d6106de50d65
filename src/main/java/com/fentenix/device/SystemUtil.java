package com.fentenix.device;

import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public final class SystemUtil {

	/**
	 * @return the first IPv4 address, not loopback, among the device's network interfaces; null
	 *         when there is none.
	 */
	public static String getMobileIp() {
		try {
			for (NetworkInterface networkInterface : Collections
					.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					// Interfaces and addresses are taken in the order they are listed, so the
					// first match wins.
					if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			// A failed listing is logged and ends in null, as when nothing matches.
			Log.e(DeviceInfo.logTag, "getMobileIp fail", e);
		}
		return null;
	}
}
