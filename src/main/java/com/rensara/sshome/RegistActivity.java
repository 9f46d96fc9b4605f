/*
 * Registers a new account by phone number and SMS verification code, with an optional volunteer
 * section that is shown only when the micropower feature is available. onCreate builds the views,
 * starts a background thread that posts a tick to the main-thread handler every second, and
 * registers an SMS receiver that fills in the code field. Tapping get-code checks the phone number
 * and requests a code; on success the countdown is set to 120 and each tick lowers it and updates
 * the button label. Tapping OK checks the fields in a fixed order and then calls doFirstRegister.
 * On a successful registration it stores the login, initializes the app cache and only then opens
 * MainActivity.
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
import com.rensara.sshome.SafeCloudApp.Func;
import com.rensara.sshome.adapter.VolunteerListViewAdapter;
import com.rensara.sshome.cache.CacheInitializer;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.VolunteerTag;
import com.rensara.sshome.ui.MyGridView;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.AndroidConfig;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.SmsReceiver;
import com.rensara.sshome.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RegistActivity extends TopBannerActivity  implements Handler.Callback {
	
	/**
	 * Registered in onCreate and unregistered in onDestroy; these two calls must stay paired, or
	 * the receiver outlives the activity.
	 */
	private SmsReceiver smsReceiver;
	private EditText phoneEdit;
	TextView getCodeButton;
    EditText codeEdit;
    private EditText nameEdit;
    private EditText passwordEdit;
    private EditText confirmEdit;
    private EditText idCodeEdit;
    Button registButton;
    private CheckBox agreementBox;
    private TextView protocolLink;
    /**
     * Seconds left before another code may be requested: showCountdown sets it, handleMessage
     * lowers it on each tick, and 0 lets the get-code click send a new request.
     */
    private int countdown;
    /**
     * Last phone number read from the input; requestVerifyCode stores it trimmed and the OK click
     * stores it untrimmed.
     */
    private String phone;
    private LinearLayout micropowerLayout;
    private RelativeLayout tagLayout;
    ToggleButton volunteerToggle;
    private MyGridView tagGrid;
    VolunteerListViewAdapter tagAdapter;
    /**
     * Volunteer tags shown in the grid; a tag counts as selected when its IDefaultFlag is 1.
     * loadTags replaces the whole list, and onResume reloads only while it is empty.
     */
    List<VolunteerTag> tags = new ArrayList<VolunteerTag>();
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	/**
	 * Built with the activity as its callback, so every message runs handleMessage on the thread
	 * that created the activity, which lets the ticks update views.
	 */
	final Handler handler = new Handler(this);
	private Thread countdownThread;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_regist, R.string.title_user_register);
		super.onCreate(savedInstanceState);
		setUpViews();
		
		// The ticker runs for the activity's whole life, not just during a countdown; onDestroy
		// interrupts it.
		countdownThread = new Thread(new MyThread());
		countdownThread.start();
		
		IntentFilter smsFilter = new IntentFilter();
		smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED"); 

		smsReceiver = new SmsReceiver();		
		// Whatever string SmsReceiver passes on replaces the text in the verification code field.
		smsReceiver.setOnReceivedMessageListener(new SmsReceiver.MessageListener() {							
			@Override
			public void OnReceived(String message) {
				codeEdit.setText(message);
			}
		});
		registerReceiver(smsReceiver, smsFilter);
	}
	
	// Ticks the verification code countdown once per second.
	public class MyThread implements Runnable {
		@Override
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				try {
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
					Thread.sleep(1000);
				} catch (InterruptedException ex) {
					return;
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Fetches only while no tags are held, so coming back to the screen after a successful
		// load does not request them again.
		if ((tags == null || tags.isEmpty()) && SafeCloudApp.checkAvailabilityOf(Func.micropower)) {
			loadTags();
		}
	}
	
	private void loadTags() {
		executeRequest("traitType/findTraitTypeList.action", 
				new ApiParams()
					.with("ak", ""),
				0, new Response.Listener<APIResult>() {
					@Override
					public void onResponse(APIResult response) {
						// A null response means the server failed; states 1 and 0 only show the
						// message; any other state counts as success and parses result into
						// VolunteerTag objects.
						if (response == null) {
							SafeCloudApp.toast(R.string.text_server_error_tips);
							return;
						} else if (response.state == 1) {
							showInfoPopup(response.message, null);
						} else if (response.state == 0) {
							hideProgressPopup();
							showInfoPopup(response.message, null);
						} else {
							SafeCloudApp.toast(response.message);
							tags = JSONArray.parseArray(response.result, VolunteerTag.class);
							// The list object has been replaced, so the grid is rebuilt with a new
							// adapter if the volunteer toggle is already on.
							setTagListVisible(volunteerToggle.isChecked());
						}
					}
				});
	}

	private void setUpViews() {
		showLeftButton();
		setLeftButtonImage(R.drawable.icon_back_arrow);
		setLeftClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		findViewById(R.id.btn_ok).setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.et_mobile);
		getCodeButton = (TextView) findViewById(R.id.et_code_get);
		codeEdit = (EditText) findViewById(R.id.et_code);
		nameEdit = (EditText) findViewById(R.id.name_edit);
		passwordEdit = (EditText) findViewById(R.id.et_pwd);
        confirmEdit = (EditText) findViewById(R.id.et_pwd_confirm);
        idCodeEdit = (EditText) findViewById(R.id.identify_code_edit);
        registButton = (Button) findViewById(R.id.btn_ok);
        agreementBox = (CheckBox) findViewById(R.id.cb_agreement);
        protocolLink = (TextView) findViewById(R.id.tv_agreement);
        tagGrid = (MyGridView) findViewById(R.id.reg_pop_gv_type);
        volunteerToggle = (ToggleButton) findViewById(R.id.toggle_volunteer);
        tagLayout = (RelativeLayout) findViewById(R.id.layout_volunteer_tag);
        micropowerLayout = (LinearLayout) findViewById(R.id.layout_micropower);
        tagGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping a tag flips its selection: a flag of 1 becomes 0, and any other value
				// becomes 1.
				if (tags.get(position).getIDefaultFlag() == 1) {
					tags.get(position).setIDefaultFlag(0);
				} else {
					tags.get(position).setIDefaultFlag(1);
				}
				tagAdapter.notifyDataSetChanged();
			}
		});
        
		protocolLink.setOnClickListener(this);
		registButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		findViewById(R.id.iv_free).setOnClickListener(this);
		findViewById(R.id.tv_explain).setOnClickListener(this);
		// Set to unchecked before the listener is attached, so this initial state does not call
		// setTagListVisible.
		volunteerToggle.setChecked(false);
		volunteerToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setTagListVisible(isChecked);
			}
		});
		
		// The same feature check also decides whether tags load in onResume and whether
		// registration sends tag and ID fields.
		if (SafeCloudApp.checkAvailabilityOf(Func.micropower)) {
			micropowerLayout.setVisibility(View.VISIBLE);
		} else {
			micropowerLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// what=1 is the only message sent, from MyThread. Example: after showCountdown(..., 120),
		// the next tick shows 119 with the seconds suffix; the tick at countdown 1 shows 0; later
		// ticks keep resetting the label to the get-code text.
		switch (msg.what) {
		case 1:
			if (countdown > 0) {
				countdown--;
				getCodeButton.setText(countdown + getString(R.string.text_seconds));
			} else {
				getCodeButton.setText(R.string.activity_register_get_verification_code_text);
			}
			break;
		}
		return false;
	}

	/**
	 * A new adapter is built each time the section is shown, so the grid always wraps the current
	 * tags list even after loadTags replaced it.
	 */
	private void setTagListVisible(boolean isVisible) {
		if (isVisible) {
			tagLayout.setVisibility(View.VISIBLE);
			tagGrid.setVisibility(View.VISIBLE);
			tagAdapter = new VolunteerListViewAdapter(RegistActivity.this,
					tags);
			tagGrid.setAdapter(tagAdapter);
		} else {
			tagLayout.setVisibility(View.GONE);
			tagGrid.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_agreement:
			startActivity(new Intent(RegistActivity.this,  ProtocolWebActivity.class));
			break;
		case R.id.et_code_get:
            // While a countdown is running the tap is ignored, so a code cannot be requested again
            // until it reaches 0.
            if (countdown == 0) {
				requestVerifyCode();
            }
			break;
		case R.id.btn_ok:
			// Disabled at once so repeated taps cannot send twice; every failing check below turns
			// it back on, and the request callbacks do so after a response.
			registButton.setClickable(false);
            phone = phoneEdit.getText().toString();
            String code = codeEdit.getText().toString();
            String pwd = passwordEdit.getText().toString();
            String confirmPassword = confirmEdit.getText().toString();
            String username = nameEdit.getText().toString();
            StringBuilder sb = new StringBuilder();
            // Checks run in order: phone format, code, name, password, confirmation, a minimum of
            // 4 characters for both passwords, then equality; only the first failure is reported,
            // and its field gets focus.
            if (TextUtils.isEmpty(phone) || !Utils.isCellPhone(phone)) {
                phoneEdit.requestFocus();
                showInfoPopup(getString(R.string.text_register_need_correct_phone_number), null);
                registButton.setClickable(true);
            } else if (TextUtils.isEmpty(code)) {
            	codeEdit.requestFocus();
                showInfoPopup(getString(R.string.need_input_verification_code), null);
                registButton.setClickable(true);
            } else if (TextUtils.isEmpty(username)) {
                nameEdit.requestFocus();
                showInfoPopup(getString(R.string.text_register_need_user_name), null);
                registButton.setClickable(true);
            } else if (TextUtils.isEmpty(pwd)) {
                passwordEdit.requestFocus();
                showInfoPopup(getString(R.string.need_input_password), null);
                registButton.setClickable(true);
            } else if (TextUtils.isEmpty(confirmPassword)) {
                confirmEdit.requestFocus();
                showInfoPopup(getString(R.string.text_register_need_confirm_password), null);
                registButton.setClickable(true);
            } else if(pwd.length()<4){
                passwordEdit.requestFocus();
                showInfoPopup(getString(R.string.text_password_too_simple_tips), null);
                registButton.setClickable(true);
            }else if (confirmPassword.length()<4){
                confirmEdit.requestFocus();
                showInfoPopup(getString(R.string.text_password_too_simple_tips), null);
                registButton.setClickable(true);
            }else if (!pwd.equals(confirmPassword)) {
                confirmEdit.requestFocus();
                showInfoPopup(getString(R.string.tip_diff_pwd), null);
                registButton.setClickable(true);
            } else if (volunteerToggle.isChecked() && SafeCloudApp.checkAvailabilityOf(Func.micropower)) {
            	// The ID code must be empty or exactly 18 characters long: 17 characters is
            	// rejected and 0 passes, since it is optional.
            	if (idCodeEdit.getText().toString().length() != 18
                		&& idCodeEdit.getText().toString().length() > 0) {
            		idCodeEdit.requestFocus();
                	showInfoPopup(getString(R.string.text_wrong_identity), null);
                    registButton.setClickable(true);
                } else  {
                	// The comma-joined ids are built here only to check that at least one tag is
                	// selected; doFirstRegister builds the list again for the request.
                	for (VolunteerTag tag : tags) {
    	            	if (tag.getIDefaultFlag() == 1) {
    	            		sb.append(",");
    	            		sb.append(tag.getId());
    	                }
                	} 
                	if (sb.toString().length() == 0) {
                		showInfoPopup(getString(R.string.text_need_choose_tag), null);
                        registButton.setClickable(true);
                	} else {
                        doFirstRegister(phone, code, pwd, username);
                	}
                }
            } else {
            	doFirstRegister(phone, code, pwd, username);
            }
			break;
		case R.id.tv_explain:
			showLeftInfoPopup(getString(R.string.text_brief_web_explain_title),
					getString(R.string.text_browser_web_explain_title));
			break;
		}
	}
	
	 private void showCountdown(TextView textView, int countdown){
	    	this.countdown = countdown;
	    	// Shows the bare number at once; later ticks from handleMessage add the seconds
	    	// suffix.
	    	textView.setText("" + countdown);
	    }
	    
	 private void requestVerifyCode() {
		 // Disabled for the duration of the request; it is turned back on when the number is
		 // invalid, after any response and after a network error.
		 getCodeButton.setClickable(false);
			phone = phoneEdit.getText().toString().trim();
			if (TextUtils.isEmpty(phone) || !Utils.isCellPhone(phone)) {
				phoneEdit.requestFocus();
				showInfoPopup(getString(R.string.need_input_correct_phone_number), null);
				getCodeButton.setClickable(true);
				return;
			}
			
			ApiParams params = new ApiParams();
        	params.put("account", phone);
        	params.put("accountType", "1");
        	params.put("verifyType", "1");
        	params.put("languageType", AndroidConfig.getInstance().getLanguageType() + "");
        	executeRequest("verify/getVerifyCode.action", params,
        			0, new Response.Listener<APIResult>() {
				@Override
				public void onResponse(APIResult response) {
					getCodeButton.setClickable(true);
					if (response == null) {
						SafeCloudApp.toast(R.string.text_server_error_tips);
					} else if (response.state == 0 || response.state == 2) {
						showCountdown(getCodeButton, 120);
						SafeCloudApp.toast(response.message);
					} else if (response.state == 1) {
						SafeCloudApp.toast(response.message);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					L.handleException(error);
					SafeCloudApp.toast(R.string.text_failed_to_get_verify_code);
					getCodeButton.setClickable(true);
				}
			});
	 }

	 
	 /**
	  * Sends the registration request and, on success, logs the new user in. The volunteer fields
	  * are added only under the same toggle and feature check the OK click uses.
	  */
	 public void doFirstRegister(final String phone,  String verifyCode, final String password, String userName) {
		    ApiParams params = new ApiParams();
	        params.put("registerName", phone);
	        params.put("verifyCode", verifyCode);
	        params.put("password", password);
	        params.put("registerType", "1");
	        params.put("userName", userName);
	        params.put("languageType", AndroidConfig.getInstance().getLanguageType() + "");
	        if (volunteerToggle.isChecked() && SafeCloudApp.checkAvailabilityOf(Func.micropower)) {
	        	StringBuilder sb = new StringBuilder();
	        	// Example: with tags 3 and 7 selected the builder holds ",3,7", and removing the
	        	// first character sends traitType "3,7".
	        	for (VolunteerTag tag : tags) {
	            	if (tag.getIDefaultFlag() == 1) {
	            		sb.append(",");
	            		sb.append(tag.getId());
	                }
	        	}
	        	if (sb.length() > 0) {
	        		sb.deleteCharAt(0);
		        	params.put("traitType", sb.toString());
	        	}
	        	// An empty ID code is sent as the localized "complete later" text instead of an
	        	// empty value.
	        	params.put("idCode", TextUtils.isEmpty(idCodeEdit.getText().toString())
	        			? getString(R.string.text_complete_later) : idCodeEdit.getText().toString());
	        }
	        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	        // IMEI is added only when the telephony service exists and reports a non-empty device
	        // id.
	        if (tm != null && !TextUtils.isEmpty(tm.getDeviceId())) {
	        	params.put("IMEI", tm.getDeviceId());
	        }
	        executeRequest("account/register.action", params,
	                0, new Response.Listener<APIResult>() {
	            @Override
	            public void onResponse(APIResult response) {
	                // States null, 1 and 0 turn the button back on and report the error; state 2
	                // means success; any other state only turns the button back on.
	                if (response == null) {
	                	registButton.setClickable(true);
	                    SafeCloudApp.toast(R.string.text_server_error_tips);
	                    return;
	                } else if (response.state == 1) {
	                	registButton.setClickable(true);
	                    showInfoPopup(response.message, null);
	                } else if (response.state == 0) {
	                	registButton.setClickable(true);
	                    hideProgressPopup();
	                    showInfoPopup(response.message, null);
	                } else if (response.state == 2) {
	                    SafeCloudApp.toast(response.message);
	                    // setMyLoginInfo must run before getMyLoginInfo on the next lines, because
	                    // the per-user prefs are keyed by the id of the stored login.
	                    setIsVisitor(false);
	                    PrefsUtils.setLoginedName(phone);
	                    PrefsUtils.setLoginedPwd(password);
	                    SafeCloudApp.setMyLoginInfo(response.result);
	                    SafeCloudApp.setMyLoginTime(System.currentTimeMillis());
	                    PrefsUtils.setDynamicPrefs(SafeCloudApp.getMyLoginInfo().getId());
	                    modifyLanguage();
						SafeCloudApp.toast(R.string.text_alert_logining);
						// The button stays disabled until cache setup reports back; MainActivity
						// opens only after a successful setup, and this screen then closes.
						SafeCloudApp.getmCache().init(new CacheInitializer.InitialListener<String>() {
							public void onInitialSucceed(String result) {
								registButton.setClickable(true);
								startActivity(new Intent(RegistActivity.this,
										MainActivity.class));
								finish();
							}
							
							public void onInitialFailed(String errMessage) {
								registButton.setClickable(true);
								if (TextUtils.isEmpty(errMessage)) {
									// When no error text is given, the get-verification-code
									// failure string is shown instead.
									errMessage = getString(R.string.text_failed_to_get_verify_code);
								} 
								showInfoPopup(errMessage, null);
							}
						});
	                    
				    } else {
				    	registButton.setClickable(true);
					}
	            }
	        }, new Response.ErrorListener() {
	            @Override
	            public void onErrorResponse(VolleyError error) {
	                L.handleException(error);
	                SafeCloudApp.toast(R.string.text_failed_to_get_verify_code);
	                registButton.setClickable(true);
	            }
	        });
	    }
	 
	 @Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing pending messages after stopping the ticker stops queued ticks from touching
		// views after the activity is destroyed.
		unregisterReceiver(smsReceiver);
		countdownThread.interrupt();
		handler.removeCallbacksAndMessages(null);
	}
}
