/*
 * Drives the app the way a home screen does: it looks up this package's launcher entry, builds the
 * splash screen with that intent, and checks four things in order. These are the splash image, the
 * start of the monitoring service, the switch to the main screen once the delay has passed, and
 * the first tiles of the main screen. The delayed switch runs only when the test moves the
 * simulated main looper's clock forward.
 */
package com.solterio.smartprofile;

import static com.solterio.smartprofile.TestSupport.mainTiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.solterio.smartprofile.landmark.ILandmark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Job 1, and the README's start: the app launched as the launcher launches it. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherShowsSplashStartsTheServiceAndOpensTheMainScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Resolves the launcher entry of this package as a home screen would; get(0) throws if the
		// manifest declares none.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
		launch.setClassName(app, launcher.activityInfo.name);

		// setup() runs create, start and resume, so onCreate has already started the service and
		// posted the delayed switch.
		Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		ViewGroup content = splash.findViewById(android.R.id.content);
		// The splash layout is expected to put a single ImageView as the first child of the
		// content frame.
		assertTrue(content.getChildAt(0) instanceof ImageView);
		System.out.println("Started " + launcher.activityInfo.name + "; it started " + shadowOf(app).peekNextStartedService());
		assertEquals(ProfileMonitorService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Moving the looper 2 s ahead passes the 1500 ms splash delay, so the posted Runnable
		// runs: it starts MainActivity and finishes the splash.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// The intent the splash started is fed into a real MainActivity; on a first run its grid
		// holds the sample landmark plus the add tile, hence 2.
		GridView tiles = mainTiles(Robolectric.buildActivity(MainActivity.class, next));
		System.out.println("MainActivity shows " + tiles.getCount() + " tiles: " + ((ILandmark) tiles.getItemAtPosition(0)).getName() + " and the add tile");
		assertEquals(2, tiles.getCount());
	}
}
