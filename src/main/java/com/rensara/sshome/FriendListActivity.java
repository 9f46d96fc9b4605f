/*
 * Shows a filtered list of friend entries with a letter index, and acts on taps, swipes and scan
 * results. onCreate injects the views and sets the title and bottom link from the FRIEND_TYPE
 * extra, then setUpFriendList attaches the adapter, the listeners and the letter overlay. onResume
 * calls loadFriends, which refills the friendItems list shared with the adapter, rebuilds the
 * letter-to-position index and redraws. When FRIEND_TYPE is 3, rows get a swipe delete button and
 * open details on long press. A tap on a regType 5 row asks to set it as owner; any other row
 * opens device details.
 */
package com.rensara.sshome;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.rensara.sshome.adapter.FriendListAdapter;
import com.rensara.sshome.cache.AlarmRefresher;
import com.rensara.sshome.cache.CacheInitializer;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.cache.LocationRefresher;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.model.ALARM_INFO;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.BackeyScanResult;
import com.rensara.sshome.model.CacheFriendListItem;
import com.rensara.sshome.model.FriendListItem;
import com.rensara.sshome.ui.MyLetterListView;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.AndroidConfig;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.PingYinUtil;
import com.rensara.sshome.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendListActivity extends TopBannerActivity {
	@InjectView(R.id.listview)
	SwipeMenuListView listView;
	FriendListAdapter adapter;
	/**
	 * The same list object is handed to the adapter, so it is only cleared or edited in place and
	 * then followed by a notify call, never replaced.
	 */
	List<FriendListItem> friendItems = new ArrayList<FriendListItem>();
	@InjectView(R.id.LetterListView)
	MyLetterListView letterListView;
	/**
	 * Maps each index letter to the list position where that letter's run begins; a missing key
	 * means the letter has no entries.
	 */
	HashMap<String, Integer> letterPositions;
	/**
	 * Parallel to friendItems: a slot holds a letter only where a run begins, so the rest stay
	 * null.
	 */
	String[] sectionLetters;

	TextView overlayText;
	/**
	 * Posted on handler to hide the overlay again after a letter touch.
	 */
	OverlayThread overlayThread;
	Handler handler = new Handler();
	@InjectView(R.id.imgNull)
	ImageView emptyImage;
	@InjectView(R.id.rlOtherMethods)
	RelativeLayout otherMethodsLayout;
	@InjectView(R.id.tvOtherMethods)
	TextView otherMethodsText;

	/**
	 * Scales by screen density and truncates, e.g. 60 dp at a density of 2.0 gives 120 px.
	 */
	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	/**
	 * Linear search by friend ID; a null ID or no match gives -1, so callers must check before
	 * using the index.
	 */
	private int indexOfFriend(String friendId) {
		for (int i = 0; i < friendItems.size(); i++) {
			if (friendId != null && friendId.equals(friendItems.get(i).getCFriendId()))
				return i;
		}
		return -1;
	}

	/**
	 * Two cache steps run in sequence: refreshFriendList first, then on success
	 * getSortedFriendDetailList, whose callback rebuilds every derived structure. The progress
	 * popup is hidden in the inner callback or in onInitialFailed.
	 */
	private void loadFriends() {
		showProgressPopup();
		SafeCloudApp.getmCache().refreshFriendList(1,
				new CacheInitializer.InitialListener<String>() {

					@Override
					public void onInitialSucceed(String url) {
						SafeCloudApp
								.getmCache()
								.getSortedFriendDetailList(
										currentActivity,
										2,
										new FileCache.UserInfoListener<List<FriendListItem>>() {

											@Override
											public void onResponse(
													List<FriendListItem> response) {
												hideProgressPopup();

												letterPositions = new HashMap<String, Integer>();
												friendItems.clear();

												// FRIEND_TYPE 1 keeps entries that are friends but
												// not friend devices, and 3 keeps editable devices.
												// Any other value keeps nothing, so the list ends up
												// empty and the empty image shows.
												for (FriendListItem item : response) {
													int type = getIntent()
															.getIntExtra(
																	"FRIEND_TYPE",
																	-1);
													switch (type) {
													case 1:
														if (Utils.isFriend(item
																.getCFriendId())
																&& !Utils.isFriendDevice(item
																		.getCFriendId()))
															friendItems
																	.add(item);
														break;
													case 3:
														if (Utils
																.isDeviceEditable(item
																		.getCFriendId()))
															friendItems
																	.add(item);
														break;
													}

												}

												if (friendItems.size() == 0)
													emptyImage
															.setVisibility(View.VISIBLE);
												else
													emptyImage
															.setVisibility(View.GONE);

												adapter.notifyDataSetInvalidated();

												// Alarm and location status are refreshed for every
												// cached friend ID, not only the filtered entries
												// shown.
												List<String> l = new ArrayList<String>();
												List<CacheFriendListItem> items = FileCache
														.getCacheFriendList();
												for (CacheFriendListItem cacheFriendItem : items) {
													l.add(cacheFriendItem
															.getCFriendId());
												}
												new AlarmRefresher()
														.refreshAlarmStatus(
																currentActivity,
																l);
												new LocationRefresher()
														.refreshLocationStatus(
																currentActivity,
																l);

												// The index assumes entries with the same initial
												// sit next to each other; a letter that comes back
												// later overwrites its entry with the later
												// position. Example: initials A, A, B give A→0 and
												// B→2, with sectionLetters[1] left null.
												sectionLetters = new String[friendItems
														.size()];
												int position = 0;
												for (int i = 0; i < friendItems
														.size(); i++) {
													String currentStr = PingYinUtil
															.getAlpha(PingYinUtil.getPingyinName(friendItems
																	.get(i)
																	.getCName()));
													// The first row compares against a single space, so
													// it always starts a run.
													String previewStr = (i - 1) >= 0 ? PingYinUtil
															.getAlpha(PingYinUtil
																	.getPingyinName(friendItems
																			.get(i - 1)
																			.getCName()))
															: " ";
													if (!previewStr
															.equals(currentStr)) {
														String name = PingYinUtil
																.getAlpha(PingYinUtil
																		.getPingyinName(friendItems
																				.get(i)
																				.getCName()));
														letterPositions
																.put(name,
																		position);
														sectionLetters[position] = name;
													}
													position++;
												}

											}
										});
					}

					@Override
					public void onInitialFailed(String error) {
						// On failure the list and index keep their previous contents; only the
						// error is shown.
						SafeCloudApp.toast(error);
						hideProgressPopup();
					}
				});
	}

	/**
	 * Needs the injected views, so it runs after ButterKnife.inject in onCreate.
	 */
	private void setUpFriendList() {
		// Language type 1 picks the white variant of the empty-list image.
		if (AndroidConfig.getInstance().getLanguageType() == 1)
			emptyImage.setImageResource(R.drawable.friendactivity_white);
		else
			emptyImage.setImageResource(R.drawable.friendactivity);
		showLeftButton();
		setLeftButtonImage(R.drawable.slt_back);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setTitltClick();
		adapter = new FriendListAdapter(this, friendItems);
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);

		// 如果是选择添加组成员
		if (getIntent().getIntExtra("FRIEND_TYPE", -1) == 3) {
			// step 1. create a MenuCreator
			SwipeMenuCreator creator = new SwipeMenuCreator() {

				@Override
				public void create(SwipeMenu menu) {
					// create delete item
					SwipeMenuItem openItem;
					// Only rows whose menu view type is 1 get the orange delete button; all others
					// get an empty menu, so they show nothing on swipe.
					switch (menu.getViewType()) {
					case 1:
						openItem = new SwipeMenuItem(getApplicationContext());
						openItem.setBackground(new ColorDrawable(Color.rgb(
								0xFF, 0x66, 0x00)));
						// set item width
						openItem.setWidth(dpToPx(60));
						// set item icon
						openItem.setIcon(R.drawable.setting_delete);
						// add to menu
						menu.addMenuItem(openItem);
						break;
					default:
						break;
					}
				}
			};
			// set creator
			listView.setMenuCreator(creator);
			listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(final int position,
						SwipeMenu menu, int index) {
					// Menu index 0 is the only button, the delete one; any other index does
					// nothing.
					FriendListItem item = friendItems.get(position);
					switch (index) {
					case 0:
						String name = TextUtils.isEmpty(item.getCNickname()) ? item
								.getCName() : item.getCNickname();
						String tipText = getString(R.string.delete_friend);
						// Entries with regType other than 5 that are editable devices get the
						// delete_tip wording; all others get delete_friend. The display name falls
						// back to the name when the nickname is empty.
						if (item.getIRegType() != 5
								&& Utils.isDeviceEditable(item.getCFriendId()))
							tipText = getString(R.string.delete_tip);
						showInfoTwoBtnPopup(tipText + name + "?", null,
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										hideInfoTwoBtnPopup();
										showProgressPopup();
										// The ID is read from the list when the user confirms, not
										// when the menu was opened.
										final String friendId = friendItems.get(position)
												.getCFriendId();
										ApiParams params = new ApiParams();
										params.put(
												"friendId",
												friendId);
										executeRequest(
												"friendship/deleteFriend.action",
												params,
												0,
												new Response.Listener<APIResult>() {
													@Override
													public void onResponse(
															APIResult response) {
														hideProgressPopup();
														if (response == null) {
															showInfoPopup(
																	getString(R.string.sys_err),
																	null);
														} else if (response.state == 0
																|| response.state == 2) {
															// States 0 and 2 both count as success. The row
															// is looked up by friend ID, since the list may
															// have been reloaded meanwhile.
															SafeCloudApp
																	.getmCache()
																	.deleteFriendListItem(
																			friendId);
															int index = indexOfFriend(friendId);
															if (index >= 0)
																friendItems
																		.remove(index);

															// Removes an entry with an empty friend ID that is
															// left with nothing under it. Example: [H1, F1, H2,
															// F2] with H1 and H2 lacking IDs; deleting F1 leaves
															// index 1 holding H2, so H1 at index 0 is removed as
															// well, giving [H2, F2]. The index-past-end check
															// covers deleting the last row.
															if (index > 0
																	&& TextUtils
																			.isEmpty(friendItems
																					.get(index - 1)
																					.getCFriendId())
																	&& (index >= friendItems
																			.size() || TextUtils
																			.isEmpty(friendItems
																					.get(index)
																					.getCFriendId())))
																friendItems
																		.remove(index - 1);
															if (friendItems
																	.size() == 0)
																emptyImage
																		.setVisibility(View.VISIBLE);
															else
																emptyImage
																		.setVisibility(View.GONE);
															adapter.notifyDataSetInvalidated();
															// 通知刷新组人员列表
															Intent intent = new Intent(
																	"REFRESH_GROUP_MEMBER");
															// Sent only after a successful delete, so receivers
															// reload group members with the entry gone.
															sendBroadcast(intent);
														} else if (response.state == 1) {
															// State 1 is only acted on when lastRequestTime is
															// later than the stored login time; otherwise the
															// response is dropped without a message. Code 100
															// forces a fresh login and any other code shows the
															// server message.
															if (lastRequestTime > getMyLoginTime()) {
																if (response.code == 100) {
																	showInfoPopup(
																			getString(R.string.click_login),
																			null);
																	// The 2000 ms delay leaves the login prompt on
																	// screen before login info is cleared and
																	// LoginActivity replaces this screen.
																	new Handler()
																			.postDelayed(
																					new Runnable() {

																						@Override
																						public void run() {
																							MainActivity
																									.clearLoginInfo();
																							Intent intent = new Intent(
																									getApplication(),
																									LoginActivity.class);
																							startActivity(intent);
																							finish();
																						}
																					},
																					2000);
																} else {
																	showInfoPopup(
																			response.message,
																			null);
																}
															}
														} else {
															// Any state other than 0, 1 or 2 is shown as a
															// system error.
															showInfoPopup(
																	getString(R.string.sys_err),
																	null);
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

			// set SwipeListener
			listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

				@Override
				public void onSwipeStart(int position) {
					// swipe start
				}

				@Override
				public void onSwipeEnd(int position) {
					// swipe end
				}
			});

			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						final View view, final int position, long id) {
					// Rows whose adapter item is null are ignored, but the press is still
					// consumed.
					if (parent.getAdapter().getItem(position) == null)
						return true;
					int regType = ((FriendListItem) parent.getAdapter()
							.getItem(position)).getIRegType();
					if (regType == 5) {
						Intent intent = new Intent(FriendListActivity.this,
								AppDetailActivity.class);
						intent.putExtra(
								"friendId",
								((FriendListItem) parent.getAdapter().getItem(
										position)).getCFriendId());
						startActivity(intent);

					} else {
						Intent intent = new Intent(FriendListActivity.this,
								DeviceDetailActivity.class);
						intent.putExtra("regType",
								regType);
						intent.putExtra(
								"friendId",
								((FriendListItem) parent.getAdapter().getItem(
										position)).getCFriendId());
						startActivity(intent);
					}

					// Returning true consumes the long press, so the tap listener does not also
					// fire for it.
					return true;
				}
			});
		}

		// Attached in every mode, unlike the swipe menu and long press, which exist only for
		// FRIEND_TYPE 3.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {

				if (parent.getAdapter().getItem(position) == null)
					return;

				int regType = ((FriendListItem) parent.getAdapter().getItem(
						position)).getIRegType();
				// regType 5 entries go through a confirm popup and a server call rather than
				// opening a detail screen.
				if (regType == 5) {
					final String cFriendId = ((FriendListItem) parent
							.getAdapter().getItem(position)).getCFriendId();

					String tipText = getString(R.string.send_message);
					showInfoTwoBtnPopup(tipText, null,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									ApiParams params = new ApiParams();
									// optId comes from the launching intent; the chosen entry's
									// friend ID becomes ownerId.
									params.put("optId", getIntent()
											.getStringExtra("optId"));
									params.put("ownerId", cFriendId);
									showProgressPopup();
									executeRequest(
											"friendship/updateDeviceOwner.action",
											params,
											0,
											new Response.Listener<APIResult>() {
												@Override
												public void onResponse(
														APIResult response) {
													hideProgressPopup();
													if (response == null) {
														showInfoPopup(
																getString(R.string.sys_err),
																null);
													} else if (response.state == 0
															|| response.state == 2) {
														SafeCloudApp
																.toast(response.message);
														// On success the screen closes, so the owner change
														// is not reflected in this list.
														finish();
													} else if (response.state == 1) {
														if (lastRequestTime > getMyLoginTime()) {
															if (response.code == 100) {
																showInfoPopup(
																		getString(R.string.click_login),
																		null);
																new Handler()
																		.postDelayed(
																				new Runnable() {

																					@Override
																					public void run() {
																						MainActivity
																								.clearLoginInfo();
																						Intent intent = new Intent(
																								getApplication(),
																								LoginActivity.class);
																						startActivity(intent);
																						finish();
																					}
																				},
																				2000);
															} else {
																showInfoPopup(
																		response.message,
																		null);
															}
														}
													}
												}
											},

											new Response.ErrorListener() {
												@Override
												public void onErrorResponse(
														VolleyError error) {
													// Network failures are logged and toasted, and the
													// progress popup is closed in this path too.
													L.handleException(error);
													SafeCloudApp
															.toast(R.string.network_fail);
													hideProgressPopup();
												}
											});
								}
							});
				} else {
					// Every other regType opens device details, passing both regType and the
					// friend ID.
					Intent intent = new Intent(FriendListActivity.this,
							DeviceDetailActivity.class);
					intent.putExtra("regType",
							regType);
					intent.putExtra(
							"friendId",
							((FriendListItem) parent.getAdapter().getItem(
									position)).getCFriendId());
					startActivity(intent);
				}

			}
		});

		letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		// Starts empty so a letter touch before data loads finds no key and does nothing.
		letterPositions = new HashMap<String, Integer>();
		handler = new Handler();
		overlayThread = new OverlayThread();
		addLetterOverlay();
	}

	/**
	 * The position letter is shown in its own window above the activity rather than in the layout;
	 * it stays invisible until a letter is touched.
	 */
	private void addLetterOverlay() {

		LayoutInflater inflater = LayoutInflater.from(this);
		overlayText = (TextView) inflater.inflate(R.layout.listview_position,
				null);
		overlayText.setVisibility(View.INVISIBLE);
		// NOT_TOUCHABLE and NOT_FOCUSABLE let touches and key input pass through to the list
		// beneath the overlay.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);

		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		windowManager.addView(overlayText, lp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and title are passed before super.onCreate. The injected fields stay null
		// until ButterKnife.inject, so setUpFriendList must run after it.
		setActivityView(R.layout.layout_friend_list, R.string.my_device);
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);

		// Type 3 offers a link to add a device by scan, type 1 a link to add an app as owner; any
		// other type shows neither link. Both links close this screen.
		if (getIntent().getIntExtra("FRIEND_TYPE", -1) == 3) {
			setTitle(R.string.add_group_user);
			otherMethodsLayout.setVisibility(View.VISIBLE);
			otherMethodsText.setText(R.string.add_device);
			otherMethodsText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(FriendListActivity.this,
							AddDeviceMd5Activity.class)
							.putExtra(ScanActivity.INTENT_EXTRA_SCAN_TYPE, ScanActivity.SCAN_TYPE_ADD_DEVICE));
					finish();
				}
			});
		} else if (getIntent().getIntExtra("FRIEND_TYPE", -1) == 1) {
			setTitle(R.string.my_device);
			otherMethodsLayout.setVisibility(View.VISIBLE);
			otherMethodsText.setText(R.string.add_app);
			otherMethodsText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(FriendListActivity.this,
							AddAppActivity.class)
							.putExtra(FriendInfoActivity.OPERATE_TYPE_EXTRA,
									FriendInfoActivity.OPERATE_UPDATE_OWNER)
							.putExtra(
									"optId",
									getIntent().getStringExtra(
											"optId")));
					finish();
				}
			});
		}

		setUpFriendList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the scan started from the right button in onClick.
		switch (requestCode) {
			case 0:
				if (resultCode == Activity.RESULT_OK) {
					String result = data.getStringExtra("userId");
					// The scheme check accepts four spellings of the prefix.
					if (result.contains("backey://") || result.contains("Backey://") || result.contains("BACKEY://") || result.contains("BACKEY-ID://")) {
						// The branches run in order: a second part containing GROUP- adds a group,
						// e.g. GROUP-42 gives addGroup("42"). A first part equal to BACKEY-ID adds
						// an app, and one matching the lowercase scheme ignoring case adds a
						// device. Text before the prefix spoils the first part, so no branch runs.
						String[] codes = result.split("://");

						if (codes.length < 2) {
							SafeCloudApp.toast(R.string.invalidate_qr);
						} else if (codes[1].contains("GROUP-")) {// 添加群组
							addGroup(codes[1].substring("GROUP-".length()));
						} else if (codes[0].equals("BACKEY-ID"))
							addApp(codes[1]);
						else if (codes[0].equalsIgnoreCase("backey")) {
							addDevice(codes[1], false);
						}
					} else if (result.contains(HomeClient.getQRHeader())) {
						// Parsed QR results pick a device when an MD5 is present, otherwise an app
						// for type "1" or a group for type "2"; anything else is silently ignored.
						BackeyScanResult scanResult = BackeyScanResult.parse(result);
						if (!TextUtils.isEmpty(scanResult.getMd5())) {
							addDevice(scanResult.getMd5(), false);
						} else if (!TextUtils.isEmpty(scanResult.getType()) && scanResult.getType().equals("1")) {
							addApp(scanResult.getId());
						} else if (!TextUtils.isEmpty(scanResult.getType()) && scanResult.getType().equals("2")) {
							addGroup(scanResult.getToken());
						}
					} else
						SafeCloudApp.toast(R.string.invalidate_qr);
				} else
					SafeCloudApp.toast(R.string.invalidate_qr);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right_btn:
			// Both scan and contacts require the user to have a name set first.
			if (TextUtils.isEmpty(getMyInfo().getCName())) {
				showInfoPopup(getString(R.string.input_nickname), null);
				return;
			}
			startActivityForResult(new Intent(currentActivity,
					ScanActivity.class), 0);
			break;
		case R.id.right_btn2:
			if (TextUtils.isEmpty(getMyInfo().getCName())) {
				showInfoPopup(getString(R.string.input_nickname), null);
				return;
			}
			startActivity(new Intent(currentActivity, ContactListActivity.class));
			break;
		// Scrolls the list back to its first row.
		case R.id.ivShortcutTop:
			// 实现置顶效果
			listView.smoothScrollToPosition(0);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so changes made on detail or add screens appear on return.
		loadFriends();
	}

	@Override
	protected void handleBindResponse(String hostName, APIResult response) {
		SafeCloudApp.toast(R.string.video_bind_success);
	}

	@Override
	protected void onAlarmBroadcast(List list) {
		// For each alarm, only the first entry with a matching friend ID is updated; entries
		// without an ID are skipped.
		for (ALARM_INFO info : (List<ALARM_INFO>) list) {
			for (FriendListItem item : friendItems) {
				if (item.getCFriendId() == null)
					continue;
				if (info.getUserId().equals(item.getCFriendId())) {
					item.setAlarmType(info.getAlarmType());
					break;
				}
			}
		}
		// The adapter is notified once after all alarms are applied.
		adapter.notifyDataSetInvalidated();
	}

	/**
	 * Jumps the list to the first entry of the touched letter and shows that letter in the
	 * overlay.
	 */
	class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			// Letters with no entries are ignored, so only letters present in the current list
			// move the list.
			if (letterPositions.get(s) != null) {
				int position = letterPositions.get(s);
				listView.setSelection(position);
				overlayText.setText(sectionLetters[position]);
				overlayText.setVisibility(View.VISIBLE);
				// Any pending hide is cancelled first, so the overlay stays up until 1000 ms after
				// the last letter change.
				handler.removeCallbacks(overlayThread);
				handler.postDelayed(overlayThread, 1000);
			}
		}

	}

	// Hides the letter overlay again.
	class OverlayThread implements Runnable {

		@Override
		public void run() {
			overlayText.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// Matches the addView made in addLetterOverlay.
		windowManager.removeViewImmediate(overlayText);
	}
}
