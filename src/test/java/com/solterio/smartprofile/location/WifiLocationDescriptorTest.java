/*
 * Checks how a Wi-Fi location descriptor decides whether two scans are the same place, and how it
 * turns its network list into a string and back. Matching compares only the first entries of both
 * lists, and the sensitivity level sets how many entries count. Storage uses a prefixed,
 * comma-joined string.
 */
package com.solterio.smartprofile.location;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The rules that landmarks match by and are stored with. */
public class WifiLocationDescriptorTest {

	/**
	 * Builds a descriptor whose AP list is exactly the given names in order; with no arguments the
	 * list is empty.
	 */
	private static WifiLocationDescriptor location(String... aps) {
		WifiLocationDescriptor location = new WifiLocationDescriptor();
		location.APs = aps;
		return location;
	}

	/**
	 * Nine networks whose digit equals their position, so each probe below shows how deep a
	 * sensitivity level reaches.
	 */
	private static final WifiLocationDescriptor LANDMARK = location("a0", "a1", "a2", "a3", "a4", "a5", "a6", "a7", "a8");

	@Test
	public void sensitivityDecidesHowManyTopNetworksAreCompared() {
		// High accepts a2 at position 2 but not a3, so it compares three entries; Meduim reaches
		// a4 but not a5, which is five entries; Low reaches a7 but not a8, which is eight; Extrem
		// also misses a3.
		assertTrue(LANDMARK.isSamePlace(location("x", "a2"), SensitivityType.High));
		assertFalse(LANDMARK.isSamePlace(location("a3"), SensitivityType.High));
		assertFalse(LANDMARK.isSamePlace(location("a3"), SensitivityType.Extrem));
		assertTrue(LANDMARK.isSamePlace(location("a4"), SensitivityType.Meduim));
		assertFalse(LANDMARK.isSamePlace(location("a5"), SensitivityType.Meduim));
		assertTrue(LANDMARK.isSamePlace(location("a7"), SensitivityType.Low));
		assertFalse(LANDMARK.isSamePlace(location("a8"), SensitivityType.Low));
		// The current scan is cut as well: a0 sits fourth here, past High's three entries, so it
		// does not match.
		assertFalse(LANDMARK.isSamePlace(location("x", "y", "z", "a0"), SensitivityType.High));
		assertFalse(LANDMARK.isSamePlace(location("elsewhere"), SensitivityType.Low));
		try {
			// A null current scan is rejected with IllegalArgumentException.
			LANDMARK.isSamePlace(null, SensitivityType.Low);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void locationStringRoundTripsEvenWithoutNetworksAndRejectsOtherStrings() {
		// Empty names are dropped when the list is joined after the WAPL; prefix.
		String stored = location("HOME", "", "CAFE").toLocationString();
		assertEquals("WAPL;HOME,CAFE", stored);
		WifiLocationDescriptor read = new WifiLocationDescriptor();
		assertTrue(read.fromLocationString(stored));
		assertArrayEquals(new String[] { "HOME", "CAFE" }, read.APs);

		// A string with any other prefix is refused with false.
		assertFalse(read.fromLocationString("GPS;1,2"));
		// An empty list round-trips and reads back as N/A, which getRaw also reports.
		assertTrue(read.fromLocationString(location().toLocationString()));
		assertTrue(read.IsNA());
		assertTrue(location().IsNA());
		assertEquals("N/A", location().getRaw());
		try {
			read.fromLocationString(null);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
