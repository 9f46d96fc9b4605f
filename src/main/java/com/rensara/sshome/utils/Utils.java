package com.rensara.sshome.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.amap.api.maps.model.LatLng;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.google.android.gms.maps.model.Marker;
import com.rensara.sshome.R;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.model.BLEDeviceInfo;
import com.rensara.sshome.model.CacheFriendListItem;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.model.FuncUseFreq;
import com.rensara.sshome.model.GroupListItem;
import com.rensara.sshome.model.MarkerInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {

	public static final String PHOTO_CACHE_DIR = Environment
			.getExternalStorageDirectory().getPath() + "/safecloud/photo";
	public static final String PHOTOCACHE_FOLDER = PHOTO_CACHE_DIR;

	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/** 服务器时间为东八区 */
	private static final TimeZone SERVER_ZONE = TimeZone.getTimeZone("GMT+08:00");

	// ---------------- 网络/设备 ----------------

	public static boolean IsHaveInternet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null)
			return false;
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isCellPhone(String phone) {
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	public static int dp2px(Context context, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	public static String getMachineCode(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getDeviceModelName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String getServer() {
		return HomeClient.getBaseUrl();
	}

	public static String getError() {
		return SafeCloudApp.getContext().getString(R.string.request_failed);
	}

	public static boolean isAMapSelected() {
		return PrefsUtils.get("map_type", 1) == 1;
	}

	public static boolean isFirstOpen() {
		return PrefsUtils.getboolean("first_open", true);
	}

	public static void setIsFirstOpen(boolean firstOpen) {
		PrefsUtils.putboolean("first_open", firstOpen);
	}

	public static void hideInput(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null)
			view = activity.getWindow().getDecorView();
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showInput(EditText editText, Activity activity) {
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 拨打第一个非空号码
	 */
	public static void call(Activity activity, List<String> phones) {
		for (String phone : phones) {
			if (!TextUtils.isEmpty(phone)) {
				activity.startActivity(new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + phone)));
				return;
			}
		}
	}

	/**
	 * 把 HashMap.toString() 的结果 "{k1=v1, k2=v2}" 还原
	 */
	public static HashMap<String, String> transferStringToHashMap(String str) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (TextUtils.isEmpty(str))
			return map;
		String s = str.trim();
		if (s.startsWith("{"))
			s = s.substring(1);
		if (s.endsWith("}"))
			s = s.substring(0, s.length() - 1);
		for (String pair : s.split(", ")) {
			int i = pair.indexOf('=');
			if (i > 0)
				map.put(pair.substring(0, i).trim(), pair.substring(i + 1));
		}
		return map;
	}

	// ---------------- 图片 ----------------

	/**
	 * 图片服务器缩略图后缀
	 */
	public static String addLitSuffix(String key, int width, int height) {
		if (TextUtils.isEmpty(key))
			return "";
		return key + "?imageView2/1/w/" + width + "/h/" + height;
	}

	/**
	 * 灰色缩略图
	 */
	public static String addLitGraySuffix(String key, int width, int height) {
		if (TextUtils.isEmpty(key))
			return "";
		return addLitSuffix(key, width, height) + "|imageMogr2/colorspace/gray";
	}

	public static Bitmap getGrayBitmap(Context context, int resId) {
		Bitmap src = BitmapFactory.decodeResource(context.getResources(), resId);
		if (src == null)
			return null;
		Bitmap gray = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
				Bitmap.Config.ARGB_8888);
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		new Canvas(gray).drawBitmap(src, 0, 0, paint);
		return gray;
	}

	/**
	 * 桌面快捷方式图标大小
	 */
	public static Bitmap getShortCut(Bitmap bitmap) {
		int size = dp2px(SafeCloudApp.getContext(), 48);
		return Bitmap.createScaledBitmap(bitmap, size, size, true);
	}

	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			L.handleException(e);
		}
		return 0;
	}

	private static Bitmap rotate(Bitmap bitmap, int degree) {
		if (degree == 0 || bitmap == null)
			return bitmap;
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/**
	 * @param jpeg true 存为JPEG, 否则PNG
	 */
	public static boolean saveBitmapToSDCard(Bitmap bitmap, String path,
			boolean jpeg, int quality, int degree) {
		if (bitmap == null || path == null)
			return false;
		File file = new File(path);
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return rotate(bitmap, degree).compress(
					jpeg ? Bitmap.CompressFormat.JPEG
							: Bitmap.CompressFormat.PNG, quality, out);
		} catch (IOException e) {
			L.handleException(e);
			return false;
		} finally {
			if (out != null)
				try {
					out.close();
				} catch (IOException e) {
				}
		}
	}

	private static int sampleSize(int srcWidth, int width) {
		int sample = 1;
		while (width > 0 && srcWidth / (sample * 2) >= width)
			sample *= 2;
		return sample;
	}

	/**
	 * 按宽度缩小并旋转后存入 dir, 返回新文件路径(失败时返回原路径)
	 */
	public static String saveThumbBitmapToSDCard(String path, String dir,
			int width, int degree) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize(opts.outWidth, width);
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		String out = dir + File.separator + "thumb_" + System.currentTimeMillis()
				+ ".jpg";
		return saveBitmapToSDCard(bitmap, out, true, 90, degree) ? out : path;
	}

	/**
	 * 以 quality 压缩并旋转后存入 folder, 返回新文件
	 */
	public static Uri saveZoomBitmapToSDCard(Uri uri, String folder,
			int quality, int degree) {
		InputStream in = null;
		try {
			in = SafeCloudApp.getContext().getContentResolver()
					.openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			String out = folder + File.separator + "zoom_"
					+ System.currentTimeMillis() + ".jpg";
			if (saveBitmapToSDCard(bitmap, out, true, quality, degree))
				return Uri.fromFile(new File(out));
		} catch (IOException e) {
			L.handleException(e);
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
				}
		}
		return uri;
	}

	/**
	 * 语音文件在本地的缓存路径
	 */
	public static String getVoiceLocalUrl(String url) {
		String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
		return PHOTO_CACHE_DIR + File.separator + "voice_" + name;
	}

	// ---------------- 日期 ----------------

	public static Date getDate(String str) {
		if (str == null)
			return null;
		try {
			return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).parse(str);
		} catch (ParseException e) {
			try {
				return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
						.parse(str);
			} catch (ParseException e1) {
				L.handleException(e1);
				return null;
			}
		}
	}

	public static String getStringDate(String format, Date date) {
		if (date == null)
			return "";
		return new SimpleDateFormat(format, Locale.getDefault()).format(date);
	}

	public static String getStringDate(String format, String date) {
		return getStringDate(format, getDate(date));
	}

	public static String getWeekOfDate(Date date) {
		return new SimpleDateFormat("EEEE", Locale.getDefault()).format(date);
	}

	/**
	 * "1|2|3" -> 星期名, 1 为周一
	 */
	public static String getWeekdaysFromNum(Context context, String weeks) {
		if (TextUtils.isEmpty(weeks))
			return "";
		if (weeks.equals("1|2|3|4|5"))
			return context.getString(R.string.weeks);
		if (weeks.equals("1|2|3|4|5|6|7"))
			return context.getString(R.string.mon_to_sun);
		String[] detail = context.getResources().getStringArray(
				R.array.weeks_detail);
		StringBuilder sb = new StringBuilder();
		for (String w : weeks.split("\\|")) {
			if (!w.matches("\\d+"))
				continue;
			int n = Integer.parseInt(w);
			if (n >= 1 && n <= detail.length) {
				if (sb.length() > 0)
					sb.append(context.getString(R.string.spacing));
				sb.append(detail[n - 1]);
			}
		}
		return sb.toString();
	}

	/**
	 * 距今多久: 分钟/小时/天前, 更早显示日期
	 */
	public static String getTimeSpan(String time) {
		Date date = getDate(transformToDefaultZone(time));
		if (date == null)
			return time == null ? "" : time;
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1)
			return "刚刚";
		if (minutes < 60)
			return minutes + "分钟前";
		if (minutes < 24 * 60)
			return minutes / 60 + "小时前";
		if (minutes < 7 * 24 * 60)
			return minutes / (24 * 60) + "天前";
		return getStringDate("yyyy-MM-dd", date);
	}

	/**
	 * 服务器时间(东八区)转为本机时区
	 */
	public static String transformToDefaultZone(String time) {
		if (TextUtils.isEmpty(time))
			return time;
		SimpleDateFormat server = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
		server.setTimeZone(SERVER_ZONE);
		try {
			Date date = server.parse(time);
			return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(date);
		} catch (ParseException e) {
			return time;
		}
	}

	/**
	 * 最近一次上报在三个基本上报周期内视为在线
	 */
	public static boolean isOnline(String dRcvTime) {
		Date date = getDate(transformToDefaultZone(dRcvTime));
		return date != null
				&& System.currentTimeMillis() - date.getTime() < SafeCloudApp
						.getBaseUpdateTime() * 3000L;
	}

	// ---------------- 坐标 ----------------

	private static final double A = 6378245.0;
	private static final double EE = 0.00669342162296594323;

	public static boolean outOfChina(LatLng latLng) {
		return latLng.longitude < 72.004 || latLng.longitude > 137.8347
				|| latLng.latitude < 0.8293 || latLng.latitude > 55.8271;
	}

	private static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y
				+ 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x
				* Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0
				* Math.PI)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y
				* Math.PI / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	private static double transformLon(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1
				* Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x
				* Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0
				* Math.PI)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x
				/ 30.0 * Math.PI)) * 2.0 / 3.0;
		return ret;
	}

	/** GCJ-02 相对 WGS-84 的偏移 {dLat, dLon} */
	private static double[] delta(double lat, double lon) {
		double dLat = transformLat(lon - 105.0, lat - 35.0);
		double dLon = transformLon(lon - 105.0, lat - 35.0);
		double radLat = lat / 180.0 * Math.PI;
		double magic = Math.sin(radLat);
		magic = 1 - EE * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
		dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
		return new double[] { dLat, dLon };
	}

	public static LatLng wgs84ToGcj02(LatLng latLng) {
		if (outOfChina(latLng))
			return latLng;
		double[] d = delta(latLng.latitude, latLng.longitude);
		return new LatLng(latLng.latitude + d[0], latLng.longitude + d[1]);
	}

	public static LatLng gcj02ToWgs84(LatLng latLng) {
		if (outOfChina(latLng))
			return latLng;
		double[] d = delta(latLng.latitude, latLng.longitude);
		return new LatLng(latLng.latitude - d[0], latLng.longitude - d[1]);
	}

	public static com.google.android.gms.maps.model.LatLng getGoogleLatLng(
			LatLng latLng) {
		return latLng == null ? null
				: new com.google.android.gms.maps.model.LatLng(latLng.latitude,
						latLng.longitude);
	}

	public static LatLng getAmapLatLng(
			com.google.android.gms.maps.model.LatLng latLng) {
		return latLng == null ? null : new LatLng(latLng.latitude,
				latLng.longitude);
	}

	/**
	 * 有地址时显示地址, 否则显示坐标
	 */
	public static String getLocation(String address, LatLng latLng) {
		if (!TextUtils.isEmpty(address))
			return address;
		if (latLng == null)
			return "";
		return String.format(Locale.US, "%.6f,%.6f", latLng.latitude,
				latLng.longitude);
	}

	public static String getLocation(String address) {
		return address == null ? "" : address;
	}

	/** The marker's info is kept as JSON in its snippet, where the Google home's info windows read it. */
	public static void setMarkerInfo(Marker marker, MarkerInfo info) {
		marker.setSnippet(com.alibaba.fastjson.JSON.toJSONString(info));
	}

	public static MarkerInfo getMarkerInfo(Marker marker) {
		return com.alibaba.fastjson.JSON.parseObject(marker.getSnippet(), MarkerInfo.class);
	}

	// ---------------- 好友/设备/群组(取自缓存) ----------------

	private static String myId() {
		return SafeCloudApp.getMyLoginInfo() == null ? null : SafeCloudApp
				.getMyLoginInfo().getId();
	}

	public static boolean isFriend(String id) {
		List<CacheFriendListItem> items = FileCache.getCacheFriendList();
		if (id == null || items == null)
			return false;
		for (CacheFriendListItem item : items) {
			if (id.equalsIgnoreCase(item.getCFriendId()))
				return true;
		}
		return false;
	}

	/**
	 * 好友中的设备(非APP用户)
	 */
	public static boolean isFriendDevice(String id) {
		if (!isFriend(id))
			return false;
		CacheUserInfo info = FileCache.getCacheUserInfo(id);
		return info != null && info.getIRegType() != 5;
	}

	/**
	 * 我是监护人的设备才可编辑
	 */
	public static boolean isDeviceEditable(String id) {
		CacheUserInfo info = FileCache.getCacheUserInfo(id);
		return info != null && info.getIRegType() != 5 && myId() != null
				&& myId().equalsIgnoreCase(info.getCGuardianId());
	}

	private static GroupListItem getGroup(String groupId) {
		List groups = FileCache.getCacheGroupList();
		if (groupId == null || groups == null)
			return null;
		for (Object o : groups) {
			if (groupId.equals(((GroupListItem) o).getId()))
				return (GroupListItem) o;
		}
		return null;
	}

	public static boolean isGroupMember(String groupId) {
		return getGroup(groupId) != null;
	}

	public static boolean isGroupHost(String groupId) {
		GroupListItem group = getGroup(groupId);
		return group != null && group.getIsMine() == 1;
	}

	/**
	 * 群组处于紧急求助(救援)状态
	 */
	public static boolean isGroupEmer(String groupId) {
		GroupListItem group = getGroup(groupId);
		return group != null && group.getIRescueType() == 2;
	}

	public static boolean isAnyGroupEmer() {
		List groups = FileCache.getCacheGroupList();
		if (groups != null) {
			for (Object o : groups) {
				if (((GroupListItem) o).getIRescueType() == 2)
					return true;
			}
		}
		return false;
	}

	public static CacheUserInfo getUserInfoByMd5(String md5) {
		List<CacheUserInfo> infos = FileCache.getAllCacheUserInfoList();
		if (md5 == null || infos == null)
			return null;
		for (CacheUserInfo info : infos) {
			if (md5.equalsIgnoreCase(info.getCMd5()))
				return info;
		}
		return null;
	}

	/**
	 * 最近一次蓝牙扫描中名字以该md5结尾的设备
	 */
	public static BLEDeviceInfo getDeviceByMD5(String md5) {
		if (TextUtils.isEmpty(md5))
			return null;
		String lower = md5.toLowerCase(Locale.US);
		Iterator iterator = SafeCloudApp.getLastDeviceList().iterator();
		while (iterator.hasNext()) {
			BLEDeviceInfo info = (BLEDeviceInfo) iterator.next();
			String name = info.getDevice() == null ? null : info.getDevice()
					.getName();
			if (name != null && name.toLowerCase(Locale.US).endsWith(lower))
				return info;
		}
		return null;
	}

	/**
	 * 按使用次数从多到少排序
	 */
	public static void orderFreq(List<FuncUseFreq> freqs) {
		Collections.sort(freqs, new Comparator<FuncUseFreq>() {
			@Override
			public int compare(FuncUseFreq lhs, FuncUseFreq rhs) {
				return rhs.getFreq() - lhs.getFreq();
			}
		});
	}

	// ---------------- 聊天 ----------------

	public static String getStringAttributeByKey(EMMessage message, String key) {
		try {
			return message.getStringAttribute(key);
		} catch (EaseMobException e) {
			return "";
		}
	}

	public static int getUnreadMsgCount(String userName) {
		return PrefsUtils.load("unread_msg_" + userName, 0);
	}

	public static void setUnreadMsgCount(String userName, int count) {
		PrefsUtils.refresh("unread_msg_" + userName, count);
	}
}
