package com.solterio.smartprofile.landmark;

public class OperateType {
	/**
	 * ring/vibrate will enable in target mode
	 */
	public final static int Enable = 0x000001;
	/**
	 * ring/vibrate will NOT change in target mode, following default
	 */
	public final static int Disable = 0x000002;
}
