/*
 * Lets the user pick a positioning frequency for a device: the options are fetched from the server
 * into a list, and choosing one asks the server for an SMS code. onCreate reads the device id and
 * phone number from the intent, injects the view, builds the list and adapter, then loads the
 * options. The shared positions list backs the adapter, so each change of selection is followed by
 * notifyDataSetChanged. Depending on the server state, the choice is either confirmed directly, or
 * sent to the device by SMS and then saved with a second request.
 */
package com.rensara.sshome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensara.sshome.adapter.LocationFreqAdapter;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.BackeyResponseListener;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.PositionResponse;
import com.rensara.sshome.model.PositionStatus;
import com.rensara.sshome.model.SmsContent;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择定位模式
 * 
 */
public class ChooseLocatingFrequent extends TopBannerActivity {

	@InjectView(R.id.lvFreqMode)
	ListView lvFreqMode;

	LocationFreqAdapter adapter;
	String optId;										// 智能设备id
	String cTel;                                        // 电话号
	List positions;										// 定位频率集合
	
	// 获取定位频率
	private void loadFrequencies(){
		showProgressPopup();
		// Asks for the options with type 2 for this device; the reply's values field holds a JSON
		// array of PositionStatus, and an empty one leaves the current list untouched.
		executeRequest("device/findPositionStatus.action", new ApiParams().with("optId", optId).with("type", 2), 0, new BackeyResponseListener(this) {
			public void onDataGet(String data) {
				PositionResponse positionResponse = (PositionResponse) JSON.parseObject(data, PositionResponse.class);
				if (!TextUtils.isEmpty(positionResponse.getValues())){
					List list = (List) JSON.parseArray(positionResponse.getValues(), PositionStatus.class);
					// Clears and refills the same list object rather than replacing it, because
					// the adapter was built on this reference.
					positions.clear();
					positions.addAll(list);
					for (Object pos : positions){
						PositionStatus status = (PositionStatus)pos;
						// defaultValue must parse as an integer or parseInt throws
						// NumberFormatException; e.g. with defaultValue "5", each option whose
						// value is 5 starts selected.
						if (status.getValue()==Integer.parseInt(positionResponse.getDefaultValue())){
							status.setbSelected(true);
						}
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void initFrequencyList() {
		showLeftButton();
		setLeftButtonImage(R.drawable.ic_back);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The list and adapter must exist before loadFrequencies fills them, so onCreate calls initFrequencyList
		// first.
		positions = new ArrayList();
		adapter = new LocationFreqAdapter(this, positions);
		lvFreqMode.setAdapter(adapter);

		lvFreqMode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
					// Confirming the popup requests an SMS code for the tapped option; the index
					// is final so the nested listeners can still use it.
					showInfoTwoBtnPopup(
							getString(R.string.app_send_message_to_device, ((PositionStatus)positions.get(position)).getTitle()),
							getString(R.string.app_confirm), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									hideInfoTwoBtnPopup();

									showProgressPopup();

									executeRequest("model/getSMSCode.action", new ApiParams().with("type", "2")
																									 .with("time", ((PositionStatus)positions.get(position)).getValue())
																									 .with("deviceId", optId),
										0, new Response.Listener<APIResult>() {
											@Override
											public void onResponse(APIResult response) {
												hideProgressPopup();
												if (response == null) {
													showInfoPopup(getString(R.string.app_connection_exception), null);
													return;
												}
												// On state 0 the server's message is toasted and
												// only the tapped option stays selected; the screen
												// stays open.
												if (response.state == 0) {
													SafeCloudApp.toast(response.message);
													for (Object pos : positions){
														PositionStatus status = (PositionStatus)pos;
														status.setbSelected(false);
													}
													((PositionStatus)positions.get(position)).setbSelected(true);
													adapter.notifyDataSetChanged();
												} else if (response.state == 2) {
													//当前手机是否有SIM卡
													if (TelephonyManager.PHONE_TYPE_NONE == ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType() 
															|| null == ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number()) {
														// Without a phone radio or a readable line number,
														// no SMS is sent and nothing is saved.
														showInfoPopup(getString(R.string.app_none_SIM_card_warning), null);
														return;
													}

													// 发送短信
													SmsContent smsContent = JSONObject.parseObject(response.result, SmsContent.class);
													// The result field carries JSON with the SMS text,
													// which is sent to cTel, the number passed in the
													// intent.
													String sms = smsContent.getSMS();
													SmsManager smsMgr = SmsManager.getDefault();
													//发送短信
													smsMgr.sendTextMessage(cTel, null, sms, null, null);
													//将新选择的定位频率保存到后台
													executeRequest("model/updateModel.action", new ApiParams().with("type", "2")
																									 .with("time", ((PositionStatus)positions.get(position)).getValue())
																									 .with("id", optId),
														0, new Response.Listener<APIResult>() {
															@Override
															public void onResponse(APIResult response) {
																// Only a null response or state 1 keeps the screen
																// open with a popup; any other state finishes the
																// activity.
																if (response == null || response.state == 1) {
																	showInfoPopup(response == null ? getString(R.string.app_connection_exception) : response.message, null);
																	return;
																}
																finish();
															}
														});
													// The selection is updated locally right after the
													// SMS goes out, without waiting for updateModel;
													// that listener closes the screen once the save
													// succeeds.
													for (Object pos : positions){
														PositionStatus status = (PositionStatus)pos;
														status.setbSelected(false);
													}
													((PositionStatus)positions.get(position)).setbSelected(true);
													adapter.notifyDataSetChanged();
													return;
												} else if (response.state == 1){
													// State 1 is reported only when lastRequestTime is
													// later than getMyLoginTime(); otherwise the reply
													// is dropped with no popup.
													if (lastRequestTime > getMyLoginTime()){
														if (response.code == 100) {            // 账号已在其他设备上登录
															showInfoPopup(getString(R.string.app_DEVICE_TOKEN_LOGIN_DEVICE_TOKEN_CONFLICT), null);
															// After 2000 ms the saved login is cleared,
															// LoginActivity is opened and this screen closes,
															// leaving the conflict popup visible for that time.
															new Handler().postDelayed(new Runnable() {
																@Override
																public void run() {
																	MainActivity.clearLoginInfo();
																	Intent intent = new Intent(getApplication(), LoginActivity.class);
																	startActivity(intent);
																	finish();
																}
															}, 2000);
														} else {
															showInfoPopup(response.message, null);
														}
													}
												} else {
													showInfoPopup(response.message, null);
												}
											}
										}, new Response.ErrorListener() {
											@Override
											public void onErrorResponse(VolleyError error) {
												// Any Volley error is logged, the progress popup is
												// hidden, and the same timeout toast is shown
												// whatever the error type.
												L.handleException(error);
												hideProgressPopup();
												SafeCloudApp.toast(R.string.app_server_out_time);
											}
										});
								}
							});
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.choose_frequent_guide, R.string.app_chooselocatingmodel);
		super.onCreate(savedInstanceState);
		// getStringExtra returns null for a missing extra; optId is sent in every request and cTel
		// is the SMS destination.
		optId = getIntent().getStringExtra("id");
		cTel = getIntent().getStringExtra("cTel");
		// Views must be injected before initFrequencyList uses lvFreqMode.
		ButterKnife.inject(this);
		initFrequencyList();
		loadFrequencies();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
