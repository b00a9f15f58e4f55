/*
 * Builds a WifiLocationDescriptor for the current place from Wi-Fi, listing the connected
 * network's SSID first and then SSIDs from a fresh scan from strongest to weakest signal, each
 * only once. getCurrentLocation may switch Wi-Fi on for the scan and switch it off again in its
 * finally block. It logs each step and records in PreferenceData whether a SecurityException
 * occurred. It returns null only when Wi-Fi could not be switched on.
 */
package com.solterio.smartprofile.location;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.solterio.smartprofile.PreferenceData;
import com.solterio.smartprofile.compatible.Compatible_API_18;
import com.solterio.smartprofile.log.ExternalStorageLogger;
import com.solterio.smartprofile.log.ILog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WifiLocationProvider implements ILocationProvider {
	private static final int TIMEWAITFORSCAN = 3000;
	private Context m_Context;
	private ILog m_Logger;

	public WifiLocationProvider(Context context) {
		this.m_Context = context;
		this.m_Logger = new ExternalStorageLogger(context);
	}

	@Override
	public ILocationDescriptor getCurrentLocation() {
		WifiLocationDescriptor result = new WifiLocationDescriptor();
		PreferenceData perdata = PreferenceData.getInstance(this.m_Context);
		WifiManager tempWifiManager = (WifiManager) m_Context
				.getSystemService(Context.WIFI_SERVICE);
		// Becomes false only when Wi-Fi was found off. That makes the finally block switch it off
		// again, including after the early null return below.
		boolean noneedrestorewifistate = true;
		try {
			this.m_Logger.Log("[WLP] 开始读取当前位置");
			//when scanning is always available, WIFI does not need to be enabled for scanning
			if(!Compatible_API_18.isScanAlwaysAvailable(m_Context)){
				noneedrestorewifistate = tempWifiManager.isWifiEnabled();
				if (noneedrestorewifistate == false) {
					this.m_Logger.Log("[WLP] 因为手机当前状态为关闭WIFI，临时启动WIFI供定位使用");
					if (!tempWifiManager.setWifiEnabled(true)) {
						this.m_Logger.Log("[WLP] 因为手机无法正常启用WIFI，定位操作被终止");
						return null;
					}
				}
			}
			else
			{
				this.m_Logger.Log("[WLP] 因为手机支持ScanAlwaysAvailable，程序将忽略检查WIFI是否可用");
			}

			ArrayList<String> aps = new ArrayList<String>();
			WifiInfo currentconnection = tempWifiManager.getConnectionInfo();
			String currentssid = currentconnection.getSSID();
			// since API 17 a phone connected to nothing reports UNKNOWN_SSID instead of null
			if (null != currentssid && !WifiManager.UNKNOWN_SSID.equals(currentssid)) {
				currentssid = currentssid.replace("\"", "");
				currentssid = currentssid.trim();
				if(currentssid.length()>0)
				{
					this.m_Logger.Log("[WLP] 获取到当前正在连接中的WIFI基站: "+ currentssid);
					aps.add(currentssid);
				}
			}
			this.m_Logger.Log("[WLP] 搜索附近可以找到的WIFI基站");
			// startScan only requests a scan. The fixed 3000 ms sleep blocks this thread so
			// results can arrive before getScanResults reads them, and an interrupt just ends the
			// wait early.
			tempWifiManager.startScan();
			try {
				Thread.sleep(TIMEWAITFORSCAN);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			List<ScanResult> scanResults = tempWifiManager.getScanResults();
			if (scanResults != null) {
				// Sorts by level, the signal strength in dBm, in descending order, so -70, -40,
				// -55 become -40, -55, -70. The strongest networks then fall inside the top N that
				// isSamePlace compares.
				Collections.sort(scanResults, new Comparator<ScanResult>() {
					@Override
					public int compare(ScanResult lhs, ScanResult rhs) {
						return lhs.level > rhs.level ? -1
								: lhs.level == rhs.level ? 0 : 1;
					}
				});
				for (ScanResult scanResult : scanResults) {
					if(null != scanResult.SSID)
					{
						String foundssid = scanResult.SSID;
						foundssid = foundssid.replace("\"", "");
						foundssid = foundssid.trim();
						if(foundssid.length()>0)
						{
							// Skips SSIDs already listed, so the connected network keeps first
							// place and several access points sharing one SSID count once.
							if(!aps.contains(foundssid))
							{
								aps.add(foundssid);
							}
						}
					}
				}

				// Set only when scan results came back. Otherwise result keeps its empty array and
				// getRaw reports N/A.
				result.APs = new String[aps.size()];
				result.APs = aps.toArray(result.APs);
				this.m_Logger.Log("[WLP] 成功确定当前的位置信息： " + result.getRaw());
			} else {
				this.m_Logger.Log("[WLP] 在附近没能找到WIFI基站");
			}
			// Reached only without an exception, so a stored permission-denied flag is cleared and
			// saved.
			perdata.IsPermissionDeny = false;
			perdata.Save();
		}
		catch(SecurityException secex)
		{
			this.m_Logger.Log("[WLP] 读取本地位置时发生错误，没有权限：" + secex.toString());
			perdata.IsPermissionDeny = true;
			perdata.Save();
		}
		catch (Exception ex) {
			this.m_Logger.Log("[WLP] 读取本地位置时发生错误，详细信息如下: " + ex.toString());
		} finally {
			// also when no scan results came back or reading them failed
			if (noneedrestorewifistate == false) {
				this.m_Logger.Log("[WLP] 恢复WIFI状态为禁用，回到初始状态");
				tempWifiManager.setWifiEnabled(false);
			}
		}
		return result;
	}
}
