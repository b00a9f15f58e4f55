/*
 * Logging contract: a type code, a message and an optional second text.
 */
package com.solterio.smartprofile.log;

public interface ILog {
	public void Log(int type, String message, String message2);
	public void Log(int type, String message);
	public void Log(String message);
}
