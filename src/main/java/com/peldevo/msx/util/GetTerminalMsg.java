/*
 * Collects device and app information as strings: network address and type, SIM and phone data,
 * free internal storage, the first lines of the kernel memory and CPU files, the OS release, the
 * model and the package version. The constructor caches the telephony and Wi-Fi services from the
 * given Context. The other methods read from those services or query the system on each call, and
 * storage sizes are formatted by fileSize.
 */
package com.peldevo.msx.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;

public class GetTerminalMsg {
	private final static String TAG = "GetTerminalMsg";

	private Context context;
	private WifiManager wifiMgr;
	private TelephonyManager telMgr;

	private BufferedReader localBufferedReader;
	private BufferedReader br;

	public GetTerminalMsg(Context context) {
		super();
		this.context = context;
		telMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * 获取ip地址
	 * 
	 * @return ip value
	 */
	public String terminalIP() {
		String ip = null;
		WifiInfo wifiInfo = wifiMgr == null ? null : wifiMgr
				.getConnectionInfo();
		if (wifiInfo != null) {
			int ipAddress = wifiInfo.getIpAddress();
			ip = (ipAddress & 0xff) + "." + (ipAddress >> 8 & 0xff) + "."
					+ (ipAddress >> 16 & 0xff) + "." + (ipAddress >> 24 & 0xff);
		}
		return ip;
	}

	/**
	 * 获取mac地址
	 * 
	 * @return mac value
	 */
	public String terminalMac() {
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		return wifiInfo.getMacAddress();
	}

	/**
	 * 获取网络类型
	 * 
	 * @return 网络类型
	 */
	public String terminalNetType() {
		// Returns "WIFI" when Wi-Fi is connected, otherwise "GPRS" when mobile data is connected,
		// and null when neither is.
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State state = connectivity.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState();
		String type = null;
		if (NetworkInfo.State.CONNECTED == state) {
			type = "WIFI";
		} else {
			NetworkInfo mobileInfo = connectivity.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE);
			state = mobileInfo == null ? null : mobileInfo.getState();
			if (NetworkInfo.State.CONNECTED == state)
				type = "GPRS";
		}
		return type;
	}

	/**
	 * 获取运营商
	 * 
	 * 
	 * @return 运营商
	 */
	public String terminalOperators() {
		// Joins the operator code and the operator name with no separator.
		String operator = telMgr.getSimOperator()
				+ telMgr.getSimOperatorName();
		Log.i(TAG, operator);
		return operator;

	}

	/**
	 * 
	 * get SIM CARD NUMBER
	 * 
	 * @return SIM number
	 */
	public String terminalSIMNum() {
		return telMgr.getSimSerialNumber();
	};

	/**
	 * 
	 * get Phone Number
	 * 
	 * @return Phone number
	 */
	public String terminalPhoneNum() {
		return telMgr.getLine1Number();
	}

	public String terminalScreen() {
		return "";

	}

	/**
	 * ROM剩余空间
	 * 
	 * @return
	 */
	public String terminalROM() {
		// Free bytes on the data partition are available blocks times block size, passed to
		// fileSize.
		String rom = null;
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		rom = fileSize((availableBlocks * blockSize));
		return rom;

	}

	/**
	 * 转换文件大小
	 * 
	 * @param filesize
	 * @return
	 */
	public String fileSize(long filesize) {
		// Divides by 1024 at each step, up to GB. For example, 1536 bytes gives 1.5 and "1.50KB",
		// since the "#.00" pattern always shows two decimals.
		String strSize = null;
		double fileSize = 0;
		String unit = "";
		if (filesize >= 1024) {
			unit = "KB";
			fileSize = filesize / 1024.0;
			if (fileSize >= 1024) {
				unit = "MB";
				fileSize /= 1024.0;
				if (fileSize >= 1024) {
					unit = "GB";
					fileSize /= 1024.0;
				}
			}
		}
		DecimalFormat df = new DecimalFormat();
		df.applyPattern("#.00");
		strSize = df.format(fileSize);
		strSize = strSize + unit;

		return strSize;
	}

	/**
	 * RAM内存信息
	 * 
	 * @return
	 */
	public String terminalRAM() {
		// Returns only the first line of /proc/meminfo, or an empty string if the file cannot be
		// read.
		String path = "/proc/meminfo";
		String firstLine = "";
		try {
			FileReader fileReader = new FileReader(path);
			localBufferedReader = new BufferedReader(fileReader, 8192);
			// 获取meminfo第一行，系统总内存大小
			try {
				firstLine = localBufferedReader.readLine();
			} finally {
				localBufferedReader.close();
			}
		} catch (IOException e) {
		}
		return firstLine;
	}

	/**
	 * CPU型号
	 * 
	 * @return
	 */
	public String terminalCPU() {
		// Splits the first line of /proc/cpuinfo once at the colon and the spaces after it and
		// returns the value part, so "Processor : X" gives "X". Returns null when the file cannot
		// be read.
		try {
			FileReader fr = new FileReader("/proc/cpuinfo");
			br = new BufferedReader(fr);
			String text;
			try {
				text = br.readLine();
			} finally {
				br.close();
			}
			String[] array = text.split(":\\s+", 2);
			return array[1];
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * OS version
	 * 
	 * @return
	 */
	public String terminalOS() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 获取终端唯一标识
	 * 
	 * @return
	 */
	public String terminalIMEI() {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * 终端型号
	 * 
	 * @return
	 */
	public String terminalType() {
		return android.os.Build.MODEL;
	}

	/**
	 * 获得当前应用版本号和名
	 * 
	 * @return
	 */
	public String[] getVersionMsg() {
		// Returns the version code as text at index 0 and the version name at index 1.
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String versionCode = String.valueOf(packInfo.versionCode);
		String versionName = packInfo.versionName;
		return new String[] { versionCode, versionName };
	}

}
