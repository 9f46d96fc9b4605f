/*
 * Abstract base Activity that gives its subclasses a shared top banner (left and right image/text
 * buttons, title, search field, two-sided toggle), a set of reusable popup windows, and helpers
 * that queue form POST requests and route the replies. A subclass calls setActivityView before
 * onCreate runs, so onCreate can inflate the layout and bind the banner views; every banner setter
 * and popup helper relies on that having happened. Each request helper stamps the static
 * lastRequestTime and adds its request tagged with this activity, and onStop cancels them. Login,
 * device check and bind, group join, language update and share flows build their parameters here
 * and turn replies into toasts, new screens or overridable hooks. Alarm, location and emergency
 * broadcasts arrive through two receivers, and alarm and location data is forwarded to
 * onAlarmBroadcast and onLocationBroadcast for subclasses to handle.
 */
package com.rensara.sshome.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.easemob.util.EasyUtils;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.fourmob.datetimepicker.date.DatePickerDialog.OnDateSetListener;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.sleepbot.datetimepicker.time.TimePickerDialog.OnTimeSetListener;
import com.rensara.sshome.AddDeviceMd5Activity;
import com.rensara.sshome.EaseChatDeviceActivity;
import com.rensara.sshome.EaseChatGroupAppActivity;
import com.rensara.sshome.EmergencyActivity;
import com.rensara.sshome.GuideActivity;
import com.rensara.sshome.LoginActivity;
import com.rensara.sshome.MainActivity;
import com.rensara.sshome.MainActivityForGMap;
import com.rensara.sshome.R;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.SafeCloudApp.Func;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.cache.JsonRefreshCallback;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.BackeyPost;
import com.rensara.sshome.http.ConfigPost;
import com.rensara.sshome.http.FileOSPost;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.http.RequestManager;
import com.rensara.sshome.model.ALARM_INFO;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.ActiveTrackItem;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.model.HasBondResponse;
import com.rensara.sshome.model.LoginResponse;
import com.rensara.sshome.utils.ActivityManager;
import com.rensara.sshome.utils.AndroidConfig;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.PushUtils;
import com.rensara.sshome.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public abstract class TopBannerActivity extends ActionBarActivity implements OnClickListener, OnDateSetListener, OnTimeSetListener {
    /**
     * Static, so it is shared by every instance. executeRequest, uploadFileWithErrorListener and
     * requestConfig set it to the current millisecond time just before queuing a request.
     */
    public static long lastRequestTime = 0;
    /**
     * Static flag read through isVisitor. onSaveInstanceState writes it under "isVisitor" and
     * onRestoreInstanceState reads it back, so it survives the activity being recreated.
     */
    private static boolean visitorMode = false;
    /**
     * Action matched by alarmReceiver. It is registered with the global registerReceiver in
     * onCreate, not through LocalBroadcastManager like RefreshReceiver.
     */
    public static String alarmReceiveAction = "com.rensara.sshome.receive_alarm";
    public static String bindTypeKey = "BIND_TYPE";
    public static int bindTypeOne = 1;
    public static int bindTypeTwo = 2;
    public static int bindTypeThree = 3;
    /**
     * The numbered popups are each created lazily by one show method and then reused: first by
     * showLeftInfoPopup, second by showInfoPopup, third by showGuidePopup, fourth by
     * showInfoTwoBtnPopup, fifth by showEditPopup and seventh by showProgressPopup.
     */
    PopupWindow firstPopup;
    PopupWindow secondPopup;
    PopupWindow thirdPopup;
    View thirdPopupView;
    PopupWindow fourthPopup;
    View fourthPopupView;
    PopupWindow fifthPopup;
    View fifthPopupView;
    /**
     * Set through setLeftClick and run by handleLeftClick for taps on either the left image or the
     * left text; while null those taps do nothing.
     */
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    private ImageView leftButton;
    private TextView leftText;
    protected ImageView rightButton;
    private TextView rightText;
    private TextView titleText;
    private ImageView triangleImage;
    private EditText searchEdit;
    private LinearLayout toggleLayout;
    private TextView toggleLeftTitle;
    private TextView toggleRightTitle;
    private String defaultTitle;
    /**
     * Zero means onCreate skips setContentView and initViews, so every banner view field stays
     * null and the banner setters and getters would throw a NullPointerException.
     */
    private int layoutResId = 0;
    /**
     * In initViews a non-zero value wins over defaultTitle.
     */
    private int titleResId = 0;
    /**
     * Both pickers are created in onCreate, preset to the current date and time, with this
     * activity as listener. The onDateSet and onTimeSet bodies here are empty, so a subclass
     * overrides them to use the choice.
     */
    public DatePickerDialog datePickerDialog;
    public TimePickerDialog timePickerDialog;
    PopupWindow sixthPopup;
    View sixthPopupView;
    private PopupWindow seventhPopup;
    public long lastActionTime;
    protected NotificationManager notificationManager;
    /**
     * Assigned this in onCreate and used as the context for cache lookups and intents started from
     * callbacks.
     */
    public TopBannerActivity currentActivity;
    /**
     * A fresh instance is built and registered in each onStart and unregistered in onStop, so it
     * only receives while the activity is started.
     */
    private RefreshReceiver refreshReceiver;
    Context context;
    PopupWindow sharePopup;
    /**
     * Platform names passed to OnekeyShare.setPlatform; shareToPlatform also compares against them
     * to decide how the share content is laid out.
     */
    String sinaWeiboPlatform = "SinaWeibo";
    String wechatPlatform = "Wechat";
    String wechatMomentsPlatform = "WechatMoments";
    String shortMessagePlatform = "ShortMessage";
    /**
     * Filled by showShareMenu and read later by shareToPlatform when a platform row is tapped.
     */
    private String tokenId;
    private String shareImageUrl;
    private String shareTitle;
    private String shareText;
    /**
     * onResume resets either 0 or 1 back to -1.
     */
    int pendingState = -1;
    /**
     * True only while a progress popup started by shareToPlatform may be up; onPause uses it to
     * hide that popup and clear the flag.
     */
    private boolean progressShowing = false;
    int shareResult;
    protected String addMode = "adddirectly";

    /**
     * Finishing after the start keeps the back key from returning to this screen.
     */
    private void goToLogin() {
    	Intent intent = new Intent(this, LoginActivity.class);
    	startActivity(intent);
    	finish();
    }
    
    /**
     * Static pass-throughs to SafeCloudApp, so subclasses and static code can read the logged-in
     * state without holding the application object.
     */
    public static CacheUserInfo getMyInfo() {
    	return SafeCloudApp.getMyInfo();
    }
    
    public static LoginResponse getMyLoginInfo() {
    	return SafeCloudApp.getMyLoginInfo();
    }
    
    public static long getMyLoginTime() {
    	return SafeCloudApp.getMyLoginTime();
    }

    public static boolean isVisitor() {
        return visitorMode;
    }

    public static void setIsVisitor(boolean isVisitor) {
        visitorMode = isVisitor;
    }
    
    /**
     * Needs tokenId from showShareMenu; when it is empty only a toast appears and nothing is
     * shared. The share link is HomeClient.getShareUrl() followed by share/index.html?token= and
     * the token.
     */
    private void shareToPlatform(String palform) {
        if(TextUtils.isEmpty(tokenId)) {
            SafeCloudApp.toast("tokenId=null");
        } else {
            // The flag lets onPause hide this progress popup if the share screen takes over the
            // activity.
            showProgressPopup();
            progressShowing = true;
            String safehomeShareUrl = HomeClient.getShareUrl() + "share/index.html?token=" + tokenId;
            OnekeyShare oks = new OnekeyShare();
            oks.setText(shareText + "\n" + safehomeShareUrl);
            // With no share image a fixed thumbnail address is used. Otherwise the image host is
            // prefixed to the path after Utils.addLitSuffix adds its 100 by 100 suffix.
            if(TextUtils.isEmpty(shareImageUrl)) {
                oks.setImageUrl("http://app.example/qrcode/wx_share_thumb_cli_100px.png");
            } else {
                oks.setImageUrl(HomeClient.getImageUrl() + Utils.addLitSuffix(shareImageUrl, 100, 100));
            }
            // WeChat and WeChat Moments get the title, bare text and link as separate fields,
            // which replaces the text set above. Weibo and SMS get the link appended to the text,
            // silent mode and SSO disabled. Any other name keeps only the defaults set above.
            if(palform.equals(wechatPlatform) || palform.equals(wechatMomentsPlatform)) {
                oks.setTitle(shareTitle);
				oks.setText(shareText);
				oks.setUrl(safehomeShareUrl);
            } else if(palform.equals(sinaWeiboPlatform) || palform.equals(shortMessagePlatform)) {
                oks.setSilent(true);
                oks.setText(shareText + "\n" + safehomeShareUrl);
                oks.disableSSOWhenAuthorize();
            }
            // Share results are delivered to the TopBannerActivity$OneKeyShareCallback built with
            // this activity.
            oks.setCallback(new TopBannerActivity$OneKeyShareCallback(this));
            oks.setPlatform(palform);
            oks.show(this);
        }
    }
    
    /**
     * Each platform row dismisses sharePopup after acting, whether or not the share started. The
     * cancel arrow dismisses only when the popup is showing.
     */
    View.OnClickListener shareClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.contacts_layout:
                    shareToPlatform(shortMessagePlatform);
                    sharePopup.dismiss();
                    break;
                case R.id.wechat_layout:
                    // WeChat is checked through the MainActivity helper first; when it is missing
                    // a toast replaces the share.
                    if (MainActivity.isWechatInstalled(TopBannerActivity.this)) {
                        shareToPlatform(wechatPlatform);
                    } else {
                        Toast.makeText(TopBannerActivity.this, getResources().getString(R.string.wechat_not_installed), Toast.LENGTH_SHORT).show();
                    }
                    sharePopup.dismiss();

                    break;
                case R.id.wechat_moments_layout:
                    if (MainActivity.isWechatInstalled(TopBannerActivity.this)) {
                        shareToPlatform(wechatMomentsPlatform);
                    } else {
                        Toast.makeText(TopBannerActivity.this, getResources().getString(R.string.wechat_not_installed), Toast.LENGTH_SHORT).show();
                    }
                    sharePopup.dismiss();
                    break;
                case R.id.sina_wb_layout:
                	if(MainActivity.isSinaWeiboInstalled(TopBannerActivity.this)) {
                		shareToPlatform(sinaWeiboPlatform);
                	} else {
                		Toast.makeText(TopBannerActivity.this, getResources().getString(R.string.wechat_not_installed), Toast.LENGTH_SHORT).show();
                	}
                    sharePopup.dismiss();
                    break;
                case R.id.cancel_arrow:
                    // The isShowing guard makes a second tap on the arrow harmless.
                    if (sharePopup.isShowing()) {
                        sharePopup.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * The global alarm broadcast carries no list, so onAlarmBroadcast is called with null here;
     * overrides must handle a null list as well as the parsed list from RefreshReceiver.
     */
    private BroadcastReceiver alarmReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(alarmReceiveAction)) {
                onAlarmBroadcast(null);
            }
        }
    };

    /**
     * Reached from checkDeviceMd5 when the reply state is non-zero. It shows the server message,
     * parses the result as a HasBondResponse and loads the cached user info for that id with the
     * argument 1, then refreshes the screen through the cache once the info arrives.
     */
    protected void handleBindResponse(String deviceMd5, APIResult result) {
    	SafeCloudApp.toast(result.message);
		HasBondResponse hasBondResponse = JSONObject.parseObject(result.result, HasBondResponse.class);
		SafeCloudApp.getmCache().getCacheUserInfo(currentActivity, hasBondResponse.getId(), 1, new JsonRefreshCallback<CacheUserInfo>() {

			@Override
			public void refreshCallback(CacheUserInfo t) {
				SafeCloudApp.getmCache().screenAndReturnString(TopBannerActivity.this);
			}

		});
    }

    /**
     * 使用OS来上传文件
     * @param fileName
     * @param data
     * @param listener
     */
	public void uploadFile(final String fileName, HashMap<String, String> data,
			com.android.volley.Response.Listener<APIResult> listener) {
		// When upload errors need no special handling, this form routes them to the app-wide
		// Volley network error processing.
		uploadFileWithErrorListener(fileName, data, listener,
				new com.android.volley.Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						SafeCloudApp.processVolleyNetworkError();
					}
				});
	}

    /**
     * The request object comes from TopBannerActivity$4 and carries the file name, both listeners
     * and the form data. Caching is off, and tagging it with this activity lets onStop cancel it.
     */
    protected void uploadFileWithErrorListener(final String fileName, HashMap<String, String> data, com.android.volley.Response.Listener<APIResult> listener, ErrorListener errorListener) {
    	lastRequestTime = System.currentTimeMillis();
        FileOSPost customPost = new TopBannerActivity$4(this, fileName, listener, errorListener, data);
		customPost.setShouldCache(false);
        RequestManager.addRequest(customPost, this);
    }

    /**
     * Sends the md5, the machine code and the current language type to the V2 check endpoint with
     * policy 0. A null reply shows has_no_info, state 0 goes to onCheckDeviceResult and every
     * other state goes to handleBindResponse. Network failure shows request_failed instead of the
     * default error handler.
     */
    protected void checkDeviceMd5(final String md5, final boolean needToSelectGroup) {
		ApiParams params = new ApiParams().with("md5", md5).with("machineCode", Utils.getMachineCode(this));
		params.put("languageType", "" + AndroidConfig.getInstance().getLanguageType());
        executeRequest("device/checkDeviceV2.action", params, 0,
                new com.android.volley.Response.Listener<APIResult>() {

                    @Override
                    public void onResponse(APIResult apiResult) {
                        if (apiResult == null) {
                            SafeCloudApp.toast(getResources().getString(R.string.has_no_info));
                            return;
                        }
                        if (apiResult.state==0) {
                            onCheckDeviceResult(md5, needToSelectGroup, apiResult);
                        } else {
                            handleBindResponse(md5, apiResult);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {


                    @Override
                    public void onErrorResponse(VolleyError error) {
                        SafeCloudApp.toast(getResources().getString(R.string.request_failed));
                    }
                });
    }

    /**
     * Overridable. By default it opens AddDeviceMd5Activity with the md5 as "deviceId"; the
     * "needToSelectGroup" extra is added only when true, so the receiving screen sees it missing
     * in the false case.
     */
    protected void onCheckDeviceResult(String md5, boolean needToSelectGroup, APIResult apiResult) {
    	Intent intent=new Intent(currentActivity, AddDeviceMd5Activity.class);
    	intent.putExtra("deviceId",md5);
    	if(needToSelectGroup) {
    		intent.putExtra("needToSelectGroup", true);
    	}
    	startActivity(intent);
    }

    /**
     * Default hook that only logs. RefreshReceiver calls it with the list parsed from the location
     * broadcast.
     */
    protected void onLocationBroadcast(List alarms) {
        L.i("received location broadcast" + JSON.toJSONString(alarms));
    }

    /**
     * Loads the cached user info for tokenId, passing -1 as the second argument. A null result is
     * ignored. Otherwise the cache refreshes the screen and the info is handed to the onResponse
     * of a TopBannerActivity$26 built for this activity.
     */
    public void addApp(String tokenId) {
    	SafeCloudApp.getmCache().getCacheUserInfo(currentActivity, tokenId, -1, new JsonRefreshCallback<CacheUserInfo>() {

			@Override
			public void refreshCallback(final CacheUserInfo t) {
				if(t==null) return;
				SafeCloudApp.getmCache().screenAndReturnString(TopBannerActivity.this);
				new TopBannerActivity$26(TopBannerActivity.this).onResponse(t);
			}

			
		});
    }

    /**
     * Uses the older check endpoint with the md5 sent as "sn". Unlike checkDeviceMd5, a null reply
     * is dropped without a toast. State 0 goes to onCheckDeviceResult; any other state goes to a
     * TopBannerActivity$37 built with the md5 and the group flag.
     */
    public void addDevice(final String md5, final boolean needToSelectGroup) {
        ApiParams params = new ApiParams().with("sn", md5);
        executeRequest("device/checkDevice.action", params, 0,
                new com.android.volley.Response.Listener<APIResult>() {

                    @Override
                    public void onResponse(APIResult apiResult) {
                        if (apiResult != null) {
                            switch (apiResult.state) {
                                case 0:
                                    onCheckDeviceResult(md5, needToSelectGroup, apiResult);
                                    break;
                                default:
                                	new TopBannerActivity$37(TopBannerActivity.this, md5, needToSelectGroup).onResponse(apiResult);
                            }
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {


                    @Override
                    public void onErrorResponse(VolleyError error) {
                        SafeCloudApp.toast(getResources().getString(R.string.request_failed));
                    }
                });
    }

    public void addGroup(String tokenId) {
        ApiParams params = new ApiParams().with("tokenId", tokenId);
        // This four-argument call leaves network errors to the default handler from the short
        // executeRequest form. A null reply is ignored, and non-zero states show the server
        // message.
        executeRequest("friendgroup/addShareGroup.action", params, 0,
                new com.android.volley.Response.Listener<APIResult>() {

                    @Override
                    public void onResponse(APIResult apiResult) {
                        if (apiResult != null) {
                            switch (apiResult.state) {
                                case 0:
                                    SafeCloudApp.toast(getResources().getString(R.string.bind_success));
                                    // the joined group shows on the home map
                                    LocalBroadcastManager.getInstance(TopBannerActivity.this).sendBroadcast(
                                            new Intent("com.safecloud.sandbox.reloadGroupList"));
                                    break;
                                default:
                                    SafeCloudApp.toast(apiResult.message);
                            }
                        }
                    }
                });
    }
    
    /**
     * Protected so a subclass can replace the left-side action entirely; the default only forwards
     * to the listener from setLeftClick.
     */
    protected void handleLeftClick(View view) {
        if (leftClickListener != null) {
            leftClickListener.onClick(view);
        }
    }

    /**
     * The version argument is sent as "md5", together with the machine code and the last stored
     * location as decimal strings. The progress popup is shown before the request and hidden on
     * success, error and a null reply alike.
     */
    protected void registerDevice(String version) {
        ApiParams params = new ApiParams();
        params.put("md5", version);
        params.put("machineCode", Utils.getMachineCode(this));
        params.put("lon", PrefsUtils.getMyLastLocation().longitude+"");
        params.put("lat", PrefsUtils.getMyLastLocation().latitude+"");
        showProgressPopup();

        executeRequest("account/deviceRegister.action", params, 0,
                new com.android.volley.Response.Listener<APIResult>() {

                    @Override
                    public void onResponse(APIResult adminResponse) {
                    	hideProgressPopup();
                        if (adminResponse != null) {
                            switch (adminResponse.state) {
                                case 0:
                                    // Only state 0 with the exact result "true" counts as
                                    // registered; the activity then finishes. State 0 with any
                                    // other result shows that result text, and other states show
                                    // the server message.
                                    if (adminResponse.result.equals("true")) {
                                        SafeCloudApp.toast("设备注册成功，请管理员审核设备。");
                                        finish();
                                    } else {
                                        SafeCloudApp.toast(adminResponse.result);
                                    }
                                    break;
                                default:
                                    SafeCloudApp.toast(adminResponse.message);
                            }
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                    	hideProgressPopup();
                    	SafeCloudApp.toast(getResources().getString(R.string.request_failed));
                    }
                });
    }

    /** Binds the device with no login (a quick bind): the reply is the login of the device's own account. */
    protected void registerDeviceAccount(HashMap<String, String> params) {
        executeRequest("device/registerDevice.action", params, 0, new TopBannerActivity$39(this), new TopBannerActivity$40(this));
    }

    /**
     * Same pattern as executeRequest, but the request is a ConfigPost built by TopBannerActivity$6
     * and is never cached, since there is no policy argument.
     */
    protected void requestConfig(final String url, final HashMap<String, String> params,
    		com.android.volley.Response.Listener<APIResult> listener, com.android.volley.Response.ErrorListener errorListener) {
    	lastRequestTime = System.currentTimeMillis();
        ConfigPost customGet = new TopBannerActivity$6(this, url,
                listener, errorListener, params);
		customGet.setShouldCache(false);
        RequestManager.addRequest(customGet, this);
    }

    /**
     * Default hook that only logs. It receives null from alarmReceiver and a parsed ALARM_INFO
     * list from RefreshReceiver.
     */
    protected void onAlarmBroadcast(List alarms) {
        L.i("received alarm broadcast" + JSON.toJSONString(alarms));
    }

    /**
     * Protected counterpart of handleLeftClick for the right image and right text.
     */
    protected void handleRightClick(View view) {
        if (rightClickListener != null) {
            rightClickListener.onClick(view);
        }
    }
    
    /**
     * The checks run in a fixed order. The first-run flag wins over everything. Next, a missing
     * name or password, or a set logout flag, opens the login screen. A saved name equal to the
     * fixed platform marker takes the third-party path. Anything else runs a password login.
     */
    public void doLogin() {
    	String userName = PrefsUtils.getLoginedName();
    	String password = PrefsUtils.getLoginedPwd();
    	boolean logoutFlag = PrefsUtils.isLogout();
    	// An unset key reads as true. goToGuide stores false under the same key, so later calls
    	// skip this branch unless the flag is set again.
    	if(PrefsUtils.getboolean(PrefsUtils.b, true)) {
    		goToGuide();
    		return;
    	}
        if (userName == null || password == null || logoutFlag == true) {
        	goToLogin();
        } else if(userName.equals("PlatformLogin!@#$%%^")) {
        	updateThirdPartyLogin();
        } else {
            loginRequest(userName, password);
        }
    }

    /**
     * Stores the push binding id in the static MainActivity.pushUserId before building the form.
     * The lookup of its own package normally succeeds, giving deviceType 3 plus the push id; only
     * NameNotFoundException falls back to deviceType -1 with no push id.
     */
    private void loginRequest(final String userName, final String password) {
    	MainActivity.pushUserId = PushUtils.getBaidu_BindUserId(getApplicationContext());
    	ApiParams params = new ApiParams();
		params.put("loginname", userName);
		params.put("loginType", "1");
		PackageManager packageManager = getPackageManager();
		try{
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			params.put("deviceType", "3");
			params.put("baiduUserId", MainActivity.pushUserId);
		} catch(PackageManager.NameNotFoundException e) {
			params.put("deviceType", "-1");
		}
		// The IMEI is added only when a telephony service exists and reports a non-empty device
		// id.
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if(telephonyManager != null 
				&& !TextUtils.isEmpty(telephonyManager.getDeviceId())) {
				params.put("IMEI", telephonyManager.getDeviceId());
			}
		params.put("password", password);
		params.put("languageType", AndroidConfig.getInstance().getLanguageType()+"");
        executeRequest("account/login.action", params, 0, 
                new com.android.volley.Response.Listener<APIResult>() {

                    @Override
                    public void onResponse(APIResult adminResponse) {
                    	if (adminResponse == null) {
							return;
						}
                        // Success here is state 2, not the 0 used by the other endpoints. The name
                        // and password are persisted, the parsed LoginResponse becomes the app's
                        // login info, and MainActivity replaces this screen.
                        switch (adminResponse.state) {
                            case 2:
								LoginResponse adminInfo = JSONObject.parseObject(adminResponse.result, LoginResponse.class);
                            	SafeCloudApp.saveLoginName(userName);
                            	SafeCloudApp.saveLoginPwd(password);
								SafeCloudApp.setLoginInfo(adminInfo);
						
                            	Intent intent = new Intent(TopBannerActivity.this, MainActivity.class);
					startActivity(intent);
                            	finish();
                                break;
                            default:
                            	// When the message is null or repeats the result, only the result
                            	// is shown. Otherwise the two are joined with no separator; for
                            	// example, message "Error:" and result "bad password" show
                            	// "Error:bad password".
                            	if(adminResponse.message == null
						    || adminResponse.message.equals(adminResponse.result)) {
						SafeCloudApp.toast(adminResponse.result);
                            	} else {
                            		SafeCloudApp.toast(adminResponse.message+adminResponse.result);
                            	}
                                break;
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {


                    // Any network failure shows the error text and sends the user to the login
                    // screen, finishing this one.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        SafeCloudApp.toast("账号，密码校验失败:" + error.toString());
                    	Intent intent = new Intent(TopBannerActivity.this, LoginActivity.class);
                    	startActivity(intent);
                    	finish();
                    }
                });
    }
    
    /**
     * Clears the first-run flag before starting the guide, so the next doLogin goes past the guide
     * branch.
     */
    private void goToGuide() {
    	PrefsUtils.putboolean(PrefsUtils.b, false);
    	Intent intent = new Intent(this, GuideActivity.class);
    	startActivity(intent);
    	finish();
    }
    
    /**
     * For platform logins the saved password holds the serialized map, which
     * Utils.transferStringToHashMap turns back into outId, type and name. An empty saved value
     * means nothing happens at all, with no request and no navigation.
     */
    private void updateThirdPartyLogin() {
    	MainActivity.pushUserId = PushUtils.getBaidu_BindUserId(getApplicationContext());
    	String loginedPwd = PrefsUtils.getLoginedPwd();
    	if(!TextUtils.isEmpty(loginedPwd)) {
    		HashMap<String,String> lastParams = Utils.transferStringToHashMap(loginedPwd);
    		ApiParams params = new ApiParams();
    		params.with("outId", lastParams.get("outId"));
    		params.with("type", lastParams.get("type"));
    		params.with("name", lastParams.get("name"));
    		// Unlike loginRequest, the device type here depends on whether the push id is empty,
    		// not on the package lookup.
    		if(TextUtils.isEmpty(MainActivity.pushUserId)) {
    			params.put("deviceType", "-1");
    		} else {
    			 params.put("deviceType", "3");
    			 params.put("baiduUserId", MainActivity.pushUserId);
    		}
    		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
    		if(telephonyManager != null 
    				&& !TextUtils.isEmpty(telephonyManager.getDeviceId())) {
    				params.put("IMEI", telephonyManager.getDeviceId());
    			}
    		executeRequest("account/updateThirdPartyLogin.action", params, 0, new Listener<APIResult>() {

				@Override
				public void onResponse(APIResult apiResult) {
		        	// Any reply, including null or a failed state, opens MainActivity; only a
		        	// network error goes to the login screen.
		        	Intent intent = new Intent(TopBannerActivity.this, MainActivity.class);
		        	startActivity(intent);
		        	finish();
				}
			}, new ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					SafeCloudApp.toast(error.getMessage());
		        	Intent intent = new Intent(TopBannerActivity.this, LoginActivity.class);
		        	startActivity(intent);
		        	finish();
				}
			});
    	}
    }

    /**
     * The view must contain every banner id looked up here, or the listener calls below throw. All
     * four left and right views report to this activity's onClick. The title comes from titleResId
     * when non-zero, else from defaultTitle when set, else the layout's own text stays.
     */
    protected void initViews(View view) {

        leftButton = (ImageView) view.findViewById(R.id.left_button);
        leftText = (TextView) view.findViewById(R.id.left_text);
        rightButton = (ImageView) view.findViewById(R.id.right_button);
        rightText = (TextView) view.findViewById(R.id.right_text);
        titleText = (TextView) view.findViewById(R.id.title);
        triangleImage = (ImageView) view.findViewById(R.id.triangle);
        searchEdit = (EditText) view.findViewById(R.id.search_edit);
        toggleLayout = (LinearLayout) view.findViewById(R.id.toggle);
        toggleLeftTitle = (TextView) view.findViewById(R.id.toggle_title_left);
        toggleRightTitle = (TextView) view.findViewById(R.id.toggle_title_right);

        leftButton.setOnClickListener(this);
        leftText.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
        if (titleResId != 0) {
            titleText.setText(titleResId);
        } else {
            if (defaultTitle != null) {
                titleText.setText(defaultTitle);
            }
        }
    }
    
    /**
     * In the background it posts a lasting customer service notification that opens the matching
     * chat screen. In the foreground it posts one with the sender's name and message digest as
     * ticker, then cancels it at once, so it does not stay listed.
     */
    public void notifyNewMessage(EMMessage message) {
    	
        if(!EasyUtils.isAppRunningForeground(this)){
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(getApplicationInfo().icon)
                    .setWhen(System.currentTimeMillis()).setAutoCancel(true);
            builder.setTicker(getString(R.string.customer_service_message));
            builder.setContentTitle(getString(R.string.customer_service_message));
            Intent notifyIntent;
            // chatType：2 为群聊，1 为单聊
            if (message.getChatType() == EMMessage.ChatType.GroupChat){
            	notifyIntent = new Intent(this, EaseChatGroupAppActivity.class);
            	notifyIntent.putExtra("chatType", 2).putExtra("groupId", message.getTo());
            } else {
            	// The sender id must be longer than four characters. The rest after those four,
            	// upper-cased, decides between the device chat screen, which also gets it as "id",
            	// and the app chat screen.
            	if (Utils.isFriendDevice((message.getFrom().substring(4)).toUpperCase())) {//是设备
            		notifyIntent = new Intent(this, EaseChatDeviceActivity.class);
                	notifyIntent.putExtra("chatType", 1).putExtra("userId", message.getFrom()).putExtra("id", message.getFrom().substring(4).toUpperCase());
                } else {
                	notifyIntent = new Intent(this, EaseChatGroupAppActivity.class);
                	notifyIntent.putExtra("chatType", 1).putExtra("userId", message.getFrom());
                }
            }
            
        	notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Both branches share request code 11 and notification id 11, so a new notification
            // replaces the last one. FLAG_UPDATE_CURRENT puts the latest sender's extras into an
            // existing PendingIntent with the same code, and FLAG_ONE_SHOT lets it fire only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 11, notifyIntent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();
            notificationManager.notify(11, notification);
        }else {
        	NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(getApplicationInfo().icon)
                    .setWhen(System.currentTimeMillis()).setAutoCancel(true);
        	String alertText = CommonUtils.getMessageDigest(message, this);
        	String replacement = getResources().getString(
		            R.string.attach_expression);
		    // For text messages, bracketed tokens of two or three characters become the
		    // attach_expression string; for example "hi [ok]" becomes "hi " followed by that
		    // string.
		    if (message != null && message.getType() == EMMessage.Type.TXT) {
		        // parse emoji
		        alertText = alertText
		                .replaceAll("\\[.{2,3}\\]", replacement);
		    }
        	String fromUserName = message.getFrom();
        	String hxIdFlag = "hxid";
        	// Senders named "system" or "SYSTEM" are shown under the customer service name. Other
        	// senders containing "hxid" lose their first four characters and are upper-cased to
        	// form the cache key; for example "hxidab12" gives "AB12".
        	if (!fromUserName.equals("system") && !fromUserName.equals("system".toUpperCase())) {
    			if(fromUserName.contains(hxIdFlag)) {
    				//refresh cacheUserInfo
    				CacheUserInfo orignUserInfo = FileCache.getCacheUserInfo(message.getFrom().substring(hxIdFlag.length()).toUpperCase());
    				// A cached entry shows its name, or an empty name when it has none. With no
    				// cache entry a refresh is started and the raw sender id is used for this
    				// notification.
    				if(orignUserInfo != null) {
    					if(TextUtils.isEmpty(orignUserInfo.getCName())) {
    						fromUserName = "";
    					} else {
    						fromUserName = orignUserInfo.getCName();
    					}
    				} else {
    					SafeCloudApp.getmCache().refreshCacheUserInfo(message.getFrom().substring(hxIdFlag.length()).toUpperCase());
    				}
    			}
        	} else {
        		fromUserName = SafeCloudApp.getCustomerServiceName();
        	}
        	
        	builder.setTicker(fromUserName + ": " + alertText);
        	Intent intent = null;
        	// The tap target follows the map choice: MainActivity when Utils.isAMapSelected() is
        	// true, otherwise MainActivityForGMap.
        	if (Utils.isAMapSelected()) {
                   intent = new Intent(this,
                       MainActivity.class);
            } else {
        	   intent = new Intent(this,
                       MainActivityForGMap.class);
            }
        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 11, intent,
                    PendingIntent.FLAG_ONE_SHOT);

            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();
            notificationManager.notify(11, notification);
            notificationManager.cancel(11);
        }
    }
    
    /**
     * 执行网络请求
     * 
     * @param url
     *            请求地址
     * @param params
     *            参数列表
     * @param policy
     *            缓存更新策略（0 不缓存，1 强制刷新，2 软刷新）
     * @param listener
     *            请求监听器
     */
    public void executeRequest(final String url, final HashMap<String, String> params,
                               int policy, Listener<APIResult> listener) {
    	// Short form whose network errors go to the app-wide Volley error processing.
    	executeRequest(url, params, policy, listener, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            	SafeCloudApp.processVolleyNetworkError();
            }
        });
    }
    
    /**
     * Every request is sent as POST and built by TopBannerActivity$2 from the url, listeners and
     * params. Policy values other than 0, 1 and 2 leave the request's own cache settings
     * unchanged. Tagging with this activity lets onStop cancel it.
     */
    public void executeRequest(final String url, final HashMap<String, String> params,
    		int policy, Listener<APIResult> listener, ErrorListener errorListener) {
        lastRequestTime = System.currentTimeMillis();
        BackeyPost customPost = new TopBannerActivity$2(this, url,
        		listener, errorListener, Request.Method.POST, params);
        if (policy == 0) {
			customPost.setShouldCache(false);
        } else if (policy == 1) {
        	customPost.shouldForceRefresh(true);
        } else if( policy == 2) { 
        	customPost.shouldSoftRefresh(true);
        } 
        RequestManager.addRequest(customPost, this);
    }

    /**
     * Returns null by default; only subclasses that show a list override it.
     */
    public ListView getListView() {
        return null;
    }

    public EditText getSearchEdt() {
        return searchEdit;
    }

    /**
     * Needs initViews to have run, or searchEdit is null.
     */
    public String getSearchString() {
        return searchEdit.getText().toString();
    }

    public String getTitleString() {
        return titleText.getText().toString();
    }
    
    public TextView getToggleLeftTitle() {
        return toggleLeftTitle;
    }

    public TextView getToggleRightTitle() {
        return toggleRightTitle;
    }

    /**
     * The hide methods post to parent_view, so the dismissal runs on the UI thread after work
     * already queued there, including a show posted just before. A popup that was never created or
     * is not showing is left alone.
     */
    public void hideEditPopup() {
        findViewById(R.id.parent_view).post(new Runnable() {

            @Override
            public void run() {
                if (fifthPopup != null && fifthPopup.isShowing()) {
                    fifthPopup.dismiss();
                }
            }
        });
    }

    /**
     * Dismisses the guide popup from showGuidePopup through the same posted, null-safe check.
     */
    public void hideGuidePopup() {
        findViewById(R.id.parent_view).post(new Runnable() {

            @Override
            public void run() {
                if (thirdPopup != null && thirdPopup.isShowing()) {
                    thirdPopup.dismiss();
                }
            }
        });
    }

    /**
     * Dismisses the popup from showInfoPopup.
     */
    public void hideInfoPopup() {
        findViewById(R.id.parent_view).post(new Runnable() {

            @Override
            public void run() {
                if (secondPopup != null && secondPopup.isShowing()) {
                    secondPopup.dismiss();
                }
            }
        });
    }
    
    /**
     * Dismisses the popup from showInfoTwoBtnPopup.
     */
    public void hideInfoTwoBtnPopup() {
        findViewById(R.id.parent_view).post(new Runnable() {

            @Override
            public void run() {
                if (fourthPopup != null && fourthPopup.isShowing()) {
                    fourthPopup.dismiss();
                }
            }
        });
    }

    /**
     * INVISIBLE keeps the button's layout space, unlike the GONE used by hideTriangle.
     */
    public void hideLeftButton() {
        leftButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Dismisses the left-aligned popup from showLeftInfoPopup.
     */
    public void hideLeftInfoPopup() {
        findViewById(R.id.parent_view).post(new Runnable() {

            @Override
            public void run() {
                if (firstPopup != null && firstPopup.isShowing()) {
                    firstPopup.dismiss();
                }
            }
        });
    }

    public void hideLeftText() {
        leftText.setVisibility(View.INVISIBLE);
    }

    /**
     * Posted like the others, so a hide issued right after showProgressPopup runs after that show
     * and still dismisses the popup.
     */
    public void hideProgressPopup() {
        findViewById(R.id.parent_view).post(new Runnable() {

            @Override
            public void run() {
                if (seventhPopup != null && seventhPopup.isShowing()) {
                    seventhPopup.dismiss();
                }
            }
        });
    }

    public void hideRightButton() {
        rightButton.setVisibility(View.INVISIBLE);
    }

    public void hideRightText() {
        rightText.setVisibility(View.INVISIBLE);
    }

    /**
     * Swaps the search field back for the title. The field is only made INVISIBLE, while
     * showSearch removes the title with GONE.
     */
    public void hideSearch() {
        titleText.setVisibility(View.VISIBLE);
        searchEdit.setVisibility(View.INVISIBLE);
    }

    public void hideTriangle() {
        triangleImage.setVisibility(View.GONE);
    }
    
	/**
	 * Requires login info to be present, since its id is read directly. The reply is ignored on
	 * state 0; other states and network failures are only logged, with no UI shown.
	 */
	public void modifyLanguage() {
		ApiParams params = new ApiParams().with("id", getMyLoginInfo().getId());
		params.put("languageType", AndroidConfig.getInstance().getLanguageType()+"");
        executeRequest("user/modifyUserInfo.action", params, 0, 
                new com.android.volley.Response.Listener<APIResult>() {

                    @Override
                    public void onResponse(APIResult adminResponse) {
                    	if (adminResponse == null) {
							return;
						}
                    	
                        switch (adminResponse.state) {
                            case 0:
                                break;
                            default:
                            	L.e( adminResponse.result);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {


                    @Override
                    public void onErrorResponse(VolleyError error) {
                        L.e("校验失败" + error.toString());
                    }
                });
    }

    /**
     * Only the four banner ids are handled. A title_layout click, enabled by setTitltClick, falls
     * to default and does nothing unless a subclass overrides this method.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
            case R.id.left_text:
                handleLeftClick(v);
                break;
            case R.id.right_button:
            case R.id.right_text:
                handleRightClick(v);
                break;
            default:
                break;
        }
    }

    /**
     * The order matters. The activity is registered with ActivityManager, the layout is inflated
     * only when setActivityView has already supplied a layout, and only then are the banner views
     * inside top_banner bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	L.i("TopBannerActivity onCreate");
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
        
        if(layoutResId != 0) {
        	setContentView(layoutResId);
        	initViews((RelativeLayout) findViewById(R.id.top_banner));
        }
        currentActivity = this;
        context = this;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Calendar calendar = Calendar.getInstance();
        timePickerDialog = TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false, false);
        datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
        // After recreation the fragment manager restores the picker dialogs under the tags
        // "datepicker" and "timepicker"; their listeners are reset to this new instance so picked
        // values reach it.
        if (savedInstanceState != null) {
		  DatePickerDialog dpd = (DatePickerDialog) getSupportFragmentManager().findFragmentByTag("datepicker"); 
		  if(dpd != null) {
            dpd.setOnDateSetListener(this);
		  }
		  
		  TimePickerDialog tpd = (TimePickerDialog) getSupportFragmentManager().findFragmentByTag("timepicker");
		  if (tpd != null) {
            tpd.setOnTimeSetListener(this);
		  }
        }
        // Paired with the unregisterReceiver in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(alarmReceiveAction);
        registerReceiver(alarmReceiver, filter);
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int i, int i2, int i3) {
    }

    /**
     * After unregistering the alarm receiver, popups that are still showing are dismissed and
     * their references dropped before the activity is removed from ActivityManager. Popups that
     * are not showing keep their reference.
     */
    @Override
    protected void onDestroy() {
    	L.i("TopBannerActivity onDestroy");
        super.onDestroy();
        unregisterReceiver(alarmReceiver);
        if(sixthPopup!=null && sixthPopup.isShowing()) {
        	sixthPopup.dismiss();
        	sixthPopup = null;
        }
        if(fifthPopup!=null && fifthPopup.isShowing()) {
        	fifthPopup.dismiss();
            fifthPopup=null;
        }
        if(thirdPopup!=null && thirdPopup.isShowing()) {
        	thirdPopup.dismiss();
        	thirdPopup = null;
        }
    	if(fourthPopup!=null && fourthPopup.isShowing()) {
    		fourthPopup.dismiss();
    		fourthPopup =null;
    	}
    	if(secondPopup!=null && secondPopup.isShowing()) {
    		secondPopup.dismiss();
    		secondPopup=null;
    	}
    	if(firstPopup!=null && firstPopup.isShowing()) {
    		firstPopup.dismiss();
    		firstPopup=null;
    	}
    	if(seventhPopup != null && seventhPopup.isShowing()) {
    		seventhPopup.dismiss();
    		seventhPopup = null;
    	}
        ActivityManager.getInstance().removeActivity(this);
    }

    /**
     * Records the pause with MobclickAgent and hides the soft keyboard. Only a progress popup
     * opened by shareToPlatform is hidden here, because progressShowing is set nowhere else.
     */
    @Override
    protected void onPause() {
    	L.i("TopBannerActivity onPause");
        super.onPause();
        MobclickAgent.onPause(this);
        Utils.hideInput(this);
		if(progressShowing) {
			hideProgressPopup();
			progressShowing = false;
		}
    }

    /**
     * Restores the visitor flag saved by onSaveInstanceState and reinitializes the shared cache
     * with a null argument.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        visitorMode = savedInstanceState.getBoolean("isVisitor");
        SafeCloudApp.getmCache().init(null);
    }

    /**
     * Records the resume with MobclickAgent. A pendingState of 0 or 1 is consumed here by
     * resetting it to -1.
     */
    @Override
    protected void onResume() {
    	L.i("TopBannerActivity onResume");
        super.onResume();
        MobclickAgent.onResume(this);
        if (pendingState == 1) {
            pendingState = -1;
        } else if (pendingState == 0) {
            pendingState = -1;
        }
    }

    /**
     * Saves the static visitor flag so onRestoreInstanceState can bring it back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	L.i("TopBannerActivity onSaveInstanceState");
        super.onSaveInstanceState(outState);
        outState.putBoolean("isVisitor", visitorMode);
    }

    /**
     * Registers a new local receiver for the alarm status, location and emergency actions, so
     * these broadcasts reach the activity only between onStart and onStop.
     */
    @Override
    protected void onStart() {
    	L.i("TopBannerActivity onStart");
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.rensara.sshome.cache.AlarmRefresher.got_alarm_status");
        filter.addAction("com.safecloud.sandbox.cache.LocationRefresher.got_location");
        filter.addAction("emergency");
        refreshReceiver = new RefreshReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
    }

    /**
     * Besides unregistering the local receiver, it cancels through RequestManager the requests
     * added with this activity, so their callbacks are not run against a stopped screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        L.i("TopBannerActivity onStop");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        RequestManager.cancelAll(this);
    }

    /**
     * Empty default; subclasses that open timePickerDialog override it to receive the chosen time.
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
    }

    /**
     * Only takes effect when called before onCreate reads the values, that is, before a subclass
     * calls super.onCreate.
     */
    public void setActivityView(int layoutResId, int titleResId) {
        this.layoutResId = layoutResId;
        this.titleResId = titleResId;
    }

    public void setLeftButtonImage(int resId) {
        leftButton.setImageResource(resId);
    }

    public void setLeftClick(OnClickListener clickListener) {
        leftClickListener = clickListener;
    }

    public void setLeftText(int resId) {
        leftText.setText(resId);
    }

    public void setLeftText(String text) {
        leftText.setText(text);
    }

    /**
     * Toggles clickability on both the left text and left image together.
     */
    public void setLefttClickable(boolean clickable) {
        leftText.setClickable(clickable);
        leftButton.setClickable(clickable);
    }

    public void setRightButtonImage(int resId) {
        rightButton.setImageResource(resId);
    }

    public void setRightClick(OnClickListener listener) {
        rightClickListener = listener;
    }

    /**
     * Toggles clickability on both the right text and right image together.
     */
    public void setRightClickable(boolean clickable) {
        rightText.setClickable(clickable);
        rightButton.setClickable(clickable);
    }

    public void setRightText(int resId) {
        rightText.setText(resId);
    }
    
    public void setRightText(String  text) {
        rightText.setText(text);
    }
    
    /**
     * color is a color resource id, resolved through getResources().getColor, not a raw ARGB
     * value.
     */
    public void setRightText(int resId, int color) {
        rightText.setText(resId);
        rightText.setTextColor(getResources().getColor(color));
    }

    public void setRightText(String text, int color) {
        rightText.setText(text);
        rightText.setTextColor(getResources().getColor(color));
    }

    /**
     * Overrides Activity.setTitle so the text goes to the banner title view instead of the window
     * title.
     */
    @Override
    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    /**
     * Accepts styled text, so spans in the builder are kept in the banner title.
     */
    public void setTitle(SpannableStringBuilder text) {
        titleText.setText(text);
    }

    public void setTitle(String text) {
        titleText.setText(text);
    }
    
    /**
     * Routes title layout clicks into onClick, where the base switch ignores them.
     */
    public void setTitltClick() {
    	findViewById(R.id.title_layout).setOnClickListener(this);
    }
    
    /**
     * The selected side gets white text and the other dark; setToggleRight is the mirror image.
     */
    public void setToggleLeft() {
        getToggleRightTitle().setSelected(false);
        getToggleRightTitle().setTextColor(getResources().getColor(R.color.dark));
        getToggleLeftTitle().setSelected(true);
        getToggleLeftTitle().setTextColor(getResources().getColor(R.color.white));
    }

    public void setToggleRight()  {
        getToggleRightTitle().setSelected(true);
        getToggleRightTitle().setTextColor(getResources().getColor(R.color.white));
        getToggleLeftTitle().setSelected(false);
        getToggleLeftTitle().setTextColor(getResources().getColor(R.color.dark));
    }

    /**
     * Shows a centered edit box prefilled with original, with the cursor placed at its end. The
     * popup is not focusable. Cancel dismisses it and hides the keyboard. The content view is
     * rebuilt on each call while the window itself is reused.
     */
    public void showEditPopup(final String original,  final Handler handler, final int msgCode, final int otherData) {
        findViewById(R.id.parent_view).post(new Runnable() {

            @Override
            public void run() {
                View view = View.inflate(TopBannerActivity.this, R.layout.popup_edit,
                        null);
                final EditText editView = (EditText) view.findViewById(R.id.edittext);
                if(!TextUtils.isEmpty(original)) {
                	editView.setText(original);
                	Selection.setSelection(editView.getText(), original.length());
                }
                Button cancelButton = (Button) view.findViewById(R.id.cancel_btn);
                
                Button confirmButton = (Button) view.findViewById(R.id.confirm_btn);
                cancelButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (fifthPopup != null && fifthPopup.isShowing()) {
                            fifthPopup.dismiss();
                            Utils.hideInput(TopBannerActivity.this);
                        }
                    }
                });
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {

                        // Confirm sends the text as obj, otherData as arg1 and msgCode as what to
                        // the caller's handler before dismissing, so the handler gets the text
                        // even if dismissal never happens.
                        Message msg = Message.obtain();
                        msg.obj = editView.getText().toString();
                        msg.arg1 = otherData;
                        msg.what = msgCode;
                        handler.sendMessage(msg);
                        if (fifthPopup != null && fifthPopup.isShowing()) {
                            fifthPopup.dismiss();
                            Utils.hideInput(TopBannerActivity.this);
                        }
                    }
                });
                // The width and height come from dimension resources the first time the window is
                // built; later calls keep that size.
                if (fifthPopup == null) {
                    fifthPopup = new PopupWindow(TopBannerActivity.this);
                    fifthPopup.setWidth(getResources().getDimensionPixelOffset(R.dimen.popup_edit_width));
                    fifthPopup.setHeight(getResources().getDimensionPixelOffset(R.dimen.popup_edit_height));
                    fifthPopup.setBackgroundDrawable(new PaintDrawable(android.R.color.transparent));
                    fifthPopup.setFocusable(false);
                }
                fifthPopup.setContentView(view);
                if(!isFinishing()) {
                	fifthPopup.showAtLocation(findViewById(R.id.parent_view), Gravity.CENTER, 0, 0);
                	fifthPopup.update();
                }
            }
        });
        
    }

    /**
     * Full-screen guide image. Its tap handling is a TopBannerActivity$12$1 wrapping a
     * TopBannerActivity$12 built with the resource id.
     */
    public void showGuidePopup(final int resourceId) {
        findViewById(R.id.parent_view).post(new Runnable() {

            @Override
            public void run() {
                View view = View.inflate(TopBannerActivity.this, R.layout.popup_guide,
                        null);
                ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
                imageView.setImageResource(resourceId);
                imageView.setOnClickListener(new TopBannerActivity$12$1(new TopBannerActivity$12(TopBannerActivity.this, resourceId)));
                if (thirdPopup == null) {
                    thirdPopup = new PopupWindow(TopBannerActivity.this);
                    thirdPopup.setWidth(LayoutParams.MATCH_PARENT);
                    thirdPopup.setHeight(LayoutParams.MATCH_PARENT);
                    thirdPopup.setBackgroundDrawable(new PaintDrawable(android.R.color.transparent));
                    thirdPopup.setFocusable(false);
                }
                thirdPopup.setContentView(view);
                if(!isFinishing()) {
                	thirdPopup.showAtLocation(findViewById(R.id.parent_view), Gravity.CENTER, 0, 0);
                	thirdPopup.update();
                }
            }
        });
    }

    /**
     * Shorthand with no extra listener and a cancelable popup.
     */
    public void showInfoPopup(String info, String confirmTitle) {
        showInfoPopup(info, confirmTitle, null, true);
    }
    
    /**
     * When cancelable, a tap on the background or on close dismisses it, and close also runs the
     * listener. Otherwise close is disabled, the background does nothing, and only close_btn2
     * dismisses and runs the listener. The window is shown only when it is not already showing.
     */
    public void showInfoPopup(final String info, final String confirmTitle, final View.OnClickListener listener, final boolean canCancel) {
        findViewById(R.id.parent_view).post(new Runnable() {

            @Override
            public void run() {
                View view = View.inflate(TopBannerActivity.this, R.layout.popup_plain_info,
                        null);
                Button close = (Button) view.findViewById(R.id.close_btn);
                View view2 = view.findViewById(R.id.close_btn2);
                if(canCancel) {
                	view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        	if (secondPopup.isShowing()) {
                        		secondPopup.dismiss();
                        	}
                        }
                    });
                	close.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        	
                        	if (secondPopup.isShowing()) {
                        		secondPopup.dismiss();
                        	}
                        	if(listener != null) {
                        		listener.onClick(v);
                        	}
                        }
                    });
                } else {
                	close.setEnabled(false);
                	view2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        	
                        	if (secondPopup.isShowing()) {
                        		secondPopup.dismiss();
                        	}
                        	if(listener != null) {
                        		listener.onClick(v);
                        	}
                        }
                    });
                }
                TextView text = (TextView) view.findViewById(R.id.info_text);
                text.setText(info);
                close.setText(confirmTitle);
                if (secondPopup == null) {
                    secondPopup = new PopupWindow(TopBannerActivity.this);
                    secondPopup.setWidth(LayoutParams.MATCH_PARENT);
                    secondPopup.setHeight(LayoutParams.MATCH_PARENT);
                    secondPopup.setBackgroundDrawable(new PaintDrawable(android.R.color.transparent));
                    secondPopup.setFocusable(true);
                }
                secondPopup.setContentView(view);
                if(!isFinishing() && !secondPopup.isShowing()) {
                	secondPopup.showAtLocation(findViewById(R.id.parent_view), Gravity.CENTER, 0, 0);
                	secondPopup.update();
                }
            }
        });
    }
    
    /**
     * Shorthand with no cancel listener and a cancelable popup; listener is used for the confirm
     * button.
     */
    public void showInfoTwoBtnPopup(final String info, final String confirmTitle, View.OnClickListener listener) {
        showInfoTwoBtnPopup(info, confirmTitle, null, listener, true);
    }
    
    /**
     * When cancelable, a background tap dismisses it, and cancel and confirm dismiss and then run
     * their own listener. Otherwise cancel is disabled, the background does nothing, and confirm
     * alone dismisses and runs altListener. confirmTitle is written to the cancel button.
     */
    public void showInfoTwoBtnPopup(final String info, final String confirmTitle, final View.OnClickListener cancelListener,
            final View.OnClickListener altListener, final boolean canCancel) {
        findViewById(R.id.parent_view).post(new Runnable() {

            @Override
            public void run() {
                View view = View.inflate(TopBannerActivity.this, R.layout.popup_plain_info_two_btn,
                        null);
                Button cancel = (Button) view.findViewById(R.id.cancel_btn);
                Button confirm = (Button) view.findViewById(R.id.confirm_btn);
                if(canCancel) {
                	view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        	if (fourthPopup.isShowing()) {
                        		fourthPopup.dismiss();
                        	}
                        }
                    });
                	cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        	
                        	if (fourthPopup.isShowing()) {
                        		fourthPopup.dismiss();
                        	}
                        	if(cancelListener != null) {
                        		cancelListener.onClick(v);
                        	}
                        }
                    });
                	
                	confirm.setOnClickListener(new View.OnClickListener() {

    					@Override
    					public void onClick(View v) {
                        	
                        	if (fourthPopup.isShowing()) {
                        		fourthPopup.dismiss();
                        	}
                        	if(altListener != null) {
                        		altListener.onClick(v);
                        	}
    					}
                	});
                } else {
                	cancel.setEnabled(false);
                	confirm.setOnClickListener(new View.OnClickListener() {

    					@Override
    					public void onClick(View v) {
                        	
                        	if (fourthPopup.isShowing()) {
                        		fourthPopup.dismiss();
                        	}
                        	if(altListener != null) {
                        		altListener.onClick(v);
                        	}
    					}
                	});
                }
                TextView text = (TextView) view.findViewById(R.id.info_text);
                text.setText(info);
                cancel.setText(confirmTitle);
                if (fourthPopup == null) {
                    fourthPopup = new PopupWindow(TopBannerActivity.this);
                    fourthPopup.setWidth(LayoutParams.MATCH_PARENT);
                    fourthPopup.setHeight(LayoutParams.MATCH_PARENT);
                    fourthPopup.setBackgroundDrawable(new PaintDrawable(android.R.color.transparent));
                    fourthPopup.setFocusable(true);
                }
                fourthPopup.setContentView(view);
                if(!isFinishing() && !fourthPopup.isShowing()) {
                	fourthPopup.showAtLocation(findViewById(R.id.parent_view), Gravity.CENTER, 0, 0);
                	fourthPopup.update();
                }
            }
        });
    }

    /**
     * Undoes hideLeftButton; showLeftText, showRightButton and showRightText below do the same for
     * their views.
     */
    public void showLeftButton() {
        leftButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shorthand with no listener and a cancelable popup.
     */
    public void showLeftInfoPopup(String info, String confirmTitle) {
        showLeftInfoPopup(info, confirmTitle, null, true);
    }
    
    /**
     * Same layout of options as showInfoPopup, but anchored with Gravity.LEFT and shown again on
     * every call without checking whether it is already showing.
     */
    public void showLeftInfoPopup(final String info, final String confirmTitle, final View.OnClickListener listener, final boolean canCancel) {
        findViewById(R.id.parent_view).post(new Runnable() {

            @Override
            public void run() {
                View view = View.inflate(TopBannerActivity.this, R.layout.popup_left_info,
                        null);
                Button close = (Button) view.findViewById(R.id.close_btn);
                if(canCancel) {
                	view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        	if (firstPopup.isShowing()) {
                        		firstPopup.dismiss();
                        	}
                        }
                    });
                	close.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        	
                        	if (firstPopup.isShowing()) {
                        		firstPopup.dismiss();
                        	}
                        	if(listener != null) {
                        		listener.onClick(v);
                        	}
                        }
                    });
                } else {
                	// not to be dismissed: its button only runs the caller's action (e.g. the forced upgrade)
                	close.setOnClickListener(listener);
                }
                TextView text = (TextView) view.findViewById(R.id.info_text);
                text.setText(info);
                close.setText(confirmTitle);
                if (firstPopup == null) {
                    firstPopup = new PopupWindow(TopBannerActivity.this);
                    firstPopup.setWidth(LayoutParams.MATCH_PARENT);
                    firstPopup.setHeight(LayoutParams.MATCH_PARENT);
                    firstPopup.setBackgroundDrawable(new PaintDrawable(android.R.color.transparent));
                    firstPopup.setFocusable(true);
                }
                firstPopup.setContentView(view);
                if(!isFinishing()) {
                	firstPopup.showAtLocation(findViewById(R.id.parent_view), Gravity.LEFT, 0, 0);
                	firstPopup.update();
                }
            }
        });
    }

    public void showLeftText() {
        leftText.setVisibility(View.VISIBLE);
    }

    /**
     * Returns early when the activity is finishing. The window is outside-touchable but not
     * focusable, and a fresh progress view with the warning spinner drawable is set on each call.
     */
    public void showProgressPopup() {
        findViewById(R.id.parent_view).post(new Runnable() {

            @Override
            public void run() {
            	if(isFinishing()) return;
                View view = View.inflate(TopBannerActivity.this, R.layout.popup_progress,
                        null);
                ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
                progressBar.setIndeterminateDrawable(getResources().getDrawable(
                        R.drawable.warnning_loading));
                if (seventhPopup == null) {
                	seventhPopup = new PopupWindow(TopBannerActivity.this);
                	seventhPopup.setWidth(LayoutParams.MATCH_PARENT);
                	seventhPopup.setHeight(LayoutParams.MATCH_PARENT);
                	seventhPopup.setBackgroundDrawable(new PaintDrawable(android.R.color.transparent));
                	seventhPopup.setFocusable(false);
                	seventhPopup.setOutsideTouchable(true);
                }
                seventhPopup.setContentView(view);
                seventhPopup.showAtLocation(findViewById(R.id.parent_view), Gravity.CENTER, 0, 0);
                seventhPopup.update();
            }
        });
    }

    public void showRightButton() {
        rightButton.setVisibility(View.VISIBLE);
    }

    public void showRightText() {
        rightText.setVisibility(View.VISIBLE);
    }

    public void showSearch() {
        titleText.setVisibility(View.GONE);
        searchEdit.setVisibility(View.VISIBLE);
    }
    
    /**
     * Does nothing unless the token, title and text are all non-empty. An empty image becomes
     * null, which makes shareToPlatform use its fixed thumbnail. Unlike the other popups it is not
     * posted to parent_view, so callers must be on the UI thread.
     */
    public void showShareMenu(final String tokenId, final String shareImageUrl, final String shareTitle, final String shareText) {
        if(!TextUtils.isEmpty(tokenId) && !TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareText)) {
            this.tokenId = tokenId;
            this.shareTitle = shareTitle;
            this.shareText = shareText;
            if(TextUtils.isEmpty(shareImageUrl)) {
                this.shareImageUrl = null;
            } else {
                this.shareImageUrl = shareImageUrl;
            }
            View view = View.inflate(context,
                    R.layout.popup_share_layout, null);
            RelativeLayout wechatLayout = (RelativeLayout) view.findViewById(R.id.wechat_layout);
            RelativeLayout wechatMomentsLayout = (RelativeLayout) view.findViewById(R.id.wechat_moments_layout);
            RelativeLayout contactsLayout = (RelativeLayout) view.findViewById(R.id.contacts_layout);
            RelativeLayout sinaWbLayout = (RelativeLayout) view.findViewById(R.id.sina_wb_layout);
            View announcementLayout = view.findViewById(R.id.announcement_layout);
            // The announcement row in this layout is always hidden for this menu.
            announcementLayout.setVisibility(View.INVISIBLE);
            Button cancelArrow = (Button) view.findViewById(R.id.cancel_arrow);
            // Each platform row is shown or removed according to the matching SafeCloudApp feature
            // check.
            if (SafeCloudApp.checkAvailabilityOf(Func.wechat_friend_share)) {
                wechatLayout.setVisibility(View.VISIBLE);
            } else {
                wechatLayout.setVisibility(View.GONE);
            }
            if (SafeCloudApp.checkAvailabilityOf(Func.wechat_zone_share)) {
                wechatMomentsLayout.setVisibility(View.VISIBLE);
            } else {
                wechatMomentsLayout.setVisibility(View.GONE);
            }
            
            if (SafeCloudApp.checkAvailabilityOf(Func.sms_share)) {
                contactsLayout.setVisibility(View.VISIBLE);
            } else {
                contactsLayout.setVisibility(View.GONE);
            }
            
            if (SafeCloudApp.checkAvailabilityOf(Func.weibo_share)) {
                sinaWbLayout.setVisibility(View.VISIBLE);
            } else {
                sinaWbLayout.setVisibility(View.GONE);
            }
            wechatLayout.setOnClickListener(shareClickListener);
            wechatMomentsLayout.setOnClickListener(shareClickListener);
            contactsLayout.setOnClickListener(shareClickListener);
            sinaWbLayout.setOnClickListener(shareClickListener);
            cancelArrow.setOnClickListener(shareClickListener);
            // A tap on the dimmed area around the rows dismisses the menu.
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (sharePopup.isShowing()) {
                        sharePopup.dismiss();
                    }

                }
            });
            if (sharePopup == null) {
                sharePopup = new PopupWindow(this);
                sharePopup.setAnimationStyle(R.style.share);
                sharePopup.setWidth(LayoutParams.MATCH_PARENT);
                sharePopup.setHeight(LayoutParams.MATCH_PARENT);
                // 0xC0000000 is black with alpha 0xC0, that is 192 of 255, so roughly 75% opaque
                // behind the sheet.
                sharePopup
                        .setBackgroundDrawable(new PaintDrawable(0xC0000000));
                sharePopup.setFocusable(true);
                sharePopup.setOutsideTouchable(true);
            }
            sharePopup.setContentView(view);
            if(!isFinishing()) {
                sharePopup.showAtLocation(findViewById(R.id.parent_view), Gravity.BOTTOM, 0, 0);
                sharePopup.update();
            }
    	}
    }

    /**
     * Replaces the title with the two-sided toggle; the title is removed with GONE.
     */
    public void showToggle() {
        titleText.setVisibility(View.GONE);
        toggleLayout.setVisibility(View.VISIBLE);
    }
    
    public void showTriangle() {
        triangleImage.setVisibility(View.VISIBLE);
    }
    
    /**
     * Shows the triangle and swaps its image in one call.
     */
    public void showTriangle(int resId) {
        triangleImage.setVisibility(View.VISIBLE);
        triangleImage.setImageResource(resId);
    }
    
    /**
     * The alarm action parses the "alarm" extra as an ALARM_INFO list and the location action
     * parses "location" as an ActiveTrackItem list, each sent to its hook. "emergency" opens
     * EmergencyActivity with the sender's hxId, using NO_HISTORY so it leaves no back-stack entry
     * and NEW_TASK because it is started from a receiver.
     */
    class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.rensara.sshome.cache.AlarmRefresher.got_alarm_status")) {
                onAlarmBroadcast(JSONArray.parseArray(intent.getStringExtra("alarm"), ALARM_INFO.class));
            } else if (action.equals("com.safecloud.sandbox.cache.LocationRefresher.got_location")) {
                onLocationBroadcast(JSONArray.parseArray(intent.getStringExtra("location"), ActiveTrackItem.class));
            } else if (action.equals("emergency")) {
            	Intent activity = new Intent(context, EmergencyActivity.class);
            	activity.putExtra("hxId", intent.getStringExtra("hxId"));
            	activity.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_NEW_TASK);
            	startActivity(activity);
            }
        }
    }

}
