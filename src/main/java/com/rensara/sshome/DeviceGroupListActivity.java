package com.rensara.sshome;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.model.GroupListItem;
import com.rensara.sshome.ui.TopBannerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups of a device (extra "id"): the user's cached groups that hold the device as a member.
 */
public class DeviceGroupListActivity extends TopBannerActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_device_list, R.string.dd_groups);
		super.onCreate(savedInstanceState);
		showLeftButton();
		setLeftButtonImage(R.drawable.top_btn_return_normal);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String deviceId = getIntent().getStringExtra("id");
		List<String> names = new ArrayList<String>();
		for (GroupListItem group : FileCache.getCacheGroupList()) {
			if (FileCache.getCacheGroupMember(group.getId(), deviceId) != null) {
				names.add(group.getGroupName());
			}
		}
		((ListView) findViewById(R.id.device_list)).setAdapter(
				new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		findViewById(R.id.device_list_empty).setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
