package com.rensara.sshome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rensara.sshome.cache.CacheInitializer;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.BackeyResponseListener;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.Utils;

/**
 * Binds a device the server has accepted to the user (extras "deviceId" = the device's md5,
 * "needToSelectGroup"): type, name and SIM number, then device/registerDevice. After binding the
 * friend list is reloaded and, when asked, the groups to add the device to are chosen.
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
		});
	}

	void done(CacheUserInfo device) {
		if (getIntent().getBooleanExtra("needToSelectGroup", false) && device != null && device.getId() != null) {
			startActivity(new Intent(this, GroupSelectActivity.class).putExtra("deviceId", device.getId()));
		}
		finish();
	}
}
