package com.solterio.smartprofile.landmark;

public class SensitivityType {
	/**
	 * Meduim Sensitivity will trigger this landmark while landmark has a few
	 * differences from current location.
	 */
	public final static int Meduim = 0x00002;
	/**
	 * Low Sensitivity will trigger this landmark while most surroundings are found in current location
	 */
	public final static int Low = 0x00001;
	/**
	 * Hign Sensitivity will trigger this landmark only if most surroundings are found in current location
	 */
	public final static int High = 0x00003;
}
