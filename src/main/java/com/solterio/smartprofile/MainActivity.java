/*
 * Main screen: shows the landmark tiles, routes to the detail and options screens, and keeps the
 * tiles current from the monitoring service. onCreate builds a background thread that, while
 * m_IsNeedRefreshTiles is true, reads the service's latest location and calls refreshTiles every
 * ten seconds. refreshTiles posts to the UI thread to rebuild the grid adapter from the data
 * provider and rewire the click handlers. onResume starts that thread once and raises the flag;
 * onPause lowers it. Tapping a tile opens the detail screen, long-pressing offers deletion, and a
 * changed-data result triggers an immediate profile check.
 */
package com.solterio.smartprofile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.solterio.smartprofile.compatible.Compatible_API_18;
import com.solterio.smartprofile.landmark.ILandmark;
import com.solterio.smartprofile.landmark.ILandmarkDataProvider;
import com.solterio.smartprofile.landmark.SQLLiteLandmarkDataProvider;
import com.solterio.smartprofile.location.ILocationDescriptor;
import com.solterio.smartprofile.log.ExternalStorageLogger;
import com.solterio.smartprofile.log.ILog;
import com.solterio.smartprofile.log.LogTypeCode;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 主显示界面对应的窗体类。
 * 
 */
public class MainActivity extends Activity {

	
	/***************************************
	 * 子Activity请求码常量定义
	 **************************************/
	/**
	 * 显示地标界面的请求码
	 */
	private static final int ACTIVITY_REQUESTCODE_SHOWLANDMARK = 0;
	/**
	 * 高级选项界面的请求码
	 */
	private static final int ACTIVITY_REQUESTCODE_OPTION = 1;

	/****************************************
	 * 菜单选项ID常量
	 ***************************************/
	/**
	 * 高级选项菜单ID
	 */
	private static final int MENUID_OPTION = 2;
	/**
	 * 菜单退出按钮ID
	 */
	private static final int MENUID_QUIT = 3;

	/**
	 * 关于按钮的ID
	 */
	private static final int MENUID_ABOUT = 4;

	/***************************************
	 * 对话框ID定义
	 **************************************/
	/**
	 * 确认删除地标的对话框
	 */
	private static final int DIAGID_DELLANDMARK = 2;
	/**
	 * 第一次运行欢迎对话框
	 */
	private static final int DIAGID_FIRSTRUN = 3;
	/**
	 * 服务停止对话框
	 */
	private static final int DIAGID_SERVICESTOP = 4;

	/**
	 * 地标名称关键字
	 */
	private static final String KEY_LANDMARKNAME = "key_landmarkname";

	/**
	 * 记载当前地址的Intent关键字
	 */
	public static final String EXTRAKEY_CurrentLocation = "location";
	/**
	 * 记载地标的Intent关键字
	 */
	public static final String EXTRAKEY_Landmark = "landmark";

	/**
	 * 对ILog实例对象，作为LOG的输出使用
	 */
	private ILog m_Logger = new ExternalStorageLogger(this);

	/**
	 * 是否需要刷新瓷片
	 */
	private volatile boolean m_IsNeedRefreshTiles = false;

	/**
	 * Set in onDestroy; the refresh thread ends on its next pass
	 */
	private volatile boolean m_IsDestroyed = false;

	/**
	 * 对于数据提供类的操作接口
	 */
	private ILandmarkDataProvider m_LandmarkDataProvider;

	/**
	 * 刷新界面瓷片的工作进程
	 */
	private Thread m_thRefreshTiles;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item ids are the MENUID constants switched on in onOptionsItemSelected; the order
		// argument places Options, About and Quit in that sequence.
		menu.add(Menu.NONE, MENUID_OPTION, 0,
				getString(R.string.btncaption_options));
		menu.add(Menu.NONE, MENUID_ABOUT, 1,
				getString(R.string.btncaption_about));
		menu.add(Menu.NONE, MENUID_QUIT, 2,
				getString(R.string.btncaption_quit));
		menu.findItem(MENUID_OPTION);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case MENUID_OPTION:
			// 进入选项画面
			Intent intent = new Intent();
			intent = intent.setClass(MainActivity.this,
					OptionSettingsActivity.class);
			// onActivityResult does not act on ACTIVITY_REQUESTCODE_OPTION; only the landmark
			// request code leads to a profile check.
			startActivityForResult(intent, ACTIVITY_REQUESTCODE_OPTION);
			break;
		case MENUID_ABOUT:
			// 发送浏览器请求，浏览程序的相关信息
			Intent openhp = new Intent();
			openhp.setAction(Intent.ACTION_VIEW);
			Uri content_uri_browsers = Uri
					.parse("http://www.app-home.example/apps/pom");
			openhp.setData(content_uri_browsers);
			startActivity(openhp);
			break;
		case MENUID_QUIT:
			// 退出程序
			finish();
			break;
		}

		// Returns true for every item, including ids the switch does not list, so the menu event
		// is always reported as handled.
		return true;
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		// Stays null for an id the switch does not cover, and that null is what gets returned.
		AlertDialog dialog = null;
		switch (id) {
		case DIAGID_DELLANDMARK:
			// 显示确认删除地标的对话框
			final String lanmarkname = args.getString(KEY_LANDMARKNAME);
			AlertDialog.Builder bd = new AlertDialog.Builder(MainActivity.this);
			bd.setTitle(getString(R.string.app_name));
			bd.setMessage(String.format(
					getString(R.string.msg_deletelandmarkconfirm), lanmarkname));
			bd.setPositiveButton(getString(R.string.btncaption_yes),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							m_Logger.Log("[MainActivity] 即将删除地标："
									+ lanmarkname);
							// When removeLandmark returns false, the tiles are left as they are
							// and the failure is only logged; on success the grid is rebuilt using
							// the service's cached location.
							if (m_LandmarkDataProvider
									.removeLandmark(lanmarkname)) {
								m_Logger.Log("[MainActivity] 地标："
										+ lanmarkname
										+ "被删除。");
								Toast.makeText(
										MainActivity.this,
										String.format(
												getString(R.string.msg_landmarkdeleted),
												lanmarkname),
										Toast.LENGTH_LONG).show();
								// refreshTiles posts its work to the UI thread, so it can be
								// called both from this dialog callback and from the background
								// refresh thread.
								refreshTiles(ProfileMonitorService
										.GetLatestLocation());
							} else {
								m_Logger.Log("[MainActivity] 删除地标："
										+ lanmarkname + "时发生错误");
							}
						}
					});
			bd.setNegativeButton(getString(R.string.btncaption_no),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					});
			dialog = bd.create();
			break;
		case DIAGID_FIRSTRUN:
			// 显示第一次运行欢迎对话框
			bd = new AlertDialog.Builder(MainActivity.this);
			bd.setTitle(getString(R.string.msg_firstrun_header));
			bd.setMessage(getString(R.string.msg_firstrun_content));
			bd.setPositiveButton(getString(R.string.btncaption_yes),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							Intent openhp = new Intent();
							openhp.setAction(Intent.ACTION_VIEW);
							Uri content_uri_browsers = Uri
									.parse("http://www.app-home.example/apps/pom/qa");
							openhp.setData(content_uri_browsers);
							startActivity(openhp);
						}
					});
			bd.setNegativeButton(getString(R.string.btncaption_no),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					});
			dialog = bd.create();
			break;
		case DIAGID_SERVICESTOP:
			// 显示服务停止对话框
			bd = new AlertDialog.Builder(MainActivity.this);
			bd.setTitle(getString(R.string.app_name));
			bd.setMessage(getString(R.string.msg_servicestopped));
			bd.setPositiveButton(getString(R.string.btncaption_yes),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							Intent intent = new Intent();
							intent = intent.setClass(MainActivity.this,
									OptionSettingsActivity.class);
							startActivityForResult(intent,
									ACTIVITY_REQUESTCODE_OPTION);
						}
					});
			bd.setNegativeButton(getString(R.string.btncaption_no),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					});
			dialog = bd.create();
			break;
		}
		return dialog;
	}

	/** 当被调用第一次创建的时候 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		TextView txtQa = (TextView) findViewById(R.id.txtQa);
		txtQa.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent openhp = new Intent();
				openhp.setAction(Intent.ACTION_VIEW);
				Uri content_uri_browsers = Uri
						.parse("http://www.app-home.example/apps/pom/qa");
				openhp.setData(content_uri_browsers);
				startActivity(openhp);

			}
		});

		// 处理对于Wi-Fi权限设定的独立处理，这个开关是为4.3（API 18）准备的
		// 因为地标识别很大程度依赖于Wi-Fi模块才能起作用，如果不提示用户打开这个设定，将有可能导致重大
		// 使用问题。

		m_Logger.Log("[MainActivity] 开始创建主画面。");

		// IsSupported gates both API 18 calls, so older systems never reach them.
		if (Compatible_API_18.IsSupported()) {
			// 如果是4.3系统且没有打开排除Wi-Fi关闭时被扫描的权限，就需要设置升起一个设置画面，提醒用户注意到这个设置项目。
			if (!Compatible_API_18.isScanAlwaysAvailable(MainActivity.this)) {
				Compatible_API_18.RiseScanAlwaysAvailableSetting(MainActivity.this);
			}
		}

		// 准备显示刷新线程
		m_LandmarkDataProvider = new SQLLiteLandmarkDataProvider(
				MainActivity.this);
		// The thread is created here but started only in onResume, which checks isAlive first
		// because a running Thread cannot be started a second time.
		m_thRefreshTiles = new Thread(new Runnable() {
			@Override
			public void run() {
				m_Logger.Log("[MainActivity] 开始刷新界面瓷片。");
				// The loop ends once the screen is destroyed; m_IsNeedRefreshTiles only decides
				// whether a refresh happens on a pass.
				while (!m_IsDestroyed) {
					if (m_IsNeedRefreshTiles) {
						try {
							ILocationDescriptor location = ProfileMonitorService
									.GetLatestLocation();
							Log.v("RefreshTiles", "开始地址缓存刷新画面："
									+ (location == null ? "N/A" : location
											.getRaw()));
							// location may be null when the service has none yet; the adapter then
							// skips the here/not-here marking.
							refreshTiles(location);
							Log.v("RefreshTiles", "画面刷新完成");
							// The sleep sits inside the try, so an exception thrown by
							// refreshTiles skips the pause and the next pass retries at once.
							Thread.sleep(10000);
						} catch (Exception e) {
							m_Logger.Log(LogTypeCode.Error,"[MainActivity]更新画面瓷片时发生错误");
						}
					}
				}
			}
		});
	}

	/**
	 * 子Activity回来时的调用
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 结果码1表示地标数据有变更
		if (requestCode == ACTIVITY_REQUESTCODE_SHOWLANDMARK
				&& resultCode == ShowLandmarkDetailActivity.RETRUNCODE_SUCCESS) {
			// 如果地标有变更，那么要立即检查情景模式设置是否正确
			m_Logger.Log("[MainActivity] 用户修改过地标数据，系统将立即检查情景模式。");
			// Any other request code or result code is ignored here, including results from the
			// options screen.
			ProfileMonitorService.CheckProfileOnce(this);
			m_Logger.Log("[MainActivity] 用户修改过地标数据，强制情景模式检查操作已经完成。");
		}
	}

	/**
	 * 主窗体恢复时候的处理。
	 */
	@Override
	public void onResume() {
		super.onResume();
		m_Logger.Log("[MainActivity] 开始恢复主画面。");

		// 以下是有状况时使用对话框进行信息提示
		PreferenceData pd = PreferenceData.getInstance(this);
		// Both checks can fire on the same resume and show two dialogs; each one is built by
		// onCreateDialog on first use and reused by showDialog after that.
		if (pd.IsPermissionDeny) {
			// 权限不足的时候
			showDialog(DIAGID_FIRSTRUN);
		}

		if (!pd.IsServiceRunning) {
			// 服务没有正常启动的时候
			showDialog(DIAGID_SERVICESTOP);
		}

		if (!m_thRefreshTiles.isAlive()) {
			m_thRefreshTiles.start();
		}
		// The flag is raised after the thread is started, and the loop reads it on every pass, so
		// the first refresh follows right away.
		m_IsNeedRefreshTiles = true;

		m_Logger.Log("[MainActivity] 主画面被恢复。");
	}

	/**
	 * 窗口暂停的时候
	 */
	@Override
	public void onPause() {
		// Lowering the flag stops new refreshes while the screen is paused; a refresh already in
		// progress still completes.
		m_IsNeedRefreshTiles = false;
		super.onPause();
	}

	@Override
	public void onDestroy() {
		m_IsDestroyed = true;
		super.onDestroy();
	}

	/**
	 * 刷新界面的瓷片状态
	 * 
	 * @param location
	 *            当前地址，用以最新状态的显示
	 */
	private void refreshTiles(final ILocationDescriptor location) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// getLandmarks is called on every refresh, and the new adapter appends its add
				// slot to the list it returns.
				GridView gridview = (GridView) findViewById(R.id.gridViewTiles);
				LandmarkTileAdapter tilesadp = new LandmarkTileAdapter(
						MainActivity.this, location,
						m_LandmarkDataProvider.getLandmarks());
				gridview.setAdapter(tilesadp);
				tilesadp.notifyDataSetChanged();

				// 点击地标时候启动显示地标详细界面
				gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						// For the add tile the tag is null, so the extra carries a null landmark
						// to ShowLandmarkDetailActivity.
						intent = intent.putExtra(EXTRAKEY_Landmark,
								view.getTag() == null ? null : (ILandmark) parent.getItemAtPosition(position));
						intent = intent.setClass(MainActivity.this,
								ShowLandmarkDetailActivity.class);
						startActivityForResult(intent,
								ACTIVITY_REQUESTCODE_SHOWLANDMARK);
					}
				});

				// 长按地标的时候启动删除动作
				gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// The add tile offers no delete: returning false leaves this long press
						// unhandled.
						if (view.getTag() == null) {
							return false;
						}

						Bundle args = new Bundle();
						args.putString(KEY_LANDMARKNAME,
								((ILandmark) parent.getItemAtPosition(position))
										.getName());
						// 为保证对话框每次都从头开始，故每次都将前面的对话框去掉
						removeDialog(DIAGID_DELLANDMARK);
						showDialog(DIAGID_DELLANDMARK, args);
						return true;
					}
				});
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		return false;
	}

	/**
	 * 是否是已经退出状态，用于单击双击事件跳转程序
	 */
	private static Boolean isExit = false;
	
	/**
	 * 判读后退键的处理，可以实现2次后退才退出的提示与功能
	 */
	private void exitBy2Click() {
		// The first press sets isExit and schedules a Timer to clear it after 2000 ms; a second
		// press within that window finishes the Activity and ends the process.
		Timer tExit = null;
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 如果2秒钟内没有再按下返回键，则由定时器取消退出状态
		} else {
			finish();
			// System.exit then ends the whole process.
			System.exit(0);
		}
	}
}
