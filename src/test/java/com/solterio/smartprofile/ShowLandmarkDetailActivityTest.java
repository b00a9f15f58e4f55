/*
 * Tests the landmark detail screen in three uses: adding a landmark at the current Wi-Fi location,
 * editing an existing one and relocating it. The screen gets its landmark from the extra under
 * MainActivity.EXTRAKEY_Landmark, and a null extra opens it for a new landmark. Saved locations
 * are compared by their location string, which lists the networks in scan order, strongest first.
 * The results of each click are awaited with waitFor, which runs the main looper until the finish
 * or the toast appears.
 */
package com.solterio.smartprofile;

import static com.solterio.smartprofile.TestSupport.landmark;
import static com.solterio.smartprofile.TestSupport.main;
import static com.solterio.smartprofile.TestSupport.mainTiles;
import static com.solterio.smartprofile.TestSupport.seeWifi;
import static com.solterio.smartprofile.TestSupport.setWifi;
import static com.solterio.smartprofile.TestSupport.tile;
import static com.solterio.smartprofile.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solterio.smartprofile.landmark.ILandmark;
import com.solterio.smartprofile.landmark.OperateType;
import com.solterio.smartprofile.landmark.SQLLiteLandmarkDataProvider;
import com.solterio.smartprofile.location.SensitivityType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3, 4 and 5: the landmark detail screen. */
@RunWith(RobolectricTestRunner.class)
public class ShowLandmarkDetailActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Provider used to seed landmarks and to read back what the screen saved.
	 */
	private final SQLLiteLandmarkDataProvider landmarks = new SQLLiteLandmarkDataProvider(app);

	/** Opens the screen with the intent that a tap on a landmark's tile builds. */
	private ShowLandmarkDetailActivity open(ILandmark landmark) {
		// A null landmark puts a null extra, which opens the screen in add mode.
		Intent intent = new Intent(app, ShowLandmarkDetailActivity.class)
				.putExtra(MainActivity.EXTRAKEY_Landmark, landmark);
		return Robolectric.buildActivity(ShowLandmarkDetailActivity.class, intent).setup().get();
	}

	/**
	 * Generic, so callers choose the view type with this.<T>view(...).
	 */
	private static <T extends View> T view(ShowLandmarkDetailActivity detail, int id) {
		return detail.findViewById(id);
	}

	private void waitForToast(int message) throws InterruptedException {
		// Resolves the message once, then polls until the latest toast has exactly that text.
		String text = app.getString(message);
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void addTileMarksALandmarkHereAndTheMainScreenChecksTheProfile() throws Exception {
		// Connected to HOME_AP with NEIGHBOUR also in range.
		setWifi("HOME_AP", "NEIGHBOUR");
		ActivityController<MainActivity> main = main();
		GridView grid = mainTiles(main);
		// On a first run position 1 is the add tile; clicking it starts the detail screen for a
		// result.
		grid.getOnItemClickListener().onItemClick(grid, tile(grid, 1), 1, 1);
		IntentForResult request = shadowOf(main.get()).getNextStartedActivityForResult();

		ShowLandmarkDetailActivity detail = Robolectric
				.buildActivity(ShowLandmarkDetailActivity.class, request.intent).setup().get();
		// Add mode: the mark-here title and an editable name.
		assertEquals(app.getString(R.string.ui_titile_markhere), this.<TextView>view(detail, R.id.txtLandmarkDetail).getText().toString());
		assertTrue(view(detail, R.id.txtName).isEnabled());
		this.<EditText>view(detail, R.id.txtName).setText("Home");
		// Progress 70 saves as High; in the edit test 40 saves as Meduim, and Low loads as
		// progress 1.
		this.<SeekBar>view(detail, R.id.seekSensitivity).setProgress(70);
		this.<ToggleButton>view(detail, R.id.tbVerb).setChecked(false);
		this.<ToggleButton>view(detail, R.id.tbRing).setChecked(false);
		view(detail, R.id.btnOk).performClick();
		waitFor(detail::isFinishing);

		assertEquals(ShowLandmarkDetailActivity.RETRUNCODE_SUCCESS, shadowOf(detail).getResultCode());
		ILandmark saved = landmarks.queryLandmarkByName("Home");
		// The location holds the connected network and the one seen around it, in scan order.
		assertEquals("WAPL;HOME_AP,NEIGHBOUR", saved.getLandmarkLocation().toLocationString());
		assertEquals(SensitivityType.High, saved.getSensitivityType());
		assertEquals(OperateType.Disable, saved.getVibrateOperationType());
		assertEquals(OperateType.Disable, saved.getRingOperationType());

		// Handing the result back to the main screen triggers a profile check; the new landmark
		// matches with ring and vibrate off, giving silent.
		shadowOf(main.get()).receiveResult(request.intent, shadowOf(detail).getResultCode(), null);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
	}

	@Test
	public void okRefusesAMissingWifiLocationAndABlankName() throws Exception {
		// Connected to nothing and seeing no network, so OK must show the location-unavailable
		// toast and store nothing.
		seeWifi();
		ShowLandmarkDetailActivity detail = open(null);
		this.<EditText>view(detail, R.id.txtName).setText("Home");
		view(detail, R.id.btnOk).performClick();
		waitForToast(R.string.msg_locationna_onsavelandmark);
		assertNull(landmarks.queryLandmarkByName("Home"));

		// A network is now there but the name is blank: a different toast, only the sample
		// landmark stored, and the screen stays open.
		setWifi("HOME_AP");
		this.<EditText>view(detail, R.id.txtName).setText("");
		view(detail, R.id.btnOk).performClick();
		waitForToast(R.string.msg_landmarknameisblank);
		assertEquals(1, landmarks.getLandmarks().size());
		assertFalse(detail.isFinishing());
	}

	@Test
	public void okWhileNotConnectedStoresOnlyTheNetworksAround() throws Exception {
		// Not connected but two networks seen, so the location lists just those two.
		seeWifi("CAFE_AP", "STREET_AP");
		ShowLandmarkDetailActivity detail = open(null);
		this.<EditText>view(detail, R.id.txtName).setText("Cafe");
		view(detail, R.id.btnOk).performClick();
		waitFor(detail::isFinishing);
		assertEquals("WAPL;CAFE_AP,STREET_AP", landmarks.queryLandmarkByName("Cafe").getLandmarkLocation().toLocationString());
	}

	@Test
	public void okChangesALandmarksSettingsAndKeepsItsLocation() throws Exception {
		landmarks.saveLandmark(landmark("Home", OperateType.Enable, OperateType.Enable, SensitivityType.Low, "HOME_AP"));
		// An existing landmark opens edit mode: modify title, name locked, stored location shown,
		// toggles and sensitivity loaded.
		ShowLandmarkDetailActivity detail = open(landmarks.queryLandmarkByName("Home"));

		assertEquals(app.getString(R.string.ui_titile_modifylandmark), this.<TextView>view(detail, R.id.txtLandmarkDetail).getText().toString());
		assertFalse(view(detail, R.id.txtName).isEnabled());
		assertEquals("Home", this.<EditText>view(detail, R.id.txtName).getText().toString());
		assertEquals("WAPL;HOME_AP", this.<TextView>view(detail, R.id.txtLandmarkLocation).getText().toString());
		assertTrue(this.<ToggleButton>view(detail, R.id.tbVerb).isChecked());
		assertTrue(this.<ToggleButton>view(detail, R.id.tbRing).isChecked());
		assertEquals(1, this.<SeekBar>view(detail, R.id.seekSensitivity).getProgress());

		this.<ToggleButton>view(detail, R.id.tbRing).setChecked(false);
		this.<SeekBar>view(detail, R.id.seekSensitivity).setProgress(40);
		view(detail, R.id.btnOk).performClick();
		waitFor(detail::isFinishing);

		assertEquals(ShowLandmarkDetailActivity.RETRUNCODE_SUCCESS, shadowOf(detail).getResultCode());
		ILandmark saved = landmarks.queryLandmarkByName("Home");
		assertEquals(OperateType.Disable, saved.getRingOperationType());
		assertEquals(OperateType.Enable, saved.getVibrateOperationType());
		assertEquals(SensitivityType.Meduim, saved.getSensitivityType());
		// OK in edit mode keeps the stored location and changes only the ring and sensitivity.
		assertEquals("WAPL;HOME_AP", saved.getLandmarkLocation().toLocationString());
	}

	@Test
	public void relocateStoresTheCurrentNetworksOnlyWhenThereAreSome() throws Exception {
		landmarks.saveLandmark(landmark("Home", OperateType.Enable, OperateType.Enable, SensitivityType.Low, "HOME_AP"));
		ShowLandmarkDetailActivity detail = open(landmarks.queryLandmarkByName("Home"));
		// Relocate is visible in edit mode.
		assertEquals(View.VISIBLE, view(detail, R.id.btnRelocate).getVisibility());

		// With no network around, relocation shows the location toast and keeps HOME_AP.
		view(detail, R.id.btnRelocate).performClick();
		waitForToast(R.string.msg_locationna_onsavelandmark);
		assertEquals("WAPL;HOME_AP", landmarks.queryLandmarkByName("Home").getLandmarkLocation().toLocationString());

		// With two networks seen, relocation stores them, finishes the screen and reports success.
		setWifi("NEW_AP", "NEW_AP_5G");
		view(detail, R.id.btnRelocate).performClick();
		waitFor(detail::isFinishing);
		assertEquals(ShowLandmarkDetailActivity.RETRUNCODE_SUCCESS, shadowOf(detail).getResultCode());
		assertEquals("WAPL;NEW_AP,NEW_AP_5G", landmarks.queryLandmarkByName("Home").getLandmarkLocation().toLocationString());
	}
}
