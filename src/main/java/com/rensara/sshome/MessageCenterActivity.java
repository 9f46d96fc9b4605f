package com.rensara.sshome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.rensara.sshome.adapter.MessageListAdapter;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.BackeyResponseListener;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.model.MessageListItem;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心：推送消息列表，点击标为已读（好友请求另开请求人的名片以接受），长按删除
 */
public class MessageCenterActivity extends TopBannerActivity {

	/** 已加载的消息（id -> MessageListItem），退出登录时清空 */
	public static Map messageMap = new HashMap();
	/** 各用户按消息类型的未读数（用户id -> 类型 -> 数量），退出登录时清空 */
	public static Map<String, Map<String, Integer>> messageCounts = new HashMap<String, Map<String, Integer>>();

	private List<MessageListItem> messages = new ArrayList<MessageListItem>();
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_simple_list, R.string.title_message_person_detail);
		super.onCreate(savedInstanceState);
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final MessageListItem item = messages.get(position);
				// a device's remote recording (70_0): its detail screen plays it
				if ("70_0".equals(item.getCOptType()))
					startActivity(new Intent(MessageCenterActivity.this, RemoteAudioDetailActivity.class)
							.putExtra("userId", item.getApplyId()).putExtra("optId", item.getCOptId())
							.putExtra("time", item.getDCreated()));
				// a friend request (10_): the asker's card, where it is accepted
				if (item.getCOptType() != null && item.getCOptType().startsWith("10_"))
					SafeCloudApp.getmCache().getCacheUserInfo(currentActivity, item.getApplyId(), -1,
							new FileCache.UserInfoListener<CacheUserInfo>() {
								@Override
								public void onResponse(CacheUserInfo info) {
									if (info != null)
										startActivity(new Intent(MessageCenterActivity.this, FriendConfirmActivity.class)
												.putExtra("userInfo", JSON.toJSONString(info)).putExtra("type", "addFriend"));
								}
							});
				if (!"1".equals(item.getIReadState()))
					return;
				executeRequest("message/updateReadState.action", new ApiParams().with("id", item.getId()), 0,
						new BackeyResponseListener(MessageCenterActivity.this) {
							public void onDataGet(String data) {
								item.setIReadState("2");
								showMessages();
							}
						});
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				final MessageListItem item = messages.get(position);
				showInfoTwoBtnPopup(getString(R.string.delete_tip) + item.getTitle(), null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideInfoTwoBtnPopup();
						executeRequest("message/deleteMessage.action", new ApiParams().with("id", item.getId()), 0,
								new BackeyResponseListener(MessageCenterActivity.this) {
									public void onDataGet(String data) {
										messages.remove(item);
										messageMap.remove(item.getId());
										showMessages();
									}
								});
					}
				});
				return true;
			}
		});
		PrefsUtils.refresh("newmessage", 0L);
		showProgressPopup();
		executeRequest("message/findMessagePageList.action", new ApiParams(), 0, new BackeyResponseListener(this) {
			public void onDataGet(String data) {
				messages = JSON.parseArray(data, MessageListItem.class);
				for (MessageListItem item : messages)
					messageMap.put(item.getId(), item);
				showMessages();
			}
		});
	}

	private void showMessages() {
		Map<String, Integer> counts = new HashMap<String, Integer>();
		for (MessageListItem item : messages) {
			if ("1".equals(item.getIReadState()))
				counts.put(item.getCOptType(), counts.containsKey(item.getCOptType()) ? counts.get(item.getCOptType()) + 1 : 1);
		}
		if (getMyInfo() != null)
			messageCounts.put(getMyInfo().getId(), counts);
		listView.setAdapter(new MessageListAdapter(this, messages));
	}
}
