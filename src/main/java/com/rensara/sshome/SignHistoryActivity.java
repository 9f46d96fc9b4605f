package com.rensara.sshome;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.BackeyResponseListener;
import com.rensara.sshome.model.SignInListItem;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign history of a device (extra "deviceId"): each time a phone found the device over Bluetooth
 * and signed it in, newest first as the server lists them.
 */
public class SignHistoryActivity extends TopBannerActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_device_list, R.string.dd_sign_history);
		super.onCreate(savedInstanceState);
		showLeftButton();
		setLeftButtonImage(R.drawable.top_btn_return_normal);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showProgressPopup();
		executeRequest("device/findSignHistory.action",
				new ApiParams().with("optId", getIntent().getStringExtra("deviceId")), 0,
				new BackeyResponseListener(this) {
					@Override
					public void onDataGet(String result) {
						List<String> rows = new ArrayList<String>();
						if (!TextUtils.isEmpty(result)) {
							for (SignInListItem item : JSON.parseArray(result, SignInListItem.class)) {
								rows.add((item.getDCreated() == null ? "" : Utils.transformToDefaultZone(item.getDCreated()))
										+ "  " + (item.getCName() == null ? "" : item.getCName())
										+ (TextUtils.isEmpty(item.getCContent()) ? "" : "\n" + item.getCContent()));
							}
						}
						((ListView) findViewById(R.id.device_list)).setAdapter(new ArrayAdapter<String>(
								SignHistoryActivity.this, android.R.layout.simple_list_item_1, rows));
						findViewById(R.id.device_list_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
					}
				});
	}
}
