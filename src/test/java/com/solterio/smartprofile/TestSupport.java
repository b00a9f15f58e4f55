package com.solterio.smartprofile;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.solterio.smartprofile.landmark.BaseLandmark;
import com.solterio.smartprofile.location.WifiLocationDescriptor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests share: the Wi-Fi networks around the phone, landmarks and waiting for background work. */
public final class TestSupport {

	private TestSupport() {
	}

	static WifiManager wifi() {
		return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
	}

	/** The phone is connected to the first network and sees all of them, strongest first. */
	static void setWifi(String... ssids) {
		seeWifi(ssids);
		WifiInfo connection = ShadowWifiInfo.newInstance();
		shadowOf(connection).setSSID(ssids[0]);
		shadowOf(wifi()).setConnectionInfo(connection);
	}

	/** The phone is connected to nothing (its WifiInfo has no SSID) and sees these networks, strongest first. */
	static void seeWifi(String... ssids) {
		shadowOf(wifi()).setConnectionInfo(ShadowWifiInfo.newInstance());
		List<ScanResult> results = new ArrayList<ScanResult>();
		for (int i = 0; i < ssids.length; i++) {
			results.add(ShadowScanResult.newInstance(ssids[i], "02:00:00:00:00:0" + i, "", -40 - i, 2412));
		}
		shadowOf(wifi()).setScanResults(results);
	}

	public static BaseLandmark landmark(String name, int ring, int vibrate, int sensitivity, String... aps) {
		BaseLandmark landmark = new BaseLandmark();
		landmark.Name = name;
		landmark.RingOperationType = ring;
		landmark.VibrateOperationType = vibrate;
		landmark.SensitivityType = sensitivity;
		WifiLocationDescriptor location = new WifiLocationDescriptor();
		location.APs = aps;
		landmark.LandmarkLocation = location;
		return landmark;
	}

	/** Runs the main looper until the condition holds; background threads post to it. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Resumes the main screen and waits for its refresh thread to fill the tiles. */
	static GridView mainTiles(ActivityController<MainActivity> main) throws InterruptedException {
		final GridView grid = (GridView) main.setup().get().findViewById(R.id.gridViewTiles);
		waitFor(() -> grid.getAdapter() != null);
		return grid;
	}

	static View tile(GridView grid, int position) {
		return grid.getAdapter().getView(position, null, grid);
	}

	static ActivityController<MainActivity> main() {
		return Robolectric.buildActivity(MainActivity.class);
	}
}
