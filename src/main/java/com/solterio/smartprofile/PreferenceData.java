/*
 * Holds the app's settings as public fields, loads them from one private SharedPreferences file
 * when built, and writes them all back on Save. Each getInstance call builds a new object that
 * reads the file at that moment, so separate instances do not see each other's unsaved field
 * changes.
 */
package com.solterio.smartprofile;

import android.content.Context;
import android.content.SharedPreferences;

/** 代表了当前的设置项和他们的值。 */
public class PreferenceData {
	// 首选项在文件中保存时使用的Key
	private static final String PREFERENCENAME = "profileonmove_preference";
	/**
	 * These strings are the stored keys themselves, trailing underscores included. Renaming one
	 * makes earlier saved values unreadable, and the defaults in ReLoad are used instead.
	 */
	private static final String KEY_ISSERVICERUNNINGPREFIX = "isservicerun_";
	private static final String KEY_CHECKINTERVAL = "checkinterval_";
	private static final String KEY_VERBCONTROL = "verb";
	private static final String KEY_RINGCONTROL = "ring";
	private static final String KEY_ISPERMISSIONDENY = "ispermissiondeny_";

	/** 指示情景切换服务是否启用。 */
	public boolean IsServiceRunning;

	/** 切换移动情景模式的时间间隔，单位为分钟。 */
	public int CheckInterval;

	/** 指示默认的设置移动电话的方式。 */

	public PhoneProfile DefaultProfile;

	public boolean IsPermissionDeny;

	private Context m_Context;

	/**
	 * Private so that callers go through getInstance. Loading happens in the constructor, so every
	 * new instance starts out matching the stored file.
	 */
	private PreferenceData(Context context) {
		super();
		m_Context = context;
		// 取出配置信息
		this.ReLoad();
	}

	public static PreferenceData getInstance(Context context) {
		return new PreferenceData(context);
	}

	public void ReLoad() {
		SharedPreferences sp = m_Context.getSharedPreferences(PREFERENCENAME,
				Context.MODE_PRIVATE);
		// 位置情景模式默认为启用。
		IsServiceRunning = sp.getBoolean(KEY_ISSERVICERUNNINGPREFIX, true);
		// 默认每5分钟检查一次情景模式。
		CheckInterval = sp.getInt(KEY_CHECKINTERVAL, 5);
		// 默认的电话设置点为启用振动和铃声。
		DefaultProfile = new PhoneProfile();
		// With nothing stored, both ring and vibrate default to true, which PhoneProfileOperator
		// turns into normal ringer mode.
		DefaultProfile.Ring = sp.getBoolean(KEY_RINGCONTROL, true);
		DefaultProfile.Vibrate = sp.getBoolean(KEY_VERBCONTROL, true);
		IsPermissionDeny = sp.getBoolean(KEY_ISPERMISSIONDENY, true);
	}

	public void Save() {
		SharedPreferences sp = m_Context.getSharedPreferences(PREFERENCENAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// clear() removes every key in the file before the five below are written, so any other
		// key stored in this file is lost. commit() writes synchronously.
		edit.clear();
		edit.putBoolean(KEY_ISSERVICERUNNINGPREFIX, IsServiceRunning);
		edit.putInt(KEY_CHECKINTERVAL, CheckInterval);
		edit.putBoolean(KEY_VERBCONTROL, DefaultProfile.Vibrate);
		edit.putBoolean(KEY_RINGCONTROL, DefaultProfile.Ring);
		edit.putBoolean(KEY_ISPERMISSIONDENY, IsPermissionDeny);
		edit.commit();
	}
}
