/*
 * Lets the user set up a friend group: pick one of four type rows (codes 1 to 4), enter a name,
 * choose members on another screen and, for types 3 and 4, an end date and a place. onClick
 * records the type in mType and shows or hides the date and place rows. It also starts the member
 * and place pickers, whose answers come back through onActivityResult as a JSON member list and a
 * point with an address. onDateSet checks the picked day and writes it to txtTimeLimit. The
 * banner's confirm button calls addGroup, which reads all of this state and posts it to
 * friendgroup/addGroup.action. The shared isCreateGroup flag stops a second post while one is
 * pending.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.meg7.widget.CircleImageView;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.HomeClient;
import com.squareup.picasso.Picasso;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.FriendListItem;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChooseGroupTypeActivity extends TopBannerActivity {

	@InjectView(R.id.rl_family_group)
	RelativeLayout rlFamilyGroup;

	@InjectView(R.id.rl_friend_group)
	RelativeLayout rlFriendGroup;

	@InjectView(R.id.rl_activity_group)
	RelativeLayout rlActivityGroup;

	@InjectView(R.id.rl_customize_group)
	RelativeLayout rlCustomizeGroup;

	@InjectView(R.id.edt_group_name)
	EditText edtGroupName;
	@InjectView(R.id.txt_add_friend_hint)
	TextView txtAddFriendHint;
	@InjectView(R.id.rl_circle_1)
	RelativeLayout rlAvatar1;
	@InjectView(R.id.rl_circle_2)
	RelativeLayout rlAvatar2;
	@InjectView(R.id.rl_circle_3)
	RelativeLayout rlAvatar3;
	@InjectView(R.id.rl_circle_4)
	RelativeLayout rlAvatar4;
	@InjectView(R.id.img_circle_1)
	CircleImageView imgAvatar1;
	@InjectView(R.id.img_circle_2)
	CircleImageView imgAvatar2;
	@InjectView(R.id.img_circle_3)
	CircleImageView imgAvatar3;
	@InjectView(R.id.img_circle_4)
	CircleImageView imgAvatar4;
	@InjectView(R.id.img_circle_add)
	CircleImageView imgAdd;
	@InjectView(R.id.rl_time_limit)
	RelativeLayout rlTimeLimit;
	@InjectView(R.id.txt_time_limit)
	TextView txtTimeLimit;
	@InjectView(R.id.rl_tag)
	RelativeLayout rlTag;
	@InjectView(R.id.txt_tag_addr)
	TextView txtTagAddr;
	@InjectView(R.id.txt_member_num)
	TextView txtMemberNum;

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to tell the
	 * member result from the place result.
	 */
	private static final int ADD_GROUP_MEMBER = 0;
	private static final int SELECT_TAG = 1;
	/**
	 * The group type code sent as "type": 1 for the family row, 2 friend, 3 activity, 4 customize.
	 * It starts at 1 to match initView, which selects the family row.
	 */
	private int mType = 1;

	/**
	 * Set only from a successful SELECT_TAG result and null until then. The place picker uses it
	 * as its starting point, and addGroup uses it for the coordinates.
	 */
	private LatLonPoint groupTag;

	/**
	 * True while addGroup is validating or a request is pending. Every early return and both
	 * response callbacks set it back to false, so confirm works again afterwards.
	 */
	boolean isCreateGroup = false;

	/**
	 * Starts empty and is replaced as a whole by each member result, not merged with the earlier
	 * selection.
	 */
	List<FriendListItem> selectedFriends = new ArrayList<FriendListItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and title go to the banner base class before super.onCreate runs.
		setActivityView(R.layout.activity_choose_group_type,
				R.string.title_activity_choose_group_type);
		super.onCreate(savedInstanceState);
		// Injection has to follow super.onCreate, which sets up the layout, and precede initView,
		// which already uses the injected views.
		ButterKnife.inject(this);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listeners are set on every resume. Each click reaches this class's onClick, which hands
		// it to super first.
		rlFamilyGroup.setOnClickListener(this);
		rlFriendGroup.setOnClickListener(this);
		rlActivityGroup.setOnClickListener(this);
		rlCustomizeGroup.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		rlTimeLimit.setOnClickListener(this);
		rlTag.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The four type rows act like radio buttons: each case selects its own row and clears the
		// other three. Family and friend hide the date and place rows; activity and customize show
		// them. Hidden rows keep their text, but addGroup only reads them for types 3 and 4.
		switch (v.getId()) {
		case R.id.rl_family_group:
			rlFamilyGroup.setSelected(true);
			rlFriendGroup.setSelected(false);
			rlActivityGroup.setSelected(false);
			rlCustomizeGroup.setSelected(false);
			rlTimeLimit.setVisibility(View.GONE);
			rlTag.setVisibility(View.GONE);
			mType = 1;
			break;
		case R.id.rl_friend_group:
			rlFamilyGroup.setSelected(false);
			rlFriendGroup.setSelected(true);
			rlActivityGroup.setSelected(false);
			rlCustomizeGroup.setSelected(false);
			rlTimeLimit.setVisibility(View.GONE);
			rlTag.setVisibility(View.GONE);
			mType = 2;
			break;
		case R.id.rl_activity_group:
			rlFamilyGroup.setSelected(false);
			rlFriendGroup.setSelected(false);
			rlActivityGroup.setSelected(true);
			rlCustomizeGroup.setSelected(false);
			rlTimeLimit.setVisibility(View.VISIBLE);
			rlTag.setVisibility(View.VISIBLE);
			mType = 3;
			break;
		case R.id.rl_customize_group:
			rlFamilyGroup.setSelected(false);
			rlFriendGroup.setSelected(false);
			rlActivityGroup.setSelected(false);
			rlCustomizeGroup.setSelected(true);
			rlTimeLimit.setVisibility(View.VISIBLE);
			rlTag.setVisibility(View.VISIBLE);
			mType = 4;
			break;
		case R.id.img_circle_add:
			// The current selection is passed as a JSON string, so the member screen starts from
			// what was already chosen.
			Intent intent = new Intent(ChooseGroupTypeActivity.this,
					AddGroupMemberActivity.class);
			if (selectedFriends != null) {
				intent.putExtra("selectedFriends",
						JSON.toJSONString(selectedFriends));
			}
			startActivityForResult(intent, ADD_GROUP_MEMBER);
			break;
		case R.id.rl_time_limit:
			// The isAdded check keeps the same dialog fragment from being shown twice. The year
			// range runs from the current year up to the picker's last year (2037; the fixed 2024
			// lay before the current year and made the picker throw).
			if (!datePickerDialog.isAdded()) {
				Date date = new Date();
				// The lower bound of the year range is the current year, taken from the "yyyy"
				// formatting of now.
				datePickerDialog.setYearRange(
						Integer.parseInt(Utils.getStringDate("yyyy", date)),
						2037);
				datePickerDialog.show(getSupportFragmentManager(), "datepicker");
			}
			break;
		case R.id.rl_tag:
			Intent startAddr = new Intent(ChooseGroupTypeActivity.this,
					PickAddrActivity.class);
			// The picker's start point is chosen in order: the place already picked, then the last
			// stored location, and otherwise no coordinates.
			if (groupTag != null) {
				startAddr.putExtra("tagLng", groupTag.getLongitude());
				startAddr.putExtra("tagLat", groupTag.getLatitude());
			} else if (PrefsUtils.getMyLastLocation() != null) {
				// No location known yet: the place picker waits for a tap.
				LatLng point = PrefsUtils.getMyLastLocation();
				startAddr.putExtra("tagLng", point.longitude);
				startAddr.putExtra("tagLat", point.latitude);
			}
			// tagAddr is always sent; it is an empty string when no place has been chosen yet.
			if (TextUtils.isEmpty(txtTagAddr.getText().toString())) {
				startAddr.putExtra("tagAddr", "");
			} else {
				startAddr.putExtra("tagAddr", txtTagAddr.getText().toString());
			}
			startActivityForResult(startAddr, SELECT_TAG);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ADD_GROUP_MEMBER:
			if (resultCode == RESULT_OK) {
				// The result carries the chosen members as a JSON array under "friendIds". It is
				// parsed into FriendListItem objects that replace selectedFriends.
				selectedFriends = JSONArray.parseArray(
						data.getStringExtra("friendIds"),
						FriendListItem.class);
				int size = selectedFriends.size();
				// All four avatar slots are reset to hidden and the hint is shown again before
				// refilling. Without this, a smaller selection would leave old avatars on screen.
				rlAvatar1.setVisibility(View.GONE);
				rlAvatar2.setVisibility(View.GONE);
				rlAvatar3.setVisibility(View.GONE);
				rlAvatar4.setVisibility(View.GONE);
				txtAddFriendHint.setVisibility(View.VISIBLE);
				// The slots are filled from the end of the list: slot 1 shows the last item, slot
				// 2 the one before, and so on. For example, with 6 friends, slots 1 to 4 show
				// indexes 5, 4, 3 and 2, and indexes 0 and 1 are counted but not shown.
				if (selectedFriends.size() >= 1) {
					rlAvatar1.setVisibility(View.VISIBLE);
					txtAddFriendHint.setVisibility(View.GONE);
					// The default image is set first, so the slot never keeps an avatar from an
					// earlier selection while Picasso loads the new one.
					imgAvatar1.setImageResource(R.drawable.avatar_default);
					Picasso.with(this).load(HomeClient.getImageUrl()
							+ selectedFriends.get(size - 1).getCAvatar()).into(imgAvatar1);
				}
				if (selectedFriends.size() >= 2) {
					rlAvatar2.setVisibility(View.VISIBLE);
					imgAvatar2.setImageResource(R.drawable.avatar_default);
					Picasso.with(this).load(HomeClient.getImageUrl()
							+ selectedFriends.get(size - 2).getCAvatar()).into(imgAvatar2);
				}
				if (selectedFriends.size() >= 3) {
					rlAvatar3.setVisibility(View.VISIBLE);
					imgAvatar3.setImageResource(R.drawable.avatar_default);
					Picasso.with(this).load(HomeClient.getImageUrl()
							+ selectedFriends.get(size - 3).getCAvatar()).into(imgAvatar3);
				}
				if (selectedFriends.size() >= 4) {
					rlAvatar4.setVisibility(View.VISIBLE);
					imgAvatar4.setImageResource(R.drawable.avatar_default);
					Picasso.with(this).load(HomeClient.getImageUrl()
							+ selectedFriends.get(size - 4).getCAvatar()).into(imgAvatar4);
				}
				// Shows the selection size plus one, matching the "1" that initView shows with no
				// friends; 3 friends give "4".
				txtMemberNum.setText("" + (selectedFriends.size() + 1));
			}
			break;
		case SELECT_TAG:
			if (resultCode == RESULT_OK) {
				// The picker returns targetAddr, targetLat and targetLng. LatLonPoint takes
				// latitude first, so the order of the two getDouble calls matters.
				String addr = data.getExtras().getString("targetAddr");
				groupTag = new LatLonPoint(data.getExtras().getDouble(
						"targetLat"),
						data.getExtras().getDouble("targetLng"));
				txtTagAddr.setText(addr);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year,
			int month, int day) {
		super.onDateSet(datePickerDialog, year, month, day);
		// The picker's month is zero-based, hence month + 1; month 0 and day 5 format as "-01-05".
		String Date1 = String.format("%04d-%02d-%02d", year, (month + 1), day);
		Date date = new Date();
		// The picked day is compared as of 23:59:59, so today is still accepted and only earlier
		// days are rejected. An accepted day is written to txtTimeLimit, which addGroup requires
		// for types 3 and 4.
		if (date.getTime() > Utils.getDate(Date1 + " 23:59:59").getTime()) {
			showInfoPopup(getString(R.string.pls_select_date_after_today),
					getString(R.string.alert_title));
		} else {
			txtTimeLimit.setText(String.format("%04d-%02d-%02d", year,
					(month + 1), day));
		}
	}

	/**
	 * Intial all the views.
	 */
	private void initView() {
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
				// Ignores confirm taps while a previous addGroup call is still validating or
				// waiting for the server.
				if (!isCreateGroup) {
					addGroup();
				}
			}
		});

		// The starting state matches mType = 1: one member, the family row selected, and the date
		// and place rows hidden.
		txtMemberNum.setText("1");
		rlFamilyGroup.setSelected(true);
		rlTag.setVisibility(View.GONE);
		rlTimeLimit.setVisibility(View.GONE);
	}

	/**
	 * Add group action.
	 */
	private void addGroup() {
		// The flag is raised before validation, so every early return below must lower it again.
		isCreateGroup = true;
		ApiParams params = new ApiParams();
		if (TextUtils.isEmpty(edtGroupName.getText().toString())) {
			showInfoPopup(getString(R.string.pls_input_group_name),
					getString(R.string.alert_title));
			isCreateGroup = false;
			return;
		}
		params.put("groupName", edtGroupName.getText().toString());
		params.put("type", "" + mType);

		// Friend ids are joined with "|" and the trailing separator is removed; ids 7 and 9 give
		// "7|9". An empty selection sends an empty string.
		if (selectedFriends.size() == 0) {
			params.put("ids", "");
		} else {
			StringBuffer ids = new StringBuffer();
			for (FriendListItem item : selectedFriends) {
				ids.append(item.getCFriendId());
				ids.append("|");
			}
			ids.deleteCharAt(ids.lastIndexOf("|"));
			params.put("ids", ids.toString());
		}
		// Types 3 and 4 need an end date, but the place is optional. A non-empty place text comes
		// only from the SELECT_TAG result, which also set groupTag.
		if (mType == 3 || mType == 4) {
			if (TextUtils.isEmpty(txtTimeLimit.getText().toString())) {
				showInfoPopup(getString(R.string.pls_choose_group_time_limit),
						getString(R.string.alert_title));
				isCreateGroup = false;
				return;
			} else {
				params.put("endTime", txtTimeLimit.getText().toString());
				if (!TextUtils.isEmpty(txtTagAddr.getText().toString())) {
					params.put("targetName", txtTagAddr.getText().toString());
					// The picker's point is GCJ-02; the server keeps WGS-84 (as the home map and
					// the group settings' target upload convert).
					LatLng wgs = Utils.gcj02ToWgs84(new LatLng(groupTag.getLatitude(), groupTag.getLongitude()));
					params.put("lat", "" + wgs.latitude);
					params.put("lon", "" + wgs.longitude);
				}
			}
		}
		executeRequest("friendgroup/addGroup.action", params, 0,
				new Response.Listener<APIResult>() {
					@Override
					public void onResponse(APIResult response) {
						isCreateGroup = false;
						if (response == null) {
							showInfoPopup(getString(R.string.data_null),
									getString(R.string.alert_title));
						} else {
							// Both state 0 and state 2 count as success: show the server message,
							// refresh the cached group list, and close this screen.
							if (response.state == 0 || response.state == 2) {
								SafeCloudApp.toast(response.message);
								SafeCloudApp.getmCache().refreshGroupList(1, null);
								finish();
							} else {
								// A failure is only reported if this request started after
								// the login time. Code 100 shows a re-login alert; 2000 ms
								// later login info is cleared and LoginActivity opens.
								if (lastRequestTime > getMyLoginTime()) {
									if (response.code == 100) {
										showInfoPopup(
												getString(R.string.your_need_to_relogin),
												getString(R.string.alert_title));
										new Handler().postDelayed(
												new Runnable() {
													@Override
													public void run() {
														MainActivity
																.clearLoginInfo();
														Intent intent = new Intent(
																getApplication(),
																LoginActivity.class);
														startActivity(intent);
														ChooseGroupTypeActivity.this
																.finish();
													}
												}, 2000);
									} else {
										showInfoPopup(response.message,
												getString(R.string.alert_title));
									}
								}

							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network failure, log the error, show a toast and lower the flag so
						// the user can press confirm again.
						L.handleException(error);
						SafeCloudApp.toast(R.string.network_failed);
						isCreateGroup = false;
					}
				});
	}

}
