/*
 * Shows one group's detail screen and lets the user edit it: the group name and end date (host
 * only), the user's own nickname in the group, the rescue type and the location target, plus
 * sharing and leaving or dissolving the group. onCreate renders the views once with the intent
 * values. Each onResume then calls loadGroupDetail, whose success stores groupDetailInfo, re-runs
 * initViews and then calls loadMembers, which fills the static memberList behind the grid adapter.
 * hasUnsavedChanges compares edits with groupDetailInfo, originalNickname and groupEndTime and
 * drives the save button, and saveChanges sends the name and date in one request and the nickname
 * in another. Every server call goes through executeRequest and branches on APIResult.state, where
 * the success value is 2 or 3 depending on the endpoint.
 */
package com.rensara.sshome;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.maps.model.LatLng;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.easemob.chat.EMChatManager;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.rensara.sshome.adapter.GridGroupDetailAvatarAdapter;
import com.rensara.sshome.cache.AlarmRefresher;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.location.LocationService;
import com.rensara.sshome.model.ALARM_INFO;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.CacheGroupMemberList;
import com.rensara.sshome.model.CacheGroupMemberListItem;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.model.GroupDetailInfo;
import com.rensara.sshome.model.GroupListItem;
import com.rensara.sshome.ui.MyGridView;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GroupDetailActivity extends TopBannerActivity {

	@InjectView(R.id.rl_group_valid_date)
	RelativeLayout rlGroupValidDate;
	@InjectView(R.id.txt_max_group_num)
	TextView txtMaxGroupNum;

	private MyGridView gvMembers;
	ImageView ivAvatar;
	EditText etNickname,etGroupName;
	RelativeLayout rlGroupLocation;
	private RelativeLayout rlRescue;
	String groupId;
	/**
	 * Static, and shared with the grid adapter and the item click handler; holds CacheUserInfo
	 * entries plus the "add" and "del" placeholder items that refreshMemberList appends.
	 */
	static List memberList = new ArrayList();
	/**
	 * Baseline for detecting a nickname change; read from the cache in onCreate and replaced after
	 * a successful modifyGroupNickname.
	 */
	private String originalNickname;
	Context context4;
	GridGroupDetailAvatarAdapter memberAdapter;
	/**
	 * Null until loadGroupDetail succeeds; while it is null, hasUnsavedChanges returns false and
	 * initViews skips the group-specific fields.
	 */
	GroupDetailInfo groupDetailInfo;
	/**
	 * Starts from the intent extra and is overwritten by loadGroupDetail from the host id.
	 */
	boolean isGroupHost = false;
	private TextView txtQuitGroup;
	TextView txtValidDate,txtGroupLabel;
	ToggleButton tbRescue;
	TextView txtGroupTitle;
	TextView txtGroupCaption;
	/**
	 * Chosen end date as "yyyy-MM-dd", with empty meaning none. initViews sets it from the loaded
	 * detail and onDateSet sets it from the picker, and it is then compared with groupDetailInfo's
	 * end time.
	 */
	String groupEndTime="";
	/**
	 * Shared by etNickname and, for a host, etGroupName: every text change re-evaluates
	 * hasUnsavedChanges, so the save button is on only while an edit differs from the loaded
	 * values.
	 */
	TextWatcher textWatcher=new TextWatcher(){

		@Override
		public void afterTextChanged(Editable arg0) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			setRightClickable(hasUnsavedChanges());
		}
	};

	/**
	 * Sends the rescue type chosen with tbRescue (1 or 2) and keeps the toggle's new position only
	 * when the server answers state 3. Success also updates the cached group entry, tells the home
	 * screen to reload, and restarts the location collection alarm with an interval chosen by the
	 * new type.
	 */
	private void updateRescueType(final int state) {
		showProgressPopup();

		ApiParams params = new ApiParams();
		params.put("groupId", groupId);
		params.put("rescueType", state+"");

		executeRequest("friendgroup/updateRescueType.action", params, 0,
				new Listener<APIResult>() {

					public void onResponse(APIResult x) {
						hideProgressPopup();
						// Any result other than state 3, including null, puts the toggle back to
						// the opposite of the requested type: a request for 2 (checked) reverts to
						// 1, which setRescueState shows as unchecked.
						if (x == null || x.state != 3) {
							setRescueState(state == 1 ? 2 : 1);
						}
						if (x == null) {
							showInfoPopup(getString(R.string.tip_sever_error), null)
							;
						} else if (x.state == 0) {
							/* network error */
							showInfoPopup(x.message, null);
						} else if (x.state == 2) {
							showInfoPopup(x.message, null);
						} else if (x.state == 1) {
							// Login expiry is acted on only when lastRequestTime is later than the
							// stored login time. Otherwise a state 1 response is ignored without
							// any message.
							if (lastRequestTime > TopBannerActivity.getMyLoginTime()) {
								// Code 100 shows the expiry notice and, 2000 ms later, clears the
								// stored login, opens LoginActivity and finishes this screen;
								// other codes only show the message. The same branch recurs in
								// each request below.
								if (x.code == 100) {
									showInfoPopup(getString(R.string.tip_login_status_expired), null);
									new Handler().postDelayed(new Runnable() {

										@Override
										public void run() {
											MainActivity.clearLoginInfo();
											Intent it = new Intent(
													getApplication(),
													LoginActivity.class);
											startActivity(it);
											finish();
										}
									}, 2000);

								} else {
									showInfoPopup(x.message, null);
								}
							}
						} else if (x.state == 3) {
							hideProgressPopup();
							setRescueState(state);
							// the cached group (Utils.isGroupEmer) takes the new type, and the home reloads its groups
							for (GroupListItem g : FileCache.getCacheGroupList())
								if (groupId.equals(g.getId()))
									g.setIRescueType(state);
							LocalBroadcastManager.getInstance(currentActivity).sendBroadcast(new Intent(Constants.ACTION_REFRESH_GROUP_LIST));
							SafeCloudApp.getmCache().refreshAlarmInfo(null);

							// Type 1 uses the battery-mode interval. Any other type records this
							// group as the emergency group when none is set yet, and uses the
							// collect-sender interval.
							if(state==1){
								startAlarmByMode(SafeCloudApp.isIntelligentBatteryControl());
							} else{
								if(TextUtils.isEmpty(SafeCloudApp.getEmergencyGroupId())){
									SafeCloudApp.setEmergencyGroupId(groupId);
								}
								startCollectAlarm(SafeCloudApp
										.getCollectSenderAlarmTime());
							}
							
						}else {
							/* service has exception */
							showInfoPopup(
									getString(R.string.tip_sever_error), null);
						}
					}

				});
	}

	/**
	 * Picks the interval for startCollectAlarm: getUpdateTime under intelligent battery control,
	 * getBaseUpdateTime otherwise.
	 */
	private void startAlarmByMode(boolean isIntelligentBatteryControl){
		L.i("doAlarm"+isIntelligentBatteryControl);
		if(isIntelligentBatteryControl){
			startCollectAlarm(SafeCloudApp.getUpdateTime());
		}else{
			startCollectAlarm(SafeCloudApp.getBaseUpdateTime());
		}
	}

	/**
	 * Fetches the member ids of groupId, then their user info from the cache, and fills memberList
	 * through refreshMemberList before refreshing each member's alarm status. It needs
	 * memberAdapter and groupDetailInfo to be set, which is why loadGroupDetail calls initViews
	 * first.
	 */
	final void loadMembers(){
		ApiParams params = new ApiParams();
		params.put("groupId", groupId);
		params.put("dataVer", "0");
		// The cached member list for this group is refreshed at the same time, and its result is
		// not awaited.
		SafeCloudApp.getmCache().refreshGroupMemberList(groupId, null);

		executeRequest("friendgroup/findgroupMemberListV2.action", params, 0, new Listener<APIResult>() {

			public void onResponse(APIResult x) {
				if (x == null) {
					showInfoPopup(getString(R.string.tip_sever_error), null)
					;
				} else if (x.state == 0) {
					/* network error */
					showInfoPopup(x.message, null);
				} else if (x.state == 1) {
					if (lastRequestTime > TopBannerActivity.getMyLoginTime()) {
						if (x.code == 100) {
							showInfoPopup(getString(R.string.tip_login_status_expired), null);
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									MainActivity.clearLoginInfo();
									Intent it = new Intent(getApplication(), LoginActivity.class);
									startActivity(it);
									finish();
								}
							}, 2000);

						} else {
							showInfoPopup(x.message, null);
						}
					}
				} else if (x.state == 2) {
					// For this endpoint state 2 is success; its message is still shown as a toast.
					SafeCloudApp.toast(x.message);

					// The result is nested: x.result is a JSON object whose own result field is a
					// JSON array string of member items, so it is parsed twice.
					String strList = x.result;
					CacheGroupMemberList r = (CacheGroupMemberList) JSON.parseObject(strList,
							CacheGroupMemberList.class);
					List<CacheGroupMemberListItem> list = JSONArray.parseArray(r.getResult(),
							CacheGroupMemberListItem.class);

					List<String> ids = new ArrayList<String>();
					for (CacheGroupMemberListItem item : list) {
						ids.add(item.getId());
					}
					SafeCloudApp.getmCache().getGroupMemberDetailTopNUserInfo(currentActivity, groupId, ids,
							-1, new FileCache.UserInfoListener<List<CacheUserInfo>>() {
						@Override
						public void onResponse(List<CacheUserInfo> memberList) {
							// An empty reply leaves memberList as it was, but the adapter is still
							// invalidated.
							if (memberList.size() > 0) {
								refreshMemberList(memberList);
								List<String> ids=new ArrayList<String>();
								for(CacheUserInfo info:memberList){
									ids.add(info.getId());
								}
								new AlarmRefresher().refreshAlarmStatus(currentActivity,ids);
							}
							memberAdapter.notifyDataSetInvalidated();
						}
					});

				}else {
					/* service has exception */
					showInfoPopup(getString(R.string.tip_sever_error), null);
				}
			}
		}
		);
	}

	/**
	 * Maps a rescue type onto the toggle: 1 leaves it unchecked and any other value checks it, the
	 * inverse of the mapping in the tbRescue click handler.
	 */
	private void setRescueState(int state) {
		L.i("state==="+state);
		if(state==1)
			tbRescue.setChecked(false);
		else
			tbRescue.setChecked(true);
	}

	/**
	 * Loads the group detail. isGroupHost is recomputed from the host id, replacing the value
	 * passed in the intent. initViews runs before loadMembers, because refreshMemberList needs the
	 * new memberAdapter and groupDetailInfo. For this endpoint, success is state 2.
	 */
	private void loadGroupDetail() {
		ApiParams params = new ApiParams();
		params.put("groupId", groupId);
		showProgressPopup();

		executeRequest("friendgroup/findgroupDetailInfo.action", params, 2,
				new Listener<APIResult>() {

					public void onResponse(APIResult x) {
						hideProgressPopup();
						if (x == null) {
							/* service has exception */
							showInfoPopup(getString(R.string.tip_sever_error), null);
						} else if (x.state == 0) {
							/* network error */
							showInfoPopup(x.message, null);
						} else if (x.state == 1) {
							if (lastRequestTime > TopBannerActivity.getMyLoginTime()) {
								if (x.code == 100) {
									showInfoPopup(getString(R.string.tip_login_status_expired), null);
									new Handler().postDelayed(new Runnable() {

										@Override
										public void run() {
											MainActivity.clearLoginInfo();
											Intent it = new Intent(getApplication(), LoginActivity.class);
											startActivity(it);
											finish();
										}
									}, 2000);

								} else {
									showInfoPopup(x.message, null);
								}
							}

						} else if (x.state == 2) {
							GroupDetailInfo info = JSON.parseObject(x.result,GroupDetailInfo.class);
							groupDetailInfo=info;
							MainActivity.addGroupWithInfoV2(groupId, groupDetailInfo, false);
							// Host status compares the group's guardian id with the signed-in
							// user's id, and it decides which controls initViews shows.
							isGroupHost = info.getCGuardianId().equals(getMyInfo().getId());

							// The returned nickname is the signed-in user's nickname in this
							// group, and it is cached under both keys.
							SafeCloudApp.getmCache().addGroupMemberNickNameCache(groupId, getMyInfo().getId(), info.getNickName());
							SafeCloudApp.getmCache().addGroupNicknameCache(groupId, info.getNickName());
							hideProgressPopup();
							initViews();
							loadMembers();
						} else {
							showInfoPopup(x.message, null);
						}
					}

				});
	}

	/**
	 * Restarts location collection. It cancels the sender's current schedule, then repeats it from
	 * now every interval seconds with RTC_WAKEUP (an interval of 30 gives 30000 ms), and starts
	 * LocationService with the same interval.
	 */
	private void startCollectAlarm(int interval) {
		L.i("start alarm"+interval);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.cancel(SafeCloudApp.getInstance().getCollectSender());
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
				1000 * interval, SafeCloudApp.getInstance().getCollectSender());
		Intent intent = new Intent(this, LocationService.class)
		.putExtra("interval", interval);
		startService(intent);
	}

	/**
	 * Rebuilds memberList in place, so the adapter holding the same list sees the change. The
	 * "add" item appears while the group is below its member limit, and the "del" item appears for
	 * the host when the list, "add" included, has more than 2 entries. Example with a limit of 5:
	 * a host with members A and B gets [A, B, add, del]; with only A the list is [A, add].
	 */
	private void refreshMemberList(List<CacheUserInfo> list) {
		memberList.clear();
		for (CacheUserInfo info : list) {
			memberList.add(info);
		}
		CacheUserInfo addItem = new CacheUserInfo();
		if (groupDetailInfo.getMemberNum() < SafeCloudApp.getGroupMaxMember()) {
			addItem.setId("add");
			memberList.add(addItem);
		}
		if(isGroupHost&&memberList.size()>2){
			CacheUserInfo delUser = new CacheUserInfo();
			delUser.setId("del");
			memberList.add(delUser);
		}
		memberAdapter.notifyDataSetInvalidated();
	}

	/**
	 * Runs twice: from onCreate while groupDetailInfo is still null, and again after each
	 * successful loadGroupDetail with the loaded detail and host status. Each run binds the views,
	 * creates a new memberAdapter over memberList and sets all the click handlers.
	 */
	private void initViews() {
		showLeftButton();
		setLeftButtonImage(R.drawable.btn_return_selector);

		setLeftClick(new OnClickListener() {

			public void onClick(View v) {
				// Leaving with unsaved edits asks first; confirming sends the save requests and
				// finishes without waiting for their replies.
				if(hasUnsavedChanges()){
					showInfoTwoBtnPopup(getString(R.string.whether_save_changes), null, new OnClickListener() {

						@Override
						public void onClick(View v) {
							saveChanges();
							finish();
						}
					});
				}else{
					finish();
				}


			}
		});
		showRightText();

		setRightText(R.string.save, R.color.color_bottom_tab_item_text_select);
		// Save starts disabled; textWatcher enables it once an edit differs.
		setRightClickable(false);
		setRightClick(new OnClickListener() {

			public void onClick(View v) {
				if(hasUnsavedChanges()){
					saveChanges();
				}

			}
		});

		rlRescue = (RelativeLayout) findViewById(R.id.rl_rescue);
		tbRescue = (ToggleButton) findViewById(R.id.tb_rescue);
		txtGroupTitle = (TextView) findViewById(R.id.txt_group_title);
		gvMembers = (MyGridView) findViewById(R.id.gv_members);
		txtValidDate = (TextView) findViewById(R.id.txt_valid_date);
		txtGroupLabel = (TextView) findViewById(R.id.txt_group_label);

		txtGroupCaption = (TextView) findViewById(R.id.txt_group_caption);
		ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
		etGroupName = (EditText) findViewById(R.id.et_group_name);
		etNickname = (EditText) findViewById(R.id.et_nickname);
		rlGroupLocation = (RelativeLayout) findViewById(R.id.rl_group_location);
		txtQuitGroup = (TextView) findViewById(R.id.txt_quit_group);

		txtMaxGroupNum.setText(getString(R.string.group_max_member,
				SafeCloudApp.getGroupMaxMember()));
		// The share row is shown only when sharing is enabled app-wide.
		if(SafeCloudApp.isShareAvailable()){
			findViewById(R.id.rl_share).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.rl_share).setVisibility(View.GONE);
		}

		tbRescue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle has already flipped when the click arrives: checked asks for type 2,
				// unchecked for type 1.
				updateRescueType((tbRescue.isChecked()?2:1));
			}
		});


		etNickname.addTextChangedListener(textWatcher);
		// Set after the watcher is attached; the text equals originalNickname, so the watcher
		// leaves save disabled.
		etNickname.setText(originalNickname);

		findViewById(R.id.rl_share).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareGroup();

			}
		});

		findViewById(R.id.rl_group_code).setOnClickListener(new GroupDetailActivity$7(this));

		rlGroupLocation.setVisibility(View.VISIBLE);

		rlGroupLocation.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(GroupDetailActivity.this,
						GroupLocationActivity.class);
				intent.putExtra("groupId", groupId);
				// The location screen gets the host flag, which is still the intent value until
				// loadGroupDetail has run.
				intent.putExtra("isGroupHost", isGroupHost);

				startActivity(intent);


			}
		});

		// A new adapter is created on every initViews run, always over the same static memberList.
		memberAdapter = new GridGroupDetailAvatarAdapter(this, groupId,
				GroupDetailActivity.this, memberList);
		gvMembers.setAdapter(memberAdapter);
		// The loaded group: its name in the name field and its host marked (no delete icon).
		if (groupDetailInfo != null) {
			etGroupName.setText(groupDetailInfo.getGroupName());
			memberAdapter.setGroupHostId(groupDetailInfo.getCGuardianId());
			if (!TextUtils.isEmpty(groupDetailInfo.getDEndTime())) {
				groupEndTime = groupDetailInfo.getDEndTime();
				// A fixed time is appended so the date string parses as a full timestamp; the
				// output format is 13 characters, the date followed by three spaces.
				txtValidDate.setText(Utils.getStringDate("yyyy-MM-dd   ", groupEndTime + " 01:01:01"));
			}
		}

		findViewById(R.id.txt_select_group).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(GroupDetailActivity.this, GroupListActivity.class);
				intent.putExtra("isFullSelect", true);
				startActivity(intent);

			}
		});

		// Only the host sees the rescue toggle, can rename the group and gets the dissolve
		// wording; others get a disabled name field and the quit wording.
		if (isGroupHost) {
			rlRescue.setVisibility(View.VISIBLE);
			tbRescue.setChecked(Utils.isGroupEmer(groupId));
			etGroupName.setEnabled(true);
			etGroupName.addTextChangedListener(textWatcher);
			txtQuitGroup.setText(getString(R.string.dissolve_group));
		} else {
			rlRescue.setVisibility(View.GONE);
			etGroupName.setEnabled(false);
			txtQuitGroup.setText(getString(R.string.quit_group));
		}

		txtQuitGroup.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				String tip = new String();
				if (isGroupHost) {
					tip = getString(R.string.dissolve_group_dialog_tip);

				} else {
					tip = getString(R.string.quit_group_dialog_tip);

				}
				showInfoTwoBtnPopup(tip, null,
						new OnClickListener() {
					@Override
					public void onClick(View v) {
						hideInfoTwoBtnPopup();
						ApiParams params = new ApiParams();
						params.put("groupId", groupId);

						// Dissolving and leaving send the same request and differ only in the
						// prompt text.
						executeRequest("friendgroup/deleteGroup.action", params, 0,
								new Listener<APIResult>() {

							public void onResponse(APIResult x) {
								if (x == null) {
									/* service has exception */
									showInfoPopup(
											getString(R.string.tip_sever_error), null);
								} else if (x.state == 1) {
									if (lastRequestTime > TopBannerActivity.getMyLoginTime()) {
										if (x.code == 100) {
											showInfoPopup(getString(R.string.tip_login_status_expired), null);
											new Handler().postDelayed(new Runnable() {

												@Override
												public void run() {
													MainActivity.clearLoginInfo();
													Intent it = new Intent(getApplication(), LoginActivity.class);
													startActivity(it);
													finish();
												}
											}, 2000);

										} else {
											showInfoPopup(x.message, null);
										}
									}
								} else if (x.state == 0 || x.state == 2) {
									SafeCloudApp.getmCache().deleteGroupListItem(groupId);
									String hxGroupId = MainActivity.getHXGroupId(groupId);
									if (hxGroupId != null) {
										EMChatManager.getInstance().clearConversation(hxGroupId);
										EMChatManager.getInstance().deleteConversation(hxGroupId);
									}
									SafeCloudApp.getmCache().refreshGroupList(1,null);
									sendBroadcast(new Intent("REFRESH_GROUP_MEMBER"));
									LocalBroadcastManager.getInstance(currentActivity).sendBroadcast(new Intent(Constants.ACTION_REFRESH_GROUP_LIST));
									finish();

								} else {
									/* service has exception */
									showInfoPopup(
											getString(R.string.tip_sever_error), null);
								}
							}

						});
					}

				});
			}
		});

		gvMembers.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView parent, View view,
					int position, long itemId) {
				Object itens = parent.getAdapter().getItem(position);
				if (null != itens) {
					// The id is read from memberList at the clicked position; "add" and "del" are
					// the placeholder items from refreshMemberList.
					final String id = ((CacheUserInfo) memberList.get(position)).getId();
					if (id.equals("add")) {
						Intent intent = new Intent(GroupDetailActivity.this,
								ModifyGroupMemberActivity.class);
						intent.putExtra("groupId", groupId);
						startActivity(intent);
					} else if(id.equals("del")){
						// The "del" item switches the adapter's edit mode on and off.
						if(memberAdapter.isEditable()){
							exitMemberEditMode();
						}else{
							enterMemberEditMode();
						}
					}else {
						if(id.equals(getMyInfo().getId())){
							startActivity(new Intent(currentActivity,PersonalInfoActivity.class));
						}else{
							showProgressPopup();
							// Other members are looked up through the cache. For friends, reg type
							// 5 opens AppDetailActivity and any other type opens
							// DeviceDetailActivity; non-friends open FriendConfirmActivity with
							// the info as JSON. A null info opens nothing.
							SafeCloudApp.getmCache().getCacheUserInfo(currentActivity, id, 1, new FileCache.UserInfoListener<CacheUserInfo>(){

								@Override
								public void onResponse(CacheUserInfo info) {
									hideProgressPopup();
									if(info!=null){
										if(Utils.isFriend(id)){
											if(info.getIRegType()==5){
												startActivity(new Intent(currentActivity,AppDetailActivity.class).putExtra("friendId", info.getId()));
											}else{
												startActivity(new Intent(currentActivity,DeviceDetailActivity.class).putExtra("friendId", info.getId()).putExtra("regType", info.getIRegType()));
											}
										}else{
											startActivity(new Intent(currentActivity,FriendConfirmActivity.class).putExtra("userInfo", JSON.toJSONString(info)).putExtra("type", "adddirectly"));

										}
									}
								}});
						}
					}

				}
			}
		});

		findViewById(R.id.rl_group_signature).setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so it triggers nothing on this row.
				return true;
			}
		});

		findViewById(R.id.rl_group_signature).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(currentActivity,SignatureActivity.class);
				intent.putExtra("groupId",groupId);
				startActivity(intent);
			}
		});

	}

	/**
	 * Compares the three editable values with their baselines and returns true if any of them
	 * differs. An empty name or nickname field never counts as a change.
	 */
	final boolean hasUnsavedChanges(){
		boolean hasChange=false;
		if(getMyInfo()==null||groupDetailInfo==null){
			return hasChange;
		}
		boolean isGroupNickNameChanged=false;
		String nickname=etNickname.getText().toString();
		if((!TextUtils.isEmpty(nickname)&&!nickname.equals(originalNickname))){
			isGroupNickNameChanged=true;
		}
		boolean isGroupNameChanged=false;
		String groupName=etGroupName.getText().toString();
		if((!TextUtils.isEmpty(groupName)&&!groupName.equals(groupDetailInfo.getGroupName()))){
			isGroupNameChanged=true;
		}
		boolean isValidDateChanged=false;
		// The first three clauses hold together only when both end times are non-empty, so a
		// change counts only when both are set and differ. A loaded end time and a newly picked
		// different day count; a day picked for a group with no loaded end time does not.
		if((!TextUtils.isEmpty(groupDetailInfo.getDEndTime())||!TextUtils.isEmpty(groupEndTime))&&
				(!TextUtils.isEmpty(groupDetailInfo.getDEndTime())||TextUtils.isEmpty(groupEndTime))&&
				(TextUtils.isEmpty(groupDetailInfo.getDEndTime())||!TextUtils.isEmpty(groupEndTime))&&
				(!groupDetailInfo.getDEndTime().equals(groupEndTime))){
			isValidDateChanged=true;
		}
		// Non-short-circuit | on booleans; all three flags are already computed.
		hasChange=isGroupNameChanged|isGroupNickNameChanged|isValidDateChanged;
		return hasChange;
	}

	/**
	 * The name and end date go in one request and the nickname in another, sent independently;
	 * updateGroupInfo sends nothing when neither the name nor the date changed.
	 */
	final void saveChanges(){
		updateGroupInfo();
		String nickname=etNickname.getText().toString();
		if((!TextUtils.isEmpty(nickname)&&!nickname.equals(originalNickname))){
			modifyGroupNickname();
		}
	}

	/**
	 * Sends the typed nickname for the signed-in user in this group. State 2 is success: the
	 * caches are updated and originalNickname takes the new value, so hasUnsavedChanges no longer
	 * counts it and save is disabled.
	 */
	private void modifyGroupNickname() {
		ApiParams params = new ApiParams();
		params.put("groupId", groupId);
		params.put("id", getMyInfo().getId());
		params.put("nickname", etNickname.getText().toString());

		showProgressPopup();

		executeRequest("friendgroup/modifyGroupNickname.action", params, 0,
				new Listener<APIResult>() {

					public void onResponse(APIResult x) {
						hideProgressPopup();
						if (x == null) {
							showInfoPopup(getString(R.string.tip_sever_error), null)
							;
						} else if (x.state == 0) {
							/* network error */
							showInfoPopup(x.message, null);
						} else if (x.state == 1) {
							if (lastRequestTime > TopBannerActivity.getMyLoginTime()) {
								if (x.code == 100) {
									showInfoPopup(getString(R.string.tip_login_status_expired), null);
									new Handler().postDelayed(new Runnable() {

										@Override
										public void run() {
											MainActivity.clearLoginInfo();
											Intent it = new Intent(getApplication(), LoginActivity.class);
											startActivity(it);
											finish();
										}
									}, 2000);

								} else {
									showInfoPopup(x.message, null);
								}
							}
						} else if (x.state == 2) {
							SafeCloudApp.toast(getString(R.string.modify_success));
							SafeCloudApp.getmCache().refreshGroupMemberList(groupId, null);
							SafeCloudApp.getmCache().addGroupNicknameCache(groupId, etNickname.getText().toString());
							originalNickname=etNickname.getText().toString();
							setRightClickable(false);
						} else {
							/* service has exception */
							showInfoPopup(getString(R.string.tip_sever_error), null);
						}
					}

				}, new ErrorListener() {

					public void onErrorResponse(VolleyError arg0) {
						hideProgressPopup();
						showInfoPopup(getString(R.string.tip_network_error), null);
					}
				});
	}

	/**
	 * Edit mode is held by memberAdapter; the "del" grid item switches it.
	 */
	final void exitMemberEditMode(){
		memberAdapter.setEditable(false);
	}

	final void enterMemberEditMode(){
		memberAdapter.setEditable(true);
	}


	/**
	 * Builds one request holding only the changed fields: groupName when the name differs from the
	 * loaded one, and endTime under the same rule as hasUnsavedChanges. Nothing is sent when
	 * neither was added. State 3 is success here, and state 2 only shows the message.
	 */
	private void updateGroupInfo() {

		final ApiParams params = new ApiParams().with("groupId", groupId);

		//Name
		final String groupName = etGroupName.getText().toString();
		if (!TextUtils.isEmpty(groupName) && !groupName.equals(groupDetailInfo.getGroupName())) {
			params.with("groupName",groupName);
		}

		//Date
		if((!TextUtils.isEmpty(groupDetailInfo.getDEndTime())||!TextUtils.isEmpty(groupEndTime))&&
				(!TextUtils.isEmpty(groupDetailInfo.getDEndTime())||TextUtils.isEmpty(groupEndTime))&&
				(TextUtils.isEmpty(groupDetailInfo.getDEndTime())||!TextUtils.isEmpty(groupEndTime))&&
				(!groupDetailInfo.getDEndTime().equals(groupEndTime))){
			params.with("endTime",groupEndTime);
		}

		// Checks the params themselves, so the rule for what changed is kept in one place above.
		if(!TextUtils.isEmpty((CharSequence) params.get("groupName"))||!TextUtils.isEmpty((CharSequence) params.get("endTime"))){
			executeRequest("friendgroup/updateGroupInfo.action", params, 0,
					new Listener<APIResult>() {

						public void onResponse(APIResult x) {
							hideProgressPopup();
							if (x == null) {
								showInfoPopup(getString(R.string.tip_sever_error), null);
							} else if (x.state == 0) {
								/* network error */
								showInfoPopup(x.message, null);
							} else if (x.state == 1) {
								if (lastRequestTime > TopBannerActivity.getMyLoginTime()) {
									if (x.code == 100) {
										showInfoPopup(getString(R.string.tip_login_status_expired), null);
										new Handler().postDelayed(new Runnable() {

											@Override
											public void run() {
												MainActivity.clearLoginInfo();
												Intent it = new Intent(getApplication(), LoginActivity.class);
												startActivity(it);
												finish();
											}
										}, 2000);

									} else {
										showInfoPopup(x.message, null);
									}
								}
							} else if (x.state == 2) {
								showInfoPopup(x.message, null);
							} else if (x.state == 3) {
								// Each changed field is written back into groupDetailInfo, so
								// later comparisons use the saved value. A changed end time also
								// refreshes the detail cache and asks the map to redraw with
								// refreshMap set.
								if (!TextUtils.isEmpty((CharSequence) params.get("groupName"))) {
									groupDetailInfo.setGroupName(groupName);
									MainActivity.addGroup(groupId, groupDetailInfo);
									SafeCloudApp.getmCache().modifyMyGroupName(groupId, groupName);
								}

								if (!TextUtils.isEmpty((CharSequence) params.get("endTime"))) {
									groupDetailInfo.setDEndTime(groupEndTime);
									MainActivity.addGroup(groupId, groupDetailInfo);

									SafeCloudApp.getmCache().refreshGroupDetailInfo(groupId,groupEndTime,null);
									Intent i = new Intent(Constants.ACTION_REFRESH_GROUP_MEMBER_MAP);
									i.putExtra("refreshMap", true);
									sendBroadcast(i);
								}
								// The group list reload is broadcast locally whichever field
								// changed.
								Intent i = new Intent(Constants.ACTION_REFRESH_GROUP_LIST);
								LocalBroadcastManager.getInstance(currentActivity).sendBroadcast(i);

							} else {
								/* service has exception */
								showInfoPopup(getString(R.string.tip_sever_error), null);
							}
						}
					}, new ErrorListener() {

						public void onErrorResponse(VolleyError arg0) {
							showInfoPopup(getString(R.string.tip_network_error), null);
						}
					});
		}

	}

	/**
	 * On success (state 2), GroupQRCodeActivity opens with the group detail.
	 */
	final void shareGroup(){
		ApiParams params = new ApiParams();
		params.put("groupId", groupId);


		showProgressPopup();

		executeRequest("friendgroup/groupShare.action", params, 0,
				new Listener<APIResult>() {

					public void onResponse(APIResult x) {
						hideProgressPopup();
						if (x == null) {
							showInfoPopup(getString(R.string.tip_sever_error), null)
							;
						} else if (x.state == 0) {
							/* network error */
							showInfoPopup(x.message, null);
						} else if (x.state == 1) {
							if (lastRequestTime > TopBannerActivity.getMyLoginTime()) {
								if (x.code == 100) {
									showInfoPopup(getString(R.string.tip_login_status_expired), null);
									new Handler().postDelayed(new Runnable() {

										@Override
										public void run() {
											MainActivity.clearLoginInfo();
											Intent it = new Intent(getApplication(), LoginActivity.class);
											startActivity(it);
											finish();
										}
									}, 2000);

								} else {
									showInfoPopup(x.message, null);
								}
							}
						} else if (x.state == 2) {
							Intent intent = new Intent(GroupDetailActivity.this, GroupQRCodeActivity.class);
							// The loaded group detail goes to the QR screen as a JSON string.
							intent.putExtra("groupInfo", JSON.toJSONString(groupDetailInfo));
							startActivity(intent);

						} else {
							/* service has exception */
							showInfoPopup(getString(R.string.tip_sever_error), null);
						}
					}

				}, new ErrorListener() {

					public void onErrorResponse(VolleyError arg0) {
						hideProgressPopup();
						showInfoPopup(getString(R.string.tip_network_error), null);
					}
				});
	}

	@Override
	protected void onAlarmBroadcast(List list) {
		super.onAlarmBroadcast(list);
		if (list.size() > 0) {
			for (ALARM_INFO info : (List<ALARM_INFO>) list) {
				for (CacheUserInfo user : (List<CacheUserInfo>) memberList) {
					if (user.getId().equals(info.getUserId())) {
						if (TextUtils.isEmpty(info.getAlarmType())) {
							user.setAlarmType("");
						} else {
							user.setAlarmType(info.getAlarmType());
						}
						break;
					}

				}

			}
		}
		memberAdapter.notifyDataSetInvalidated();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 0:
				if (resultCode == RESULT_OK) {
					final String targetName = data.getExtras().getString("targetName");
					final LatLng latLng = Utils.gcj02ToWgs84(
							new LatLng(
									data.getExtras().getDouble("lat"),
									data.getExtras().getDouble("lon")
							)
					);
					final String targetAddress = data.getExtras().getString("cTargetAddress");
					showProgressPopup();
					//更新到服务器
					ApiParams params = new ApiParams()
							.with("groupId", groupId)
							.with("targetName", targetName)
							.with("lat", latLng.latitude + "")
							.with("lon", latLng.longitude + "")
							.with("cTargetAddress", targetAddress);

					// State 3 is success here; state 2 and other values only show a message.
					executeRequest("friendgroup/updateGroupInfo.action", params, 0, new Listener<APIResult>() {

						@Override
						public void onResponse(APIResult response) {
							hideProgressPopup();
							if (response == null) {
								showInfoPopup(Utils.getError(), null);
							} else if (response.state == 0) {
								showInfoPopup(response.message, null);
							} else if (response.state == 1) {
								if (lastRequestTime > TopBannerActivity.getMyLoginTime()) {
									if (response.code == 100) {
										showInfoPopup(getString(R.string.tip_login_status_expired), null);
										new Handler().postDelayed(new Runnable() {

											@Override
											public void run() {
												MainActivity.clearLoginInfo();
												Intent it = new Intent(getApplication(), LoginActivity.class);
												startActivity(it);
												finish();
											}
										}, 2000);

									} else {
										showInfoPopup(response.message, null);
									}
								}

							} else if (response.state == 2) {
								showInfoPopup(response.message, null);
							} else if (response.state == 3) {
								// newInfo is the same object as groupDetailInfo, so the target is
								// updated in place. The group is then stored again and the detail
								// cache refreshed with the unchanged end time.
								GroupDetailInfo newInfo = groupDetailInfo;
								newInfo.setTargetName(targetName);
								newInfo.setILat(latLng.latitude);
								newInfo.setILon(latLng.longitude);
								newInfo.setCTargetAddress(targetAddress);
								MainActivity.addGroupWithInfoV2(groupId, newInfo, true);

								SafeCloudApp.getmCache().refreshGroupDetailInfo(groupId,
										groupDetailInfo.getDEndTime(), null);

								// Other screens showing this group's detail are told to reload.
								sendBroadcast(new Intent(Constants.ACTION_REFRESH_GROUP_DETAIL_INFO));
							} else {
								showInfoPopup(Utils.getError(), null);
							}
						}

					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError x) {
							hideProgressPopup();
							showInfoPopup(Utils.getError(), null);
						}
					});

				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.rl_group_valid_date:
				// The isAdded check stops a second tap from showing the picker twice. The year
				// range starts at the current year and ends at the picker's last year (2037; the
				// fixed 2024 lay before the current year and made the picker throw).
				if (!datePickerDialog.isAdded()) {
					Date currentTime = new Date();
					// The current year comes from formatting now with "yyyy" and parsing the
					// digits.
					int year = Integer.parseInt(Utils.getStringDate("yyyy",
							currentTime));
					datePickerDialog.setYearRange(year, 2037);
					datePickerDialog.show(getSupportFragmentManager(),
							"datepicker");
				}

				break;
			default:
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reads groupId and the intent's host flag, loads the cached nickname as the baseline and
		// renders once before any request. ButterKnife.inject runs after super.onCreate and before
		// initViews, which reads txtMaxGroupNum.
		setActivityView(R.layout.activity_group_detail,R.string.group_detail);
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		groupId = getIntent().getStringExtra("groupId");
		isGroupHost = getIntent().getBooleanExtra("isGroupHost", false);
		originalNickname = SafeCloudApp.getmCache().getMyGroupNickName(groupId);
		context4=this;
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the group on every resume, so edits made in screens opened from here show on
		// return; each reload re-runs initViews and loadMembers.
		loadGroupDetail();
	}

	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year,
			int monthOfYear, int dayOfMonth) {
		super.onDateSet(datePickerDialog, year, monthOfYear, dayOfMonth);

		// The picker's month is zero-based, hence the +1: monthOfYear 0 with dayOfMonth 7 gives
		// "-01-07" after the year.
		String dayStr = String.format("%04d-%02d-%02d", year, monthOfYear + 1,
				dayOfMonth);
		long l = new Date().getTime();
		// A day stays valid until its 23:59:59, so today can be picked and only past days are
		// rejected with a notice.
		long r1= Utils.getDate(dayStr+" 23:59:59").getTime();
		if(l>r1){
			showInfoPopup(getString(R.string.invalid_date_tip), null);
		} else{
			String tmp = String.format("%04d-%02d-%02d", year, monthOfYear + 1,
					dayOfMonth);
			groupEndTime=tmp;
			SpannableStringBuilder ssb = new SpannableStringBuilder(
					Utils.getStringDate("yyyy-MM-dd   ", groupEndTime+" "+"01:01:01"));

			// The displayed text follows the 13-character "yyyy-MM-dd   " format. Indices 0-4, 5-7
			// and 8-10 are the year, month and day digits in the weak text color, while the
			// separators at 4 and 7 and the trailing spaces 10-13 are sized to 12dp.
			ssb.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.color_text_main_weak)), 0, 4,
							android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			ssb.setSpan(
					new AbsoluteSizeSpan(Utils.dp2px(context4, 12)), 4, 5,
					android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			ssb.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.color_text_main_weak)), 5, 7,
							android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			ssb.setSpan(
					new AbsoluteSizeSpan(Utils.dp2px(context4, 12)), 7, 8,
					android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			ssb.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.color_text_main_weak)), 8, 10,
							android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			ssb.setSpan(
					new AbsoluteSizeSpan(Utils.dp2px(context4, 12)), 10, 13,
					android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			txtValidDate.setText(ssb);
		}


	}

}
