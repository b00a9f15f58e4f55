/*
 * Contract for components that register their services and later reset them.
 */
package com.solterio.smartprofile;

import android.content.Context;

public interface IActivator {
	/**
	 * 注册自身提供的各种服务。
	 */
	void Registry(Context context);

	/**
	 * 复位各种服务。
	 */
	void Reset(Context context);
}
