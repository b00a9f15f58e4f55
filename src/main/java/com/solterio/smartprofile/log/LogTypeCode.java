/*
 * Type codes for loggers: -1 marks errors and 0 is the default.
 */
package com.solterio.smartprofile.log;

public class LogTypeCode {
	public static int Default=0;
	public static int Error=-1;
}
