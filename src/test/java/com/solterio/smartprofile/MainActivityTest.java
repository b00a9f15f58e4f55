/*
 * Exercises the main screen. This covers its grid of landmark tiles, filled by a background
 * refresh thread, long-press deletion behind a confirmation dialog, the options menu, the help
 * link, the notices shown on resume, the double-back exit and the request to keep Wi-Fi scanning
 * on. The tests count on each run starting with only the sample landmark stored, so it is tile 0
 * and the add tile comes last. Managed dialogs go through ShadowManagedDialogActivity so that
 * MainActivity's onCreateDialog(int, Bundle) is the one that builds them.
 */
package com.solterio.smartprofile;

import static com.solterio.smartprofile.TestSupport.landmark;
import static com.solterio.smartprofile.TestSupport.main;
import static com.solterio.smartprofile.TestSupport.mainTiles;
import static com.solterio.smartprofile.TestSupport.setWifi;
import static com.solterio.smartprofile.TestSupport.tile;
import static com.solterio.smartprofile.TestSupport.waitFor;
import static com.solterio.smartprofile.TestSupport.wifi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solterio.smartprofile.landmark.ILandmark;
import com.solterio.smartprofile.landmark.OperateType;
import com.solterio.smartprofile.landmark.SQLLiteLandmarkDataProvider;
import com.solterio.smartprofile.location.SensitivityType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;

/** Jobs 2, 6, 8, 9, 10, 11 and 12: the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowManagedDialogActivity.class)
public class MainActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Provider on the application context, used to seed landmarks before a screen loads and to
	 * check deletions after.
	 */
	private final SQLLiteLandmarkDataProvider landmarks = new SQLLiteLandmarkDataProvider(app);

	private static String text(View tile, int id) {
		// Reads the text of one child of a tile view built by tile().
		return ((TextView) tile.findViewById(id)).getText().toString();
	}

	private static int iconOf(View tile, int id) {
		// Robolectric records which drawable resource an image came from, so icons are compared by
		// resource id.
		return shadowOf(((ImageView) tile.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static int colourOf(View tile) {
		// Assumes the tile background is a plain ColorDrawable; any other drawable makes the cast
		// throw.
		return ((ColorDrawable) tile.findViewById(R.id.tileLayout).getBackground()).getColor();
	}

	private static boolean longPress(GridView grid, int position) {
		// Calls the grid's listener directly with a view freshly built by the adapter; the result
		// tells whether the press was consumed.
		return grid.getOnItemLongClickListener().onItemLongClick(grid, tile(grid, position), position, position);
	}

	private static void answer(int button) {
		// Clicks a button of the latest dialog, then idles the main looper so work the click posts
		// to the main thread has run before the asserts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firstRunShowsTheSampleLandmarkTileAndTheAddTile() throws Exception {
		GridView grid = mainTiles(main());

		// The sample landmark plus the add tile.
		assertEquals(2, grid.getCount());
		View sample = tile(grid, 0);
		assertEquals(landmarks.getLandmarks().get(0).getName(), text(sample, R.id.txtLandmark));
		assertEquals(R.drawable.vibrate, iconOf(sample, R.id.imageVibrate));
		assertEquals(R.drawable.silentmode, iconOf(sample, R.id.imageRing));
		// The add tile has no landmark behind it: its item is null and its view carries no tag.
		assertNull(grid.getItemAtPosition(1));
		assertNull(tile(grid, 1).getTag());
	}

	@Test
	public void tilesSayWhetherTheCurrentWifiLocationMatches() throws Exception {
		// Home lists only HOME_AP, while the phone is put on OFFICE_WPA2 with CAFE visible, so
		// Home must show as not here.
		landmarks.saveLandmark(landmark("Home", OperateType.Enable, OperateType.Disable, SensitivityType.Low, "HOME_AP"));
		setWifi("OFFICE_WPA2", "CAFE");
		// One synchronous check records the current match before the screen is built; tile 0, the
		// sample landmark, is expected to show as here on the matching colour.
		ProfileMonitorService.CheckProfileOnce(app);

		GridView grid = mainTiles(main());

		View office = tile(grid, 0);
		assertEquals(app.getString(R.string.ui_text_here), text(office, R.id.txtDistance));
		assertEquals(app.getColor(R.color.matchtilebackgroud), colourOf(office));
		View home = tile(grid, 1);
		assertEquals("Home", text(home, R.id.txtLandmark));
		// landmark() takes ring before vibrate, so Enable and Disable show as the ringmode and
		// disablevibrate icons.
		assertEquals(R.drawable.ringmode, iconOf(home, R.id.imageRing));
		assertEquals(R.drawable.disablevibrate, iconOf(home, R.id.imageVibrate));
		assertEquals(app.getString(R.string.ui_text_nothere), text(home, R.id.txtDistance));
		assertEquals(app.getColor(R.color.normaltilebackgroud), colourOf(home));
	}

	@Test
	public void tilesRefreshWhenTheScreenComesBackAfterALongPause() throws Exception {
		ActivityController<MainActivity> main = main();
		GridView grid = mainTiles(main);
		main.pause();
		// Sleeps 12 s of real time while paused, so this test takes at least that long; a landmark
		// added meanwhile must appear after resume, making three tiles.
		Thread.sleep(12000);
		landmarks.saveLandmark(landmark("Home", OperateType.Enable, OperateType.Enable, SensitivityType.Low, "HOME_AP"));
		main.resume();
		waitFor(() -> grid.getCount() == 3);
	}

	@Test
	public void recreatingTheScreenEndsTheOldRefreshThread() throws Exception {
		ActivityController<MainActivity> main = main();
		mainTiles(main);
		// Reads MainActivity's private refresh thread by reflection, so renaming that field breaks
		// this test.
		Thread refresh = ReflectionHelpers.getField(main.get(), "m_thRefreshTiles");
		main.recreate();
		// recreate() destroys the old activity; its refresh thread must end within 15 s of that.
		refresh.join(15000);
		assertFalse(refresh.isAlive());
	}

	@Test
	public void longPressDeletesALandmarkOnlyWhenConfirmed() throws Exception {
		landmarks.saveLandmark(landmark("Home", OperateType.Enable, OperateType.Enable, SensitivityType.Low, "HOME_AP"));
		GridView grid = mainTiles(main());
		assertEquals(3, grid.getCount());

		// Position 2 is the add tile, and a long press on it is not consumed.
		assertFalse(longPress(grid, 2));

		String sample = ((ILandmark) grid.getItemAtPosition(0)).getName();
		assertTrue(longPress(grid, 0));
		// Cancelling the dialog keeps the sample landmark.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertNotNull(landmarks.queryLandmarkByName(sample));

		assertTrue(longPress(grid, 1));
		// The confirmation message is the format string filled with the landmark's name.
		assertEquals(app.getString(R.string.msg_deletelandmarkconfirm, "Home"),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertNull(landmarks.queryLandmarkByName("Home"));
		assertEquals(app.getString(R.string.msg_landmarkdeleted, "Home"), ShadowToast.getTextOfLatestToast());
		// After deleting, the grid is back to the sample and add tiles.
		assertEquals(2, grid.getCount());
	}

	@Test
	public void menuOffersOptionsAboutAndQuit() {
		// Only create() runs, so the notices that resume shows do not get in the way of the
		// hand-built RoboMenu.
		MainActivity main = main().create().get();
		Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);

		// Menu order is options, about, quit at indices 0 to 2; OptionSettingsActivityTest also
		// relies on index 0 being options.
		assertEquals(app.getString(R.string.btncaption_options), menu.getItem(0).getTitle());
		assertEquals(app.getString(R.string.btncaption_about), menu.getItem(1).getTitle());
		assertEquals(app.getString(R.string.btncaption_quit), menu.getItem(2).getTitle());

		main.onOptionsItemSelected(menu.getItem(1));
		Intent about = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, about.getAction());
		assertEquals("http://www.app-home.example/apps/pom", about.getDataString());

		// Quit finishes the activity.
		main.onOptionsItemSelected(menu.getItem(2));
		assertTrue(main.isFinishing());
	}

	@Test
	public void qaLinkOpensTheQaPage() {
		MainActivity main = main().create().get();

		main.findViewById(R.id.txtQa).performClick();

		Intent qa = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, qa.getAction());
		assertEquals("http://www.app-home.example/apps/pom/qa", qa.getDataString());
	}

	@Test
	public void resumeShowsFirstRunThenServiceStoppedNotices() {
		// On a first run the resume from setup() shows the first-run dialog, whose positive button
		// opens the help page.
		ActivityController<MainActivity> main = main().setup();
		AlertDialog firstRun = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.msg_firstrun_header), shadowOf(firstRun).getTitle().toString());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("http://www.app-home.example/apps/pom/qa", shadowOf(app).getNextStartedActivity().getDataString());

		PreferenceData pd = PreferenceData.getInstance(app);
		// With the permission notice cleared and the service marked stopped, the next resume shows
		// the service-stopped notice instead; its positive button opens the options screen.
		pd.IsPermissionDeny = false;
		pd.IsServiceRunning = false;
		pd.Save();
		main.pause().resume();

		AlertDialog stopped = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.msg_servicestopped), shadowOf(stopped).getMessage().toString());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(OptionSettingsActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		MainActivity main = main().create().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// The first back press only shows a toast that says to press once more to exit, and leaves
		// the activity open.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		// The second press calls System.exit(0); this security manager turns exit into an
		// exception so the test can read the status and go on, and its empty checkPermission lets
		// the manager be set and cleared.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			fail("the process should end");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			// Removing the manager in finally keeps it from reaching later tests.
			System.setSecurityManager(null);
		}
		// finish() must have been called before the exit.
		assertTrue(main.isFinishing());
	}

	@Test
	public void createAsksForScanAlwaysOnlyWhenItIsOff() {
		// With always-on scanning off, create() starts the system request to turn it on; with it
		// on, no activity starts.
		shadowOf(wifi()).setIsScanAlwaysAvailable(false);
		main().create();
		assertEquals("android.net.wifi.action.REQUEST_SCAN_ALWAYS_AVAILABLE",
				shadowOf(app).getNextStartedActivity().getAction());

		shadowOf(wifi()).setIsScanAlwaysAvailable(true);
		main().create();
		// getNextStartedActivity consumed the first request at the earlier assert, so null here
		// means the second create started nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
