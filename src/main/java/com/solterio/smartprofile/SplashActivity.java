/*
 * Launcher and notification target: shows the splash screen, starts the monitoring service and
 * opens the main screen after a short pause.
 */
package com.solterio.smartprofile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * 启动画面对应的窗体类。
 * 
 */
public class SplashActivity extends Activity {

	/** 启动画面显示的时间，单位为毫秒 */
	private static final int SPLASH_DISPLAY_TIME = 1500;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		// 启动情景切换服务（已经启动时不会重复创建）
		ProfileMonitorService.StartService(this);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(SplashActivity.this, MainActivity.class));
				finish();
			}
		}, SPLASH_DISPLAY_TIME);
	}
}
