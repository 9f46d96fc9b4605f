package com.rensara.sshome;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Response.Listener;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.CacheGroupMemberListItem;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.ui.TopBannerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组成员列表 (from GroupDetailActivityDeprecate): the members of "groupId" from the cache, by
 * group nickname or name. The host ("isGroupHost") removes a member other than "groupHostId" with
 * a long press (friendgroup/deleteMember, states 0 and 2 are done, as in the member grid).
 */
public class GroupMemberListActivity extends TopBannerActivity {

	String groupId;
	List<String> ids = new ArrayList<String>();
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_add_group_member, R.string.group_member);
		super.onCreate(savedInstanceState);
		groupId = getIntent().getStringExtra("groupId");
		showLeftButton();
		setLeftButtonImage(R.drawable.btn_return_selector);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		for (CacheGroupMemberListItem member : FileCache.getCacheGroupMemberList(groupId)) {
			CacheUserInfo info = FileCache.getCacheUserInfo(member.getId());
			String name = member.getCNickname();
			if (TextUtils.isEmpty(name) && info != null) {
				name = info.getCName();
			}
			ids.add(member.getId());
			adapter.add(name == null ? "" : name);
		}
		ListView listView = (ListView) findViewById(R.id.lv_friends);
		listView.setAdapter(adapter);
		if (getIntent().getBooleanExtra("isGroupHost", false)) {
			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
					if (!ids.get(position).equals(getIntent().getStringExtra("groupHostId"))) {
						showInfoTwoBtnPopup(getString(R.string.confirm_delete) + adapter.getItem(position), null,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										hideInfoTwoBtnPopup();
										deleteMember(position);
									}
								});
					}
					return true;
				}
			});
		}
	}

	private void deleteMember(final int position) {
		final String memberId = ids.get(position);
		executeRequest("friendgroup/deleteMember.action", new ApiParams().with("groupId", groupId).with("id", memberId), 0,
				new Listener<APIResult>() {
					@Override
					public void onResponse(APIResult json) {
						if (json != null && (json.state == 0 || json.state == 2)) {
							SafeCloudApp.toast(json.message);
							SafeCloudApp.getmCache().deleteGroupMemberListItem(groupId, memberId);
							ids.remove(position);
							List<String> names = new ArrayList<String>();
							for (int i = 0; i < adapter.getCount(); i++) {
								if (i != position) {
									names.add(adapter.getItem(i));
								}
							}
							adapter.clear();
							for (String n : names) {
								adapter.add(n);
							}
							sendBroadcast(new android.content.Intent("REFRESH_GROUP_MEMBER"));
						}
					}
				});
	}
}
