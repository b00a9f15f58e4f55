/*
 * Describes a place by the SSIDs of nearby Wi-Fi access points in their given order, and converts
 * them to and from the string form WAPL;ssid1,ssid2 for storage. isSamePlace treats two places as
 * the same when they share at least one SSID among the first few of each list, with the count set
 * by the sensitivity level.
 */
package com.solterio.smartprofile.location;

import java.util.Arrays;
import java.util.List;

public class WifiLocationDescriptor implements ILocationDescriptor {

	private static final long serialVersionUID = -8431196317795605269L;
	private static final String s_LocationStringIndentify = "WAPL";
	//SSIDs of the access points
	public String[] APs = new String[0];

	@Override
	public boolean isSamePlace(ILocationDescriptor target, int sensitivityType)
			throws IllegalArgumentException {
		if (target == null || !(target instanceof WifiLocationDescriptor)) {
			throw new IllegalArgumentException("target");
		}
		// Meduim compares 5, Low compares 8, and High, Extrem or any other value compares 3. For
		// example, with Low, lists A to J and [X, J] share J, but J is ninth in the first list, so
		// they do not match.
		int compareCnt = 3;
		switch (sensitivityType) {
		case SensitivityType.Meduim:
			compareCnt = 5;
			break;
		case SensitivityType.Low:
			compareCnt = 8;
			break;
		default:
			break;
		}
		List<String> collection = PickupTops(this.APs, compareCnt);
		List<String> targetCollection = PickupTops(
				((WifiLocationDescriptor) target).APs, compareCnt);
		boolean match = false;
		for (String ap : targetCollection) {
			if (collection.contains(ap)) {
				match = true;
				break;
			}
		}
		// Two empty lists, or an empty one on either side, give false.
		return match;
	}

	/**
	 * Returns a fixed-size view, backed by the array, of at most count leading entries.
	 */
	private List<String> PickupTops(String[] source, int count) {
		if (source.length > count) {
			return Arrays.asList(source).subList(0, count);
		} else {
			return Arrays.asList(source);
		}
	}

	@Override
	public String toLocationString() {
		String result = s_LocationStringIndentify;
		result = result + ";";
		for (String sr : this.APs) {
			if (!"".equals(sr)) {
				result = result + sr;
				result = result + ",";
			}
		}
		// drops the "," after the last access point; with none, the ";" stays
		return result.endsWith(",") ? result.substring(0, result.length() - 1) : result;

	}

	@Override
	public boolean fromLocationString(String source)
			throws IllegalArgumentException {
		if (source != null) {
			String[] raw = source.split(";");
			// "WAPL;" (split drops the empty part) or the older "WAPL" hold no access points
			if (raw.length >= 1
					&& raw[0].equalsIgnoreCase(s_LocationStringIndentify)) {
				this.APs = raw.length >= 2 ? raw[1].split(",") : new String[0];
				return true;
			}
		} else {
			throw new IllegalArgumentException(
					"source is NOT a illegal location string");
		}
		return false;
	}

	@Override
	public String getRaw() {
		if(this.IsNA()){
			return "N/A";
		}
		return this.toLocationString();
	}

	@Override
	public boolean IsNA() {
		return this.APs == null || this.APs.length == 0;
	}

}
