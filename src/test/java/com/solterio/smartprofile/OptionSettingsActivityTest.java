/*
 * Checks the options screen against stored preferences. Values saved through PreferenceData before
 * the screen opens must show in its controls, and edited controls must be saved back, with a start
 * of the monitoring service recorded. A second test pins the defaults that a fresh store reads and
 * shows that saving one field keeps the others.
 */
package com.solterio.smartprofile;

import static com.solterio.smartprofile.TestSupport.main;
import static com.solterio.smartprofile.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/** Job 7: the options screen, and the preferences it edits. */
@RunWith(RobolectricTestRunner.class)
public class OptionSettingsActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void optionsMenuShowsAndSavesThePreferencesAndRestartsTheService() throws Exception {
		// Saved before the main screen exists, so the options screen loads these values.
		PreferenceData saved = PreferenceData.getInstance(app);
		saved.CheckInterval = 10;
		saved.DefaultProfile.Ring = false;
		saved.Save();
		MainActivity main = main().create().get();
		Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		// Index 0 is options, which starts the screen for a result; the test replays that intent
		// into a real OptionSettingsActivity.
		main.onOptionsItemSelected(menu.getItem(0));

		OptionSettingsActivity options = Robolectric.buildActivity(OptionSettingsActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		CheckBox verb = options.findViewById(R.id.chkDefaultVerb);
		CheckBox ring = options.findViewById(R.id.chkDefaultRing);
		SeekBar interval = options.findViewById(R.id.sbInterval);
		CheckBox service = options.findViewById(R.id.chkStartService);
		assertTrue(verb.isChecked());
		assertFalse(ring.isChecked());
		// The seek bar is zero-based: an interval of 10 shows as progress 9, and progress 29 saves
		// as 30.
		assertEquals(9, interval.getProgress());
		assertTrue(service.isChecked());

		verb.setChecked(false);
		ring.setChecked(true);
		interval.setProgress(29);
		service.setChecked(false);
		options.findViewById(R.id.btnSaveOptions).performClick();
		// waitFor runs the main looper until saving has finished the screen.
		waitFor(options::isFinishing);

		PreferenceData pd = PreferenceData.getInstance(app);
		assertFalse(pd.DefaultProfile.Vibrate);
		assertTrue(pd.DefaultProfile.Ring);
		assertEquals(30, pd.CheckInterval);
		// The unchecked box stores the service as not running, yet a start of
		// ProfileMonitorService is still recorded.
		assertFalse(pd.IsServiceRunning);
		assertEquals(ProfileMonitorService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(OptionSettingsActivity.RETRUNCODE_SUCCESS, shadowOf(options).getResultCode());
	}

	@Test
	public void preferencesStartWithDefaultsAndKeepThemWhenThePermissionNoticeIsSaved() {
		PreferenceData pd = PreferenceData.getInstance(app);
		// Defaults of a store never written: service on, interval 5, ring and vibrate on,
		// permission notice still pending.
		assertTrue(pd.IsServiceRunning);
		assertEquals(5, pd.CheckInterval);
		assertTrue(pd.DefaultProfile.Ring);
		assertTrue(pd.DefaultProfile.Vibrate);
		assertTrue(pd.IsPermissionDeny);

		pd.IsPermissionDeny = false;
		pd.Save();

		// A fresh getInstance reads back the saved flag and keeps the untouched defaults.
		PreferenceData read = PreferenceData.getInstance(app);
		assertTrue(read.IsServiceRunning);
		assertEquals(5, read.CheckInterval);
		assertFalse(read.IsPermissionDeny);
	}
}
