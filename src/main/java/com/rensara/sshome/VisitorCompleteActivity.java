/*
 * Completes a visitor's registration, collecting phone, SMS code, user name and password, plus an
 * 18-character ID code and volunteer tags when the micropower function is available. onCreate
 * builds the views, starts a background thread that posts message 1 to handler every second, and
 * registers an SMS receiver that fills the code field. handleMessage uses those ticks to count
 * down the get-code view. onResume loads the tag list into the shared tags field, which row clicks
 * toggle and both the submit checks and doFirstRegister read. Submit validates the fields in a
 * fixed order and then posts the registration, and the submit button stays disabled until the
 * request resolves.
 */
package com.rensara.sshome;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensara.sshome.adapter.VolunteerListViewAdapter;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.VolunteerTag;
import com.rensara.sshome.ui.ListViewInScrollView;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.SmsReceiver;
import com.rensara.sshome.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Handler.Callback so that handler, built with this activity as its callback, delivers
 * the timer thread's ticks to handleMessage.
 */
public class VisitorCompleteActivity extends TopBannerActivity implements Handler.Callback {

    private EditText userNameInput;
    private EditText passwordInput;
    private EditText phoneInput;
    private EditText confirmPasswordInput;
    private CheckBox agreementCheckBox;
    private TextView protocolView;
    /**
     * 身份证号码
     */
    private EditText idCodeInput;

    private LinearLayout micropowerLayout;

    ToggleButton micropowerToggle;
    TextView getCodeView;
    EditText verifyCodeInput;
    Button submitButton;

    ListViewInScrollView tagListView;
    VolunteerListViewAdapter volunteerAdapter;
    /**
     * Holds VolunteerTag entries, and an entry counts as selected when its iDefaultFlag is 1;
     * loadTags replaces the whole list object rather than filling it.
     */
    List tags = new ArrayList<>();

    private RelativeLayout tagContainer;

    private SmsReceiver smsReceiver;
    /**
     * 接收计时线程每秒发来的消息，刷新验证码倒计时
     */
    final Handler handler = new Handler(this);
    /**
     * Seconds left before another code may be requested; 0 means the get-code view may send a
     * request, and a successful request sets it to 120.
     */
    private int countdown;
    /**
     * Volatile because onDestroy writes it on the main thread while the timer thread reads it as
     * its loop condition.
     */
    private volatile boolean destroyed;
    /**
     * Written by requestVerifyCode as the trimmed input and by the submit handler as the untrimmed
     * input.
     */
    private String phone;

    /**
     * Fetches the tag list with no parameters and, on a usable result, rebuilds the tag list view.
     */
    private void loadTags() {
        ApiParams params = new ApiParams();
        executeRequest("traitType/findTraitTypeList.action", params, 0, new Response.Listener<APIResult>() {

            @Override
            public void onResponse(APIResult response) {

                if (response == null) {
                    SafeCloudApp.toast(R.string.network_error_notpost);
                    return;
                }

                // State 1 shows the server message and leaves tags unchanged.
                if ( response.state == 1) {
                    showInfoPopup(response.message, null);
                    return;
                }

                if (response.state == 0) {
                    hideProgressPopup();
                    showInfoPopup(response.message, null);

                } else {
                    // Any state other than 0 or 1 is read as success: result is parsed as a JSON
                    // array of VolunteerTag and replaces tags.
                    SafeCloudApp.toast(response.message);
                    tags = JSONArray.parseArray(response.result, VolunteerTag.class);

                    // Redraws through setTagListVisible so that a new adapter wraps the newly
                    // parsed list.
                    setTagListVisible(micropowerToggle.isChecked());


                }
            }
        });
    }

    /**
     * Shows the bare number at once; from the next tick handleMessage replaces it, so 120 becomes
     * "119" followed by the count_down_text string.
     */
    private void setCountdown(TextView view, int i) {
        countdown = i;
        view.setText(i + "");
    }

    /**
     * A new adapter is built every time the list is shown, because loadTags swaps in a new list
     * object that an older adapter would not see.
     */
    private void setTagListVisible(boolean checked) {
        if (checked) {
            tagContainer.setVisibility(View.VISIBLE);
            tagListView.setVisibility(View.VISIBLE);
            volunteerAdapter = new VolunteerListViewAdapter(this, tags);
            tagListView.setAdapter(volunteerAdapter);
        } else {
            tagContainer.setVisibility(View.GONE);
            tagListView.setVisibility(View.GONE);
        }
    }

    /**
     * Needs the layout passed to setActivityView, since every view here is looked up by id.
     */
    private void initView() {
        // 显示顶部左侧按钮
        showLeftButton();
        // 设置顶部左侧按钮图片
        setLeftButtonImage(R.drawable.nav_back_selector);
        // 顶部左侧按钮的点击事件
        setLeftClick(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // 绑定
        findViewById(R.id.registerNewAccountBtn).setOnClickListener(this);
        phoneInput = (EditText) findViewById(R.id.phoneInput);
        getCodeView = (TextView) findViewById(R.id.getVerifyCodeView);
        verifyCodeInput = (EditText) findViewById(R.id.verifyCodeInput);
        userNameInput = (EditText) findViewById(R.id.userNameInput);
        passwordInput = (EditText) findViewById(R.id.passwordInput);
        confirmPasswordInput = (EditText) findViewById(R.id.confirmPasswordInput);
        idCodeInput = (EditText) findViewById(R.id.idCodeInput);
        submitButton = (Button) findViewById(R.id.registerNewAccountBtn);
        // 同意条款
        agreementCheckBox = (CheckBox) findViewById(R.id.agreementCheckBox);
        // 用户条款
        protocolView = (TextView) findViewById(R.id.protocolView);
        tagListView = (ListViewInScrollView) findViewById(R.id.listViewTag);
        micropowerToggle = (ToggleButton) findViewById(R.id.micropowerToggle);
        tagContainer = (RelativeLayout) findViewById(R.id.tagContainer);
        micropowerLayout = (LinearLayout) findViewById(R.id.micropowerLayout);
        tagListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the flag of the tapped row, indexing tags by the row position: 1 becomes
                // 0, and any other value becomes 1.
                if (((VolunteerTag) tags.get(position)).getIDefaultFlag() == 1) {
                    ((VolunteerTag) tags.get(position)).setIDefaultFlag(0);
                } else {
                    ((VolunteerTag) tags.get(position)).setIDefaultFlag(1);
                }
                // Redraws the rows so the changed selection shows.
                tagListView.notifyDataSetChanged();
            }
        });
        protocolView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        // 绑定事件
        findViewById(R.id.forgetPasswordBtn).setOnClickListener(this);
        findViewById(R.id.easemob_for_qq).setOnClickListener(this);
        // Checked before the listener is attached, so no call to setTagListVisible happens here;
        // the list first appears when loadTags completes.
        micropowerToggle.setChecked(true);
        micropowerToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setTagListVisible(isChecked);

            }
        });
        // When the function is unavailable the whole section is hidden, and since submit and
        // doFirstRegister also check availability, no ID code or tags are then required or sent.
        if (SafeCloudApp.checkAvailabilityOf(SafeCloudApp.Func.micropower)) {
            micropowerLayout.setVisibility(View.VISIBLE);
        } else {
            micropowerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 请求发送短信验证码
     */
    private void requestVerifyCode() {
        // Disabled at once to block repeat taps, and re-enabled on a bad number, on any response
        // and on a network error.
        getCodeView.setClickable(false);
        phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || !Utils.isCellPhone(phone)) {
            // 手机号码格式不合法
            phoneInput.requestFocus();
            showInfoPopup(getString(R.string.phone_not_available), null);
            getCodeView.setClickable(true);
            return;
        }

        ApiParams params = new ApiParams();
        params.put("account", phone);
        params.put("accountType", "1");
        params.put("verifyType", "1");
        executeRequest("verify/getVerifyCode.action", params, 0, new Response.Listener<APIResult>() {
            @Override
            public void onResponse(APIResult response) {
                getCodeView.setClickable(true);
                if (response == null) {
                    SafeCloudApp.toast(R.string.network_error_notpost);
                    return;
                }

                // States 0 and 2 both start the 120-second countdown; state 1 only shows the
                // message, and any other state does nothing.
                if (response.state == 0 || response.state == 2) {
                    setCountdown(getCodeView, 120);
                    SafeCloudApp.toast(response.message);
                } else if (response.state == 1) {
                    SafeCloudApp.toast(response.message);
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.handleException(error);
                SafeCloudApp.toast(R.string.network_error);
                getCodeView.setClickable(true);

            }
        });
    }

    /**
     * 提交注册信息
     */
    public void doFirstRegister(final String phone, final String verifyCode, final String password, final String userName) {
        // The phone number is sent as registerName; the remaining fields go as they were typed.
        ApiParams params = new ApiParams();
        params.put("registerName", phone);
        params.put("verifyCode", verifyCode);
        params.put("password", password);
        params.put("registerType", "1");
        params.put("userName", userName);
        // With tags 3 and 7 selected, the builder holds ",3,7"; removing the first character gives
        // "3,7" for traitType. With none selected, traitType is left out while idCode is still
        // sent.
        if (micropowerToggle.isChecked() && SafeCloudApp.checkAvailabilityOf(SafeCloudApp.Func.micropower)) {
            StringBuilder sb = new StringBuilder();
            for (VolunteerTag tag : (List<VolunteerTag>) tags) {
                if (tag.getIDefaultFlag() == 1) {
                    sb.append(",");
                    sb.append(tag.getId());
                }
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(0);
                params.put("traitType", sb.toString());
            }
            params.put("idCode", idCodeInput.getText().toString());
        }

        // The device ID is added only when the telephony service exists and returns a non-empty
        // value.
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && !TextUtils.isEmpty(tm.getDeviceId())) {
            params.put("IMEI", tm.getDeviceId());
        }
        executeRequest("account/registermember.action", params, 0, new Response.Listener<APIResult>() {

            @Override
            public void onResponse(APIResult response) {

                if (response == null) {
                    submitButton.setClickable(true);
                    SafeCloudApp.toast(R.string.network_error_notpost);
                    return;
                }

                if ( response.state == 1) {
                    submitButton.setClickable(true);
                    showInfoPopup(response.message, null);
                    return;
                }

                // Success clears the visitor flag, stores the phone and password as login
                // credentials, updates the in-memory profile, refreshes the cached user info, and
                // then closes the screen.
                if (response.state == 0) {
                    submitButton.setClickable(true);
                    hideProgressPopup();
                    setIsVisitor(false);
                    PrefsUtils.setLoginedName(phone);
                    PrefsUtils.setLoginedPwd(password);
                    getMyInfo().setCTel(phone);
                    getMyInfo().setCName(userName);
                    SafeCloudApp.getmCache().refreshCacheUserInfo(getMyInfo().getId());
                    SafeCloudApp.toast(response.message);

                    finish();
                } else {
                    // Any other state re-enables submit without showing a message.
                    submitButton.setClickable(true);

                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.handleException(error);
                SafeCloudApp.toast(R.string.network_error);
                submitButton.setClickable(true);

            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Each tick with countdown above 0 lowers it by one and shows it, so 5 shows "4" plus the
        // suffix text; at 0 every tick shows btn_again.
        switch (msg.what) {//判断标志位
            case 1:
                if (countdown > 0) {
                    countdown--;
                    getCodeView.setText(countdown + getString(R.string.count_down_text));
                } else
                    getCodeView.setText(R.string.btn_again);
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK ticks the agreement box; other results leave it as it is.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    agreementCheckBox.setChecked(true);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, and the switch below then acts on the view id.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.leftBtn:
                finish();
                break;
            case R.id.protocolView:
                startActivity(new Intent(currentActivity,ProtocolWebActivity.class));
                break;
            case R.id.registerNewAccountBtn:

                // Disabled before validation; every failed check below re-enables it, and the
                // request callbacks re-enable it afterwards.
                submitButton.setClickable(false);

                phone = phoneInput.getText().toString();
                String verifyCode = verifyCodeInput.getText().toString();
                String password = passwordInput.getText().toString();
                String confirmedPassword = confirmPasswordInput.getText().toString();
                String userName = userNameInput.getText().toString();
                StringBuilder sb = new StringBuilder();
                // 判断手机号码是否符合格式
                if (TextUtils.isEmpty(phone) || !Utils.isCellPhone(phone)) {
                    phoneInput.requestFocus();
                    showInfoPopup(getString(R.string.phone_format_error), null);
                    submitButton.setClickable(true);
                    return;
                }

                if (TextUtils.isEmpty(verifyCode)) {
                    verifyCodeInput.requestFocus();
                    showInfoPopup(getString(R.string.verify_code_empty), null);
                    submitButton.setClickable(true);
                    return;
                }

                if (TextUtils.isEmpty(userName)) {
                    userNameInput.requestFocus();
                    showInfoPopup(getString(R.string.user_name_empty), null);
                    submitButton.setClickable(true);
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    passwordInput.requestFocus();
                    showInfoPopup(getString(R.string.password_empty), null);
                    submitButton.setClickable(true);
                    return;
                }
                if (TextUtils.isEmpty(confirmedPassword)) {
                    confirmPasswordInput.requestFocus();
                    showInfoPopup(getString(R.string.confirm_password_empty), null);
                    submitButton.setClickable(true);
                    return;
                }
                // At least 4 characters, so "abc" is rejected and "abcd" passes.
                if (password.length() < 4) {
                    passwordInput.requestFocus();
                    showInfoPopup(getString(R.string.password_too_short), null);
                    submitButton.setClickable(true);
                    return;
                }

                if (confirmedPassword.length() < 4) {
                    confirmPasswordInput.requestFocus();
                    showInfoPopup(getString(R.string.password_too_short), null);
                    submitButton.setClickable(true);
                    return;
                }

                if (!agreementCheckBox.isChecked()) {
                    showInfoPopup(getString(R.string.agreement_contract_cannot_empty), null);
                    submitButton.setClickable(true);
                    return;
                }

                // 密码和重复密码必须一致
                if (!password.equals(confirmedPassword)) {
                    confirmPasswordInput.requestFocus();
                    showInfoPopup(getString(R.string.password_confirm_do_not_match), null);
                    submitButton.setClickable(true);
                    return;
                }

                if (micropowerToggle.isChecked() && SafeCloudApp.checkAvailabilityOf(SafeCloudApp.Func.micropower)) {
                    // Only the length is checked: exactly 18 characters, with no check of the
                    // content.
                    if (this.idCodeInput.getText().toString().length() != 18) {
                        idCodeInput.requestFocus();
                        showInfoPopup(getString(R.string.id_code_wrong), null);
                        submitButton.setClickable(true);
                        return;
                    }


                    // Builds the comma list only to test that at least one tag is selected;
                    // doFirstRegister builds it again for the request.
                    for (VolunteerTag tag : (List<VolunteerTag>) tags) {
                        if (tag.getIDefaultFlag() == 1) {
                            sb.append(",");
                            sb.append(tag.getId());
                        }
                    }
                    if (sb.toString().length() == 0) {
                        showInfoPopup(getString(R.string.tag_at_least_select_one), null);
                        submitButton.setClickable(true);
                        return;
                    }

                }


                this.doFirstRegister(phone, verifyCode, password, userName);

                break;
            case R.id.getVerifyCodeView:
                // Taps are ignored while a countdown runs; they work before the first request and
                // once the countdown reaches 0.
                if (countdown == 0) {
                    requestVerifyCode();
                }
                break;
            case R.id.easemob_for_qq:
            // Both buttons show the same contact popup.
            case R.id.forgetPasswordBtn:
                showLeftInfoPopup(getString(R.string.contact_kf_tel), getString(R.string.contact_kf_hint));
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and title go to the base class before super.onCreate, and initView runs after it.
        setActivityView(R.layout.activity_visitor_complete,
                R.string.title_region);

        super.onCreate(savedInstanceState);

        initView();

        /* 打开线程 */
        new Thread(new MyThread()).start();

        // Listens for the SMS received broadcast, and whatever text SmsReceiver passes on is put
        // into the code field; the receiver is removed in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        smsReceiver = new SmsReceiver();
        smsReceiver.setOnReceivedMessageListener(new SmsReceiver.MessageListener() {
            @Override
            public void OnReceived(String message) {
                verifyCodeInput.setText(message);
            }
        });

        registerReceiver(smsReceiver, intentFilter);


    }

    // 每秒向handler发送一次消息，驱动倒计时
    public class MyThread implements Runnable {
        /**
         * Posts tick 1 and then sleeps one second, repeating until destroyed is set; exceptions
         * are swallowed, so the loop keeps going. Ticks start at launch, before any code request.
         */
        public void run() {
            while (!destroyed) {
                try {
                    Message msg = new Message();
                    msg.what = 1;//标志消息的标志
                    handler.sendMessage(msg);
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer loop, which exits once its current sleep ends, and drops ticks already
        // queued on handler.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(smsReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, and each reload replaces tags with the server's list, so earlier
        // selections are lost.
        if( SafeCloudApp.checkAvailabilityOf(SafeCloudApp.Func.micropower)) {
            loadTags();
        }
    }
}
