/*
 * Runs the password-reset screen for a phone account. A valid phone number enables the verify-code
 * button, and requestVerifyCode asks the server for an SMS code. If the server reports state 1,
 * the user is asked to scan a QR code (request 88), and onActivityResult stores the scanned md5
 * and requests again with it. A background MyThread ticks countdownHandler once a second to count
 * down the 120-second resend lock. An SMS receiver fills in the code, and submit validates the
 * form before doFindPwd sends the new password.
 */
package com.rensara.sshome;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.BackeyScanResult;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.AndroidConfig;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.SmsReceiver;
import com.rensara.sshome.utils.Utils;

public class FindPwdActivity extends TopBannerActivity {
	
	EditText phoneEdit, verifyCodeEdit;
	TextView verifyCodeButton;
	Button submitButton;
	private EditText passwordEdit, confirmPasswordEdit;
	private String phone;
	
	/**
	 * Empty or null until a scan supplies it; it is attached to both requests only when non-empty
	 * and is cleared when the server rejects it.
	 */
	String md5;
	
	/**
	 * Seconds left before another code may be requested; 0 means idle, and onClick only requests a
	 * code at 0.
	 */
	int countdown;
	private SmsReceiver smsReceiver;
	private Thread tickThread;
	
	/**
	 * Wires the title back button, form fields and listeners; the verify-code button starts
	 * disabled and grey until the phone field holds a cell number.
	 */
	private void setUpForm(){
		showLeftButton();
		setLeftButtonImage(R.drawable.back_btn_selector);
		setLeftClick(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		findViewById(R.id.find_submitButton).setOnClickListener(this);
		
		phoneEdit = (EditText) findViewById(R.id.find_phoneEdit);
		verifyCodeButton = (TextView) findViewById(R.id.find_verifyCodeButton);
		verifyCodeEdit = (EditText) findViewById(R.id.find_verifyCodeEdit);
		
		passwordEdit = (EditText) findViewById(R.id.find_passwordEdit);
		confirmPasswordEdit = (EditText) findViewById(R.id.find_confirmPasswordEdit);
		submitButton = (Button) findViewById(R.id.find_submitButton);
		
		submitButton.setOnClickListener(this);
		verifyCodeButton.setOnClickListener(this);
		verifyCodeButton.setClickable(false);
		verifyCodeButton.setBackgroundResource(R.drawable.findpwd_unclick_longbtn_bkgrd);
		
		phoneEdit.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// Re-checked on every edit, so deleting one digit from a valid number disables the
				// button again.
				if(Utils.isCellPhone(phoneEdit.getText().toString())){
					verifyCodeButton.setClickable(true);
					verifyCodeButton.setBackgroundResource(R.drawable.findpwd_click_longbtn_bkgrd);
				}else{
					verifyCodeButton.setClickable(false);
					verifyCodeButton.setBackgroundResource(R.drawable.findpwd_unclick_longbtn_bkgrd);
				}
			}});
		
		((TextView)findViewById(R.id.find_forgetpwd_serviceTextView)).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The confirm button closes the popup and opens the dialer on the fixed service
				// number without placing the call.
				showInfoTwoBtnPopup(getString(R.string.wrong_alarm_phone), 
						null, 
						new View.OnClickListener() {
							@Override
							public void onClick(View btn) {
								hideInfoTwoBtnPopup();
								Intent intent = new Intent(Intent.ACTION_DIAL, Uri
										.parse("tel:4000000000"));
								startActivity(intent);
							}
						});
			}
		});
	}
	
	/**
	 * Sets the lock and shows the bare number at once; later ticks append the seconds suffix.
	 */
	private void showCountdown(TextView tv, int countdown){
		this.countdown = countdown;
		tv.setText(countdown+"");
	}
	
	/**
	 * Created during activity construction on the main thread, so handleMessage runs on the UI
	 * thread and may touch the button for MyThread.
	 */
	final Handler countdownHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case 1:
                // From 120 the ticks show 119 down to 0 over 120 seconds; the 121st tick finds 0
                // and restores the get label, and every later tick keeps rewriting it.
                if (countdown > 0)
                {
                    countdown--;
                    verifyCodeButton.setText(countdown+getString(R.string.short_second));
                }
                else
                {
                    verifyCodeButton.setText(R.string.get);
                    
                }
                break;

            default:
                break;
            }
            super.handleMessage(msg);
        }
    };
    
	/**
	 * Posts a what=1 tick each second until the thread is interrupted. Ticks at countdown 0 only
	 * reset the label.
	 */
	public class MyThread implements Runnable {
		
		/**
		 * Held so run can reach countdownHandler.
		 */
		FindPwdActivity activity;
		
		public MyThread(FindPwdActivity activity){
			this.activity = activity;
		}
		
		// Posts a tick to the countdown handler once per second
		@Override
		public void run() {														
			while (true)
			{
				try
				{
					Thread.sleep(1000);
					Message msg = new Message();
					msg.what = 1;
					activity.countdownHandler.sendMessage(msg);
				}
				catch (InterruptedException e)
				{
					// Interrupt from onDestroy ends the loop; an interrupt arriving outside sleep
					// keeps the flag set, so the next sleep throws at once.
					return;
				}
				catch (Exception e)
				{

				}
			}
		}
	}
	
	
	/**
	 * Disables the button while in flight; every path re-enables it: response, error, or invalid
	 * phone.
	 */
	private void requestVerifyCode(){
		verifyCodeButton.setClickable(false);
		phone = phoneEdit.getText().toString().trim();
		if(!TextUtils.isEmpty(phone) && Utils.isCellPhone(phone)){
			ApiParams params = new ApiParams();
			params.put("account", phone);
			params.put("accountType", "1");
			params.put("verifyType", "2");
			params.put("languageType",  AndroidConfig.getInstance().getLanguageType() + "");
			if(!TextUtils.isEmpty(md5)){
				params.put("md5", md5);
			}
			executeRequest("verify/getVerifyCode.action", params, 0, new Response.Listener<APIResult>() {
				@Override
				public void onResponse(APIResult response) {
					L.i("response==" + JSON.toJSONString(response));
					verifyCodeButton.setClickable(true);
					if(response == null){
						SafeCloudApp.toast(R.string.request_failure);
					}else if(response.state == 0 || response.state == 2){
						showCountdown(verifyCodeButton, 120);
						SafeCloudApp.toast(response.message);
					}else if(response.state == 1){//需要md5
						// Without an md5 the user is offered a scan; with one, the server rejected
						// it, so it is cleared and the next attempt prompts a scan again.
						if(TextUtils.isEmpty(md5)){
							showInfoTwoBtnPopup(getString(R.string.scan_join), null, new View.OnClickListener(){
								@Override
								public void onClick(View v) {
									startActivityForResult(new Intent(FindPwdActivity.this, ScanActivity.class), 88);
									hideInfoTwoBtnPopup();
								}
							});
						}else{
							SafeCloudApp.toast(R.string.md5_error);
							md5 = "";
						}
					}
				}
			}, new Response.ErrorListener(){
				@Override
				public void onErrorResponse(VolleyError error) {
					L.handleException(error);
					SafeCloudApp.toast(R.string.unknown_error);
					verifyCodeButton.setClickable(true);
				}
			});
		}else{
			phoneEdit.requestFocus();
			showInfoPopup(getString(R.string.plz_input_phoneNum), null);
			verifyCodeButton.setClickable(true);
		}
	}
	
	@Override
	protected void onCheckDeviceResult(String deviceId, boolean needGroup, APIResult result){
		Intent intent = new Intent(currentActivity, AddDeviceMd5Activity.class).putExtra(ScanActivity.PROCESS_TAG, ScanActivity.PROCESS_BIND);
		intent.putExtra("deviceId", deviceId);
		if(needGroup){
			intent.putExtra("needToSelectGroup", true);
		}
		startActivity(intent);
		finish();
	}

	/**
	 * Submit stays disabled until a response or error arrives. States 0 and 2 show a
	 * non-cancelable popup whose button closes the screen; state 1 shows the message and keeps the
	 * form open.
	 */
	public void doFindPwd(String phone, String vercode, String password){
		submitButton.setClickable(false);
		ApiParams params = new ApiParams();
		params.put("account", phone);
		params.put("accountType", "1");
		params.put("verifyCode", vercode);
		params.put("password", password);
		params.put("languageType",  AndroidConfig.getInstance().getLanguageType() + "");
		if(!TextUtils.isEmpty(md5)){
			params.put("md5", md5);
		}
		executeRequest("account/findPassword.action", params, 0, new Response.Listener<APIResult>() {
			@Override
			public void onResponse(APIResult response) {
				submitButton.setClickable(true);
				if(response == null){
					SafeCloudApp.toast(R.string.request_failure);
				}else if(response.state == 0 || response.state == 2){
					showInfoPopup(response.message, null, new View.OnClickListener(){
						@Override
						public void onClick(View view) {
							hideInfoPopup();
							finish();
						}
					}, false);
				}else if(response.state == 1){
					showInfoPopup(response.message, null);
				}
			}
		}, new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				L.handleException(error);
				SafeCloudApp.toast(R.string.unknown_error);
				submitButton.setClickable(true);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case 88:
			if(resultCode == Activity.RESULT_OK){
				// The scan result carries the scanned text under the userId extra.
				String code = data.getStringExtra("userId");
				if(code.contains("backey://") && code.split("://").length > 1){
					md5 = code.split("://")[1];
					// Repeats the code request, which now includes the md5.
					requestVerifyCode();
				}else if(code.contains(HomeClient.getQRHeader())){
					// Second accepted format: text containing the configured QR header, parsed for
					// its md5 field.
					BackeyScanResult scanResult = BackeyScanResult.parse(code);
					if(!TextUtils.isEmpty(scanResult.getMd5())){
						md5 = scanResult.getMd5();
						requestVerifyCode();
					}else{
						SafeCloudApp.toast(getString(R.string.can_not_undestand_qrcode));
					}
				}else{
					SafeCloudApp.toast(getString(R.string.can_not_undestand_qrcode));
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch(view.getId()){
		case R.id.titleLeftBtn:
			finish();
			break;
		case R.id.find_verifyCodeButton:
			// Ignored while the resend lock is counting down.
			if(countdown == 0){
				requestVerifyCode();
			}
			break;
		case R.id.find_submitButton:
			phone = phoneEdit.getText().toString();
			String vercode = verifyCodeEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			String confirmPwd = confirmPasswordEdit.getText().toString();
			// Checks run in order and stop at the first failure, which focuses the offending field
			// and shows a popup; break leaves the switch without submitting.
			if(TextUtils.isEmpty(phone) || !Utils.isCellPhone(phone)){
				phoneEdit.requestFocus();
				showInfoPopup(getString(R.string.plz_input_correct_phone), null);
				break;
			}
			if(TextUtils.isEmpty(vercode)){
				verifyCodeEdit.requestFocus();
				showInfoPopup(getString(R.string.plz_input_new_verify_code), null);
				break;
			}
			if(TextUtils.isEmpty(password)){
				passwordEdit.requestFocus();
				showInfoPopup(getString(R.string.plz_input_new_pwd), null);
				break;
			}
			if(TextUtils.isEmpty(confirmPwd)){
				confirmPasswordEdit.requestFocus();
				showInfoPopup(getString(R.string.plz_input_confirm_new_password), null);
				break;
			}
			// Both entries must be at least 4 characters before they are compared.
			if (password.length() < 4) {
				passwordEdit.requestFocus();
				showInfoPopup(getString(R.string.password_length_str), null);
				break;
			}
			if (confirmPwd.length() < 4) {
				confirmPasswordEdit.requestFocus();
				showInfoPopup(getString(R.string.password_length_str), null);
				break;
			}
			if(!password.equals(confirmPwd)){
				confirmPasswordEdit.requestFocus();
				showInfoPopup(getString(R.string.two_password_not_consistent), null);
				break;
			}
			doFindPwd(phone, vercode, password);
			break;
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Layout and title are handed to the base class before super.onCreate runs.
		setActivityView(R.layout.forgetpwd, R.string.forget_pwd_title);
		super.onCreate(savedInstanceState);
		setUpForm();
		// The tick thread runs for the activity's whole life, even when no countdown is active.
		tickThread = new Thread(new MyThread(this));
		tickThread.start(); 
		IntentFilter localIF = new IntentFilter();
		localIF.addAction("android.provider.Telephony.SMS_RECEIVED");    // 只接收短信消息
		smsReceiver = new SmsReceiver();
		smsReceiver.setOnReceivedMessageListener(new SmsReceiver.MessageListener(){
			@Override
			public void OnReceived(String message) {
				// Whatever text SmsReceiver extracts replaces the code field.
				verifyCodeEdit.setText(message);
			}});
		registerReceiver(smsReceiver, localIF);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate.
		unregisterReceiver(smsReceiver);
		tickThread.interrupt();
		// Drops ticks already queued so none reach the handler after the thread stops.
		countdownHandler.removeMessages(1);
	}
}
