package com.rensara.sshome;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.rensara.sshome.adapter.WhiteListAdapter;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.BackeyResponseListener;
import com.rensara.sshome.model.Command;
import com.rensara.sshome.model.NameAndTel;
import com.rensara.sshome.ui.TopBannerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * White list of a device (extras "id", "cTel"): the numbers the device accepts calls from. Tap the
 * add row to add a number, tap a number to remove it; each change is saved at once. A command the
 * server returns is sent to the device by SMS.
 */
public class DeviceWhiteListActivity extends TopBannerActivity implements AdapterView.OnItemClickListener {
	String deviceId;
	String deviceTel;
	List<NameAndTel> nameAndTels = new ArrayList<NameAndTel>();
	WhiteListAdapter adapter;

	protected int getTitleRes() {
		return R.string.dd_white_list;
	}

	protected String getFindAction() {
		return "device/findWhiteList.action";
	}

	protected String getSaveAction() {
		return "device/saveWhiteList.action";
	}

	protected int getMaxNum() {
		return SafeCloudApp.getWhitelistMaxNum();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_device_list, getTitleRes());
		super.onCreate(savedInstanceState);
		deviceId = getIntent().getStringExtra("id");
		deviceTel = getIntent().getStringExtra("cTel");
		showLeftButton();
		setLeftButtonImage(R.drawable.top_btn_return_normal);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new WhiteListAdapter(this, nameAndTels, getMaxNum());
		ListView listView = (ListView) findViewById(R.id.device_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		showProgressPopup();
		executeRequest(getFindAction(), new ApiParams().with("optId", deviceId), 0,
				new BackeyResponseListener(this) {
					@Override
					public void onDataGet(String result) {
						nameAndTels.clear();
						if (!TextUtils.isEmpty(result)) {
							nameAndTels.addAll(JSON.parseArray(result, NameAndTel.class));
						}
						adapter.notifyDataSetChanged();
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		final NameAndTel item = (NameAndTel) adapter.getItem(position);
		if (item == null) {
			final View form = View.inflate(this, R.layout.dialog_name_tel, null);
			new AlertDialog.Builder(this).setTitle(getTitleRes()).setView(form)
					.setNegativeButton(android.R.string.cancel, null)
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String tel = ((EditText) form.findViewById(R.id.dialog_tel)).getText().toString().trim();
							if (TextUtils.isEmpty(tel)) {
								return;
							}
							List<NameAndTel> list = new ArrayList<NameAndTel>(nameAndTels);
							NameAndTel added = new NameAndTel();
							added.setCName(((EditText) form.findViewById(R.id.dialog_name)).getText().toString().trim());
							added.setCTel(tel);
							list.add(added);
							save(list);
						}
					}).show();
		} else {
			showInfoTwoBtnPopup(getString(R.string.confirm_delete) + item.getCTel(), null,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							hideInfoTwoBtnPopup();
							List<NameAndTel> list = new ArrayList<NameAndTel>(nameAndTels);
							list.remove(item);
							save(list);
						}
					});
		}
	}

	void save(final List<NameAndTel> list) {
		StringBuilder tels = new StringBuilder();
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				tels.append("|");
				names.append("|");
			}
			tels.append(list.get(i).getCTel());
			names.append(list.get(i).getCName() == null ? "" : list.get(i).getCName());
		}
		showProgressPopup();
		executeRequest(getSaveAction(), new ApiParams().with("optId", deviceId)
				.with("tels", tels.toString()).with("names", names.toString()), 0,
				new BackeyResponseListener(this) {
					@Override
					public void onDataGet(String result) {
						nameAndTels.clear();
						nameAndTels.addAll(list);
						adapter.notifyDataSetChanged();
						Command command = TextUtils.isEmpty(result) ? null : JSON.parseObject(result, Command.class);
						if (command != null && !TextUtils.isEmpty(command.getCmd()) && !TextUtils.isEmpty(deviceTel)) {
							SmsManager.getDefault().sendTextMessage(deviceTel, null, command.getCmd(), null, null);
							SafeCloudApp.toast(getString(R.string.sending_instructions));
						}
					}
				});
	}
}
