/*
 * Shows one group's details from the groupId, isGroupHost and groupNickName intent extras: a list
 * header with member avatars, name, type, expiry and target location sits above a comment list.
 * Each onResume first computes how many avatar columns fit the screen. It then calls
 * loadGroupDetail, which fills groupDetail and chains loadMembers; that request is sized by the
 * column count and fills the shared members list through updateMembers. The host can rename the
 * group, change or clear its target location and dismiss the group, while other members can only
 * leave it. Server replies are branched on result.state, and state 1 with code 100 clears the
 * login and opens LoginActivity after two seconds. Several click handlers read groupDetail, which
 * stays null until the first detail reply arrives.
 */
package com.rensara.sshome.deprecated;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.maps.model.LatLng;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.chat.EMChatManager;
import com.rensara.sshome.GroupMemberListActivity;
import com.rensara.sshome.GroupQRCodeActivity;
import com.rensara.sshome.LoginActivity;
import com.rensara.sshome.MainActivity;
import com.rensara.sshome.ModifyGroupMemberActivity;
import com.rensara.sshome.PickAddrActivity;
import com.rensara.sshome.R;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.adapter.CommentListViewAdapter;
import com.rensara.sshome.adapter.GridGroupDetailAvatarAdapter;
import com.rensara.sshome.cache.AlarmRefresher;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.cache.FileCache.UserInfoListener;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.model.ALARM_INFO;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.CacheGroupMemberList;
import com.rensara.sshome.model.CacheGroupMemberListItem;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.model.CommentItem;
import com.rensara.sshome.model.GroupDetailInfo;
import com.rensara.sshome.model.GroupListItem;
import com.rensara.sshome.model.TokenId;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.ui.xlistview.XListView;
import com.rensara.sshome.ui.xlistview.XListView.IXListViewListener;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements IXListViewListener so the comment list's pull-to-refresh and load-more gestures call
 * onRefresh and onLoadMore. Both gestures start disabled in initViews, and an empty history page
 * turns load-more off again.
 */
public class GroupDetailActivityDeprecate extends TopBannerActivity implements IXListViewListener {
	
	/**
	 * Filled by GroupDetailActivityDeprecate$$ViewInjector inside ButterKnife.inject, so it is
	 * null before onCreate reaches that call.
	 */
	XListView commentList;
	View headerView;
	CommentListViewAdapter commentAdapter;
	/**
	 * Static, so one list is shared by every instance of this activity. initViews replaces it with
	 * an empty list, and loadComments either replaces it or appends to it.
	 */
	static List comments;
	/**
	 * Paging cursor: the id of the last comment in comments, sent as commentId when older pages
	 * are requested. While it is empty, onLoadMore sends no request.
	 */
	String lastCommentId;
	Context context;
	String groupId;
	private GridView avatarGrid;
	GridGroupDetailAvatarAdapter avatarAdapter;
	private LayoutInflater inflater;
	/**
	 * Static and given to the avatar adapter. updateMembers clears and refills it in place rather
	 * than assigning a new list, and onAlarmBroadcast edits its items.
	 */
	static List members = new ArrayList();


	EditText nameEdit;
	RelativeLayout clearChatLayout;
	ImageView groupTypeImage;
	TextView groupTypeText;
	TextView memberCountText;
	TextView expireText;
	TextView targetText;
	private TextView commentHintText;
	/**
	 * Number of avatar cells that fit across the screen. It is recomputed in each onResume before
	 * loadGroupDetail and read by loadMembers.
	 */
	private static int columnCount;

	/**
	 * Taken from the intent; decides whether the save button, name editing, target picking and the
	 * dismiss wording are offered.
	 */
	boolean isGroupHost = false;
	private String groupNickName;
	/**
	 * Null until loadGroupDetail gets a state 2 reply; the rename and target handlers later update
	 * it in place.
	 */
	GroupDetailInfo groupDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Layout and title are handed to the base class before super.onCreate runs.
		// ButterKnife.inject then binds commentList, which initViews dereferences at once, so this
		// order must hold.
		setActivityView(R.layout.activity_group_detail, R.string.group_detail);
		super.onCreate(savedInstanceState);

		ButterKnife.inject(this);

		Intent in = getIntent();
		groupId = in.getStringExtra("groupId");
		isGroupHost = in.getBooleanExtra("isGroupHost", false);
		groupNickName = in.getStringExtra("groupNickName");

		context = this;

		initViews();

	}

	private void initViews() {

		showLeftButton();
		setLeftButtonImage(R.drawable.toptitlelinear);
		setLeftClick(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		setTitltClick();
		
		findViewById(R.id.tvTopTitle).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Double-tap detection on the title: two taps less than 400 ms apart scroll the
				// comments to the top. With taps at 1000, 1300 and 2000 ms, only the second tap
				// scrolls (300 < 400, but 700 is not). lastActionTime is updated on every tap, so
				// a quick third tap scrolls again.
				long now = System.currentTimeMillis();
				if(now - lastActionTime < 400) {
					if(commentList != null)
						commentList.smoothScrollToPosition(0);
				}
				lastActionTime = now;
			}
		});

		// The inflater is fetched only once and kept for inflating the header.
		if (inflater == null) {
			inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		// Both list gestures start disabled, so the header and an empty comment list are shown
		// without paging until these flags are turned on.
		commentList.setPullLoadEnable(false);
		commentList.setPullRefreshEnable(false);
		commentList.setXListViewListener(this);

		// The header is inflated with a null parent and added as the list's header view, so its
		// widgets are looked up on headerView rather than on the activity.
		headerView = inflater.inflate(R.layout.group_detail_header, null);

		memberCountText = (TextView) headerView
				.findViewById(R.id.tvGroupMemberCount);
		avatarGrid = (GridView) headerView.findViewById(R.id.gvGroupMemberList);

		expireText = (TextView) headerView.findViewById(R.id.tvGroupExpireTime);
		targetText = (TextView) headerView.findViewById(R.id.tvGroupTargetName);
		groupTypeText = (TextView) headerView.findViewById(R.id.tvGroupType);
		groupTypeImage = (ImageView) headerView.findViewById(R.id.ivGroupType);
		nameEdit = (EditText) headerView.findViewById(R.id.etvGroupName);
		clearChatLayout = (RelativeLayout) headerView.findViewById(R.id.rlClearGroupChat);
		commentHintText = (TextView) headerView.findViewById(R.id.tvGroupCommentHint);

		headerView.findViewById(R.id.llGroupShareBox).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The share box is made unclickable before the request. shareGroup makes it
				// clickable again in both its response and error listeners, so repeated taps
				// cannot start overlapping share requests.
				headerView.findViewById(R.id.llGroupShareBox)
						.setClickable(false);
				shareGroup();
			}
		});
		headerView.findViewById(R.id.llGroupBarcodeBox).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Needs the loaded detail, because the whole GroupDetailInfo is serialised
						// to JSON and passed to GroupQRCodeActivity as groupInfo.
						if(groupDetail != null) {
							Intent in = new Intent(currentActivity,
									GroupQRCodeActivity.class);
							in.putExtra("groupInfo", JSON.toJSONString(groupDetail));
							startActivity(in);
							overridePendingTransition(R.anim.zoom_enter,
									R.anim.zoom_exit);
						}
					}
				});

		clearChatLayout.setVisibility(View.VISIBLE);
		clearChatLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showInfoTwoBtnPopup(
						getResources().getString(
								R.string.clear_group_chat_hint), null,
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								hideInfoTwoBtnPopup();
								// Only the chat conversation mapped from groupId is cleared. When
								// MainActivity returns no mapping, confirming just closes the
								// popup.
								String HXGroupId = MainActivity.getHXGroupId(groupId);
								if (HXGroupId != null) {
									EMChatManager.getInstance().clearConversation(
											HXGroupId);
								}
							}
						});
			}
		});

		// Added before the adapter is set at the end of initViews, which older ListView versions
		// require for header views.
		commentList.addHeaderView(headerView);

		// The adapter is built over members; updateMembers and onAlarmBroadcast change that list
		// and then call notifyDataSetInvalidated.
		avatarAdapter = new GridGroupDetailAvatarAdapter(this, groupId,
				GroupDetailActivityDeprecate.this, members);
		avatarGrid.setAdapter(avatarAdapter);

		headerView.findViewById(R.id.llGroupMemberBox).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						openMemberList();
					}
				});

		if (isGroupHost) {
			showRightText();
			// Save starts grey and unclickable; only the text watcher below turns it green and
			// clickable.
			setRightText(R.string.title_bar_save, R.color.hint_gray);
			setRightClickable(false);
			setRightClick(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Disabled before the request so a second tap cannot send the same rename
					// twice. It becomes clickable again only when the watcher sees a new,
					// different name.
					setRightClickable(false);
					updateGroupName();
				}
			});

			nameEdit.setEnabled(true);
			nameEdit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Enables save only for a non-empty name that differs from groupDetail's name.
					// loadGroupDetail assigns groupDetail before calling nameEdit.setText, so the
					// watcher fired by that setText compares equal names and leaves save disabled.
					// Example: with stored name "Home", typing "Home2" enables save, and going
					// back to "Home" or to empty disables it.
					String newName = nameEdit.getText().toString();
					if (!TextUtils.isEmpty(newName)
							&& !newName.equals(groupDetail.getGroupName())) {
						setRightText(R.string.title_bar_save, R.color.green);
						setRightClickable(true);
					} else {
						setRightText(R.string.title_bar_save,
								R.color.hint_gray);
						setRightClickable(false);
					}

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			
			commentHintText.setText(getString(R.string.group_comment_hint));
			
		} else {
			// 普通组员
			hideRightText();
			nameEdit.setEnabled(false);
			commentHintText.setText(getString(R.string.group_comment_hint_others));
			
		}
		
		commentHintText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Host and ordinary member send the same deleteGroup.action request; only the
				// confirmation wording differs.
				String hint = isGroupHost ? getString(R.string.dismiss_group_hint) : getString(R.string.leave_group_hint);
				// 删除组
				showInfoTwoBtnPopup(hint + groupDetail.getGroupName(), null,
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								hideInfoTwoBtnPopup();
								
								ApiParams params = new ApiParams();
								params.put("groupId", groupId);
								executeRequest("friendgroup/deleteGroup.action", params, 0, new Response.Listener<APIResult>() {
									@Override
									public void onResponse(APIResult result) {
										if (result == null) {
											showInfoPopup(
													getString(R.string.network_error),
													null);
										} else if (result.state == 0
												|| result.state == 2) {
											// delete this group from
											// cache

											SafeCloudApp.getmCache()
													.deleteGroupListItem(
															groupId);

											String HXGroupId = MainActivity
													.getHXGroupId(groupId);
											if (HXGroupId != null) {
												EMChatManager.getInstance()
														.clearConversation(
																HXGroupId);
											}

											// After the group is removed from the cache and its
											// chat is cleared, the cached group list is refreshed
											// and REFRESH_GROUP_MEMBER is broadcast, all before
											// finish closes this screen.
											SafeCloudApp.getmCache()
													.refreshGroupList(1,
															null);
											// refresh group
											// member of
											// current group list
											sendBroadcast(new Intent(
													"REFRESH_GROUP_MEMBER"));
											finish();
										} else if (result.state == 1) {
											// State 1 is acted on only when lastRequestTime, kept
											// by the base activity, is later than
											// getMyLoginTime(); otherwise the reply is dropped
											// with no message.
											if (lastRequestTime > getMyLoginTime()) {
												
												if (result.code == 100) {// App Auto Restart
													showInfoPopup(
															getString(R.string.multi_login_hint),
															null);

													// The hint is shown first; the 2000 ms delay keeps
													// it on screen before login info is cleared,
													// LoginActivity is opened and this activity
													// finishes. The same pattern is repeated in the
													// other request handlers here.
													Handler h = new Handler();
													h.postDelayed(
															new Runnable() {

																@Override
																public void run() {
																	MainActivity
																			.clearLoginInfo();
																	Intent in = new Intent(
																			getApplication(),
																			LoginActivity.class);
																	startActivity(in);
																	finish();
																}
															}, 2000);

												} else {
													showInfoPopup(
															result.message,
															null);
												}
											}
										} else {
											showInfoPopup(
													getString(R.string.network_error),
													null);
										}
									}
								});
							}
						});
			}
		});

		avatarGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps on cells the adapter reports as null are ignored.
				Object st = parent.getAdapter().getItem(position);
				if (st == null) {
					return;
				}
				// The empty-id entry is the plus cell appended by updateMembers, and tapping it
				// opens ModifyGroupMemberActivity for this group; any real member opens the full
				// member list. The item is read from members at the position the grid reported.
				if(TextUtils.isEmpty(((CacheUserInfo)members.get(position)).getId())) {
					Intent in = new Intent(GroupDetailActivityDeprecate.this, ModifyGroupMemberActivity.class);
					in.putExtra("groupId", groupId);
					startActivity(in);
					return;
				}
				openMemberList();
			}
		});
		
		// Only the host gets the clear-target confirmation. True is returned in every case, so the
		// long press is consumed and the click listener below does not also open the picker.
		findViewById(R.id.llGroupTargetBox).setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if(isGroupHost)
					showInfoTwoBtnPopup(getString(R.string.delete_group_target_name), getString(R.string.delete_group_target_hint), new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							hideInfoTwoBtnPopup();
							showProgressPopup();
							ApiParams params = new ApiParams();
							params.put("groupId", groupId);
							executeRequest("friendgroup/deleteTarget.action", params, 0, new Response.Listener<APIResult>() {

								@Override
								public void onResponse(APIResult result) {
									hideProgressPopup();
									if (result == null) {
										showInfoPopup(
												getString(R.string.network_error),
												null);
									} else if (result.state == 0
											|| result.state == 2) {
										
										SafeCloudApp.toast(result.message);
										// On success the label is emptied, and the cached group
										// entry loses its target name, address and coordinates.
										// Lat and lon of 0 are what the target click treats as no
										// target.
										targetText.setText("");

										// refresh cache
										List<GroupListItem> groups = FileCache
												.getCacheGroupList();
										List<GroupListItem> tempList = new ArrayList<GroupListItem>();

										// Every cached group is copied into tempList, only the one
										// whose id matches groupDetail is changed, and the whole
										// list is written back with setCacheGroupList.
										for (GroupListItem g : groups) {
											if (g.getId().equals(groupDetail.getId())) {
												g.setTargetName(null);
												g.setCTargetAddress(null);
												g.setILat(0);
												g.setILon(0);
											}
											tempList.add(g);
										}

										FileCache.setCacheGroupList(tempList);

									
									} else if (result.state == 1) {
										if (lastRequestTime > getMyLoginTime()) {
											if (result.code == 100) {// App Auto Restart
												showInfoPopup(
														getString(R.string.multi_login_hint),
														null);

												Handler h = new Handler();
												h.postDelayed(new Runnable() {

													@Override
													public void run() {
														MainActivity
																.clearLoginInfo();
														Intent in = new Intent(
																getApplication(),
																LoginActivity.class);
														startActivity(in);
														finish();
													}
												}, 2000);

											} else {
												showInfoPopup(result.message,
														null);
											}
										}
									} else {
										showInfoPopup(
												getString(R.string.network_error),
												null);
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(
										VolleyError error) {
									L.handleException(error);
									SafeCloudApp.toast(R.string.net_error);
									hideProgressPopup();
								}
							});
						}
					});
				return true;
			}
		});

		findViewById(R.id.llGroupTargetBox).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				
				// Only the host may pick a target; for others the tap does nothing.
				if (isGroupHost) {

					Intent pickAddrIntent = new Intent(
							GroupDetailActivityDeprecate.this, PickAddrActivity.class);

					// Stored coordinates are WGS-84 and the picker is given GCJ-02, so they are
					// converted here, and onActivityResult converts the picked point back. A group
					// with either coordinate at 0 counts as having no target, and the picker then
					// opens at the last saved location.
					if (groupDetail != null
							&& groupDetail.getILon() != 0
							&& groupDetail.getILat() != 0) {
						LatLng gc02Target = Utils.wgs84ToGcj02(new LatLng(groupDetail.getILat(), groupDetail.getILon()));
						pickAddrIntent.putExtra("lon", gc02Target.longitude);
						pickAddrIntent.putExtra("lat", gc02Target.latitude);
						
					} else {
						
						LatLng myLastLoc = PrefsUtils.getMyLastLocation();
						pickAddrIntent.putExtra("lon", myLastLoc.longitude);
						pickAddrIntent.putExtra("lat", myLastLoc.latitude);
					}

					if(groupDetail == null || TextUtils.isEmpty(groupDetail.getTargetName()))
						pickAddrIntent.putExtra("targetName", "");
					else
						pickAddrIntent.putExtra("targetName", groupDetail.getTargetName());

					// Request code 0 routes the picker's result to the case 0 branch of
					// onActivityResult.
					startActivityForResult(pickAddrIntent, 0);
				}
			}
		});

		// An empty list and adapter are set up front; comments are fetched only through onRefresh
		// and onLoadMore.
		comments = new ArrayList();
		commentAdapter = new CommentListViewAdapter(context, comments);
		commentList.setAdapter(commentAdapter);
	}

	/**
	 * Sends the edited name with updateGroupInfo.action. On state 0 or 2 the new name goes into
	 * groupDetail, the title and the cached group list. The local groupNickName hides the field of
	 * the same name and is final so the listener can read it.
	 */
	final void updateGroupName() {
		final String groupNickName = nameEdit.getText().toString();
		ApiParams params = new ApiParams().with("groupId", groupId).with("groupName", groupNickName);
		executeRequest("friendgroup/updateGroupInfo.action", params, 0, new Response.Listener<APIResult>() {
					@Override
					public void onResponse(APIResult result) {
						hideProgressPopup();
						if (result == null) {
							showInfoPopup(
									getString(R.string.update_friend_info_error),
									null);
						} else if (result.state == 0 || result.state == 2) {

							SafeCloudApp.toast(result.message);

							groupDetail.setGroupName(groupNickName);
							setTitle(groupNickName);
						
						// refresh cache
						List<GroupListItem> groups = FileCache
								.getCacheGroupList();
						List<GroupListItem> tempList = new ArrayList<GroupListItem>();

						for (GroupListItem g : groups) {
							if (g.getId().equals(groupDetail.getId())) {
								g.setGroupName(groupNickName);
							}
							tempList.add(g);
						}
						
						FileCache.setCacheGroupList(tempList);

							

						} else if (result.state == 1) {
							// State 1 here only shows the server message, without the login-time
							// check used by the other requests.
							showInfoPopup(result.message, null);
						} else {
							showInfoPopup(getString(R.string.update_friend_info_error), null);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hideProgressPopup();
						L.handleException(error);
						showInfoPopup(getString(R.string.update_friend_info_error), null);
					}
				});
	}

	/**
	 * Asks groupShare.action for a token; only state 2 with a non-empty result opens the share
	 * menu, and state 0 is shown as a message. The title and description are built from the group
	 * name, the user's own name from getMyInfo and today's date in yyyy-MM-dd.
	 */
	final void shareGroup() {
		ApiParams params = new ApiParams();
		params.put("groupId", groupId);
		showProgressPopup();
		executeRequest("friendgroup/groupShare.action", params, 0, new Response.Listener<APIResult>() {
					@Override
					public void onResponse(APIResult result) {
						hideProgressPopup();
						// The share box is made clickable again before any branch, undoing the
						// lock set by the header click.
						headerView.findViewById(R.id.llGroupShareBox).setClickable(true);
						if (result == null) {
							showInfoPopup(getString(R.string.network_error), null);
						} else if (result.state == 0) {
							showInfoPopup(result.message, null);
						} else if (result.state == 2 && !TextUtils.isEmpty(result.result)) {
							SafeCloudApp.toast(result.message);
							// The result holds a TokenId JSON object, and its token is passed to
							// showShareMenu.
							TokenId to = JSON.parseObject(result.result,
									TokenId.class);

							String title = groupDetail.getGroupName()
									+ getString(R.string.share_group_title);

							String descrption = TopBannerActivity
									.getMyInfo().getCName()
									+ getString(R.string.own)
									+ Utils.getStringDate("yyyy-MM-dd", new Date())
									+ getString(R.string.share_group_description_connector)
									+ groupDetail.getGroupName()
									+ getString(R.string.share_group_description);

							showShareMenu(to.getTokenId(), null, title,
									descrption);

						} else if (result.state == 1) {
							if (lastRequestTime > getMyLoginTime()) {
								if (result.code == 100) {// App Auto Restart
									showInfoPopup(
											getString(R.string.multi_login_hint),
											null);

									Handler h = new Handler();
									h.postDelayed(new Runnable() {

										@Override
										public void run() {
											MainActivity.clearLoginInfo();
											Intent in = new Intent(getApplication(),
													LoginActivity.class);
											startActivity(in);
											finish();
										}
									}, 2000);

								} else {
									showInfoPopup(result.message, null);
								}
							}
						} else {
							showInfoPopup(getString(R.string.network_error),
									null);
						}

					}

				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				headerView.findViewById(R.id.llGroupShareBox).setClickable(true);
				L.handleException(error);
				SafeCloudApp.toast(R.string.net_error);
				hideProgressPopup();
			}
		});
	}

	/**
	 * Passes groupDetail's guardian id as groupHostId, so it needs groupDetail to be loaded. It is
	 * called from the member box and from the avatar taps.
	 */
	final void openMemberList() {
		Intent in = new Intent(this, GroupMemberListActivity.class);
		in.putExtra("groupId", groupId);
		in.putExtra("isGroupHost", isGroupHost);
		in.putExtra("groupHostId", groupDetail.getCGuardianId());
		startActivity(in);
	}
	
	/**
	 * Newest mode sends only groupId with cacheMode 2. History mode also sends historyOrNewest=1
	 * and commentId=lastCommentId with cacheMode 0. Example: if a page ends with comment id c20,
	 * lastCommentId becomes c20, and the next onLoadMore sends commentId c20.
	 */
	private void loadComments(final boolean isLoadNewest) {
		ApiParams params = new ApiParams();
		params.put("groupId", groupId);

		int cacheMode = 2;

		if (!isLoadNewest) {// lastCommentId is set by the response handler
			params.put("historyOrNewest", "1");
			params.put("commentId", lastCommentId);
			cacheMode = 0;
		}

		executeRequest("friendgroup/findGroupCommentPageList.action", params, cacheMode, new Response.Listener<APIResult>() {
					@Override
					public void onResponse(APIResult result) {
						// Both list indicators are stopped first, whichever branch follows.
						stopRefreshing();
						if (result == null) {
							SafeCloudApp.toast(R.string.network_error);
						} else if (result.state == 0) {
							SafeCloudApp.toast(result.message);
						} else if (result.state == 1) {
							if (lastRequestTime > getMyLoginTime()) {

								if (result.code == 100) {// App Auto Restart
									showInfoPopup(
											getString(R.string.multi_login_hint),
											null);

									Handler h = new Handler();
									h.postDelayed(new Runnable() {

										@Override
										public void run() {
											MainActivity.clearLoginInfo();
											Intent in = new Intent(getApplication(),
													LoginActivity.class);
											startActivity(in);
											finish();
										}
									}, 2000);

								} else {
									showInfoPopup(result.message, null);
								}
							}
						} else if (result.state == 2 && result.result != null) {

							SafeCloudApp.toast(result.message);

							// The newest page replaces comments and gets a fresh adapter. History
							// pages are appended to the current list, and the existing adapter is
							// notified.
							if (isLoadNewest) {
								comments = JSONArray.parseArray(result.result, CommentItem.class);
								commentAdapter = new CommentListViewAdapter(
										context, comments);
								commentList.setAdapter(commentAdapter);
							} else {
								List newComments = JSONArray.parseArray(result.result, CommentItem.class);
								// A null or empty history page turns load-more off and reports
								// that there are no more comments.
								if (newComments == null || newComments.size() == 0) {
									commentList.setPullLoadEnable(false);
									SafeCloudApp.toast(R.string.no_more_comments);
								} else {
									for (CommentItem ci : (List<CommentItem>) newComments) {
										comments.add(ci);
									}
									commentAdapter.notifyDataSetChanged();
								}
							}

							// remember the last comment id for paging
							if (!comments.isEmpty()) {
								CommentItem item = (CommentItem) comments
										.get(comments.size() - 1);
								lastCommentId = item.getCommentId();
							}

						} else {
							SafeCloudApp.toast(R.string.network_error);
						}

					}

				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

				L.handleException(error);
				SafeCloudApp.toast(R.string.net_error);
				stopRefreshing();
			}

		});
	}

	/**
	 * Ends both the refresh header and the load-more footer and stamps the list's refresh time
	 * with the current time as yyyy-MM-dd HH:mm:ss.
	 */
	final void stopRefreshing() {
		commentList.stopRefresh();
		commentList.stopLoadMore();
		String dt = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
				.format(new Date());
		commentList.setRefreshTime(dt);
	}

	@Override
	public void onRefresh() {
		loadComments(true); //reload the first page
		
	}

	@Override
	public void onLoadMore() {// load more comments

		// Without a cursor there is nothing to page from, so the footer is stopped at once instead
		// of sending a request.
		if (!TextUtils.isEmpty(lastCommentId)) {
			loadComments(false);
		} else {
			SafeCloudApp.toast(R.string.no_more_comments);
			stopRefreshing();
		}
	}
	
	/**
	 * @param updatedMembers : list of member info to be updated to avatar grid view
	 */
	final void updateMembers(List updatedMembers) {
		
		// Refills the shared list in place. While groupDetail's member count is below
		// SafeCloudApp.getGroupMaxMember(), it then appends a plus entry with an empty id, which
		// the avatar click recognises. Requires groupDetail to be loaded.
		members.clear();
		
		for (CacheUserInfo u : (List<CacheUserInfo>) updatedMembers) {
			members.add(u);
		}
		
		// add the plus button
		CacheUserInfo plusUser = new CacheUserInfo();
		if (groupDetail.getMemberNum() < SafeCloudApp
				.getGroupMaxMember()) { //can add more user to group
			plusUser.setId("");
			members.add(plusUser);
		}

		avatarAdapter.notifyDataSetInvalidated();
	}
	
	/**
	 * Sizes the request to the grid, keeping one cell for the plus entry while the group can grow.
	 * Example: with columnCount 5 and memberNum below the maximum, num is 4 and updateMembers adds
	 * the plus as the fifth cell; a full group sends num 5.
	 */
	final void loadMembers() {
		ApiParams params = new ApiParams();
		params.put("groupId", groupId);
		params.put("dataVer", "0");

		if (groupDetail.getMemberNum() < SafeCloudApp.getGroupMaxMember()) {
			// minus 1 since the plus button
			params.put("num", "" + (columnCount - 1));
		} else {
			params.put("num", "" + columnCount);
		}
		
		// The cache's member list for this group is refreshed before the request, whatever its
		// reply.
		SafeCloudApp.getmCache().refreshGroupMemberList(groupId, null);

		executeRequest("friendgroup/findgroupMemberListV2.action", params, 0, new Response.Listener<APIResult>() {
					@Override
					public void onResponse(APIResult result) {

						if (result == null) {
							showInfoPopup(getString(R.string.network_error),
									null);
						} else if (result.state == 0) {
							showInfoPopup(result.message, null);
						} else if (result.state == 1) {
							if (lastRequestTime > getMyLoginTime()) {

								if (result.code == 100) {// App Auto Restart
									showInfoPopup(
											getString(R.string.multi_login_hint),
											null);

									Handler h = new Handler();
									h.postDelayed(new Runnable() {

										@Override
										public void run() {
											MainActivity.clearLoginInfo();
											Intent in = new Intent(getApplication(),
													LoginActivity.class);
											startActivity(in);
											finish();
										}
									}, 2000);

								} else {
									showInfoPopup(result.message, null);
								}
							}

						} else if (result.state == 2) {
							SafeCloudApp.toast(result.message);
							// handle result
							CacheGroupMemberList cacheGML = JSON.parseObject(
									result.result,
									CacheGroupMemberList.class);
							
							List<CacheGroupMemberListItem> list = JSONArray.parseArray(
									cacheGML.getResult(),
									CacheGroupMemberListItem.class);
							
							// Only the ids are collected here; full user info comes from the
							// cache's getGroupMemberDetailTopNUserInfo, which answers through the
							// listener.
							final List memberIds = new ArrayList<String>();
							for(CacheGroupMemberListItem i : (List<CacheGroupMemberListItem>)list) {
								memberIds.add(i.getId());
							}
							SafeCloudApp
							.getmCache().getGroupMemberDetailTopNUserInfo(currentActivity, 
									groupId, memberIds, -1, 
									new UserInfoListener<List>() {

								@Override
								public void onResponse(List list) {
									
									// An empty answer leaves members unchanged. Otherwise members
									// is replaced and the alarm status of exactly these users is
									// refreshed.
									if(list.size()>0) {
										updateMembers(list);
										List alarmReq = new ArrayList<String>();
										for(CacheUserInfo ci : (List<CacheUserInfo>)list) {
											alarmReq.add(ci.getId());
										}
										AlarmRefresher refresher = new AlarmRefresher();
										refresher.refreshAlarmStatus(currentActivity, 
												alarmReq);
									}

									avatarAdapter.notifyDataSetInvalidated();
								}
							});
							
						} 
						else {
							showInfoPopup(getString(R.string.network_error),
									null);
						}

					}
				});
	}
	
	/**
	 * Fetches the group with cacheMode 2 while a progress popup shows. On state 2 it fills
	 * groupDetail and the header, then starts loadMembers, which needs both that groupDetail and
	 * the columnCount set in onResume. A state 1 reply without code 100 shows the message and also
	 * closes this screen.
	 */
	private void loadGroupDetail() {
		
		ApiParams params = new ApiParams();
		params.put("groupId", groupId);
		
		showProgressPopup();
		executeRequest("friendgroup/findgroupDetailInfo.action", params, 2, new Response.Listener<APIResult>() {
					@Override
					public void onResponse(APIResult result) {
						hideProgressPopup();
						
						if (result == null) {
							showInfoPopup(getString(R.string.network_error),
									null);
						} else if (result.state == 0) {
							showInfoPopup(result.message, null);
						} else if (result.state == 1) {
							if (lastRequestTime > getMyLoginTime()) {

								if (result.code == 100) {// App Auto Restart
									showInfoPopup(
											getString(R.string.multi_login_hint),
											null);

									Handler h = new Handler();
									h.postDelayed(new Runnable() {

										@Override
										public void run() {
											MainActivity.clearLoginInfo();
											Intent in = new Intent(getApplication(),
													LoginActivity.class);
											startActivity(in);
											finish();
										}
									}, 2000);

								} else {
									showInfoPopup(result.message, null);
									finish();
								}
							}

						} else if (result.state == 2 && result.result != null) {
							
							SafeCloudApp.toast(result.message);
							
							
							groupDetail = JSON.parseObject(
										result.result,
										GroupDetailInfo.class);
							memberCountText.setText(groupDetail.getMemberNum()
									+ "");
							avatarAdapter.setGroupHostId(groupDetail.getCGuardianId());
							// Set after groupDetail is assigned, so the host's text watcher sees
							// matching names and keeps save disabled.
							nameEdit.setText(groupDetail.getGroupName());
							setTitle(groupDetail.getGroupName());
							
							loadMembers();
							// Types 3 and 4 show the location and target rows with the formatted
							// end date; every other type hides both rows.
							if (groupDetail.getIType() == 3
									|| groupDetail.getIType() == 4) {
								findViewById(R.id.rlSetLocationBox)
										.setVisibility(View.VISIBLE);
								findViewById(R.id.llGroupTargetBox)
										.setVisibility(View.VISIBLE);

								String daysRemain = Utils.getStringDate(
												"yyyy\u5e74MM\u6708dd\u65e5",
												groupDetail.getDEndTime()
														+ " 01:01:01");

								// The spans expect four year digits, a single character, two month
								// digits, a single character, two day digits and a final single
								// character. The digit runs at 0-4, 5-7 and 8-10 turn grey, and
								// the characters at 4, 7 and 10 are sized to 12 dp. The text must
								// be at least 11 characters long, or setSpan throws.
								SpannableStringBuilder builderDays = new SpannableStringBuilder(
										daysRemain);
								builderDays.setSpan(new ForegroundColorSpan(
										getResources().getColor(
												R.color.gray)), 0, 4,
										Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								builderDays.setSpan(new AbsoluteSizeSpan(Utils
										.dp2px(context, 12)), 4, 5,
										Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								builderDays.setSpan(new ForegroundColorSpan(
										getResources().getColor(
												R.color.gray)), 5, 7,
										Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								builderDays.setSpan(new AbsoluteSizeSpan(Utils
										.dp2px(context, 12)), 7, 8,
										Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								builderDays.setSpan(new ForegroundColorSpan(
										getResources().getColor(
												R.color.gray)), 8, 10,
										Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								builderDays.setSpan(new AbsoluteSizeSpan(Utils
										.dp2px(context, 12)), 10,
										11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
								expireText.setText(builderDays);

								targetText
										.setText(groupDetail.getTargetName());
							} else {
								findViewById(R.id.rlSetLocationBox)
										.setVisibility(View.GONE);
								findViewById(R.id.llGroupTargetBox)
										.setVisibility(View.GONE);
					
							}

					
							// Types 1, 2 and 3 each get their own icon and label; any other value,
							// 4 included, gets the friend icon and label.
							if (groupDetail.getIType() == 1) {
								groupTypeImage
										.setImageResource(R.drawable.stranger_white);
								groupTypeText.setText(R.string.group_type_tmp);
							} else if (groupDetail.getIType() == 2) {
								groupTypeImage
										.setImageResource(R.drawable.temperary_white);
								groupTypeText.setText(R.string.group_type_stranger);
							} else if (groupDetail.getIType() == 3) {
								groupTypeImage
										.setImageResource(R.drawable.family_white);
								groupTypeText.setText(R.string.group_type_family);
							} else {
								groupTypeImage
										.setImageResource(R.drawable.friend_white);
								groupTypeText.setText(R.string.group_type_friend);
							}
						} else {
							showInfoPopup(getString(R.string.network_error),
									null);
						}
				
				}});
	}
	
	/**
	 * Each alarm entry is matched by user id to the first member with that id. That member's alarm
	 * type is set, with a missing type stored as an empty string. The grid is invalidated even
	 * when nothing matched.
	 */
	@Override
	protected void onAlarmBroadcast(List items) {
		super.onAlarmBroadcast(items);
		
		if(items.size() > 0) {
			for(ALARM_INFO info : (List<ALARM_INFO>)items) {
				for(CacheUserInfo item : (List<CacheUserInfo>)members) {
					if(item.getId().equals(info.getUserId())) {
						if(TextUtils.isEmpty(info.getAlarmType())) {
							item.setAlarmType("");
						}else {
							item.setAlarmType(info.getAlarmType());
						}
						break;
					}
				}
			}
		}
		avatarAdapter.notifyDataSetInvalidated();
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0, from the target click, is handled.
		switch (requestCode) {
		case 0:
			// 设置目标定位回调
			if (resultCode == RESULT_OK) {
				// getExtras is read without a null check, so a RESULT_OK return must carry
				// targetName, lat, lon and cTargetAddress.
				final String targetName = data.getExtras().getString(
						"targetName");
				final LatLng gc02Target = new LatLng(data.getExtras().getDouble("lat"), 
						data.getExtras().getDouble("lon"));
				
				// The picker returns GCJ-02, so the point is converted to WGS-84 before it is sent
				// and stored, matching the conversion the target click does the other way.
				final LatLng wgs84Target = Utils.gcj02ToWgs84(gc02Target);
				
				final String cTargetAddress = data.getExtras().getString("cTargetAddress");
				showProgressPopup();
				ApiParams p = new ApiParams().with("groupId", groupId)
						.with("targetName", targetName)
						.with("lat", "" +
								wgs84Target.latitude	
						).with("lon", "" + 
								wgs84Target.longitude
						)
						.with("cTargetAddress", cTargetAddress);

				executeRequest("friendgroup/updateGroupInfo.action", p, 0,
						new Response.Listener<APIResult>() {

							@Override
							public void onResponse(APIResult result) {
								
								hideProgressPopup();
								if (result == null) {
									showInfoPopup(
											getString(R.string.update_friend_info_error),
											null);
								} else if (result.state == 0
										|| result.state == 2) {
									SafeCloudApp.toast(result.message);
									// On state 0 or 2 the new target is copied into groupDetail,
									// the label and the cached group entry, so the next target
									// click opens the picker at it.
									groupDetail.setTargetName(targetName);
									
									groupDetail.setILat(wgs84Target.latitude);
									groupDetail.setILon(wgs84Target.longitude);
									
									targetText.setText(groupDetail
											.getTargetName());

									// refresh cache
									List<GroupListItem> groups = FileCache
											.getCacheGroupList();
									List<GroupListItem> tempList = new ArrayList<GroupListItem>();

									for (GroupListItem g : groups) {
										if (g.getId().equals(groupDetail.getId())) {
											g.setILat(wgs84Target.latitude);
											g.setILon(wgs84Target.longitude);
											g.setTargetName(targetName);
											g.setCTargetAddress(cTargetAddress);
										}
										tempList.add(g);
									}

									FileCache.setCacheGroupList(tempList);

							
								} else if (result.state == 1) {
									// As with the rename, state 1 only shows the server message.
									showInfoPopup(result.message, null);
								} else
									showInfoPopup(
											getString(R.string.update_friend_info_error),
											null);
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								hideProgressPopup();
								L.handleException(error);
								showInfoPopup(
										getString(R.string.update_friend_info_error),
										null);

							}
						});

			}
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// columnCount is recomputed on every resume from the current screen width. Example: if
		// dp2px returns 96 for 32 and 180 for 60, a 1080-pixel width gives (1080 - 96) / 180 = 5
		// by integer division.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		columnCount = (dm.widthPixels - Utils.dp2px(getApplicationContext(), 32))
				/ Utils.dp2px(getApplicationContext(), 60);
		
		// Runs after columnCount is set because loadMembers reads it. Because this happens on
		// every resume, the header and members are fetched again each time the screen comes back
		// to the front.
		loadGroupDetail();

	}

}
