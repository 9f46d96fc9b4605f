/*
 * Holds the server addresses and one shared async HTTP client. A static block picks default urls
 * by SafeCloudApp.serverType; refreshUrls then sets each live url from its preference, or from the
 * default when that preference is empty. Until refreshUrls runs, getBaseUrl returns null unless
 * serverHost is set, and the share, config, fileos and image getters return null. doGet and doPost
 * add the login ak and send through the shared client; doPost also stamps lastRequestTime, which
 * BackeyResponseListener checks.
 */
package com.rensara.sshome.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.PrefsUtils;

public class HomeClient {

	/**
	 * Every doGet and doPost goes through this instance; the static block sets its timeout to
	 * 25000 ms.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	private static String simpleName;
	private static String baseUrl, shareUrl, configUrl, fileosUrl;
	private static String imageUrl;
	private static String upgradeUrl;
	private static String qrHeaderUrl;

	// 非空时替代 baseUrl 的服务器地址
	public  static String serverHost;

	private static String defaultBaseUrl, defaultShareUrl, defaultFileosUrl,
			defaultConfigUrl, defaultImageUrl, defaultUpgradeUrl, defaultQrUrl;
	static {
		simpleName = HomeClient.class.getSimpleName();
		client.setTimeout(25000);
		// Only values 1 to 4 assign defaults; any other serverType leaves every default url null.
		switch (SafeCloudApp.serverType) {
		case 1:
			// 线上
			defaultBaseUrl = "http://203.0.113.1/safecloud/";
			defaultShareUrl = "http://203.0.113.1/websafe/";
			defaultFileosUrl = "http://203.0.113.2:8080/fileos/";
			defaultConfigUrl = "http://203.0.113.2:8080/fileos/";
			defaultImageUrl = "http://images-pro.example/";
			defaultUpgradeUrl = "http://apk.example/app2.apk";
			defaultQrUrl = "http://app.example/index.html";
			break;
		case 2:
			// 测试
			defaultBaseUrl = "http://203.0.113.3:8080/safecloud/";
			defaultShareUrl = "http://203.0.113.3:8080/websafe/";
			defaultFileosUrl = "http://203.0.113.3:8080/fileos/";
			defaultConfigUrl = "http://203.0.113.3:8080/fileos/";
			defaultImageUrl = "http://images-test.example/";
			defaultUpgradeUrl = "http://downloads.example/test/app2.apk";
			defaultQrUrl = "http://app.example/index.html";
			break;
		case 3:
			defaultBaseUrl = "http://203.0.113.4:8080/safecloud/";
			defaultShareUrl = "http://203.0.113.4:8080/websafe/";
			defaultFileosUrl = "http://203.0.113.3:8080/fileos/";
			defaultConfigUrl = "http://203.0.113.3:8080/fileos/";
			defaultImageUrl = "http://images-test.example/";
			defaultUpgradeUrl = "http://downloads.example/test/app2.apk";
			defaultQrUrl = "http://app.example/index.html";
			break;
		case 4:
			// 沙箱
			defaultBaseUrl = "http://203.0.113.1:8080/safecloud/";
			defaultShareUrl = "http://sandbox.share.example:8080/websafe/";
			defaultFileosUrl = "http://203.0.113.3:8080/fileos/";
			defaultConfigUrl = "http://203.0.113.3:8080/fileos/";
			defaultImageUrl = "http://images-test.example/";
			defaultUpgradeUrl = "http://downloads.example/test/app2.apk";
			defaultQrUrl = "http://app.example/index.html";
			break;
		}
	}

	/**
	 * Logs the raw JSON and parses it through fastjson into an instance of clazz, which the caller
	 * casts.
	 */
	public static Object ParserJSON(String JSONstr, Class clazz) {
		L.i(JSONstr);
		return JSONObject.parseObject(JSONstr, clazz);
	}

	public static void doGet(String url, RequestParams params,
			AsyncHttpResponseHandler rsp) {
		// params must not be null; without a login the toast is shown and the request still goes
		// out without ak.
		if (SafeCloudApp.getMyLoginInfo() != null)
			params.put("ak", SafeCloudApp.getMyLoginInfo().getCAk());
		else
			SafeCloudApp.toast("\u767b\u5f55\u65f6\u95f4\u8fc7\u4e45\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
		// Unlike doPost, no ver is added and lastRequestTime is not updated.
		L.i(HomeClient.getBaseUrl() + url + "?" + params);
		getClient().get(HomeClient.getBaseUrl() + url, params, rsp);
	}

	public static void doPost(String url, RequestParams params,
			AsyncHttpResponseHandler rsp) {
		if (SafeCloudApp.getMyLoginInfo() != null)
			params.put("ak", SafeCloudApp.getMyLoginInfo().getCAk());
		params.put("ver", "3.3.2");
		L.i(HomeClient.getBaseUrl() + url + "?" + params);
		// BackeyResponseListener compares this time with the login time to decide whether a
		// state-1 reply is acted on.
		TopBannerActivity.lastRequestTime = System.currentTimeMillis();
		getClient().post(HomeClient.getBaseUrl() + url, params, rsp);
	}

	public static String getBaseUrl() {
		return serverHost==null? baseUrl:"http://"+serverHost+":8080/safecloud/";
	}

	public static String getShareUrl() {
		return shareUrl;
	}

	public static String getConfigUrl() {
		return configUrl;
	}

	public static String getFileosUrl() {
		return fileosUrl;
	}

	public static String getImageUrl() {
		return imageUrl;
	}

	public static String getUpgradeApp() {
		// Double-checked lazy fill: a null or empty value, including one passed to setUpgradeApp,
		// is replaced on the next call by the default for the current serverType.
		if (TextUtils.isEmpty(upgradeUrl)) {
			// 确保一定会赋值,只赋值一次
			synchronized (HomeClient.class) {// 类级别锁
				if (TextUtils.isEmpty(upgradeUrl)) {
					upgradeUrl = defaultUpgradeUrl;
				}
			}
		}
		return upgradeUrl;
	}

	public static void setUpgradeApp(String upgradeUrl) {
		HomeClient.upgradeUrl = upgradeUrl;
	}

	public static String getQRHeader() {
		// Same lazy fill; with no setter here, this always ends up as the serverType default.
		if (TextUtils.isEmpty(qrHeaderUrl)) {
			// 确保一定会赋值,只赋值一次
			synchronized (HomeClient.class) {// 类级别锁
				if (TextUtils.isEmpty(qrHeaderUrl)) {
					qrHeaderUrl = defaultQrUrl;
				}
			}
		}
		return qrHeaderUrl;
	}

	public static void refreshUrls() {
		// Each url takes its preference when non-empty, else the static default; the upgrade and
		// QR urls are not touched here.
		HomeClient.baseUrl = TextUtils.isEmpty(PrefsUtils.get(
				"APP_SERVER", "")) ? defaultBaseUrl : PrefsUtils.get(
				"APP_SERVER", "");
		HomeClient.shareUrl = TextUtils.isEmpty(PrefsUtils.get(
				"WEB_SHARE_SERVER", "")) ? defaultShareUrl
				: PrefsUtils.get("WEB_SHARE_SERVER", "");
		HomeClient.fileosUrl = TextUtils.isEmpty(PrefsUtils.get(
				"UPLOAD_SERVER", "")) ? defaultFileosUrl : PrefsUtils
				.get("UPLOAD_SERVER", "");
		HomeClient.configUrl = TextUtils.isEmpty(PrefsUtils.get(
				"NEXT_CONF_SERVER", "")) ? defaultConfigUrl
				: PrefsUtils.get("NEXT_CONF_SERVER", "");
		HomeClient.imageUrl = TextUtils.isEmpty(PrefsUtils.get(
				"IMG_SERVER", "")) ? defaultImageUrl : PrefsUtils.get(
				"IMG_SERVER", "");

	}

	/**
	 * @return 语音服务器地址
	 */
	public static String getAudioUrl() {
		return "http://audio.example/";
	}

	public static String getHttpVersionCheck() {
		String url = "http://app.example/android.html";
		// Types 2 and 3 share one page; a type outside 1 to 4 keeps the generic page assigned
		// above.
		switch (SafeCloudApp.serverType) {
		case 1:
			url = "http://app.example/appstore/android.html";
			break;
		case 2:
			url = "http://app.example/test/android_inHouse.html";
			break;
		case 3:
			url = "http://app.example/test/android_inHouse.html";
			break;
		case 4:
			url = "http://app.example/test/android_inHouse_sandbox.html";
			break;
		}
		return url;

	}

	public static AsyncHttpClient getClient() {
		return client;
	}
}
