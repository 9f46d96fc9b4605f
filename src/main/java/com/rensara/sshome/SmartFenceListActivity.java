package com.rensara.sshome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.rensara.sshome.adapter.FenceListPopAdapter;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.BackeyResponseListener;
import com.rensara.sshome.model.FenceListItem;
import com.rensara.sshome.ui.TopBannerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子围栏列表：一个设备/用户的围栏，点击在地图上查看（SmartFenceMapActivity 读 fenceList 切换围栏）
 */
public class SmartFenceListActivity extends TopBannerActivity {

	public static List fenceList = new ArrayList();

	private String id;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_simple_list, R.string.SmartFence);
		super.onCreate(savedInstanceState);
		id = getIntent().getStringExtra("id");
		showLeftButton();
		setLeftButtonImage(R.drawable.topbar_return_selector);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
				FenceListItem item = (FenceListItem) fenceList.get(position);
				startActivity(new Intent(SmartFenceListActivity.this, SmartFenceMapActivity.class)
						.putExtra("id", id).putExtra("fenceId", item.getId())
						.putExtra("fenceName", item.getCName()).putExtra("createTime", item.getCreateTime())
						.putExtra("address", item.getAddress()));
			}
		});
		showProgressPopup();
		executeRequest("fence/findFenceList.action", new ApiParams().with("id", id), 0, new BackeyResponseListener(this) {
			public void onDataGet(String data) {
				fenceList = JSON.parseArray(data, FenceListItem.class);
				listView.setAdapter(new FenceListPopAdapter(SmartFenceListActivity.this, fenceList));
			}
		});
	}
}
