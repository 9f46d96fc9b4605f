/*
 * Shows the user's chat conversations in a swipeable list, opens the matching chat screen on tap,
 * and deletes a conversation after a confirm popup. The conversations list is the same object
 * handed to ChatAllHistoryAdapter, so refresh clears and refills it in place and then notifies the
 * adapter. onResume reloads the list and registers a new-message receiver that onPause
 * unregisters, and each message that receiver handles triggers another refresh. Loading keeps only
 * conversations that have messages, drops groups missing from MainActivity's group list, and sorts
 * by newest last message.
 */
package com.rensara.sshome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.rensara.sshome.adapter.ChatAllHistoryAdapter;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.cache.FileCache.UserInfoListener;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.model.HuanXinGroupAccount;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

public class EaseConversationListActivity extends TopBannerActivity {
	private String targetId;
	/**
	 * Set by ButterKnife.inject through the view injector, so it is null until onCreate has run
	 * the injection.
	 */
	SwipeMenuListView listView;

	/**
	 * Owned here and shared by reference with the adapter; replacing this object instead of
	 * changing its contents would leave the adapter showing stale rows.
	 */
	List<EMConversation> conversations = new ArrayList<EMConversation>();
	private NewMessageBroadcastReceiver newMessageReceiver;
	ChatAllHistoryAdapter adapter;
	/**
	 * Set when a swipe menu item is clicked and read later by the confirm button, so the
	 * conversation deleted is the one from the last swiped row.
	 */
	String selectedUserName;
	private void initViews() {
		showLeftButton();
		setLeftButtonImage(R.drawable.topbar_return_selector);
		setLeftClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EaseConversationListActivity.this.finish();
			}
		});

		// create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x66,
						0x00)));
				// set item width
				openItem.setWidth(Utils.dp2px(currentActivity, 60));
				// set a icon
				openItem.setIcon(R.drawable.ic_bar_delete);
				// add to menu
				menu.addMenuItem(openItem);
			}
		};
		// set creator
		listView.setMenuCreator(creator);
		// Runs for the single delete item the creator adds; the user name is captured before the
		// popup, so the deletion does not depend on the row position afterwards.
		listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				if(adapter.getItem(position)!=null){
					selectedUserName = ((EMConversation)adapter.getItem(position)).getUserName();
					showInfoTwoBtnPopup(getResources().getString(R.string.delete_conversation), null, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							hideInfoTwoBtnPopup();
							// History is cleared before the conversation is deleted, then the row
							// leaves the shared list by user name.
							EMChatManager.getInstance().clearConversation(selectedUserName);
							removeConversation(selectedUserName);
							EMChatManager.getInstance().deleteConversation(selectedUserName);
							adapter.notifyDataSetChanged();
						}
					});
				}	
				// false : close the menu; true : not close the menu
				return false;
			}

		});
	}

	/**
	 * Picks the chat screen from the registration type. A value of 5 opens
	 * EaseChatGroupAppActivity; any other value opens EaseChatDeviceActivity with an id made by
	 * dropping the first four characters of userId and upper-casing the rest, e.g. "abcd12ef"
	 * gives "12EF", so userId must be at least four characters long.
	 */
	private void openChat(String userId,int curRegType){
		if(curRegType!=5){
			startActivity(new Intent(currentActivity,EaseChatDeviceActivity.class).putExtra("chatType", 1)
					.putExtra("userId", userId)
					.putExtra("id", userId.substring(4).toUpperCase()));
		}else {
			startActivity(new Intent(currentActivity,EaseChatGroupAppActivity.class)
			.putExtra("chatType", 1)
			.putExtra("userId", userId));
		}
	}
	/**
	 * Walks backwards so that removing an index does not shift entries not yet visited; every
	 * entry with a matching user name is removed, not only the first.
	 */
	private void removeConversation(String userName){
		for(int i=conversations.size()-1;i>=0;i--){
			if(userName.equals(conversations.get(i).getUserName())){
				conversations.remove(i);
			}
		}
	}
	/**
	 * The local map shadows the conversations field; the field itself is filled later by refresh
	 * from the returned list.
	 */
	private List loadConversations(){
		Hashtable<String, EMConversation> conversations =  EMChatManager.getInstance().getAllConversations();

		List<EMConversation> resList = new ArrayList<EMConversation>();
		List<String> hxGroupList = new ArrayList<String>();
		// Collects the group ids from MainActivity's group list so that group conversations can be
		// matched against them.
		for(HuanXinGroupAccount uia: (List<HuanXinGroupAccount>) MainActivity.getHxGroupList()){
			hxGroupList.add(uia.getEasemobGroupId());
		}
		for(EMConversation conversation:conversations.values()){
			// Conversations with no messages are skipped. A group conversation is kept only when
			// its user name is one of the collected ids, and one-to-one conversations are always
			// kept.
			if(conversation.getMsgCount()!=0){
				if(conversation.isGroup()){
					if(hxGroupList.contains(conversation.getUserName())){
						resList.add(conversation);
					}
				}else {
					resList.add(conversation);
				}
			}
		}
		sortConversations(resList);
		return resList;
	}
	private void sortConversations(List<EMConversation> res) {
		Collections.sort(res,new Comparator<EMConversation>() {

			@Override
			public int compare(EMConversation lhs, EMConversation rhs) {
				int comp = 1;
				// Orders by last message time, newest first, and places conversations without a
				// last message after those that have one. lLastMessage holds rhs's message and
				// rLastMessage holds lhs's: with lhs at time 200 and rhs at 100, the check 100 <=
				// 200 gives -1, so lhs comes first; equal times give 0.
				EMMessage lLastMessage = rhs.getLastMessage();
				EMMessage rLastMessage = lhs.getLastMessage();
				if (rLastMessage != null) {
					if (lLastMessage == null) {
						comp = -1;
					} else if (lLastMessage.getMsgTime() == rLastMessage.getMsgTime()) {
						comp = 0;
					} else if (lLastMessage.getMsgTime() <= rLastMessage.getMsgTime()) {
						comp = -1;
					}
				}
				return comp;
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_ease_conversation_list, R.string.title_chat);
		super.onCreate(savedInstanceState);
		// Injection must come before initViews, which configures listView.
		ButterKnife.inject(this);
		targetId = getIntent().getStringExtra("targetId");
		initViews();
		// The adapter gets the shared list, which stays empty until onResume calls refresh.
		adapter = new ChatAllHistoryAdapter(currentActivity,1,conversations);
		// 设置adapter
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				EMConversation conversation = adapter.getItem(position);
				final String userName = conversation.getUserName();
				// Tapping a conversation that carries the signed-in user's own name only shows a
				// toast.
				if(userName.equals(SafeCloudApp.getInstance().getUserName()))
					SafeCloudApp.toast(R.string.Cant_chat_with_yourself);
				else {
					if(conversation.isGroup())
						startActivity(new Intent(currentActivity,EaseChatGroupAppActivity.class)
								.putExtra("chatType", 2)
								.putExtra("groupId", userName));
					else {
						// The system account, matched as "system" or "SYSTEM", opens
						// EaseChatGroupAppActivity directly without a user lookup.
						if(conversation.getUserName().equals("system") || conversation.getUserName().equals("system".toUpperCase())){
							// 进入聊天页面
							startActivity(new Intent(currentActivity,EaseChatGroupAppActivity.class)
							.putExtra("chatType", 1)
							.putExtra("userId", userName));
						}else {
							// The cache key is the user name without its first four characters,
							// upper-cased. On a cache miss the info is fetched asynchronously, and
							// the chat opens only if the response's first entry is non-null, so a
							// null or empty response opens nothing.
							final CacheUserInfo cui = FileCache.getCacheUserInfo(userName.substring(4).toUpperCase());
							if(cui==null){
								SafeCloudApp.getmCache().refreshCacheUserInfo(userName.substring(4).toUpperCase(), new UserInfoListener<List<CacheUserInfo>>(){
									@Override
									public void onResponse(List<CacheUserInfo> response) {
										if(response!=null&&!response.isEmpty()&&response.get(0)!=null){
											openChat(userName,response.get(0).getIRegType());
										}
									}
									
								});
							}else {
								openChat(userName,cui.getIRegType());
							}
						}
					}
				}
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume; unregistering a receiver that is not registered
		// throws IllegalArgumentException, so the two calls must stay in these paired lifecycle
		// methods.
		unregisterReceiver(newMessageReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads before registering, so messages that arrive afterwards trigger their own refresh
		// through the receiver.
		refresh();
		newMessageReceiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		intentFilter.setPriority(5);
		registerReceiver(newMessageReceiver, intentFilter);
	}
	public void refresh(){
		// Changes the list in place because the adapter holds this same list object.
		conversations.clear();
		conversations.addAll(loadConversations());
		MainActivity.setUnreadState(false);
		// The null check covers calls made before onCreate has built the adapter.
		if(adapter!=null)
			adapter.notifyDataSetChanged();
	}

	class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Stops the ordered new-message broadcast from reaching lower-priority receivers while
			// this screen is resumed.
			abortBroadcast();
			String msgId = intent.getStringExtra("msgid");
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);
			if(message!=null){
				if(message.getFrom()!=null){
					// Messages from "SYSTEM" carry include and exclude attributes. When include is
					// "SYSTEM", every user is notified except ids listed in exclude; otherwise
					// only users whose id appears in include are notified.
					if(message.getFrom().equals("SYSTEM")){
						try {
							String include = message.getStringAttribute("include");
							String exclude = message.getStringAttribute("exclude");
							if(include.equals("SYSTEM")){
								if(!exclude.contains(TopBannerActivity.getMyInfo().getId())){
									notifyNewMessage(message);
								}
							}else {
								if(include.contains(TopBannerActivity.getMyInfo().getId())){
									notifyNewMessage(message);
								}
							}
						} catch (EaseMobException e) {
							e.printStackTrace();
						}

					}else {
						notifyNewMessage(message);
					}
				}
				// Runs for any message found by id, whether or not a notification was shown.
				refresh();
			}
		}
	}
}
