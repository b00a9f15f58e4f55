/*
 * Integer levels for isSamePlace: Low and Meduim select eight and five access points to compare,
 * and the others select three.
 */
package com.solterio.smartprofile.location;

/**
 * Levels passed to ILocationDescriptor.isSamePlace
 */
public class SensitivityType {
	public final static int Extrem = 3;
	public final static int Meduim = 1;
	public final static int High = 2;
	public final static int Low = 0;
}
