/*
 * Column names for the landmark table, which SmartProfileDBHelper creates and
 * SQLLiteLandmarkDataProvider reads and writes using these same names.
 */
package com.solterio.smartprofile.data;

import android.provider.BaseColumns;

public class LandmarkColumns implements BaseColumns {
	public static final String LandmarkName = "LM_NAME";
	public static final String Location = "LM_LOCATION";
	public static final String Ring = "LM_RING";
	public static final String Sensitivity = "LM_SENSITIVITY";
	public static final String Vibrate = "LM_VIBRATE";
}
