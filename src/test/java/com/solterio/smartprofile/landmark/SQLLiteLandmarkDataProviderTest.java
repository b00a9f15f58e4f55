/*
 * Exercises the SQLite-backed landmark store under Robolectric, where each test starts with an
 * empty database in a fresh application. The one sample landmark the store seeds is therefore the
 * baseline for every count. Providers built on the same application share that database, so a
 * second provider sees what the first one wrote. The tests cover first-run seeding, inserting and
 * then updating by name, landmarks that have no networks, and lookups of names that are absent.
 */
package com.solterio.smartprofile.landmark;

import static com.solterio.smartprofile.TestSupport.landmark;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solterio.smartprofile.location.SensitivityType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How landmarks are stored. */
@RunWith(RobolectricTestRunner.class)
public class SQLLiteLandmarkDataProviderTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void sampleLandmarkIsAddedOnTheFirstRunOnly() {
		// The provider seeds one sample landmark when it opens an empty store, so index 0 is that
		// sample.
		ILandmark sample = new SQLLiteLandmarkDataProvider(app).getLandmarks().get(0);
		assertEquals(OperateType.Disable, sample.getRingOperationType());
		assertEquals(OperateType.Enable, sample.getVibrateOperationType());
		assertEquals("WAPL;OFFICE_GUEST,OFFICE_WPA2", sample.getLandmarkLocation().toLocationString());

		// A second provider on the same database finds the sample already stored and does not add
		// another, so the count stays at one.
		assertEquals(1, new SQLLiteLandmarkDataProvider(app).getLandmarks().size());
	}

	@Test
	public void saveInsertsThenUpdatesKeepingTheLocationWhenNoneIsGiven() {
		SQLLiteLandmarkDataProvider provider = new SQLLiteLandmarkDataProvider(app);
		assertTrue(provider.saveLandmark(
				landmark("Home", OperateType.Enable, OperateType.Enable, SensitivityType.Low, "HOME_AP")));
		// Two rows: the seeded sample plus the newly inserted Home.
		assertEquals(2, provider.getLandmarks().size());

		BaseLandmark changed = landmark("Home", OperateType.Disable, OperateType.Enable, SensitivityType.High);
		// A null location on an existing name keeps the stored networks rather than clearing them;
		// the location check below shows HOME_AP survived the update.
		changed.LandmarkLocation = null;
		assertTrue(provider.saveLandmark(changed));
		ILandmark saved = provider.queryLandmarkByName("Home");
		assertEquals(OperateType.Disable, saved.getRingOperationType());
		assertEquals(SensitivityType.High, saved.getSensitivityType());
		assertEquals("WAPL;HOME_AP", saved.getLandmarkLocation().toLocationString());
		// Saving under an existing name updates that row in place, so the count stays at two.
		assertEquals(2, provider.getLandmarks().size());
	}

	@Test
	public void newLandmarksWithoutNetworksAreSavedAndListed() {
		SQLLiteLandmarkDataProvider provider = new SQLLiteLandmarkDataProvider(app);
		BaseLandmark unset = landmark("Unset", OperateType.Enable, OperateType.Enable, SensitivityType.Low);
		unset.LandmarkLocation = null;
		assertTrue(provider.saveLandmark(unset));
		// The helper gets no network names here, so this location exists but lists none.
		assertTrue(provider.saveLandmark(landmark("Empty", OperateType.Enable, OperateType.Enable, SensitivityType.Low)));
		assertEquals(3, provider.getLandmarks().size());
		// A landmark saved with a null location reads back as N/A.
		assertTrue(provider.queryLandmarkByName("Unset").getLandmarkLocation().IsNA());
	}

	@Test
	public void queryAndRemoveOfAMissingNameFindNothing() {
		SQLLiteLandmarkDataProvider provider = new SQLLiteLandmarkDataProvider(app);
		assertNull(provider.queryLandmarkByName("Nowhere"));
		assertFalse(provider.removeLandmark("Nowhere"));
		// Only the seeded sample remains, so the failed remove deleted nothing.
		assertEquals(1, provider.getLandmarks().size());
	}
}
