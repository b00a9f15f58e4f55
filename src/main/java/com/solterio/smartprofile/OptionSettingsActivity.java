/*
 * Options screen that edits the default profile, the check interval and the service switch held in
 * PreferenceData. onResume loads the saved values into the controls. The Save button shows a
 * progress dialog and starts a worker thread that writes the values back, saves them and restarts
 * the monitoring service. The worker then returns to the UI thread to set result
 * RETRUNCODE_SUCCESS and finish. onDestroy closes the progress dialog if one was shown.
 */
package com.solterio.smartprofile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.solterio.smartprofile.log.ExternalStorageLogger;
import com.solterio.smartprofile.log.ILog;

/**
 * 高级设置画面对应的窗体类。
 * 
 */public class OptionSettingsActivity extends Activity{
	 
	/**
	 * 因为设定变更可以作为主画面的刷新依据，那么需要主画面将在从本画面回来的时候，立即判定当前地标。
	 * 设定本返回码为OK。
	 */
    public static final int RETRUNCODE_SUCCESS = 1;

    /** "震动"复选框对象 */
    private CheckBox chkVerb;
    
    /** "响铃"复选框对象 */
    private CheckBox chkRing;
    
    /** "检查间隔"滚动条对象 */
    private SeekBar sbInterval;
    
    /** "启动服务"复选框对象 */
    private CheckBox chkService;

    /** 对ILog实例对象，作为LOG的输出使用 */
    private ILog m_Logger = new ExternalStorageLogger(this);
    
    /** 根据需要可以保留引用的进度条对象 */
    private ProgressDialog pdProgress;
    
    
    /**
     * OnCreate 函数。进行了画面的控件与事件的初始化
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.optionsettings);
        
        // 控件的实例化
        chkVerb = (CheckBox)findViewById(R.id.chkDefaultVerb);
        chkRing = (CheckBox)findViewById(R.id.chkDefaultRing);
        sbInterval = (SeekBar)findViewById(R.id.sbInterval);
        chkService = (CheckBox)findViewById(R.id.chkStartService);
        Button btnSaveOptions = (Button)findViewById(R.id.btnSaveOptions);
        
        // 保存设定的按钮事件设定
        btnSaveOptions.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 首先显示进度条（因为要重启服务，使用进程条比较符合习惯的动作）
				pdProgress = ProgressDialog.show(OptionSettingsActivity.this, 
		                OptionSettingsActivity.this.getString(R.string.app_name), 
		                OptionSettingsActivity.this.getString(R.string.process_running));
				
				final Thread thw = new Thread(new Runnable() {
					@Override
					public void run() {
				        // 更新本地化数据
						m_Logger.Log("[OptionSettingsActivity] 开始保存运行参数。");
						PreferenceData pd = PreferenceData.getInstance(OptionSettingsActivity.this);
						// The seek bar starts at 0 while the interval starts at 1, so a progress
						// of 4 saves an interval of 5.
						pd.CheckInterval = sbInterval.getProgress()+1;
						// A new PhoneProfile replaces the old one rather than being edited, so the
						// saved default always reflects both check boxes.
						pd.DefaultProfile = new PhoneProfile();
						pd.DefaultProfile.Ring = chkRing.isChecked();
						pd.DefaultProfile.Vibrate = chkVerb.isChecked();
						// MainActivity reads IsServiceRunning on resume to decide whether to show
						// its service-stopped dialog.
						pd.IsServiceRunning = chkService.isChecked();
						pd.Save();
						m_Logger.Log("[OptionSettingsActivity] 运行参数保存完毕，开始重启服务。");
						// 启动服务（包括停止的服务）
						ProfileMonitorService.StartService(OptionSettingsActivity.this);
						m_Logger.Log("[OptionSettingsActivity] 服务成功重启。");
						
						// 处理到这里就已经完成所有的事情了，此后就是呼叫主UI的事情
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// 返回主画面
						        OptionSettingsActivity.this.setResult(RETRUNCODE_SUCCESS);
								
								// 本地处理：保存之后，回到主画面
								m_Logger.Log("[OptionSettingsActivity] 保存操作完成，即将回到前一画面。");
								OptionSettingsActivity.this.finish();
							}
						});
					}
				});
				thw.start();
			}
		});
    }
    
    @Override
    public void onDestroy() {
        // The progress dialog is closed only here; finish on success leads to this point, and
        // cancel removes the dialog before the window goes away.
        if (pdProgress != null) pdProgress.cancel();
        super.onDestroy();
    }
    
    /**
     * 窗口被恢复时的事件处理
     */
    @Override
    public void onResume() {
    	super.onResume();
    	
		m_Logger.Log("[OptionSettingsActivity] 开始恢复高级选项画面。");

    	// 从本地化数据中获得最新值
    	PreferenceData pd = PreferenceData.getInstance(this);
    	
		chkVerb.setChecked(pd.DefaultProfile.Vibrate);
		chkRing.setChecked(pd.DefaultProfile.Ring);
		// Subtracts the 1 added on save, so a stored interval of 5 puts the seek bar at 4.
		sbInterval.setProgress(pd.CheckInterval-1);
		// Values are reloaded on every resume, so edits that were never saved are replaced when
		// the screen comes back.
		chkService.setChecked(pd.IsServiceRunning);
 		m_Logger.Log("[OptionSettingsActivity] 高级选项画面恢复完毕。");
    }
}
