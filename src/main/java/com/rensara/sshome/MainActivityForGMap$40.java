/*
 * Handles a confirmed tap on one function button inside a map marker's info window for a tracked
 * user. The tap first raises the usage count of the matching entry in the frequency list, reorders
 * the list and pushes it to SafeCloudApp. It then switches on the button index to open tracking,
 * fences or group chat, offer a call, or start navigation. The activity, user, list and marker
 * position are captured at construction and read only when the tap arrives.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.rensara.sshome.map.OnInfoWindowElemTouchListener;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.model.FuncUseFreq;
import com.rensara.sshome.model.FunctionButton;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.Utils;

import java.util.Date;
import java.util.List;

class MainActivityForGMap$40 extends OnInfoWindowElemTouchListener {
	MainActivityForGMap$40(MainActivityForGMap mapActivity, final View view,
			Drawable firstDrawable, Drawable secondDrawable, final List<FuncUseFreq> freqList,
			final FunctionButton button, final CacheUserInfo userInfo,
			final LatLng position) {
		// The view and both drawables go straight to the base listener; nothing below uses them
		// again.
		super(view, firstDrawable, secondDrawable);
		this.mapActivity = mapActivity;
		this.freqList = freqList;
		this.button = button;
		this.userInfo = userInfo;
		this.position = position;
	}

	final MainActivityForGMap mapActivity;
	final List<FuncUseFreq> freqList;
	final FunctionButton button;
	final CacheUserInfo userInfo;
	final LatLng position;

	@Override
	public void onClickConfirmed(View v, Marker marker) {
		// Entries are matched by index, not by object, so any entry sharing the button's index
		// gets its count raised, e.g. 3 becomes 4; with no match the list is still reordered and
		// sent.
		for (FuncUseFreq freq : freqList) {
			if (freq.getIndex() == button.getIndex()) {
				freq.setFreq(freq.getFreq() + 1);
			}
		}
		// Reordering and refresh run before the switch, so the tap is counted even when the chosen
		// branch then does nothing.
		Utils.orderFreq(freqList);
		SafeCloudApp.refreshFuncFreqs(userInfo, freqList);
		switch (button.getIndex()) {
		case 0:
			// 轨迹跟踪
			Intent intent0 = new Intent(mapActivity, TrackMapActivity.class);
			intent0.putExtra("id", userInfo.getId());
			// TextUtils.isEmpty treats null and "" alike, so either one falls back to the account
			// name.
			intent0.putExtra("name", TextUtils.isEmpty(userInfo
					.getFriendNickname()) ? userInfo.getCName() : userInfo
					.getFriendNickname());
			intent0.putExtra("date",
					Utils.getStringDate("yyyy-MM-dd HH:mm:ss", new Date()));
			mapActivity.startActivity(intent0);
			break;
		case 1:
			// 智能围栏
			if (userInfo != null) {
				// The fence list gets "1" only when the user's id equals the signed-in account's
				// id; a null id keeps "0".
				String viewType = "0";
				if (userInfo.getId() != null
						&& userInfo.getId().equals(
								TopBannerActivity.getMyInfo().getId())) {
					viewType = "1";
				}
				Intent intent1 = new Intent(mapActivity,
						SmartFenceListActivity.class);
				intent1.putExtra("id", userInfo.getId());
				intent1.putExtra("viewType", viewType);
				mapActivity.startActivity(intent1);
			}
			break;

		case 2:
			// 聊天

			if (EMChatManager.getInstance().isConnected()) {
				Intent intent2 = new Intent(mapActivity.currentActivity,
						EaseChatGroupAppActivity.class);
				intent2.putExtra("chatType", 1);
				// The chat user id is "hxid" joined to the lower-cased id, e.g. id AB12 gives
				// hxidab12.
				intent2.putExtra("userId", "hxid"
						+ userInfo.getId().toLowerCase());
				mapActivity.startActivity(intent2);
			} else {
				SafeCloudApp.toast(R.string.network_error);
			}
			break;

		case 3:
			// A call is offered only for a non-empty number; the popup's confirm action hides the
			// popup and then dials through ACTION_CALL with a tel: URI.
			if (!TextUtils.isEmpty(userInfo.getCTel())) {
				mapActivity.showInfoTwoBtnPopup(
						mapActivity.getString(R.string.cell_phone_number_tip),
						null, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mapActivity.hideInfoTwoBtnPopup();
								String uri = "tel:" + userInfo.getCTel();
								Intent intent = new Intent(
										Intent.ACTION_CALL, Uri.parse(uri));
								mapActivity.startActivity(intent);
							}
						});
			}
			break;

		case 4:
			// 安全定位
			double latitudeCenter, longitudeCenter;
			// The start point prefers the map's live location and falls back to the last location
			// saved in preferences; the end point is the captured marker position.
			if (mapActivity.googleMap.getMyLocation() == null) {
				latitudeCenter = PrefsUtils.getMyLastLocation().latitude;
				longitudeCenter = PrefsUtils.getMyLastLocation().longitude;
			} else {
				latitudeCenter = mapActivity.googleMap.getMyLocation()
						.getLatitude();
				longitudeCenter = mapActivity.googleMap.getMyLocation()
						.getLongitude();
			}
			// 跳转到安全定位
			mapActivity.startNavigation(latitudeCenter, longitudeCenter,
					position.latitude, position.longitude);
			break;
		default:
			break;
		}
	}
}
