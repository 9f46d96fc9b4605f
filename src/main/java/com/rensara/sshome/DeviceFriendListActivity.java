/*
 * Lists the friends tied to the id passed in the launching intent and lets the user delete one by
 * swiping. Each onResume reloads the list from the server, refills friendItems, then fills in
 * names, nicknames and avatars from the app's file cache. A swipe reveals a delete button; its
 * confirmation sends a delete request and removes the row locally on success. friendItems is
 * handed to the adapter once and changed in place, and each change is followed by
 * notifyDataSetInvalidated. Both server callbacks treat state 0 or 2 as success, and state 1 with
 * code 100 leads to LoginActivity.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.rensara.sshome.adapter.DeviceFriendListAdapter;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.CacheFriendList;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.model.FriendListItem;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.AndroidConfig;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DeviceFriendListActivity extends TopBannerActivity {
	/**
	 * Read from the intent extra "id" and sent as optId in both the list request and the delete
	 * request.
	 */
	String userId;

	List<FriendListItem> friendItems = new ArrayList<FriendListItem>();
	DeviceFriendListAdapter friendAdapter;
	/**
	 * Set when a swipe button is tapped. The confirm and response callbacks read this field when
	 * they run, not a captured copy, so it holds whichever friend was swiped last.
	 */
	FriendListItem selectedFriend;

	ImageView emptyImage;
	SwipeMenuListView friendListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_device_friend_list, R.string.title_activity_device_friend_list);
		super.onCreate(savedInstanceState);
		// Injection runs after super.onCreate so the views exist. setUpFriendList depends on the
		// injected emptyImage and friendListView.
		ButterKnife.inject(this);
		
		userId = getIntent().getStringExtra("id");
		
		setUpFriendList();
	}

	/**
	 * Sets up the top bar, the empty image, the adapter and the swipe-to-delete menu.
	 */
	private void setUpFriendList(){
		// Language type 1 picks the English empty-list picture; any other value picks the default
		// one.
		emptyImage.setImageResource(AndroidConfig.getInstance().getLanguageType() == 1 ? R.drawable.img_no_facility_en :
			R.drawable.img_no_facility);
		showLeftButton();
		setLeftButtonImage(R.drawable.top_btn_return_normal);
		setLeftClick(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setTitltClick();

		friendAdapter = new DeviceFriendListAdapter(this, friendItems);
		friendListView.setAdapter(friendAdapter);
		friendListView.setDividerHeight(0);
		
		SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // The menu has exactly one item, so index 0 in the click listener is always this
                // delete button. It is orange (255, 102, 0) and 60 dp wide, converted to pixels.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x66, 0x00)));
                deleteItem.setWidth(Utils.dp2px(getApplicationContext(), 60));
                deleteItem.setIcon(R.drawable.icon_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        friendListView.setMenuCreator(creator);
        friendListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            	// position is used as an index into friendItems, the list the adapter was built
            	// from.
            	selectedFriend = (FriendListItem) friendItems.get(position);
            	// The prompt shows the nickname when it is non-empty, otherwise the name.
            	String name = TextUtils.isEmpty(selectedFriend.getCNickname()) ? selectedFriend.getCName() : selectedFriend.getCNickname();
                switch (index) {
                case 0:// delete friend
                	showInfoTwoBtnPopup(getString(R.string.tip_delete)+name,
                			null, new View.OnClickListener(){
                				@Override
                				public void onClick(View v) {
                					hideInfoTwoBtnPopup();
                					
                					ApiParams params = new ApiParams();
                					// The deleted friend is identified by its friend id, and the
                					// acting user by userId.
                					params.put("friendId", selectedFriend.getCFriendId());
                					params.put("optId", userId);
                					executeRequest("friendship/deleteFriend.action", params,
                							0, new Response.Listener<APIResult>(){
                						@Override
                						public void onResponse(APIResult result) {
                							if(result == null){
                								showInfoPopup(getString(R.string.alert_net_error), null);
                								return;
                							}
                							
                							if(result.state == 0
                									|| result.state == 2){
                								// remove(Object) drops the first element equal to
                								// selectedFriend. The empty image is then shown only
                								// if that left the list empty.
                								friendItems.remove(selectedFriend);
                								if(friendItems.size() == 0){
                									emptyImage.setVisibility(View.VISIBLE);
                								}else{
                									emptyImage.setVisibility(View.GONE);
                								}

                								friendAdapter.notifyDataSetInvalidated();
                							}else if(result.state == 1){
                								// State 1 is acted on only when lastRequestTime is
                								// later than getMyLoginTime; otherwise it is
                								// silently ignored. Code 100 shows the token-out
                								// notice, then after 2000 ms clears the stored
                								// login, opens LoginActivity and finishes this
                								// screen. Any other code shows the server's message.
                								if(lastRequestTime > getMyLoginTime()){
                									if(result.code == 100){
                										showInfoPopup(getString(R.string.tip_token_out), null);
                										new Handler().postDelayed(new Runnable(){
                											@Override
                											public void run() {
                												MainActivity.clearLoginInfo();
                												Intent intent = new Intent(getApplication(), LoginActivity.class);
                												startActivity(intent);
                												finish();
                											}
                										}, 2000);
                									}else{
                										showInfoPopup(result.message, null);
                									}
                								}
                							}else{
                								// Any state other than 0, 1 or 2 is reported as a
                								// network error.
                								showInfoPopup(getString(R.string.alert_net_error), null);
                							}
                						}
                					});
                				}
                });
                	break;
                }

                return false;
            }
        });
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
		// The progress popup is hidden in the error callback, on an empty list, and in the cache
		// callback.
		showProgressPopup();

		executeRequest("friendship/findfriendsListV2.action", new ApiParams().with("optId", userId).with("dataVer", "0"), 
				2, new Response.Listener<APIResult>(){
			@Override
			public void onResponse(APIResult result) {
				if(result == null){
					showInfoPopup(getString(R.string.alert_net_error), null);
					return;
				}
				
				if(result.state == 0
						|| result.state == 2){
					SafeCloudApp.toast(result.message);
					// The payload is parsed twice: result.result becomes a CacheFriendList, then
					// that object's result string is parsed as a JSON array of FriendListItem.
					CacheFriendList data = JSONObject.parseObject(result.result, CacheFriendList.class);
		        	List<FriendListItem> friendList = JSONArray.parseArray(data.getResult(), FriendListItem.class);
		        	
		        	// An empty list clears the rows and returns before the cache lookup, so the
		        	// progress popup has to be hidden here.
		        	if(friendList.size() == 0){
		        		friendItems.clear();
		        		friendAdapter.notifyDataSetInvalidated();
		        		hideProgressPopup();
		        		emptyImage.setVisibility(View.VISIBLE);
		        		return;
		        	}else{
		        		emptyImage.setVisibility(View.GONE);
		        	}
	        		
					// The list is refilled in place rather than reassigned, because friendItems is
					// the list handed to the adapter.
					friendItems.clear();
					for(FriendListItem item : friendList){
						friendItems.add(item);
					}
					friendAdapter.notifyDataSetInvalidated();

					// The server rows carry friend ids, and this cache lookup supplies their
					// display details; its callback ends the load. A null user list leaves the
					// rows as the server sent them.
					SafeCloudApp.getmCache().getSelectedFriendDetailList(currentActivity, friendList, 2, new FileCache.UserInfoListener<List<CacheUserInfo>>(){
						@Override
						public void onResponse(List<CacheUserInfo> users) {
							hideProgressPopup();

							if(users == null)
								return;

							// Each cached user updates the first friend whose CFriendId equals its
							// id. For example, a user with id "u7" fills in the name, nickname and
							// avatar of the friend with CFriendId "u7". Users with no match change
							// nothing, and the nickname comes from the user's friendNickname
							// field.
							for(CacheUserInfo item : users){
								String id = item.getId();
								for(FriendListItem friend : friendItems){
									if(id.equals(friend.getCFriendId())){
										friend.setCName(item.getCName());
										friend.setCNickname(item.getFriendNickname());
										friend.setCAvatar(item.getCAvatar());
										break;
									}
								}
							}

							friendAdapter.notifyDataSetInvalidated();
						}
		    		});
				}else if(result.state == 1){
					if(lastRequestTime > getMyLoginTime()){
						if(result.code == 100){
							showInfoPopup(getString(R.string.tip_token_out), null);
							new Handler().postDelayed(new Runnable(){
								@Override
								public void run() {
									MainActivity.clearLoginInfo();
									Intent intent = new Intent(getApplication(), LoginActivity.class);
									startActivity(intent);
									finish();
								}
							}, 2000);
						}else{
							showInfoPopup(result.message, null);
						}
					}
				}else{
					showInfoPopup(getString(R.string.alert_net_error), null);
				}
			}
		}, new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				// A transport failure hides the progress popup, logs the error and shows a
				// server-error toast, leaving friendItems unchanged.
				hideProgressPopup();
				L.handleException(error);
				SafeCloudApp.toast(R.string.alert_server_error);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Tapping the top-right banner button scrolls the list back to the first row.
		case R.id.btnTopRight:
			friendListView.smoothScrollToPosition(0);
			break;
		}
	}
}
