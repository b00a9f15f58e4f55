/*
 * Gates Wi-Fi scan-always features on API level 18. One method checks whether scanning stays
 * available while Wi-Fi is off; the other asks the user to allow it. On older devices the check
 * returns false and the request does nothing.
 */
package com.solterio.smartprofile.compatible;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;

public class Compatible_API_18 {

	private final static int CURRENTVERSION = Build.VERSION.SDK_INT;

	public static boolean IsSupported() {
		return CURRENTVERSION >= 18;
	}

	@SuppressLint("NewApi")
	public static boolean isScanAlwaysAvailable(Context context) {
		if (!IsSupported())
			return false;

		WifiManager tempWifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// The WifiManager is fetched from the given context on each call.
		return tempWifiManager.isScanAlwaysAvailable();
	}

	// 扫描时打开設備WIFI
	@SuppressLint("NewApi")
	public static void RiseScanAlwaysAvailableSetting(Activity context) {

		if (IsSupported()) {
			Intent saas = new Intent();
			saas.setAction(WifiManager.ACTION_REQUEST_SCAN_ALWAYS_AVAILABLE);
			// Request code 0; the user's answer reaches the calling activity's onActivityResult.
			context.startActivityForResult(saas, 0);
		}
	}
}
