package com.rensara.sshome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensara.sshome.cache.CacheInitializer;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.BackeyResponseListener;
import com.rensara.sshome.model.BackeyScanResult;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.Utils;

/**
 * Binds a device the server has accepted to the user (extras "deviceId" = the device's md5,
 * "needToSelectGroup"): type, name and SIM number, then device/registerDevice. After binding the
 * friend list is reloaded and, when asked, the groups to add the device to are chosen. Started with
 * only the scan type (ScanActivity.INTENT_EXTRA_SCAN_TYPE), it first scans the device's code. With no
 * login (a quick bind from FastBindActivity or LoginActivity) the reply logs in the device's own account.
 */
public class AddDeviceMd5Activity extends TopBannerActivity {
	protected int regType;
	RadioGroup typeGroup;
	EditText nameEdit;
	EditText telEdit;

	/** The device code as the caller passed it. */
	protected String getDeviceNo() {
		return getIntent().getStringExtra("deviceId");
	}

	/** The name the device code is sent under. */
	protected String getDeviceParam() {
		return "md5";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_add_device_md5, R.string.dd_add_device);
		super.onCreate(savedInstanceState);
		showLeftButton();
		setLeftButtonImage(R.drawable.top_btn_return_normal);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.bind_device_no)).setText(getDeviceNo());
		typeGroup = (RadioGroup) findViewById(R.id.bind_type);
		nameEdit = (EditText) findViewById(R.id.bind_name);
		telEdit = (EditText) findViewById(R.id.bind_tel);
		regType = getIntent().getIntExtra("regType", 0);
		if (regType != 0) {
			typeGroup.setVisibility(View.GONE);
		}
		if (!getIntent().getBooleanExtra("showTel", true)) {
			telEdit.setVisibility(View.GONE);
		}
		findViewById(R.id.bind_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register();
			}
		});
		if (getDeviceNo() == null && ScanActivity.SCAN_TYPE_ADD_DEVICE.equals(
				getIntent().getStringExtra(ScanActivity.INTENT_EXTRA_SCAN_TYPE))) {
			startActivityForResult(new Intent(this, ScanActivity.class), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			finish();
			return;
		}
		// the device codes the other scan handlers read: backey://<md5> or the QR header's md5
		String code = data.getStringExtra("userId"), md5 = null;
		if (code.contains("backey://") || code.contains("Backey://") || code.contains("BACKEY://")) {
			String[] codes = code.split("://");
			if (codes.length > 1 && codes[0].equalsIgnoreCase("backey") && !codes[1].contains("GROUP-"))
				md5 = codes[1];
		} else {
			md5 = BackeyScanResult.parse(code).getMd5();
		}
		if (TextUtils.isEmpty(md5)) {
			SafeCloudApp.toast(R.string.invalidate_qr);
			finish();
			return;
		}
		getIntent().putExtra("deviceId", md5);
		((TextView) findViewById(R.id.bind_device_no)).setText(md5);
	}

	void register() {
		int type = regType;
		if (type == 0) {
			int checked = typeGroup.getCheckedRadioButtonId();
			type = checked == R.id.bind_type_pet ? 3 : checked == R.id.bind_type_child ? 2 : 1;
		}
		String name = nameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showInfoPopup(getString(R.string.dd_name_empty), null);
			return;
		}
		ApiParams params = new ApiParams();
		params.with(getDeviceParam(), getDeviceNo()).with("regType", type).with("cName", name)
				.with("machineCode", Utils.getMachineCode(this));
		if (telEdit.getVisibility() == View.VISIBLE && telEdit.getText().toString().trim().length() > 0) {
			params.with("tel", telEdit.getText().toString().trim());
		}
		showProgressPopup();
		if (getMyLoginInfo() == null || PrefsUtils.isLogout()) {
			registerDeviceAccount(params);
			return;
		}
		executeRequest("device/registerDevice.action", params, 0, new BackeyResponseListener(this) {
			@Override
			public void onDataGet(String result) {
				final CacheUserInfo device = JSON.parseObject(result, CacheUserInfo.class);
				SafeCloudApp.toast(R.string.bind_success);
				SafeCloudApp.getmCache().refreshFriendList(1, new CacheInitializer.InitialListener() {
					@Override
					public void onInitialSucceed(Object object) {
						done(device);
					}

					@Override
					public void onInitialFailed(Object object) {
						done(device);
					}
				});
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgressPopup();
				SafeCloudApp.processVolleyNetworkError();
			}
		});
	}

	void done(CacheUserInfo device) {
		if (getIntent().getBooleanExtra("needToSelectGroup", false) && device != null && device.getId() != null) {
			startActivity(new Intent(this, GroupSelectActivity.class).putExtra("deviceId", device.getId()));
		}
		finish();
	}
}
