/*
 * Sets up app-wide services when the process starts and holds static state that screens share. At
 * startup it reads the server type from the manifest, then sets up crash handling, the chat helper
 * and the HTTP stack. Most static accessors wrap a PrefsUtils key with a default. Login info,
 * login time and the lost-monitor address list are read from preferences on first use and then
 * kept in static fields. Feature availability is read from flag strings, one character per enum
 * order: Func is checked against configValue, and DeviceFunc against the user's sensor strings.
 * Per-user function lists are built from those flags and stored as JSON.
 */
package com.rensara.sshome;

import android.app.Application;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.widget.Toast;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.toolbox.OkHttpStack;
import com.easemob.EMCallBack;
import com.easemob.applib.model.SafeCloudHXSDKHelper;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.rensara.sshome.bluetooth.BLEDeviceScanService;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.http.RequestManager;
import com.rensara.sshome.location.LocationService;
import com.rensara.sshome.model.BLEDeviceInfo;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.model.FuncUseFreq;
import com.rensara.sshome.model.LoginResponse;
import com.rensara.sshome.model.LostMonitor;
import com.rensara.sshome.utils.AndroidConfig;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.Size;
import com.rensara.sshome.utils.Utils;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SafeCloudApp extends Application {

	/**
	 * appContext, context and instance all get the same object in onCreate, so each is null until
	 * onCreate has run.
	 */
	public static Context appContext;
	private static SafeCloudApp context = null;
	private static SafeCloudApp instance = null;
	private PendingIntent collectSender;
	private static FileCache fileCache = new FileCache();
	/**
	 * Long.MAX_VALUE means the time has not been read yet; getMyLoginTime replaces it from
	 * preferences on first use, and clearMyLoginInfo puts it back.
	 */
	private static long myLoginTime = Long.MAX_VALUE;
	/**
	 * Starts at 1 and is overwritten by readServerType from the manifest meta-data during
	 * onCreate.
	 */
	public static int serverType = 1;// 本包编译类型
	public static String serverUrl = "";// HTTP、WS地址
	/**
	 * Created when the class loads but initialised only in onCreate; the contact, id, password and
	 * logout methods below all delegate to it.
	 */
	public static SafeCloudHXSDKHelper hxHelper = new SafeCloudHXSDKHelper();
	/**
	 * Cached login JSON; null or empty makes getMyLoginInfo read preferences again.
	 */
	private static String loginInfoJson;
	/**
	 * Bluetooth address strings; stays null until the first getLostMonitor call loads it.
	 */
	private static ArrayList lostMonitors;
	/**
	 * Toast throttling keeps the time, resource id and text of the last toast shown on each path,
	 * so a repeat within 5000 ms can be dropped.
	 */
	private static long lastToastTextTime;
	private static long lastToastResTime;
	private static int lastToastResId;
	private static String lastToastText;
	public static String emerStateCheckedKey = "com.rensara.sshome.emer_state_checked";
	/**
	 * Reads and writes go through the BLEDeviceScanService.class lock in the device-list methods
	 * below.
	 */
	private static ArrayList lastDevices = new ArrayList();
	public static boolean ready = false;
	
	/**
	 * Holds one character per Func order; only "1" counts as enabled. setConfigValue changes it in
	 * memory only, and nothing here writes it to preferences.
	 */
	private static String configValue = "1111101111111";
	public static String defaultPassword = "123456";

	/**
	 * The order value is the character position that checkAvailabilityOf reads in configValue.
	 */
	public enum Func{
		weibo_share(0),
		wechat_friend_share(1),
		wechat_zone_share(2),
		sms_share(3),
		pingan_store(4),
		micropower(5),
		sos(6),
		report_safe(7),
		weibo_login(8),
		wechat_login(9),
		qq_login(10),
		visitor_login(11),
		bluetooth(12);
		private int order;
		
		Func(int order){
			this.order = order;
		}
		
		public int getOrder() {
			return order;
		}
		
	}

	/**
	 * The order value is the character position read from the CSensorV2 and default-sensor
	 * strings; positions 26, 27 and 29 to 31 have no constant.
	 */
	public enum DeviceFunc {
		history_track(0),// 历史轨迹
		fence(1),// 电子围栏
		accurate_loc(2),// 精准定位
		remote_voice(3),// 通话提醒
		bt_sign(4),// 连接标识 串码
		sport(5),// 运动标识 串码
		navigate(6),// 一键导航
		remote_chat(7),// 远程聊天
		device_call(8),// 设备通话
		remote_shutdown(9),// 一键关机
		remote_vibrate(10),// 远程震动
		silence_time(11),// 静音时间段
		alarm_clock(12),// 定时闹钟
		lovetels(13),// 亲情号码
		remote_listen(14),// 远程监听
		whitelist(15),// 白名单
		frequency_loc(16),// 定频定位
		remote_takephotos(17),// 远程拍照

		step_statistics(18),// 计步统计
		show_sport_amount(19),// 显示运动次数
		health_rate(20),// 身体心率
		blood_sugar(21),// 身体血糖
		body_temperature(22),// 身体体温
		anti_lost(23),// 防丢器－找丢失
		bt_binding(24),// 蓝牙绑定－找绑定
		sign_history(25),// 签到历史
		
		voice_alarm(28),//语音报警
		blood_pressure(32);//血压

		private int order;

		DeviceFunc(int order) {
			this.order = order;
		}

		public int getOrder() {
			return order;
		}
	}

	/**
	 * Each getter passes its default as the second PrefsUtils argument, and each setter writes the
	 * same key with put.
	 */
	public static int getRemoteRecordingTimeOut() {
		return PrefsUtils.get("REMOTE_RECORDING_TIME_OUT", 60);
	}

	public static void setRemoteRecordingTimeOut(int remoteRecordingTimeOut) {
		PrefsUtils.put("REMOTE_RECORDING_TIME_OUT", remoteRecordingTimeOut);
	}

	public static int getRemotePhotoTimeOutt() {
		return PrefsUtils.get("REMOTE_PHOTO_TIME_OUT", 120);
	}

	public static void setRemotePhotoTimeOut(int remotePhotoTimeOut) {
		PrefsUtils.put("REMOTE_PHOTO_TIME_OUT", remotePhotoTimeOut);
	}
	
	public static int getClockMaxNum() {
		return PrefsUtils.get("clock_max_num", 5);
	}
	
	public static void setClockMaxNum(int clockMaxNum) {
		PrefsUtils.put("clock_max_num", clockMaxNum);
	}
	
	public static int getClockVoiceTimeOut() {
		return PrefsUtils.get("clock_voice_timeout", 10);
	}
	
	public static void setClockVoiceTimeOut(int clockVoiceTimeOut) {
		PrefsUtils.put("clock_voice_timeout", clockVoiceTimeOut);
	}

	public static int getLoveTelsMaxNum() {
		return PrefsUtils.get("LOVETELS_MAX_NUM", 5);
	}

	public static void setLoveTelsMaxNum(int loveTelsMaxNum) {
		PrefsUtils.put("LOVETELS_MAX_NUM", loveTelsMaxNum);
	}

	public static int getWhitelistMaxNum() {
		return PrefsUtils.get("WHITELIST_MAX_NUM", 5);
	}

	public static void setWhitelistMaxNum(int whitelistMaxNum) {
		PrefsUtils.put("WHITELIST_MAX_NUM", whitelistMaxNum);
	}
	
	public static int getUpdateTime() {
		return PrefsUtils.get("update_time", 15);
	}

	public static void setUpdateTime(int UpdateTime) {
		PrefsUtils.put("update_time", UpdateTime);
	}
	
	/**
	 * The default is 300 seconds; getCollectSenderAlarmTime returns this same value.
	 */
	public static int getBaseUpdateTime() {
		return PrefsUtils.get("base_update_time", 5*60);
	}

	public static void setBaseUpdateTime(int UpdateTime) {
		PrefsUtils.put("base_update_time", UpdateTime);
	}

	public static int getFlushTime() {
		return PrefsUtils.get("flush_time", 15);
	}
	
	public static void setFlushTime(int flushTime) {
		PrefsUtils.put("flush_time", flushTime);
	}
	
	public static int getBaseFlushTime() {
		return PrefsUtils.get("base_flush_time", 60);
	}
	
	public static void setBaseFlushTime(int flushTime) {
		PrefsUtils.put("base_flush_time", flushTime);
	}
	
	/**
	 * Stored as a string, unlike the integer timeouts, with an empty default.
	 */
	public static void setExigencyAlarm(String seconds){
		PrefsUtils.put("emergency_alarm", seconds);
	}
	
	public static String getExigencyAlarm(){
		return PrefsUtils.get("emergency_alarm", "");
	}
	
	public static void setWaitingForHelpTime(int seconds){
		PrefsUtils.put("waiting_for_help_time", seconds);
	}
	
	public static int getWaitingForHelpTime(){
		// A stored 0 counts as unset, so both a missing key and an explicit 0 give 180 seconds.
		int time = PrefsUtils.get("waiting_for_help_time", 0);
		if(time == 0){
			time = 3 * 60;
		}
		return time;
	}
	
	public static void setLostHintSilent(boolean isSilent){
		PrefsUtils.refreshBoolean("lost_hint_silent",isSilent);
	}
	
	public static boolean isLostHintSilent(){
		return PrefsUtils.loadBoolean("lost_hint_silent", false);
	}

	/**
	 * Read-only here; it is true unless something else has stored false under this key.
	 */
	public static boolean isIntelligentBatteryControl(){
		return PrefsUtils.loadBoolean("intelligent_battery_control", true);
	}

	public static String getEmergencyGroupId(){
		return PrefsUtils.load("emergency_group_id", "");
	}

	public static void setEmergencyGroupId(String groupId){
		PrefsUtils.refresh("emergency_group_id", groupId);
	}

	public static int getCollectSenderAlarmTime(){
		return getBaseUpdateTime();
	}
	
	public static boolean isLostMonitorByMd5(String Md5){
		// The MD5 is first resolved to a device through Utils; a missing device or BluetoothDevice
		// gives false, otherwise its address is matched against the lost-monitor list.
		BLEDeviceInfo device = Utils.getDeviceByMD5(Md5);
		if(device == null || device.getDevice() == null){
			return false;
		}
		Iterator iterator = getLostMonitor().iterator();
		while(iterator.hasNext()){
			String value = (String)iterator.next();
			if(value.equals(device.getDevice().getAddress())){
				return true;
			}
		}
		return false;
	}
	
	public static ArrayList getLostMonitor(){
		// The list is loaded once from the JSON under "lost_monitor"; later calls return the same
		// list object, so callers that add to it change the cache directly.
		if(lostMonitors == null){
			String monitor = PrefsUtils.load("lost_monitor", "");
			if(TextUtils.isEmpty(monitor)){
				lostMonitors = new ArrayList();
			}else{
				Object object = JSONObject.parseObject(monitor, LostMonitor.class);
				lostMonitors = ((LostMonitor)object).getLostMonitor();
			}
		}
		return lostMonitors;
	}
	
	public static void setLostMonitor(ArrayList lostMonitors) {
		// The passed list itself becomes the cache and is serialised through a LostMonitor
		// wrapper. A null list resets the cache and blanks the stored value, so the next load
		// starts empty.
		if(lostMonitors != null){
			LostMonitor lostMonitor = new LostMonitor();
			lostMonitor.setLostMonitor(lostMonitors);
			SafeCloudApp.lostMonitors = lostMonitors;
			PrefsUtils.refresh("lost_monitor", JSON.toJSONString(lostMonitor));
		}else{
			SafeCloudApp.lostMonitors = new ArrayList();
			PrefsUtils.refresh("lost_monitor", "");
		}
	}

	public static boolean isLostMonitor(String address) {
		// The match is exact and case-sensitive against the stored address strings.
		Iterator iterator = getLostMonitor().iterator();
		while(iterator.hasNext()){
			String value = (String)iterator.next();
			if(value.equals(address)){
				return true;
			}
		}
		return false;
	}
	
	public static void addLostMonitor(String address){
		// An address is appended only if no equal entry exists; the cached list is then written
		// back through setLostMonitor.
		boolean isAdd = true;
		Iterator iterator = getLostMonitor().iterator();
		while(iterator.hasNext()){
			String value = (String)iterator.next();
			if(value.equals(address)){
				isAdd = false;
			}
		}
		if(isAdd){
			getLostMonitor().add(address);
			setLostMonitor(getLostMonitor());
		}
	}
	
	public static void delLostMonitor(String address){
		// The loop collects one match, but removeAll then drops every equal entry. The list is
		// written back even when nothing matched.
		Iterator iterator = getLostMonitor().iterator();
		List deleteList = new ArrayList();
		while(iterator.hasNext()){
			String value = (String)iterator.next();
			if(value.equals(address)){
				deleteList.add(value);
				break;
			}
		}
		getLostMonitor().removeAll(deleteList);
		setLostMonitor(getLostMonitor());
	}
	
	/**
	 * 获取所有功能开启时间段字符串
	 */
	public static String getClickTimeStrings(CacheUserInfo cacheUserInfo){
		// Returns the raw pipe-separated string under "<id>_enables"; getClickTimes reads and
		// refreshClickTimes writes the same key. The default holds fifteen zeros.
		String canU =  PrefsUtils.load(cacheUserInfo.getId() + "_enables", "0|0|0|0|0|0|0|0|0|0|0|0|0|0|0");
		return canU;
	}
	
	public static String getCustomerServiceName() {
		return PrefsUtils.get("CustomerServiceName", "\u5e73\u5e73");
	}
	
	public static String getCustomerServicePortrait() {
		return PrefsUtils.get("CustomerServicePortrait", "");
	}
	
	public static void setCustomerServiceName(String customerServiceName){
		PrefsUtils.put("CustomerServiceName", customerServiceName);
	}
	
	public static void setCustomerServicePortrait(String customerServicePortrait){
		PrefsUtils.put("CustomerServicePortrait", customerServicePortrait);
	}
	
	/**
	 * 获取所有功能开启状态
	 */
	public static int[] getClickTimes(CacheUserInfo cacheUserInfo){
		// The pipe is escaped because split takes a regex. For example "0|3|1" gives {0, 3, 1}; a
		// non-numeric part throws NumberFormatException.
		String canU =  PrefsUtils.load(cacheUserInfo.getId() + "_enables", "0|0|0|0|0|0|0|0|0|0|0|0|0|0|0");
		String [] splites = canU.split("\\|");
		int [] ints = new int[splites.length];
		for(int i = 0; i < splites.length; i ++){
			ints[i] = Integer.parseInt(splites[i]);
		}
		return ints;
	}

	/**
	 * 默认功能列表：可用的功能排在前面
	 */
	public static List getDefaultEnables(CacheUserInfo myUserInfo) {
		// The result has one entry per list slot from 0 to 10. With a default-sensor string, a
		// slot is enabled only if both the default check and the device check pass; enabled slots
		// come first with frequency 5, then disabled slots with frequency 0.
		List funcFreqs = new ArrayList();
		if (myUserInfo != null && !TextUtils.isEmpty(myUserInfo.getDefaultSensor())) {
			// Slot map: 0 history_track, 1 fence, 2 frequency_loc, 3 accurate_loc, 4 remote_voice,
			// 5 anti_lost, 6 navigate, 7 remote_chat, 8 remote_listen, 9 device_call, 10
			// remote_takephotos. getFuncFreqs uses the same map.
			boolean[] enables = new boolean[11];
			enables[0] = checkDefaultFuncAvailabilityOf(DeviceFunc.history_track, myUserInfo)
					&& checkDevFuncAvailabilityOf(DeviceFunc.history_track, myUserInfo);
			enables[1] = checkDefaultFuncAvailabilityOf(DeviceFunc.fence, myUserInfo)
					&& checkDevFuncAvailabilityOf(DeviceFunc.fence, myUserInfo);
			enables[3] = checkDefaultFuncAvailabilityOf(DeviceFunc.accurate_loc, myUserInfo)
					&& checkDevFuncAvailabilityOf(DeviceFunc.accurate_loc, myUserInfo);
			enables[4] = checkDefaultFuncAvailabilityOf(DeviceFunc.remote_voice, myUserInfo)
					&& checkDevFuncAvailabilityOf(DeviceFunc.remote_voice, myUserInfo);
			enables[6] = checkDefaultFuncAvailabilityOf(DeviceFunc.navigate, myUserInfo)
					&& checkDevFuncAvailabilityOf(DeviceFunc.navigate, myUserInfo);
			enables[7] = checkDefaultFuncAvailabilityOf(DeviceFunc.remote_chat, myUserInfo)
					&& checkDevFuncAvailabilityOf(DeviceFunc.remote_chat, myUserInfo);
			enables[9] = checkDefaultFuncAvailabilityOf(DeviceFunc.device_call, myUserInfo)
					&& checkDevFuncAvailabilityOf(DeviceFunc.device_call, myUserInfo);
			enables[8] = checkDefaultFuncAvailabilityOf(DeviceFunc.remote_listen, myUserInfo)
					&& checkDevFuncAvailabilityOf(DeviceFunc.remote_listen, myUserInfo);
			enables[2] = checkDefaultFuncAvailabilityOf(DeviceFunc.frequency_loc, myUserInfo)
					&& checkDevFuncAvailabilityOf(DeviceFunc.frequency_loc, myUserInfo);
			enables[5] = checkDefaultFuncAvailabilityOf(DeviceFunc.anti_lost, myUserInfo)
					&& checkDevFuncAvailabilityOf(DeviceFunc.anti_lost, myUserInfo);
			enables[10] = checkDefaultFuncAvailabilityOf(DeviceFunc.remote_takephotos, myUserInfo)
					&& checkDevFuncAvailabilityOf(DeviceFunc.remote_takephotos, myUserInfo);
			List disabledFreqs = new ArrayList();
			// Slot order is kept within each group; for example, if only slots 1 and 4 pass, the
			// list is 1, 4, then 0, 2, 3, 5 to 10.
			for (int i = 0; i < enables.length; i++) {
				FuncUseFreq freq = new FuncUseFreq();
				freq.setIndex(i);
				if (enables[i]) {
					freq.setFreq(5);
					funcFreqs.add(freq);
				} else {
					freq.setFreq(0);
					disabledFreqs.add(freq);
				}
			}
			funcFreqs.addAll(disabledFreqs);
		} else {
			// Without a default-sensor string the eleven entries come in slot order, and their
			// frequency is left as FuncUseFreq sets it.
			for (int i = 0; i < 11; i++) {
				FuncUseFreq freq = new FuncUseFreq();
				freq.setIndex(i);
				funcFreqs.add(freq);
			}
		}
		return funcFreqs;
	}

	/**
	 * 获取所有功能列表
	 */
	public static List getFuncFreqs(CacheUserInfo myUserInfo) {
		// myUserInfo must be non-null because getId is called first. A stored list is filtered
		// only by the device check, not the default check, and entries whose index is outside 0 to
		// 10 stay.
		String funcString = PrefsUtils.load("FuncUseFreqs" + "_"
				+ myUserInfo.getId(), "");
		List funcFreqs = null;
		if (TextUtils.isEmpty(funcString)) {
			funcFreqs = getDefaultEnables(myUserInfo);
		} else {
			funcFreqs = JSON.parseArray(funcString, FuncUseFreq.class);
			// 倒序遍历，删除元素时不会跳过下一项
			for (int i = funcFreqs.size() - 1; i >= 0; i--) {
				FuncUseFreq funcUseFreq = (FuncUseFreq) funcFreqs.get(i);
				switch (funcUseFreq.getIndex()) {
				case 0:
					if (!checkDevFuncAvailabilityOf(
							SafeCloudApp.DeviceFunc.history_track, myUserInfo))
						funcFreqs.remove(i);
					break;
				case 1:
					if (!checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.fence,
							myUserInfo))
						funcFreqs.remove(i);
					break;
				case 2:
					if (!checkDevFuncAvailabilityOf(
							SafeCloudApp.DeviceFunc.frequency_loc, myUserInfo))
						funcFreqs.remove(i);
					break;
				case 3:
					if (!checkDevFuncAvailabilityOf(
							SafeCloudApp.DeviceFunc.accurate_loc, myUserInfo))
						funcFreqs.remove(i);
					break;
				case 4:
					if (!checkDevFuncAvailabilityOf(
							SafeCloudApp.DeviceFunc.remote_voice, myUserInfo))
						funcFreqs.remove(i);
					break;
				case 5:
					if (!checkDevFuncAvailabilityOf(
							SafeCloudApp.DeviceFunc.anti_lost, myUserInfo))
						funcFreqs.remove(i);
					break;
				case 6:
					if (!checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.navigate,
							myUserInfo))
						funcFreqs.remove(i);
					break;
				case 7:
					if (!checkDevFuncAvailabilityOf(
							SafeCloudApp.DeviceFunc.remote_chat, myUserInfo))
						funcFreqs.remove(i);
					break;
				case 8:
					if (!checkDevFuncAvailabilityOf(
							SafeCloudApp.DeviceFunc.remote_listen, myUserInfo))
						funcFreqs.remove(i);
					break;
				case 9:
					if (!checkDevFuncAvailabilityOf(
							SafeCloudApp.DeviceFunc.device_call, myUserInfo))
						funcFreqs.remove(i);
					break;
				case 10:
					if (!checkDevFuncAvailabilityOf(
							SafeCloudApp.DeviceFunc.remote_takephotos, myUserInfo)) {
						funcFreqs.remove(i);
					}
					break;
				}
			}
		}
		return funcFreqs;
	}

	/**
	 * 保存功能使用频率列表
	 */
	public static void refreshFuncFreqs(CacheUserInfo myUserInfo, List funcFreqs) {
		// A null user makes this a no-op; the list is stored as fastjson output under the key
		// getFuncFreqs reads.
		if (myUserInfo != null) {
			PrefsUtils.refresh("FuncUseFreqs_" + myUserInfo.getId(), JSON.toJSONString(funcFreqs));
		}
	}

	/**
	 * 保存所有功能开启状态
	 * @param enables
	 */
	public static void refreshClickTimes(CacheUserInfo cacheUserInfo, int[] enables){
		// The values are joined with a leading pipe and the first character is then removed; for
		// example {1, 0, 2} gives "|1|0|2" and then "1|0|2". An empty array throws
		// StringIndexOutOfBoundsException at deleteCharAt(0).
		StringBuilder stringBuilder = new StringBuilder();
		for(int i = 0; i < enables.length; i ++){
			stringBuilder.append("|" + enables[i]);
		}
		String s = stringBuilder.deleteCharAt(0).toString();
		 PrefsUtils.refresh(cacheUserInfo.getId() + "_enables", s);
	}
	
	/**
	 * 功能使用频率列表
	 */
	public static List getAppFuncFreqs(CacheUserInfo myUserInfo){
		// Reads the same "FuncUseFreqs_<id>" key that getFuncFreqs and refreshFuncFreqs use, and
		// returns a stored list without filtering.
		String appFuncFreqsString = PrefsUtils.load("FuncUseFreqs_" + myUserInfo.getId(), "");
		List appFuncFreqs = null;
		if(TextUtils.isEmpty(appFuncFreqsString)){
			appFuncFreqs = getDefaultAppEnables();
		} else {
			appFuncFreqs = JSON.parseArray(appFuncFreqsString, FuncUseFreq.class);
		}
		return appFuncFreqs;
	}
	
	/**
	 * 功能使用频率列表
	 */
	public static List getDefaultAppEnables(){
		List appFuncUseFreqs = new ArrayList();
		// The entries come in index order 3, 0, 4, 1, 2; the first three get frequency 5 and the
		// last two get 0.
		int[] enables = new int []{3,0,4,1,2};
		for(int i = 0; i < enables.length; i ++){
			FuncUseFreq freq = new FuncUseFreq();
			freq.setIndex(enables[i]);
			if(i < 3){
				freq.setFreq(5);
			} else {
				freq.setFreq(0);
			}
			appFuncUseFreqs.add(freq);
		}
		return appFuncUseFreqs;
	}
	
	/**
	 * 判断功能是否可用
	 */
	public static boolean checkDevFuncAvailabilityOf(DeviceFunc deviceFunc,
			CacheUserInfo userInfo) {
		// The digit at the function's order is tested as bit flags: bit 1 enables it when
		// Utils.isDeviceEditable is true for the user, bit 2 when it is false. For example, digit
		// 3 passes in both cases, 1 only when editable and 2 only when not.
		return userInfo != null
				&& !TextUtils.isEmpty(userInfo.getCSensorV2())
				&& ((Integer.parseInt(userInfo.getCSensorV2().substring(
						deviceFunc.getOrder(), deviceFunc.getOrder() + 1)) & 1) != 0
				&& Utils.isDeviceEditable(userInfo.getId())
				|| (Integer.parseInt(userInfo.getCSensorV2().substring(
						deviceFunc.getOrder(), deviceFunc.getOrder() + 1)) & 2) != 0
				&& !Utils.isDeviceEditable(userInfo.getId()));
	}
	
	public static boolean checkDefaultFuncAvailabilityOf(DeviceFunc deviceFunc,
			CacheUserInfo userInfo){
		// The digit must equal exactly 1, so a digit of 3 that passes the device check still fails
		// here.
		return userInfo != null && !TextUtils.isEmpty(userInfo.getDefaultSensor()) && Integer.parseInt(userInfo.getDefaultSensor().substring(deviceFunc.getOrder(),deviceFunc.getOrder() + 1)) == 1;
	}

	public static boolean isShareAvailable() {
		// Returns true if any of the four share flags is enabled.
		return checkAvailabilityOf(SafeCloudApp.Func.wechat_friend_share) || 
				checkAvailabilityOf(SafeCloudApp.Func.weibo_share) ||
				checkAvailabilityOf(SafeCloudApp.Func.sms_share) ||
				checkAvailabilityOf(SafeCloudApp.Func.wechat_zone_share);
	}
	
	public static boolean checkAvailabilityOf(Func func) {
		// For example, sms_share has order 3, so the character at position 3 of configValue is
		// compared; a string shorter than order + 1 throws.
		return getConfigValue().substring(func.getOrder(),func.getOrder() + 1).equals("1");
	}
	
	public static String getConfigValue() {
		return configValue;
	}
	
	public static void setConfigValue(String configValue) {
		SafeCloudApp.configValue = configValue;
	}
	
	public static String getVolunteerAvatar() {
		return PrefsUtils
				.get("volunteer_avatar", "");
	}

	public static void setVolunteerAvatar(String avatar) {
		PrefsUtils.put("volunteer_avatar", avatar);
	}
	
	public static int getGroupMaxMember() {
		// A stored 0 counts as unset and gives 50.
		int max = PrefsUtils.get("max_group_member", 0);
		if(max == 0){
			max = 50;
		}
		return max;
	}
	
	public static void setGroupMaxMember(int maxMember) {
		PrefsUtils.put("max_group_member", maxMember);
	}
	
	public static String getEmergencyContent() {
		return PrefsUtils
				.load("emergency_content", "");
	}
	
	public static void setEmergencyContent(String emergencyContent){
		 PrefsUtils.refresh("emergency_content", emergencyContent);
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex must be installed in attachBaseContext so that classes in secondary dex files
		// can be loaded when onCreate runs.
		MultiDex.install(this);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Runs first so serverType holds the manifest value for the rest of startup.
		readServerType();
		AndroidConfig.getInstance().init(this);
		L.i("SafeCloudApp onCreate");
		context = this;
		Size.$().activate(this);
		File photoCacheDir = new File(Utils.PHOTO_CACHE_DIR);
		// The result of mkdirs is not checked.
		if (!photoCacheDir.exists())
			photoCacheDir.mkdirs();
		// After an uncaught crash the library shows CustomErrorActivity with error details, and
		// restarting goes to StartActivity.
		CustomActivityOnCrash.setRestartActivityClass(StartActivity.class);
		CustomActivityOnCrash.setShowErrorDetails(true);
		CustomActivityOnCrash.setErrorActivityClass(CustomErrorActivity.class);
		CustomActivityOnCrash.install(this);

		// Must be set before hxHelper.onInit, which receives appContext and would otherwise get
		// null.
		appContext = this;

		instance = this;
		hxHelper.onInit(appContext);
		// Volley requests are sent through an OkHttp-backed stack; RequestManager is set up before
		// the URLs are refreshed.
		OkHttpClient client = new OkHttpClient();
		RequestManager.init(this, new OkHttpStack(client));
		HomeClient.refreshUrls();
	}

	private void readServerType() {
		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getInt gives 0 when the key is missing; the fallback to 1 is applied only on
			// NameNotFoundException.
			serverType = appInfo.metaData.getInt("SERVER_TYPE");
			L.i("compileType",Integer.valueOf(serverType));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			serverType = 1;
		}
	}

	public static SafeCloudApp getInstance() {
		return instance;
	}
	
	public static FileCache getmCache() {
		return fileCache;
	}
	
	public static long getMyLoginTime() {
		// Double-checked under the class lock; a key never stored gives 0. After clearMyLoginInfo
		// the sentinel is also stored, so each call reads preferences again and gets MAX_VALUE
		// back.
		if (myLoginTime == Long.MAX_VALUE) {
			synchronized (SafeCloudApp.class) {
				if (myLoginTime == Long.MAX_VALUE) {
					myLoginTime = PrefsUtils.get("ak_time", 0l);
				}
			}
		}
		return myLoginTime;
	}
	
	/**
	 * 此方法不要瞎调用
	 * 
	 * @param myLoginTime
	 */
	public static void setMyLoginTime(long myLoginTime) {
		// Writes memory and preferences together, so both stay in step.
		SafeCloudApp.myLoginTime = myLoginTime;
		PrefsUtils.put("ak_time", myLoginTime);
	}

	public static LoginResponse getMyLoginInfo() {
		// Reads from preferences while the cache is empty. It returns null when nothing is stored,
		// and otherwise parses a new LoginResponse on every call.
		if (TextUtils.isEmpty(loginInfoJson)) {
			synchronized (SafeCloudApp.class) {
				if (TextUtils.isEmpty(loginInfoJson)) {
					loginInfoJson = PrefsUtils
							.get("my_info", "");
				}
			}
		}
		return TextUtils.isEmpty(loginInfoJson) ? null :(LoginResponse)JSONObject
				.parseObject(loginInfoJson, LoginResponse.class);
	}
	
	public PendingIntent getCollectSender() {
		// Created once per instance with request code 0 and no flags, and reused after that.
		if (collectSender == null) {
			Intent i = new Intent(getApplicationContext(), LocationService.class);
			collectSender = PendingIntent.getService(getApplicationContext(), 0,
					i, 0);
		}
		return collectSender;
	}

	/**
	 * 此方法不要瞎调用
	 * 
	 * @param mLoginResponse
	 */
	public static void setMyLoginInfo(String mLoginResponse) {
		// An empty string clears the login, which makes getMyLoginInfo return null.
		loginInfoJson = mLoginResponse;
		PrefsUtils.put("my_info", mLoginResponse);
	}

	public static CacheUserInfo getMyInfo() {
		// Never returns null; if there is no login or no cached user, it returns an empty
		// CacheUserInfo and logs an error.
		CacheUserInfo myInfo = null;
		if (getMyLoginInfo() != null) {
			myInfo = FileCache.getCacheUserInfo(getMyLoginInfo().getId());
		}
		if (myInfo == null) {
			myInfo = new CacheUserInfo();
			L.e("TopBannerActivity Lost MyUserInfo");
		}
		return myInfo;
	}

	public static void setLoginInfo(LoginResponse loginInfo) {
		// Stores the JSON and the login time, and only then switches PrefsUtils to the user's id.
		setMyLoginInfo(JSON.toJSONString(loginInfo));
		setMyLoginTime(System.currentTimeMillis());
		PrefsUtils.setDynamicPrefs(loginInfo.getId());
	}

	public static void saveLoginName(String loginName) {
		PrefsUtils.setLoginedName(loginName);
	}

	public static void saveLoginPwd(String loginPwd) {
		PrefsUtils.setLoginedPwd(loginPwd);
	}

	/**
	 * Goes through the resource toast, so repeats within five seconds are dropped.
	 */
	public static void processVolleyNetworkError() {
		toast(R.string.networkisnotgood);
	}

	public static void clearMyLoginInfo() {
		// Resets both the JSON and the time sentinel in memory and in preferences.
		setMyLoginInfo("");
		setMyLoginTime(Long.MAX_VALUE);
	}

	/**
	 * 获取内存中好友user list
	 */
	public Map getContactList() {
		return hxHelper.getContactList();
	}
	
	/**
	 * 设置好友user list到内存中
	 * @param contactList
	 */
	public void setContactList(Map contactList) {
		hxHelper.setContactList(contactList);
	}
	
	/**
	 * 获取当前登陆用户名
	 */
	public String getUserName() {
		return hxHelper.getHXId();
	}
	
	/**
	 * 获取密码
	 */
	public String getPassword() {
		return hxHelper.getPassword();
	}
	
	/**
	 * 设置用户名
	 * @param username
	 */
	public void setUserName(String username) {
		hxHelper.setHXId(username);
	}
	
	/**
	 * 设置密码
	 * 
	 * @param pwd
	 */
	public void setPassword(String pwd) {
		hxHelper.setPassword(pwd);
	}
	
	/**
	 * 退出登录
	 */
	public void logout(final EMCallBack emCallBack) {
		hxHelper.logout(emCallBack);
	}

	public static void toast(int resId) {
		toast(resId, null, Toast.LENGTH_SHORT);
	}

	public static void toast(String msg) {
		toast(0, msg, Toast.LENGTH_SHORT);
	}

	public static void toast(int resId, String msg, int length) {
		long curTime = System.currentTimeMillis();
		// A positive resId chooses the resource path. For example, the same id at 0 ms is shown,
		// at 3000 ms is dropped, and at 5001 ms is shown again; a different id is shown at once.
		if (resId > 0) {
			if (resId != lastToastResId || curTime > lastToastResTime + 5000) {
				Toast.makeText(getContext(), resId, length).show();
				lastToastResId = resId;
				lastToastResTime = System.currentTimeMillis();
			}
		} else {
			// A null message with no positive resId shows nothing; the text path throttles the
			// same way by string equality.
			if (msg != null) {
				if (lastToastText == null || !msg.equals(lastToastText)
						|| curTime > lastToastTextTime + 5000) {
					Toast.makeText(getContext(), msg, length).show();
					lastToastText = msg;
					lastToastTextTime = System.currentTimeMillis();
				}
			}
		}
	}

	public static SafeCloudApp getContext() {
		return context;
	}
	
	public static void setLastDeviceList(ArrayList lastDevice) {
		// Replaces the contents of the shared list and skips devices whose address is already
		// present, so the first entry for each address is kept.
		synchronized (BLEDeviceScanService.class) {
			lastDevices.clear();
			ArrayList devices = lastDevice;
			Iterator iterator = devices.iterator();
			while (iterator.hasNext()) {
				BLEDeviceInfo bleDeviceInfo = (BLEDeviceInfo) iterator.next();
				boolean isAdd = false;
				Iterator deviceIterator = lastDevices.iterator();
				while(deviceIterator.hasNext()){
					BLEDeviceInfo lastDeviceInfo = (BLEDeviceInfo) deviceIterator.next();
					if(lastDeviceInfo.getDevice().getAddress().equals(bleDeviceInfo.getDevice().getAddress())){
						isAdd = true;
					}
				}
				if(!isAdd){   
					lastDevices.add(bleDeviceInfo);
				}
			}
		}
	}

	public static ArrayList getLastDeviceList() {
		synchronized (BLEDeviceScanService.class) {
			// The lock covers only the return, so the caller gets the shared list itself, not a
			// copy.
			return lastDevices;
		}
	}

	public static BluetoothDevice getLastDevice(String address) {
		synchronized (BLEDeviceScanService.class) {
			// The nested lock is reentrant. It returns the first device whose address matches, or
			// null.
			Iterator iterator = getLastDeviceList().iterator();
			BluetoothDevice bakDevice = null;
			while (iterator.hasNext()) {
				BLEDeviceInfo next_device_info = (BLEDeviceInfo) iterator
						.next();
				if (next_device_info.getDevice().getAddress()
						.equals(address)) {
					bakDevice = next_device_info.getDevice();
					break;
				}
			}
			return bakDevice;
		}
	}
	
	public static boolean checkHandledByMes(EMMessage message){
		String optType;
		// If "optType" is missing it falls back to "messageType", and then to an empty string,
		// which matches none of the codes.
		try {
			optType = message.getStringAttribute("optType");
		} catch (EaseMobException e) {
			try {
				optType = message.getStringAttribute("messageType");
			} catch (EaseMobException e1) {
				optType = "";
			}
		}
		// Matching is by substring, so for example "110_2" also passes because it contains "10_2".
		if(optType.contains("10_2") 
				|| optType.contains("11_2") 
				|| optType.contains("12_2")
				|| optType.contains("20_2") 
				|| optType.contains("21_2") 
				|| optType.contains("29_2") 
				|| optType.contains("30_2") 
				|| optType.contains("39_2")
				|| optType.contains("40_2")
				|| optType.contains("49_2")
				|| optType.contains("999_9")){
			return true;
		}
		return false;
	}
}
