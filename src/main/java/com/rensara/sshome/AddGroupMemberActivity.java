package com.rensara.sshome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.rensara.sshome.adapter.AddGroupMemberAdapter;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.model.FriendListItem;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.PingYinUtil;
import com.rensara.sshome.utils.PinyinComparator;
import com.rensara.sshome.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择新建群组的成员: friends that may join a group (app users and my own devices), sorted by
 * initial under letter headers. The "selectedFriends" extra (JSON) is ticked at start; confirm
 * returns the ticked friends as JSON in "friendIds".
 */
public class AddGroupMemberActivity extends TopBannerActivity {

	ListView listView;
	AddGroupMemberAdapter adapter;
	List<FriendListItem> displayItems = new ArrayList<FriendListItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_add_group_member, R.string.group_member);
		super.onCreate(savedInstanceState);
		listView = (ListView) findViewById(R.id.lv_friends);
		showLeftButton();
		setLeftButtonImage(R.drawable.back);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showRightText();
		setRightText(R.string.confirm, R.color.text_orange);
		setRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List selected = adapter == null ? new ArrayList() : adapter.getSelectItems();
				setResult(RESULT_OK, new Intent().putExtra("friendIds", JSON.toJSONString(selected)));
				finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (TextUtils.isEmpty(displayItems.get(position).getCFriendId())) {
					return;
				}
				boolean checked = !(Boolean) AddGroupMemberAdapter.getIsSelected().get(position);
				// The creator is a member too.
				if (checked && adapter.getSelectItems().size() + 1 >= SafeCloudApp.getGroupMaxMember()) {
					showInfoPopup(getString(R.string.maxfriendinfo, SafeCloudApp.getGroupMaxMember()), null);
					return;
				}
				AddGroupMemberAdapter.getIsSelected().put(position, checked);
				adapter.notifyDataSetChanged();
			}
		});
		SafeCloudApp.getmCache().getFriendDetailList(currentActivity, 0,
				new FileCache.UserInfoListener<List<CacheUserInfo>>() {
					@Override
					public void onResponse(List<CacheUserInfo> users) {
						showFriends(users);
					}
				});
	}

	private void showFriends(List<CacheUserInfo> users) {
		List<FriendListItem> friends = new ArrayList<FriendListItem>();
		for (CacheUserInfo user : users) {
			if (user.getIRegType() != 5 && !Utils.isDeviceEditable(user.getId())) {
				continue;
			}
			FriendListItem item = new FriendListItem();
			item.setCFriendId(user.getId());
			item.setCAvatar(TextUtils.isEmpty(user.getCAvatar()) ? "" : user.getCAvatar());
			item.setCName(TextUtils.isEmpty(user.getCName()) ? "" : user.getCName());
			item.setCNickname(TextUtils.isEmpty(user.getFriendNickname()) ? "" : user.getFriendNickname());
			item.setIRegType(user.getIRegType());
			friends.add(item);
		}
		Collections.sort(friends, new PinyinComparator());
		displayItems.clear();
		String letter = null;
		for (FriendListItem item : friends) {
			String alpha = PingYinUtil.getAlpha(PingYinUtil.getPingyinName(item.getCName()));
			if (!alpha.equals(letter)) {
				FriendListItem header = new FriendListItem();
				header.setCName(alpha);
				displayItems.add(header);
				letter = alpha;
			}
			displayItems.add(item);
		}
		adapter = new AddGroupMemberAdapter(this, displayItems);
		adapter.initialSelectItems(displayItems);
		String selected = getIntent().getStringExtra("selectedFriends");
		if (!TextUtils.isEmpty(selected)) {
			adapter.setIsSelected(JSONArray.parseArray(selected, FriendListItem.class));
		}
		listView.setAdapter(adapter);
	}
}
