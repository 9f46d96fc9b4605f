package com.rensara.sshome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rensara.sshome.adapter.DrawerListViewAdapter;
import com.rensara.sshome.ui.TopBannerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面的"更多"菜单：我的资料、我的群组、消息中心、蓝牙设备、设置，开通微力量时还有志愿者的求助地图。
 * 设置中退出登录（RESULT_OK）时本界面也以 RESULT_OK 返回，主界面据此注销（请求码 4）。
 */
public class MenuActivity extends TopBannerActivity {

	private static final Class[] SCREENS = { PersonalInfoActivity.class, GroupListActivity.class,
			MessageCenterActivity.class, BLEDeviceScanActivity.class, AppSetActivity.class,
			MicroPowerMapForVolunteerActivity.class };
	private static final int[] TITLES = { R.string.me, R.string.title_my_group, R.string.title_message_person_detail,
			R.string.main_menu_bluetooth, R.string.setup, R.string.micro_power };
	private static final int[] IMAGES = { R.drawable.message_family, R.drawable.grouplist_icon, R.drawable.new_message,
			R.drawable.message_device, R.drawable.message_setting, R.drawable.help_marker };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_menu, R.string.more_help);
		super.onCreate(savedInstanceState);
		showLeftButton();
		setLeftButtonImage(R.drawable.topbar_return_selector);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		// the last row, the volunteers' map, only where micro-power is on
		int rows = SafeCloudApp.checkAvailabilityOf(SafeCloudApp.Func.micropower) ? SCREENS.length : SCREENS.length - 1;
		for (int i = 0; i < rows; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("title", getString(TITLES[i]));
			item.put("img", IMAGES[i]);
			items.add(item);
		}
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new DrawerListViewAdapter(this, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivityForResult(new Intent(MenuActivity.this, SCREENS[position]), position);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 4 = AppSetActivity: "exit" confirmed
		if (requestCode == 4 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
