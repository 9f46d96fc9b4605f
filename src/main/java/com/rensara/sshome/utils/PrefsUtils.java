package com.rensara.sshome.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.rensara.sshome.SafeCloudApp;

/**
 * 偏好设置: get/put 读写全局设置, load/refresh 读写当前登录用户(setDynamicPrefs)的设置.
 */
public class PrefsUtils {

	public static final String KEY_HAS_NEW_VERSION = "has_new_version";
	public static final String KEY_NEED_UPGRADE = "need_upgrade";
	public static final String KEY_NEW_VERSION = "new_version";
	public static final String b = "b";

	private static final String GLOBAL_PREFS = "safecloud_prefs";
	private static final String KEY_DYNAMIC_PREFS = "dynamic_prefs";
	private static final String KEY_LOGINED_NAME = "logined_name";
	private static final String KEY_LOGINED_PWD = "logined_pwd";
	private static final String KEY_IS_LOGOUT = "is_logout";
	private static final String KEY_THIRD_PART_LOGIN = "third_part_login";
	private static final String KEY_LAST_LAT = "my_last_lat";
	private static final String KEY_LAST_LNG = "my_last_lng";
	private static final String KEY_ADDRESS = "my_address";
	private static final String KEY_CITY = "my_city";

	private static String dynamicPrefsName;

	private static SharedPreferences global() {
		return SafeCloudApp.getContext().getSharedPreferences(GLOBAL_PREFS,
				Context.MODE_PRIVATE);
	}

	/**
	 * 当前用户的设置; 未登录时用全局记下的上一个用户
	 */
	private static SharedPreferences dynamic() {
		if (dynamicPrefsName == null)
			dynamicPrefsName = global().getString(KEY_DYNAMIC_PREFS, "");
		return SafeCloudApp.getContext().getSharedPreferences(
				GLOBAL_PREFS + "_" + dynamicPrefsName, Context.MODE_PRIVATE);
	}

	public static void setDynamicPrefs(String userId) {
		dynamicPrefsName = userId == null ? "" : userId;
		global().edit().putString(KEY_DYNAMIC_PREFS, dynamicPrefsName).commit();
	}

	public static String get(String key, String defValue) {
		return global().getString(key, defValue);
	}

	public static int get(String key, int defValue) {
		return global().getInt(key, defValue);
	}

	public static long get(String key, long defValue) {
		return global().getLong(key, defValue);
	}

	public static void put(String key, String value) {
		global().edit().putString(key, value).commit();
	}

	public static void put(String key, int value) {
		global().edit().putInt(key, value).commit();
	}

	public static void put(String key, long value) {
		global().edit().putLong(key, value).commit();
	}

	public static boolean getboolean(String key, boolean defValue) {
		return global().getBoolean(key, defValue);
	}

	public static void putboolean(String key, boolean value) {
		global().edit().putBoolean(key, value).commit();
	}

	public static String load(String key, String defValue) {
		return dynamic().getString(key, defValue);
	}

	public static int load(String key, int defValue) {
		return dynamic().getInt(key, defValue);
	}

	public static long load(String key, long defValue) {
		return dynamic().getLong(key, defValue);
	}

	public static boolean loadBoolean(String key, boolean defValue) {
		return dynamic().getBoolean(key, defValue);
	}

	public static void refresh(String key, String value) {
		dynamic().edit().putString(key, value).commit();
	}

	public static void refresh(String key, int value) {
		dynamic().edit().putInt(key, value).commit();
	}

	public static void refresh(String key, long value) {
		dynamic().edit().putLong(key, value).commit();
	}

	public static void refreshBoolean(String key, boolean value) {
		dynamic().edit().putBoolean(key, value).commit();
	}

	public static void save(String key, String value) {
		refresh(key, value);
	}

	public static String getLoginedName() {
		return get(KEY_LOGINED_NAME, null);
	}

	public static void setLoginedName(String name) {
		put(KEY_LOGINED_NAME, name);
	}

	public static String getLoginedPwd() {
		return get(KEY_LOGINED_PWD, null);
	}

	public static void setLoginedPwd(String pwd) {
		put(KEY_LOGINED_PWD, pwd);
	}

	public static boolean isLogout() {
		return getboolean(KEY_IS_LOGOUT, false);
	}

	public static void setIsLogout(boolean logout) {
		putboolean(KEY_IS_LOGOUT, logout);
	}

	public static void setIsThirdPartLogin(boolean thirdPart) {
		putboolean(KEY_THIRD_PART_LOGIN, thirdPart);
	}

	/**
	 * 我最后的位置(GCJ-02), 没有时为null
	 */
	public static LatLng getMyLastLocation() {
		String lat = get(KEY_LAST_LAT, "");
		String lng = get(KEY_LAST_LNG, "");
		if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng))
			return null;
		return new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
	}

	public static void setMyLastLocation(LatLng latLng, String address,
			String city) {
		put(KEY_LAST_LAT, latLng.latitude + "");
		put(KEY_LAST_LNG, latLng.longitude + "");
		if (address != null)
			put(KEY_ADDRESS, address);
		if (city != null)
			put(KEY_CITY, city);
	}

	public static String getAddress() {
		return get(KEY_ADDRESS, "");
	}

	public static String getCity() {
		return get(KEY_CITY, "");
	}
}
