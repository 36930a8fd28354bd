/*
 * Reads device, SIM, network and app details and returns them as strings. The constructor keeps
 * the context and a TelephonyManager, which getNativePhoneNumber and getProvidersName use. The
 * other telephony methods fetch their own manager from the stored context. Some methods catch
 * failures and return a fallback: "0" for the app version, "N/A" for the provider, and an empty
 * string for the IP address.
 */
package com.bravalor.hsh.examquestionbank.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class PhoneInfoUtil {
	private TelephonyManager telephonyManager;

	/**
	 * Overwritten on each getProvidersName call; it holds the last subscriber ID that was read.
	 */
	private String IMSI;
	private Context cxt;

	public PhoneInfoUtil(Context context) {
		this.cxt = context;
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Returns versionName for this app's own package, or "0" if the lookup throws.
	 */
	public String getAppVersion(){
		try {
			PackageManager manager = this.cxt.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.cxt.getPackageName(), 0);
			String version = info.versionName;
			return version;

		} catch (Exception e) {
			e.printStackTrace();
			return "0";
		}
	}
	public String getNativePhoneNumber() {
		String NativePhoneNumber = null;
		NativePhoneNumber = telephonyManager.getLine1Number();
		return NativePhoneNumber;
	}

	/**
	 * Maps a few fixed subscriber-ID prefixes to provider names; an unmatched ID stays "N/A". A
	 * null ID throws NullPointerException at startsWith, which the catch turns into "N/A" as well.
	 */
	public String getProvidersName() {
		String ProvidersName = "N/A";
		try{
			IMSI = telephonyManager.getSubscriberId();
			System.out.println(IMSI);
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
				ProvidersName = "中国移动";
			} else if (IMSI.startsWith("46001")) {
				ProvidersName = "中国联通";
			} else if(IMSI.startsWith("46003")){
				ProvidersName = "中国电信";
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		return ProvidersName;
	}

	/**
	 * Builds a multi-line report with one "key = value" pair per line. Each line starts with a
	 * newline, so the result begins with one. Null values appear as the text "null".
	 */
	public  String getPhoneInfo() {

		TelephonyManager tm = (TelephonyManager) cxt
				.getSystemService(Context.TELEPHONY_SERVICE);

		String rs = "";

		rs += "\nDeviceId(IMEI) = " + tm.getDeviceId();
		rs += "\nDeviceSoftwareVersion = " + tm.getDeviceSoftwareVersion();
		rs += "\nLine1Number = " + tm.getLine1Number();
		rs += "\nNetworkCountryIso = " + tm.getNetworkCountryIso();
		rs += "\nNetworkOperator = " + tm.getNetworkOperator();
		rs += "\nNetworkOperatorName = " + tm.getNetworkOperatorName();
		rs += "\nNetworkType = " + tm.getNetworkType();
		rs += "\nPhoneType = " + tm.getPhoneType();
		rs += "\nSimCountryIso = " + tm.getSimCountryIso();
		rs += "\nSimOperator = " + tm.getSimOperator();
		rs += "\nSimOperatorName = " + tm.getSimOperatorName();
		rs += "\nSimSerialNumber = " + tm.getSimSerialNumber();
		rs += "\nSimState = " + tm.getSimState();
		rs += "\nSubscriberId(IMSI) = " + tm.getSubscriberId();
		rs += "\nVoiceMailNumber = " + tm.getVoiceMailNumber();

		String phoneModel = "\n手机型号 : " + Build.MODEL;
		String PhoneBrand = "\n手机厂商: " + Build.MANUFACTURER;
		String phoneWay = "\n电话方位： : " + tm.getCellLocation();

		rs += phoneModel;
		rs += PhoneBrand;
		rs += phoneWay;

		return rs;
	}

	public String getProductModel() {
		TelephonyManager tm = (TelephonyManager) cxt
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Manufacturer and model are joined with no separator.
		String phoneModel = Build.MANUFACTURER + Build.MODEL;
		return phoneModel;
	}

	public String getIMEI() {
		TelephonyManager tm = (TelephonyManager) cxt
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Prefixing with "" turns a null device ID into the text "null" instead of returning null.
		String rs = "" + tm.getDeviceId();
		return rs;
	}
	/**
	 * Returns the first non-loopback IPv4 address in interface enumeration order. It returns an
	 * empty string when there is none or when listing the interfaces throws SocketException.
	 */
	public  String getLocalIpAddress() {
		String ifoIp = "";
		try {
			for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = (InetAddress) enumIpAddr
							.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& (inetAddress instanceof Inet4Address)) {
						ifoIp = inetAddress.getHostAddress().toString();
						return ifoIp;
					}
				}
			}
		} catch (SocketException ex) {
			android.util.Log.e("ifo", ex.toString());
		}
		return ifoIp;
	}
	/**
	 * Reads the MAC address from the current Wi-Fi connection info and returns whatever that
	 * reports.
	 */
	public String getLocalMacAddress() {
		String macAddress = "null";
		WifiManager wifi = (WifiManager) this.cxt.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		macAddress = info.getMacAddress();
		return macAddress;
	}
}
