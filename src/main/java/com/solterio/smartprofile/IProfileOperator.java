/*
 * Contract for applying vibrate and ring settings, where each code 0 leaves that setting
 * unchanged.
 */
package com.solterio.smartprofile;

public interface IProfileOperator {
	/**
	 * 设置现有相关模式，如音量等。
	 * 
	 * @param ringMode
	 *            响铃模式，0=不操作，1=开，2=关
	 * @param vibrateMode
	 *            震动模式，0=不操作，1=开，2=关
	 */
	public void setProfile(int ringMode, int vibrateMode);
}
