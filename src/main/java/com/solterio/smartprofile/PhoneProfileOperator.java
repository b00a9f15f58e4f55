/*
 * Turns a ring code and a vibrate code, both OperateType values, into one Android ringer mode and
 * applies it through the AudioManager fetched when the object is built.
 */
package com.solterio.smartprofile;

import android.content.Context;
import android.media.AudioManager;

import com.solterio.smartprofile.landmark.OperateType;

public class PhoneProfileOperator implements IProfileOperator {

	// 初始化对声音的操作
	private AudioManager m_AudioMgr;

	public PhoneProfileOperator(Context context) {
		super();
		m_AudioMgr = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public void setProfile(int ringCode, int verbCode) {
		int ringMode = AudioManager.RINGER_MODE_NORMAL;

		// Ring enabled always gives normal mode and ignores the vibrate code. With ring disabled,
		// vibrate Disable gives silent and any other code gives vibrate.
		if (ringCode == OperateType.Enable)
			ringMode = AudioManager.RINGER_MODE_NORMAL;
		else {
			if (verbCode == OperateType.Disable)
				ringMode = AudioManager.RINGER_MODE_SILENT;
			else
				ringMode = AudioManager.RINGER_MODE_VIBRATE;
		}
		m_AudioMgr.setRingerMode(ringMode);
	}
}
