/*
 * Runs the login screen: account login, visitor login, third-party login through ShareSDK
 * platforms, and QR-scan device onboarding. Each login button goes through onClick, which shows
 * the progress popup and calls checkAppVersion. Only when that version request succeeds does the
 * tapped view's id choose attemptLogin, loginAsVisitor or loginWithPlatform. A successful server
 * login stores the result in SafeCloudApp, sets per-user prefs and initializes the app cache; only
 * if the cache succeeds does it open the main activity for the chosen map and finish. Third-party
 * profiles pass from ShareSDK callbacks through UIHandler messages to handleMessage, which sends
 * them to the server in updateThirdPartyLogin.
 */
package com.rensara.sshome;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mob.tools.utils.UIHandler;
import com.rensara.sshome.cache.CacheInitializer;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.BackeyScanResult;
import com.rensara.sshome.ui.SingleInputPopupWindow;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.AndroidConfig;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.PushUtils;
import com.rensara.sshome.utils.Utils;

import org.apache.http.Header;

import java.io.File;
import java.util.HashMap;

public class LoginActivity extends TopBannerActivity implements Handler.Callback, View.OnClickListener, PlatformActionListener {

	private EditText usernameInput;
	EditText passwordInput;
	ImageView clearUsernameButton;
	ImageView clearPasswordButton;
	int pendingLoginState;

	Button loginButton;

	private TextView scanLink;

	SingleInputPopupWindow singleInputPopup;

	DownloadManager downloadManager;

	/**
	 * Shared between the UI thread and the polling thread started in downloadAvatar.
	 * handleDownloadStatus clears it on success or failure, and that is what ends the polling
	 * loop.
	 */
	boolean downloadInProgress = false;//是否有下载正在进行
	/**
	 * Set per download in downloadAvatar and read back in handleDownloadStatus to rebuild the
	 * local path of the finished file.
	 */
	private String downloadFileName;
	String downloadedFilePath;

	long[] downloadIds = {0,0,0};

	/**
	 * Queues a DownloadManager download of the given avatar URL under a timestamp file name. It
	 * then starts a background thread that polls the download every 500 ms. When the download
	 * succeeds, handleDownloadStatus passes the file on to uploadAvatarFile. Only one filename
	 * field exists, so a second call before the first finishes replaces the name the first poll
	 * will use.
	 */
	private void downloadAvatar(String filePath) {
		downloadManager = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);

		// Millisecond timestamp as a string, so downloads started in different milliseconds get
		// distinct names.
		downloadFileName = System.currentTimeMillis()+"";

		Uri uri = Uri.parse(filePath);
		DownloadManager.Request request = new DownloadManager.Request(uri);

		File file = new File(Utils.PHOTO_CACHE_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}
		request.setDestinationInExternalPublicDir("backey/safecloud/photo_cache", downloadFileName);
		// The returned id is the only link to this download; the polling query filters on it.
		final long mTaskId = downloadManager.enqueue(request);
		downloadInProgress = true;
		// poll the download until it has finished
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Each pass opens a fresh cursor and closes it. The loop ends when
				// downloadInProgress is cleared or the sleep is interrupted.
				while (downloadInProgress) {
					DownloadManager.Query q = new DownloadManager.Query();
					q.setFilterById(mTaskId);

					Cursor cursor = downloadManager.query(q);
					// moveToFirst is false when no row matches the id; the loop then just polls
					// again.
					if (cursor.moveToFirst()) {
						handleDownloadStatus(cursor);
					}
					cursor.close();
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						return;
					}
				}
			}

		});
		thread.start();

	}



	/**
	 * Reads the status column of the current row. SUCCESSFUL clears the flag and uploads the file
	 * found at Utils.PHOTO_CACHE_DIR plus downloadFileName. FAILED only clears the flag. Pending,
	 * running and paused states fall through, so polling continues.
	 */
	private String handleDownloadStatus(Cursor c){

		// put the code in here to handle the different status values
		int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
		switch(status) {
			case DownloadManager.STATUS_SUCCESSFUL:{
				downloadInProgress = false;
				String path = Utils.PHOTO_CACHE_DIR + File.separator + downloadFileName;
				uploadAvatarFile(path);
				break;
			}
			case DownloadManager.STATUS_FAILED:
				downloadInProgress = false;
				break;

		}

		return "???";

	}


	/**
	 * Gate in front of every login path. It re-enables the login button and sends a GET to the
	 * version-check URL. On any success response, whatever its body, it dispatches on the tapped
	 * view's id. For example, R.id.login_qq_btn leads to loginWithPlatform with the QQ platform.
	 * On failure it hides the popup opened by onClick and shows the timeout message.
	 */
	private void checkAppVersion(final View loginBtn){
		loginButton.setClickable(true);
		RequestParams params = new RequestParams();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = HomeClient.getHttpVersionCheck();
		client.get(url, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headerList, String response) {
				switch (loginBtn.getId()) {
					case R.id.login_btn:
						attemptLogin();
						break;
					case R.id.login_visitor_btn:
						loginAsVisitor();
						break;
					case R.id.login_wechat_btn:
						// wechatPlatform2 is assigned in onCreate, so it is set before any click
						// can reach here.
						loginWithPlatform(wechatPlatform2);
						break;
					case R.id.login_qq_btn:
						loginWithPlatform(ShareSDK.getPlatform(QQ.NAME));
						break;
					case R.id.login_sina_btn:
						loginWithPlatform(ShareSDK.getPlatform(SinaWeibo.NAME));
						break;
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headerList, String response, Throwable throwable) {
				L.handleException(throwable);
				hideProgressPopup();
				showInfoPopup(getString(R.string.timeout), null);
			}

		});
	}

	/**
	 * Sends a request through uploadFile to the token endpoint with empty params. onStart shows
	 * the progress popup. A state 0 reply hides it and shows the server message; a null reply
	 * hides it and shows the timeout message.
	 */
	private void uploadAvatarFile(final String path){
		L.d("filePath", path);

		ApiParams params=new ApiParams();

		uploadFile("qnUpload/getToken.action", params, new SafeCloudHttpResponseHandler<APIResult>(){

			@Override
			public void onStart() {
				showProgressPopup();
			}

			@Override
			public void onSuccess(APIResult response) {
				if(response != null){
					L.i(JSON.toJSONString(response));
					if(response.state == 0){
						hideProgressPopup();
						showInfoPopup(response.message, null);
					}
				}else{
					L.i("response == null");
					hideProgressPopup();
					showInfoPopup(getString(R.string.timeout), null);
				}
			}

		});
	}

	/**
	 * Shows progress and asks the server for app abilities with iUnitCode "2". A non-null response
	 * is only logged. A null response shows the server-error popup, and a network error only hides
	 * progress.
	 */
	final void loadAbilities(){
		showProgressPopup();
		ApiParams params = new ApiParams().with("iUnitCode", "2");
		executeRequest("appAbility/findAbilitys.action?", params, 0, new Response.Listener<APIResult>(){

			@Override
			public void onResponse(APIResult response) {
				hideProgressPopup();
				if(response != null){
					L.i(JSON.toJSONString(response));
				}else{
					L.i("response == null");
					showInfoPopup(getString(R.string.server_error), null);
				}
			}

		}, new Response.ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError error) {
				L.i("error");
				L.handleException(error);
				hideProgressPopup();
			}

		});
	}

	/**
	 * Attempts to sign in with the account specified by the login form.
	 * If there are form errors (invalid userId, missing fields, etc.), the
	 * errors are presented and no actual login attempt is made.
	 */
	public void attemptLogin() {
        // Reset errors.
		usernameInput.setError(null);
		passwordInput.setError(null);

        // Store values at the time of the login attempt.
		String userId = usernameInput.getText().toString();
		String password = passwordInput.getText().toString();

		boolean cancel = false;
		View focusView = null;
		// The checks below run in order and the first failure wins. No network is reported before
		// an empty username even when both are true.
		Utils.hideInput(LoginActivity.this);
		if(!Utils.IsHaveInternet(getApplicationContext())){
			showInfoPopup(getString(R.string.no_def_network), null);
			cancel = true;
			focusView = usernameInput;

		}else if (TextUtils.isEmpty(userId)) {
            showInfoPopup(getString(R.string.username_empty), null);
            focusView = usernameInput;
            cancel = true;
        }else if (TextUtils.isEmpty(password)) {
            showInfoPopup(getString(R.string.password_empty), null);
            focusView = passwordInput;
            cancel = true;
        } else if (!isValidPassword(password)) {
            showInfoPopup(getString(R.string.invalid_password), null);
            focusView = passwordInput;
            cancel = true;
        }

        if (cancel) {
            // There was an error; can't log in and focus the first
            // form field with an error.
			loginButton.setClickable(true);
			hideProgressPopup();
            focusView.requestFocus();
			findViewById(R.id.login_btn).setClickable(true);
        } else {
			loginRequest(userId,password);
		}
    }

	/**
	 * Builds the account-login parameters, sends them to account/login.action, and completes or
	 * rolls back the login in the callbacks. deviceType is "3" when package info can be read and
	 * "-1" if it cannot. The push binding id is added only when non-empty, and IMEI only when the
	 * telephony service returns one.
	 */
	private void loginRequest(final String userName, final String password){
		MainActivity.pushUserId = PushUtils.getBaidu_BindUserId(getApplicationContext());
		ApiParams params = new ApiParams();
		params.put("loginname", userName);
		params.put("loginType", "1");
		PackageManager pm = getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			params.put("deviceType", "3");
			if (!TextUtils.isEmpty(MainActivity.pushUserId)) {
				params.put("baiduUserId", MainActivity.pushUserId);
			}
		} catch (PackageManager.NameNotFoundException e) {
			params.put("deviceType", "-1");
		}
		//获取手机IMEI码
		TelephonyManager mTm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		if (mTm != null && !TextUtils.isEmpty(mTm.getDeviceId())) {
			params.put("IMEI", mTm.getDeviceId());
		}
		params.put("password", password);
		// Language type is sent as its decimal string, e.g. 1 becomes "1".
		params.put("languageType", AndroidConfig.getInstance().getLanguageType()+"");

		executeRequest("account/login.action", params, 0, new Response.Listener<APIResult>(){

			@Override
			public void onResponse(APIResult response) {
				if(response != null){
					// Success requires both state 2 and a non-null result. Any other reply,
					// including state 2 with no result, falls to the branch that shows the server
					// message.
					if(response.state == 2 && response.result != null){
						L.i(JSON.toJSONString(response));
						TopBannerActivity.setIsVisitor(false);
						// The typed name and password are saved so onCreate can prefill them on
						// the next launch.
						PrefsUtils.setLoginedName(userName);
						PrefsUtils.setLoginedPwd(password);
						SafeCloudApp.setMyLoginInfo(response.result);
						SafeCloudApp.setMyLoginTime(System.currentTimeMillis());
						// Must follow setMyLoginInfo, because the id used to key the dynamic prefs
						// is read from the login info just stored.
						PrefsUtils.setDynamicPrefs(SafeCloudApp.getMyLoginInfo().getId());
						// The main activity opens only after the cache initializes. On failure the
						// listener's string is shown, or the timeout text when it is empty.
						SafeCloudApp.getmCache().init(new CacheInitializer.InitialListener<String>(){

							@Override
							public void onInitialFailed(String token) {
								hideProgressPopup();
								loginButton.setClickable(true);
								if(TextUtils.isEmpty(token)){
									showInfoPopup(getString(R.string.timeout), null);
								}else{
									showInfoPopup(token, null);
								}
							}

							@Override
							public void onInitialSucceed(String token) {
								hideProgressPopup();
								loginButton.setClickable(true);
								if(Utils.isAMapSelected())
									startActivity(new Intent(LoginActivity.this, MainActivity.class));
								else
									startActivity(new Intent(LoginActivity.this, MainActivityForGMap.class));
								finish();
							}

						});

					}else{
						L.i(JSON.toJSONString(response));
						hideProgressPopup();
						loginButton.setClickable(true);
						showInfoPopup(response.message, null);
					}
				}else{
					L.i("response == null");
					hideProgressPopup();
					loginButton.setClickable(true);
					showInfoPopup(getString(R.string.server_error), null);
				}
			}

		}, new Response.ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError error) {
				L.i("error");
				L.handleException(error);
				SafeCloudApp.toast(R.string.timeout);
				hideProgressPopup();
				loginButton.setClickable(true);
				passwordInput.requestFocus();
			}

		});

	}

    /**
     * Only a minimum length of 4 is checked: "abcd" passes and "abc" fails. attemptLogin rejects
     * empty input before calling this, so password is never empty here.
     */
    private boolean isValidPassword(String password) {
		return password.length() >= 4;
	}


	/**
	 * cancel old notifications and reset the cached login state
	 */
	private void resetLoginState(){
		//cancel old notification
		NotificationManager notificationManager = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels every notification posted by this app, so alerts from a previous session do not
		// remain after returning to login.
		notificationManager.cancelAll();

		//reset emergency content
		SafeCloudApp.setEmergencyContent("");

		PrefsUtils.setIsThirdPartLogin(false);

		SafeCloudApp.setMyLoginInfo("");

	}

	Platform wechatPlatform2;

	/**
	 * Shows or hides each alternative login option and counts the visible ones. WeChat needs both
	 * its feature flag and a valid installed client; the others need only their flag. With no
	 * visible options the whole section is hidden. Otherwise the row's weightSum equals the count,
	 * e.g. QQ and visitor enabled gives 2.
	 */
	private void updateThirdPartyLoginButtons(){

		int visibleThirdParty = 0;

		if(SafeCloudApp.checkAvailabilityOf(SafeCloudApp.Func.wechat_login) && wechatPlatform2.isClientValid()){
			findViewById(R.id.login_wechat).setVisibility(View.VISIBLE);
			visibleThirdParty++;
		}else{
			findViewById(R.id.login_wechat).setVisibility(View.GONE);
		}

		if(SafeCloudApp.checkAvailabilityOf(SafeCloudApp.Func.qq_login)){
			findViewById(R.id.login_qq).setVisibility(View.VISIBLE);
			visibleThirdParty++;
		}else{
			findViewById(R.id.login_qq).setVisibility(View.GONE);
		}

		if(SafeCloudApp.checkAvailabilityOf(SafeCloudApp.Func.weibo_login)){
			findViewById(R.id.login_sina).setVisibility(View.VISIBLE);
			visibleThirdParty++;
		}else{
			findViewById(R.id.login_sina).setVisibility(View.GONE);
		}

		if(SafeCloudApp.checkAvailabilityOf(SafeCloudApp.Func.visitor_login)){
			findViewById(R.id.login_visitor).setVisibility(View.VISIBLE);
			visibleThirdParty++;
		}else{
			findViewById(R.id.login_visitor).setVisibility(View.GONE);
		}

		if(visibleThirdParty == 0){
			findViewById(R.id.otherLoginLayout).setVisibility(View.GONE);
		}else{
			findViewById(R.id.otherLoginLayout).setVisibility(View.VISIBLE);
			((LinearLayout)findViewById(R.id.line_2)).setWeightSum(visibleThirdParty);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_login);

		// Must run before ShareSDK.getPlatform below and is paired with stopSDK in onDestroy.
		ShareSDK.initSDK(this);

		// Clears notifications, the emergency content, the third-party flag and the login info
		// left from any earlier session before a new login starts.
		resetLoginState();

		usernameInput = (EditText) findViewById(R.id.username);
		passwordInput = (EditText) findViewById(R.id.password);
		clearUsernameButton = (ImageView) findViewById(R.id.clear_username);
		clearPasswordButton = (ImageView) findViewById(R.id.clear_password);

		scanLink = (TextView) findViewById(R.id.scan_link);
		scanLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(LoginActivity.this, ScanActivity.class);
				// Request code 88 is the one onActivityResult handles.
				startActivityForResult(i, 88);
			}
		});

		usernameInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().isEmpty()) {
					clearUsernameButton.setVisibility(View.GONE);
				}else{
					clearUsernameButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		passwordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().isEmpty()) {
					clearPasswordButton.setVisibility(View.GONE);
				}else{
					clearPasswordButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		String username = PrefsUtils.getLoginedName();
		// The marker string is saved as the login name after a third-party login. In that case the
		// saved "password" holds a profile map string, so neither field is prefilled.
		if (username != null && !username.equals("PlatformLogin!@#$%%^")) {
			usernameInput.setText(username);
		}
		String loginPwd = PrefsUtils.getLoginedPwd();
		if (loginPwd != null && !username.equals("PlatformLogin!@#$%%^")) {
			passwordInput.setText(loginPwd);
		}

		loginButton = (Button) findViewById(R.id.login_btn);

        wechatPlatform2 = ShareSDK.getPlatform(Wechat.NAME);

		findViewById(R.id.register).setOnClickListener(this);
		findViewById(R.id.forget_pwd).setOnClickListener(this);
		clearUsernameButton.setOnClickListener(this);
		clearPasswordButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);


		// Runs after wechatPlatform2 is assigned on the line above, which the WeChat check needs.
		updateThirdPartyLoginButtons();

		// Only when SafeCloudApp.serverType is 2 does tapping the logo open SettingsActivity.
		if(SafeCloudApp.serverType == 2){
			findViewById(R.id.app_logo).setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent settingsIntent = new Intent(LoginActivity.this, SettingsActivity.class);
					startActivity(settingsIntent);
				}
			});
		}

	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode){
			case 88:{
				if (resultCode == RESULT_OK) {
					String machine = data.getStringExtra("userId");

					if(machine.contains("backey://") && machine.split("://").length > 1){
						String mMd5 = machine.split("://")[1];
						checkDeviceMd5(mMd5, false);
					}else if(machine.contains(HomeClient.getQRHeader())){
						BackeyScanResult result = BackeyScanResult.parse(machine);
						if (!TextUtils.isEmpty(result.getMd5())) {
							checkDeviceMd5(result.getMd5(), false);
						} else {
							SafeCloudApp.toast(getString(R.string.msg_qr_invalid));
						}
					}else{
						SafeCloudApp.toast(getString(R.string.msg_qr_invalid));
					}
				}else{
					SafeCloudApp.toast(R.string.msg_qr_invalid);
				}
			}
			break;
		}

    }


	/**
	 * Reached after checkDeviceMd5 resolves the scanned device. It opens AddDeviceMd5Activity in
	 * auto-add mode with the serial number as deviceId. needToSelectGroup is added only when
	 * exist_in_group is true, and then this screen finishes.
	 */
	@Override
	protected void onCheckDeviceResult(String sn, boolean exist_in_group, APIResult result) {

	    Intent addDeviceIntent = new Intent(currentActivity,AddDeviceMd5Activity.class)
			    						.putExtra(ScanActivity.CLOUD_PARAM_AUTO_ADD,
					    						ScanActivity.CLOUD_PARAM_AUTO_ADD_VALUE);
	    addDeviceIntent.putExtra("deviceId",sn);

		if(exist_in_group){
			addDeviceIntent.putExtra("needToSelectGroup",true);
		}
		startActivity(addDeviceIntent);
		finish();

	}

	/**
	 * Logs in anonymously with the device machine code. States 0 and 1 show the server message.
	 * State 2 with a result marks the session as visitor and stores the login info, but saves no
	 * credentials, then initializes the cache like the other paths. Any other reply shows the
	 * server error.
	 */
	final void loginAsVisitor() {
		ApiParams params = new ApiParams();

		params.put("machineCode", Utils.getMachineCode(LoginActivity.this));

		executeRequest("account/visitorLogin.action", params, 0, new Response.Listener<APIResult>(){

			@Override
			public void onResponse(APIResult response) {
				if(response == null){
					L.i("response == null");
					hideProgressPopup();
					loginButton.setClickable(true);
					showInfoPopup(getString(R.string.server_error), null);
				}else if(response.state == 0){
					L.i(JSON.toJSONString(response));
					hideProgressPopup();
					loginButton.setClickable(true);
					showInfoPopup(response.message, null);
				}else if(response.state == 1){
					L.i("response.state == 1");
					hideProgressPopup();
					loginButton.setClickable(true);
					showInfoPopup(response.message, null);
				}else if(response.state == 2 && response.result != null){
					L.i(JSON.toJSONString(response));
					SafeCloudApp.toast(response.message);
					TopBannerActivity.setIsVisitor(true);
					SafeCloudApp.setMyLoginInfo(response.result);
					SafeCloudApp.setMyLoginTime(System.currentTimeMillis());
					PrefsUtils.setDynamicPrefs(SafeCloudApp.getMyLoginInfo().getId());
					SafeCloudApp.getmCache().init(new CacheInitializer.InitialListener<String>(){

						@Override
						public void onInitialFailed(String token) {
							hideProgressPopup();
							loginButton.setClickable(true);
							showInfoPopup(TextUtils.isEmpty(token) ? getString(R.string.timeout) : token, null);
						}

						@Override
						public void onInitialSucceed(String token) {
							hideProgressPopup();
							loginButton.setClickable(true);
							if(Utils.isAMapSelected())
								startActivity(new Intent(LoginActivity.this, MainActivity.class));
							else
								startActivity(new Intent(LoginActivity.this, MainActivityForGMap.class));
							finish();
						}

					});
				}else{
					L.i("else");
					hideProgressPopup();
					loginButton.setClickable(true);
					showInfoPopup(getString(R.string.server_error), null);
				}
			}

		}, new Response.ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError error) {
				L.i("error");
				L.handleException(error);
				SafeCloudApp.toast(R.string.timeout);
				hideProgressPopup();
				loginButton.setClickable(true);
				passwordInput.requestFocus();
			}

		});
	}

    @Override
    protected void onDestroy() {
		// Releases ShareSDK, matching initSDK in onCreate.
		ShareSDK.stopSDK(this);
        super.onDestroy();
    }

    /**
     * Clear buttons empty their field, which in turn hides the clear button through the text
     * watchers. Every login button takes the same route: progress popup, then checkAppVersion,
     * which picks the actual login from the view id.
     */
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.clear_username:{
				usernameInput.setText("");
				break;
			}
			case R.id.clear_password:{
				passwordInput.setText("");
				break;
			}
			case R.id.login_visitor_btn:
			case R.id.login_btn: {
				showProgressPopup();
				checkAppVersion(v);
				break;
			}
			case R.id.forget_pwd:{
				Intent intent = new Intent(this, FindPwdActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.register:{
				Intent intent = new Intent(this, RegistActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.login_wechat_btn:
			case R.id.login_sina_btn:
			case R.id.login_qq_btn:{
				showProgressPopup();
				checkAppVersion(v);

				break;
			}
		}
	}

	/**
	 * Tries to reuse a cached profile first. If the platform is authorized and prefs hold a
	 * profile saved under its user id, that profile is sent straight on. Otherwise showUser(null)
	 * asks the platform for the user's profile with SSO, and the result arrives in onComplete,
	 * onError or onCancel.
	 */
	private void loginWithPlatform(Platform thirdPlatform){

		if (thirdPlatform.isValid()) {
			String userId = thirdPlatform.getDb().getUserId();
			if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(PrefsUtils.get(userId, ""))) {
				UIHandler.sendEmptyMessage(1, this);
				// Passing null makes sendThirdPartyLoginResult reload the profile string from
				// prefs.
				sendThirdPartyLoginResult(thirdPlatform.getName(), userId, null);
			} else {
				thirdPlatform.setPlatformActionListener(this);
				thirdPlatform.SSOSetting(true);
				thirdPlatform.showUser(null);
			}
		}else{
			thirdPlatform.setPlatformActionListener(this);
			thirdPlatform.SSOSetting(true);
			thirdPlatform.showUser(null);
		}

	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {

		// 8: user info request
		if (action == 8) {
			// ShareSDK callbacks may run off the UI thread, so the popup is hidden through message
			// 4 in handleMessage. Errors for other actions are only logged.
			UIHandler.sendEmptyMessage(4, this);
		}
		L.handleException(throwable);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == 8) {
			// Message 3 makes handleMessage hide the progress popup.
			UIHandler.sendEmptyMessage(3, this);
		}
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap userInfo) {

		L.i("entered onComplete, userInfo:" + userInfo.toString());
		if (action == 8) {
			// Posts message 2 with the profile before message 5, so the login request is queued
			// first.
			sendThirdPartyLoginResult(platform.getName(), platform.getDb().getUserId(), userInfo);

			UIHandler.sendEmptyMessage(5, this);
		}
		System.out.println(userInfo.toString());
		System.out.println("------Plat Name ---------" + platform.getName());
		System.out.println("------User ID ---------" + platform.getDb().getUserId());  // 获取用户账号

	}

	/**
	 * Turns a platform profile into a message bundle for updateThirdPartyLogin. A null userInfo is
	 * reloaded from the string cached in prefs under userId; if nothing is cached, it returns
	 * without sending. The profile with userId and type added is saved under userId for later
	 * reuse. Types are 3 for "Wechat", 4 for "SinaWeibo", and 2 for any other platform name.
	 */
	private void sendThirdPartyLoginResult(String platformName, String userId, HashMap userInfo) {
		L.i("start Login");
		if (userInfo == null) {
			String userString = PrefsUtils.get(userId, "");
			if (TextUtils.isEmpty(userString)) {
				L.e("return because of null userInfo");
				return;
			}
			userInfo = Utils.transferStringToHashMap(userString);
		}

		Message message = new Message();
		message.what = 2;
		Bundle bundle = new Bundle();
		bundle.putString("userId", userId);
		if (platformName.equals("Wechat")) {
			message.obj = getString(R.string.login_by_wechat);
			userInfo.put("userId", userId);
			userInfo.put("type", 3);
			PrefsUtils.put(userId, userInfo.toString());
			bundle.putInt("type", 3);
			// WeChat may deliver sex as a String or an Integer. Only "1" or 1 gives gender 1; for
			// example, Integer 2 or a missing value gives 0.
			if (userInfo.get("sex") instanceof  String){
				bundle.putInt("gender", ((String)userInfo.get("sex")).equals("1") ? 1 : 0);
			}else if (userInfo.get("sex") instanceof  Integer){
				bundle.putInt("gender", ((int)userInfo.get("sex")) == 1 ? 1 : 0);
			}else{
				bundle.putInt("gender", 0);
			}
			bundle.putString("nickname", (String)userInfo.get("nickname"));
			bundle.putString("avatar", (String) userInfo.get("headimgurl"));
		} else if (platformName.equals("SinaWeibo")) {
			message.obj = getString(R.string.login_by_weibo);
			userInfo.put("userId", userId);
			userInfo.put("type", 4);
			PrefsUtils.put(userId, userInfo.toString());
			bundle.putInt("type", 4);
			// Weibo gender is 1 only for "m"; QQ below compares against the localized man string
			// instead.
			bundle.putInt("gender", ((String)userInfo.get("gender")).equals("m") ? 1 : 0);
			bundle.putString("nickname", (String)userInfo.get("name"));
			bundle.putString("avatar",(String) userInfo.get("avatar_large"));

		} else {
			message.obj = "QQ";
			userInfo.put("userId", userId);
			userInfo.put("type", 2);
			PrefsUtils.put(userId, userInfo.toString());
			bundle.putInt("type", 2);
			bundle.putInt("gender", ((String)userInfo.get("gender")).equals(getString(R.string.gender_man)) ? 1 : 0);
			bundle.putString("nickname", (String)userInfo.get("nickname"));
			bundle.putString("avatar", (String) userInfo.get("figureurl_qq_2"));
		}
		L.i(userInfo.toString());
		message.setData(bundle);
		UIHandler.sendMessage(message, this);
	}

	/**
	 * Dispatches UIHandler messages: 2 starts the server login from the bundle, 3 and 4 hide the
	 * progress popup, and 5 is only logged. Returning false leaves the message unconsumed for
	 * other handlers.
	 */
	@Override
	public synchronized boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 2:
				Bundle data = msg.getData();
				updateThirdPartyLogin(data);
				break;
			case 4:
				System.out.println("-------MSG_AUTH_ERROR--------");
				hideProgressPopup();
				break;
			case 3:
				System.out.println("-------MSG_AUTH_CANCEL--------");
				hideProgressPopup();
				break;
			case 5:
				System.out.println("--------MSG_AUTH_COMPLETE-------");
				break;
		}
		return false;
	}

	/**
	 * Sends the third-party profile to account/updateThirdPartyLogin.action. Here deviceType
	 * depends on whether a push binding id exists: "3" with the id, "-1" without. On state 2 with
	 * a result, it saves the marker name, the profile map string as the password and the
	 * third-party flag. It then stores the login info and initializes the cache like the other
	 * login paths.
	 */
	private void updateThirdPartyLogin(final Bundle bundle){

		MainActivity.pushUserId = PushUtils.getBaidu_BindUserId(getApplicationContext());
		ApiParams params = new ApiParams();
		params.with("outId", bundle.getString("userId"));
		params.with("type", bundle.getInt("type", 0));
		params.with("gender",  bundle.getInt("gender", 0));
		params.with("name",  bundle.getString("nickname"));
		if (TextUtils.isEmpty(MainActivity.pushUserId)) {
			params.put("deviceType", "-1");
		} else {
			params.put("deviceType", "3");
			params.put("baiduUserId", MainActivity.pushUserId);
		}
		//获取手机IMEI码
		TelephonyManager mTm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		if (mTm != null && !TextUtils.isEmpty(mTm.getDeviceId())) {
			params.put("IMEI", mTm.getDeviceId());
		}
		params.put("languageType", AndroidConfig.getInstance().getLanguageType()+"");

		executeRequest("account/updateThirdPartyLogin.action", params, 0, new Response.Listener<APIResult>(){

			@Override
			public void onResponse(APIResult response) {

				if(response != null){
					if(response.state == 2 && response.result != null){
						L.i(JSON.toJSONString(response));
						TopBannerActivity.setIsVisitor(false);
						PrefsUtils.setLoginedName("PlatformLogin!@#$%%^");

						HashMap map = new HashMap();
						map.put("outId", bundle.getString("userId"));
						map.put("type", bundle.getInt("type", 0));
						map.put("name", bundle.getString("nickname"));
						PrefsUtils.setLoginedPwd(map.toString());//保存身份信息

						PrefsUtils.setIsThirdPartLogin(true);
						SafeCloudApp.setMyLoginInfo(response.result);
						SafeCloudApp.setMyLoginTime(System.currentTimeMillis());
						PrefsUtils.setDynamicPrefs(SafeCloudApp.getMyLoginInfo().getId());
						SafeCloudApp.getmCache().init(new CacheInitializer.InitialListener<String>(){

							@Override
							public void onInitialFailed(String e) {
								hideProgressPopup();
								loginButton.setClickable(true);
								showInfoPopup(TextUtils.isEmpty(e) ? getString(R.string.timeout) : e, null);
							}

							@Override
							public void onInitialSucceed(String v) {
								hideProgressPopup();
								loginButton.setClickable(true);
								if(Utils.isAMapSelected())
									startActivity(new Intent(LoginActivity.this, MainActivity.class));
								else
									startActivity(new Intent(LoginActivity.this, MainActivityForGMap.class));
								finish();
							}

						});
						//头像同步（对于第三方登录）
						if(TopBannerActivity.getMyLoginInfo().getIsRegister()==1 || (TextUtils.isEmpty(TopBannerActivity.getMyLoginInfo().getCAvatar()) && !TextUtils.isEmpty(bundle.getString("avatar")))){
							downloadAvatar(bundle.getString("avatar"));
						}
					}else if(response.state == 1){
						L.i("response.state == 1");
						hideProgressPopup();
						loginButton.setClickable(true);
						showInfoPopup(response.message, null);

					}else if(response.state == 0){
						L.i(JSON.toJSONString(response));
						hideProgressPopup();
						loginButton.setClickable(true);
						showInfoPopup(response.message, null);

					}else{
						L.i("else");
						hideProgressPopup();
						loginButton.setClickable(true);
						showInfoPopup(getString(R.string.server_error), null);
					}
				}else{
					L.i("response == null");
					hideProgressPopup();
					loginButton.setClickable(true);
					showInfoPopup(getString(R.string.server_error), null);
				}
			}

		}, new Response.ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError error) {
				L.i("error");
				L.handleException(error);
				SafeCloudApp.toast(R.string.timeout);
				hideProgressPopup();
			}

		});

	}

}
