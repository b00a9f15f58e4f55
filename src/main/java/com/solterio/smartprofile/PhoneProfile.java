package com.solterio.smartprofile;

/**
 * 手机的相关信息使用的事务结构。
 * 
 */
public class PhoneProfile {
	/**
	 * 是否使用震动功能
	 */
	public boolean Vibrate;

	/**
	 * 是否使用来电与短信响铃功能
	 */
	public boolean Ring;

}
