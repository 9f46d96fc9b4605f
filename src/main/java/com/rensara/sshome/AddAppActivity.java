/*
 * Lets a user add a contact in one of three ways: by typing an account, scanning a code, or
 * picking from the contact list. Each way then leads to FriendInfoActivity, ContactListActivity or
 * an SMS invitation. A typed account goes through findUser, which queries the server and branches
 * on the response's state and code. A scan result comes back in onActivityResult and is decoded
 * into an id for addApp, which loads cached user info. Every route that opens FriendInfoActivity
 * or ContactListActivity forwards this activity's groupId, optId and operate-type extras and then
 * finishes this screen.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response.Listener;
import com.rensara.sshome.cache.FileCache.UserInfoListener;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.BackeyScanResult;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.ui.TopBannerActivity$OneKeyShareCallback;

public class AddAppActivity extends TopBannerActivity {

	@InjectView(R.id.edt_app_num) EditText mEdtAppNum;
	@InjectView(R.id.ll_scan) LinearLayout mLlScan;
	@InjectView(R.id.ll_contact) LinearLayout mLlContact;
	@InjectView(R.id.txt_tel_hint) TextView txtTelHint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setActivityView(R.layout.activity_add_app, R.string.title_add_app);
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		// setUpViews uses the injected fields, so it must follow ButterKnife.inject.
		setUpViews();
	}

	private void setUpViews() {
		showLeftButton();
		setLeftButtonImage(R.drawable.title_back);
		setLeftClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showRightText();
		setRightText(R.string.app_add_shared, R.color.soft_blue);
		setRightClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Looks up the trimmed text of the field; an empty string is still sent to the
				// server.
				findUser(mEdtAppNum.getText().toString().trim());
			}
		});
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.add_tel_hint));
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.orange_color));
        // Colors the characters at indices 3 and 4 of the add_tel_hint text, since end index 5 is
        // exclusive; the string must be at least five characters long or setSpan throws.
        builder.setSpan(redSpan, 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtTelHint.setHint(builder);
        mLlScan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 0 is the one onActivityResult decodes as a scan result.
				startActivityForResult(new Intent(AddAppActivity.this, ScanActivity.class), 0);
			}
        	
        });
        mLlContact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(currentActivity, ContactListActivity.class);
				intent.putExtra("groupId", getIntent().getStringExtra("groupId"));
				intent.putExtra("optId", getIntent().getStringExtra("optId"));
				// When this activity was started without an operate type, -1 is forwarded instead.
				intent.putExtra(FriendInfoActivity.OPERATE_TYPE_EXTRA, getIntent().getIntExtra(FriendInfoActivity.OPERATE_TYPE_EXTRA, -1));
				startActivity(intent);
				// This screen closes once the contact list opens, so the back key from that list
				// does not return here.
				finish();
			}
        });
	}
	
	private void findUser(final String account) {
		// The response branches on state: null shows an exception popup, 0 shows the server
		// message, 1 splits further by code, 2 handles a found or unverified user, and any other
		// state shows a load error.
		this.executeRequest("user/findUserInfoV2.action", new ApiParams()
				.with("accounts", account).with("type", "3"), 1, new Listener<APIResult>() {

			@Override
			public void onResponse(APIResult arg0) {
				// 不同的用户的返回情况！！然后弹框
				if(arg0 == null) {
					// 数据异常
					showInfoPopup(getString(R.string.result_exception), null);
				} else if (arg0.state == 0) {
					// 请求错误
					showInfoPopup(arg0.message, null);
				} else if (arg0.state == 1){
					// State 1 is acted on only when lastRequestTime is later than
					// getMyLoginTime(); otherwise the response is dropped silently.
					if (lastRequestTime > getMyLoginTime()) {
						if(arg0.code == 100) {
							// 请重新登录
							showInfoPopup(getString(R.string.login_expore), null);
							// Waits 2000 ms so the popup stays visible, then clears the login
							// info, opens LoginActivity and closes this screen.
							new Handler().postDelayed(new Runnable(){
								public void run() {
									MainActivity.clearLoginInfo();
									Intent intent = new Intent(getApplication(), LoginActivity.class);
								    startActivity(intent);
								    finish();
								} 
							 }, 2000);
						} else if (arg0.code == 301) {
							// 账号输入有误
							showInfoPopup(getString(R.string.cellphone_incoorect), null);
						} else {
							// For codes other than 100 and 301, an SMS invitation is offered only
							// if an account was typed; confirming hides the popup and shares to
							// that account.
							if (!TextUtils.isEmpty(account)) {
								showInfoTwoBtnPopup(getString(R.string.share_tip), null, null, new View.OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										hideInfoTwoBtnPopup();
										shareApp(account);							
									}
								}, true);
							}
						}
					}
				} else if (arg0.state == 2) {
					if(!TextUtils.isEmpty(arg0.result)) {
						// 已注册用户
						SafeCloudApp.toast(arg0.message);
						// result holds a JSON array of users and only the first is used, so it
						// must contain at least one element.
						List<CacheUserInfo> userInfos = JSONArray.parseArray(arg0.result, CacheUserInfo.class);
						CacheUserInfo userInfo = userInfos.get(0);
						Intent intent = new Intent(AddAppActivity.this, FriendInfoActivity.class);
						intent.putExtra("userInfo", JSON.toJSONString(userInfo));
						intent.putExtra("groupId", getIntent().getStringExtra("groupId"));
						intent.putExtra("optId", getIntent().getStringExtra("optId"));
						intent.putExtra(FriendInfoActivity.OPERATE_TYPE_EXTRA, getIntent().getIntExtra(FriendInfoActivity.OPERATE_TYPE_EXTRA, -1));
						startActivityForResult(intent, 88);
						finish();
					} else {
						// 未认证用户
						SafeCloudApp.toast(arg0.message);
						// With an empty result, the user sees the server message and is then
						// invited by SMS at the typed account.
						shareApp(account);							
					}
				} else{
					showInfoPopup(getString(R.string.data_load_error), null);
				}
			}
		});
	}
	
	
	/**
	 * 分享链接
	 */
	private void shareApp(String phoneNum) {
		OnekeyShare oks = new OnekeyShare();
		// The text is filled from share_default_text with the current user's CName and the link
		// from HomeClient.getUpgradeApp().
		String msg = getString(R.string.share_default_text, getMyInfo().getCName(), HomeClient.getUpgradeApp());
		oks.setText(msg);
		if (!TextUtils.isEmpty(phoneNum)) {
			// A non-empty phone number becomes the SMS recipient; otherwise no address is set.
			oks.setAddress(phoneNum);
		}
		// Not silent, so the share editor is shown for the ShortMessage platform before anything
		// is sent.
		oks.setSilent(false);
		oks.disableSSOWhenAuthorize();
		oks.setCallback(new TopBannerActivity$OneKeyShareCallback(this));
		oks.setPlatform("ShortMessage");
		oks.show(this);
	}

	
	@Override
	public void addApp(String orderId) {
		// Loads user info for the scanned id from the app cache and hides the progress popup when
		// the answer arrives.
		SafeCloudApp.getmCache().getCacheUserInfo(currentActivity, orderId, -1, new UserInfoListener<CacheUserInfo>() {

			@Override
			public void onResponse(CacheUserInfo info) {
				hideProgressPopup();
				if(info == null) {
					showInfoPopup(getString(R.string.data_load_error), null);
				} else {
					Intent intent = new Intent(currentActivity, FriendInfoActivity.class);
					intent.putExtra("userInfo", JSON.toJSONString(info));
					// The type extra adddirectly sets this route apart from the findUser route,
					// whose intent carries no type extra.
					intent.putExtra("type", "adddirectly");
					intent.putExtra("groupId", getIntent().getStringExtra("groupId"));
					intent.putExtra("optId", getIntent().getStringExtra("optId"));
					intent.putExtra(FriendInfoActivity.OPERATE_TYPE_EXTRA, getIntent().getIntExtra(FriendInfoActivity.OPERATE_TYPE_EXTRA, -1));
					startActivity(intent);
					finish();
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				// The scanned text arrives under the userId extra and must be non-null, since
				// contains is called on it.
				String orderNo = data.getStringExtra("userId");
				if(orderNo.contains("backey://") || orderNo.contains("Backey://") || orderNo.contains("BACKEY://") || orderNo.contains("BACKEY-ID://")){
					String[] item = orderNo.split("://");
					if(item.length > 1 && item[0].equals("BACKEY-ID")){
						addApp(item[1]);
					} else {
						SafeCloudApp.toast(R.string.addapp_code_invalid);
					}
				} else if (orderNo.contains(HomeClient.getQRHeader())){
					// Codes containing the QR header are parsed, and only type 1 is added by its
					// id; an empty or other type shows the invalid-code toast.
					BackeyScanResult scanResult = BackeyScanResult.parse(orderNo);
					if (!TextUtils.isEmpty(scanResult.getType()) && scanResult.getType().equals("1")) {
						// 如果是个人
						addApp(scanResult.getId());
					} else {
						SafeCloudApp.toast(R.string.addapp_code_invalid);
					}
				} else {
					SafeCloudApp.toast(R.string.addapp_code_invalid);
				}
			} else {
				SafeCloudApp.toast(R.string.addapp_code_invalid);
			}
			break;
		default:
			break;
		}
		// Regardless of the request code, a result code of 99 from a child activity also closes
		// this screen.
		if (resultCode == 99) {
			finish();
		}
	}
}
