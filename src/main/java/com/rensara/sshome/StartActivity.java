/*
 * Runs the launch screen: after a one-second delay it either goes straight to login when there is
 * no connection, or checks the app version and then loads server and system configuration. Unless
 * a forced upgrade is shown, a finished version check (or three failed ones) starts
 * loadServerConfig and loadSystemConfig together, and neither waits for the other. The server
 * config path goes through askUnitCode and loadAbilities to continueLogin, while the system config
 * only fills values in SafeCloudApp. The launch "type" and its extras are kept in static fields,
 * and an image download service is started on every create.
 */
package com.rensara.sshome;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.CustomerService;
import com.rensara.sshome.model.KeyConfig;
import com.rensara.sshome.model.UpdateAndFlushTime;
import com.rensara.sshome.model.UrlConfig;
import com.rensara.sshome.model.VersionResponse;
import com.rensara.sshome.service.DownloadImgService;
import com.rensara.sshome.ui.SingleInputPopupWindow;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.Utils;

import org.apache.http.Header;

public class StartActivity extends TopBannerActivity {
    private static final String TAG = StartActivity.class.getSimpleName();

    /**
     * Wait in milliseconds before the connectivity check runs, so 1000 gives a one-second splash.
     */
    private final int delayMillis = 1000;

    /**
     * Static, so these values outlive this activity instance after it finishes; launchType is -1
     * when the intent has no "type" extra.
     */
    public static int launchType;
    public static Bundle launchExtras;

    /**
     * Static count of consecutive failed version checks, shared by every instance and set back to
     * 0 only by a successful response.
     */
    public static int retryCount = 0;

    /**
     * Created only when serverType is 4, and dismissed by both loadAbilities callbacks.
     */
    SingleInputPopupWindow inputPopup;

    /**
     * Created in the field initializer on the main thread, so the delayed runnable also runs on
     * the main thread.
     */
    private final Handler splashHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_start);

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getData() != null) {
                L.i(intent.getData().toString());
            }
        }

        // getIntExtra falls back to -1, and the extras are kept only when a type was actually
        // passed.
        launchType = getIntent().getIntExtra("type", -1);
        if (launchType != -1) {
            launchExtras = getIntent().getExtras();
        }

        // Runs once after delayMillis; onDestroy removes it if the activity is closed before then.
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Utils.IsHaveInternet(SafeCloudApp.getContext())) {
                    goToLogin();
                } else {
                    checkVersion();
                }
            }
        }, delayMillis);

        // Started whether or not there is a connection, in parallel with the launch flow.
        Intent mIntent = new Intent(this, DownloadImgService.class);
        startService(mIntent);
    }

    final void goToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        // Finishing removes the splash from the back stack, so Back from login does not return
        // here.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Passing null clears every pending callback, so a destroyed splash never starts the
        // version check.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Fetches the ability list for a unit code; success and error both hide progress, close the
     * unit-code popup and call continueLogin, so login goes on even when the lookup fails.
     */
    private void loadAbilities(String cUnitCode) {
        this.showProgressPopup();

        ApiParams params = new ApiParams();
        params.with("iUnitCode", cUnitCode);

        this.executeRequest("appAbility/findAbilitys.action?", params, Request.Method.GET, new Response.Listener<APIResult>() {
            @Override
            public void onResponse(APIResult result) {
                hideProgressPopup();
                if (inputPopup != null) {
                    inputPopup.dismiss();
                }
                // Abilities are read only for state 2; any other state skips straight to
                // continueLogin.
                if (result.state == 2) {
                    String cAbilitys = (String) JSON.parseObject(result.result).get("cAbilitys");
                    // An empty value leaves the previously stored config untouched.
                    if (!TextUtils.isEmpty(cAbilitys)) {
                        SafeCloudApp.setConfigValue(cAbilitys);
                    }
                }
                continueLogin();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressPopup();
                if (inputPopup != null) {
                    inputPopup.dismiss();
                }
                L.handleException(error);

                continueLogin();
            }
        });
    }

    /**
     * Uses AsyncHttpClient directly instead of executeRequest. For example, with compatible code
     * 12 and installed 10, the forced-upgrade popup appears and no config is loaded; with
     * compatible 9, latest 12 and installed 10, KEY_NEW_VERSION becomes true and loading
     * continues.
     */
    final void checkVersion() {
        RequestParams params = new RequestParams();
        AsyncHttpClient mHttpClient = new AsyncHttpClient();
        mHttpClient.get(HomeClient.getHttpVersionCheck(), params, new AsyncHttpResponseHandler() {
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // Retry the version check up to three times, then go on without it
                retryCount++;
                // With retryCount starting at 0, failures one and two retry and failure three
                // moves on, so at most three requests are made.
                if (retryCount < 3) {
                    checkVersion();
                } else {
                    loadServerConfig();
                    loadSystemConfig();
                }
            }

            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String cIndexResult = new String(responseBody);
                // Resetting here gives a later launch its full set of attempts.
                retryCount = 0;

                PackageManager pm = getPackageManager();
                L.i(cIndexResult);
                final  VersionResponse response = JSONObject.parseObject(cIndexResult, VersionResponse.class);
                if (response != null) {
                    // Stored only when non-empty, so an earlier upgrade URL is kept otherwise.
                    if(!TextUtils.isEmpty(response.getUpgradeApp())) {
                        HomeClient.setUpgradeApp(response.getUpgradeApp());
                    }

                    PackageInfo info = null;
                    try {
                        info = pm.getPackageInfo(getPackageName(), 0);


                    // Forced-upgrade branch: config loading is not started here, so launch waits
                    // on the popup.
                    if(response.getCompatibleVersioncode() > info.versionCode) {
                        showLeftInfoPopup(response.getDescription(), getString(R.string.action_upgrade), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hideLeftInfoPopup();
                                Intent intent = new Intent(currentActivity, UpgradeActivity.class);
                                intent.putExtra("download", response.getUpgradeApp());
                                intent.putExtra("verName", response.getVersion());
                                startActivity(intent);
                                overridePendingTransition(R.anim.progress_in, R.anim.progress_out);
                            }
                        }, false);
                    }else {
                        // Newer but optional version: only a preference flag is recorded, and
                        // startup proceeds.
                        if(response.getVersioncode() > info.versionCode){
                            PrefsUtils.putboolean(PrefsUtils.KEY_NEW_VERSION, true);
                        }else{
                            PrefsUtils.putboolean(PrefsUtils.KEY_NEW_VERSION, false);
                        }
                        loadServerConfig();
                        loadSystemConfig();
                    }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Server type 4 asks the user for a unit code, which is passed to loadAbilities on confirm;
     * every other type uses the fixed code "2".
     */
    final void askUnitCode() {

        if (SafeCloudApp.serverType == 4) {
            inputPopup = new SingleInputPopupWindow(this, getString(R.string.hint_unitcode), findViewById(R.id.main_view)) {

                @Override
                public void onConfirmInput(String text) {
                    loadAbilities(text);
                }
            };
        } else {
            loadAbilities("2");
        }
    }

    /**
     * Requests all listed keys in one comma-separated parameter. On state 2 it parses a KeyConfig
     * and pushes each value into SafeCloudApp; states 0 and 1 only show the message.
     */
    final void loadSystemConfig() {
        ApiParams params = new ApiParams();
        params.with("keys", "FRIEND_GROUP_RANGE,MICRO_POWER_TIMEOUT,VOLUNTEER_AVATAR,EXIGENCY_ALARM,UPDATE_FLUSH_TIME,REMOTE_RECORDING_TIME_OUT," +
                "WHITELIST_MAX_NUM,LOVETELS_MAX_NUM,REMOTE_PHOTO_TIME_OUT,CUSTOMER_SERVICE,CLOCK_MAX_NUM,CLOCK_VOICE_TIMEOUT");
        this.requestConfig("systemConfig/findSystemValueByKey.action", params, new Response.Listener<APIResult>() {
            @Override
            public void onResponse(APIResult result) {
                if (result != null) {
                    if (result.state == 0) {
                        showInfoPopup(result.message, null);
                    } else if (result.state == 1) {
                        showInfoPopup(result.message, null);
                    } else if (result.state == 2) {
                        SafeCloudApp.toast(result.message);

                        KeyConfig config = JSON.parseObject(result.result, KeyConfig.class);
                        SafeCloudApp.setGroupMaxMember(config.getFRIEND_GROUP_RANGE());
                        SafeCloudApp.setWaitingForHelpTime(config.getMICRO_POWER_TIMEOUT());
                        SafeCloudApp.setVolunteerAvatar(config.getVOLUNTEER_AVATAR());
                        SafeCloudApp.setExigencyAlarm(config.getEXIGENCY_ALARM());
                        // These four values arrive as strings and are converted with
                        // Integer.parseInt, so "30" becomes 30.
                        SafeCloudApp.setRemoteRecordingTimeOut(Integer.parseInt(config.getREMOTE_RECORDING_TIME_OUT()));
                        SafeCloudApp.setRemotePhotoTimeOut(Integer.parseInt(config.getREMOTE_PHOTO_TIME_OUT()));
                        SafeCloudApp.setWhitelistMaxNum(Integer.parseInt(config.getWHITELIST_MAX_NUM()));
                        SafeCloudApp.setLoveTelsMaxNum(Integer.parseInt(config.getLOVETELS_MAX_NUM()));
                        // CUSTOMER_SERVICE is itself a JSON string, parsed a second time to get
                        // the name and portrait.
                        CustomerService cs = JSON.parseObject(config.getCUSTOMER_SERVICE(), CustomerService.class);
                        SafeCloudApp.setCustomerServiceName(cs.getName());
                        SafeCloudApp.setCustomerServicePortrait(cs.getPortrait());
                        L.i("UPDATE_FLUSH_TIME:" + config.getUPDATE_FLUSH_TIME());
                        // UPDATE_FLUSH_TIME is another nested JSON string; when it is absent, the
                        // four timing values in SafeCloudApp are left as they were.
                        if(config.getUPDATE_FLUSH_TIME() != null) {
                            UpdateAndFlushTime updateAndFlushTime = JSON.parseObject(config.getUPDATE_FLUSH_TIME(), UpdateAndFlushTime.class);
                            SafeCloudApp.setFlushTime(updateAndFlushTime.getFLUSH_TIME());
                            SafeCloudApp.setUpdateTime(updateAndFlushTime.getUPDATE_TIME());
                            SafeCloudApp.setBaseFlushTime(updateAndFlushTime.getBASE_FLUSH_TIME());
                            SafeCloudApp.setBaseUpdateTime(updateAndFlushTime.getBASE_UPDATE_TIME());
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.handleException(error);
            }
        });
    }

    /**
     * Every path here ends in continueLogin, either directly or through askUnitCode. The
     * one exception is the non-empty NOTICE_SERVER branch, which stops at the dialog.
     */
    final void loadServerConfig() {
        ApiParams params = new ApiParams();
        // The environment is serverType as text, so type 4 is sent as "4"; the serverType
        // parameter is always "1".
        params.with("environment", "" + SafeCloudApp.serverType).with("serverType", "1");
        this.requestConfig("serverConfig/findConfigByParam.action", params, new Response.Listener<APIResult>() {
            @Override
            public void onResponse(APIResult result) {
                // A null result shows the network-failure text but still continues the login.
                if (result == null) {
                    showInfoPopup(getString(R.string.netfail), null);
                    continueLogin();
                } else if (result.state == 0) {
                    showInfoPopup(result.message, null);
                    continueLogin();
                } else if (result.state == 1) {
                    showInfoPopup(result.message, null);
                    // State 1 goes through askUnitCode rather than straight to continueLogin, so
                    // abilities are still loaded.
                    askUnitCode();
                } else if (result.state == 2) {
                    SafeCloudApp.toast(result.message);

                    UrlConfig config = JSON.parseObject(result.result, UrlConfig.class);
                    if(TextUtils.isEmpty(config.getNOTICE_SERVER())) {
                        // Missing values are written as "", so a stale URL from an earlier run is
                        // overwritten. refreshUrls runs after all six are written and before
                        // askUnitCode sends the next request.
                        PrefsUtils.put("IMG_SERVER", TextUtils.isEmpty(config.getIMG_SERVER())?"":config.getIMG_SERVER());
                        PrefsUtils.put("NEXT_CONF_SERVER", TextUtils.isEmpty(config.getNEXT_CONF_SERVER())?"":config.getNEXT_CONF_SERVER());
                        PrefsUtils.put("APP_SERVER", TextUtils.isEmpty(config.getAPP_SERVER())?"":config.getAPP_SERVER());
                        PrefsUtils.put("UPLOAD_SERVER", TextUtils.isEmpty(config.getUPLOAD_SERVER())?"":config.getUPLOAD_SERVER());
                        PrefsUtils.put("WEB_CENTER_SERVER", TextUtils.isEmpty(config.getWEB_CENTER_SERVER())?"":config.getWEB_CENTER_SERVER());
                        PrefsUtils.put("WEB_SHARE_SERVER", TextUtils.isEmpty(config.getWEB_SHARE_SERVER())?"":config.getWEB_SHARE_SERVER());
                        HomeClient.refreshUrls();
                        askUnitCode();
                    } else {
                        hideInfoPopup();
                        View view=getLayoutInflater().inflate(R.layout.layout_privacy_policy, null);
                        WebView webView=(WebView) view.findViewById(R.id.web_view_privacy_policy);

                        // The dialog cannot be cancelled by touch; the Back key finishes the
                        // activity, and onKey returns false so the key is not consumed.
                        new AlertDialog.Builder(StartActivity.this).setCancelable(false).setView(view)
                                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                            finish();
                                        }
                                        return false;
                                    }
                                }).show();
                        // The dialog is shown first, then the page at NOTICE_SERVER is loaded into
                        // its WebView.
                        webView.loadUrl(config.getNOTICE_SERVER());
                    }
                } else {
                    // Any state other than 0, 1 or 2 is handled like a network failure and
                    // continues.
                    showInfoPopup(getString(R.string.netfail), null);
                    continueLogin();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A request error continues silently, with no message shown.
                continueLogin();
            }
        });
    }

    /**
     * Every completion path of the config flow meets here before doLogin.
     */
    final void continueLogin() {
        doLogin();
    }
}
