/*
 * Handles taps on a member's function button in MainActivity. Each tap first counts toward that
 * function's usage frequency, then reorders and saves the frequency list. It then launches the
 * function chosen by the button index: 0 to 4 open the track map, the smart fence list, the group
 * chat, a call prompt and a driving route to the member's position. Any other index only updates
 * the counts.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.easemob.chat.EMChatManager;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.model.FuncUseFreq;
import com.rensara.sshome.model.FunctionButton;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.Utils;

import java.util.Date;
import java.util.List;

final class FuncClickListener implements View.OnClickListener {
	final MainActivity activity;
	/**
	 * Shared usage-frequency list, changed in place and reordered on every click.
	 */
	final List<FuncUseFreq> funcFreqs;
	final FunctionButton button;
	final CacheUserInfo info;
	/**
	 * Member's map position, used as the route destination for index 4.
	 */
	final LatLng position;

	FuncClickListener(MainActivity act, List<FuncUseFreq> freqs,
			FunctionButton btn, CacheUserInfo ci, LatLng pos) {
		activity = act;
		funcFreqs = freqs;
		button = btn;
		info = ci;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		// Every entry whose index matches the button gains one, so duplicate entries each gain
		// one.
		for (FuncUseFreq item : funcFreqs) {
			if (item.getIndex() == button.getIndex()) {
				item.setFreq(item.getFreq() + 1);
			}
		}
		// Reordering comes after counting and before refreshFuncFreqs, so the saved list carries
		// the updated counts.
		Utils.orderFreq(funcFreqs);
		SafeCloudApp.refreshFuncFreqs(info, funcFreqs);
		switch (button.getIndex()) {
			case 0 :
				Intent trackIntent = new Intent(activity,
						TrackMapActivity.class);
				trackIntent.putExtra("id", info.getId());
				// Shows the friend nickname when one is set, otherwise the member's own name.
				trackIntent.putExtra(
						"name",
						TextUtils.isEmpty(info.getFriendNickname()) ? info
								.getCName() : info.getFriendNickname());
				// The track map gets the current time as its date, formatted with the pattern
				// yyyy-MM-dd HH:mm:ss.
				trackIntent.putExtra(
						"date",
						Utils.getStringDate("yyyy-MM-dd HH:mm:ss", new Date()));
				activity.startActivity(trackIntent);
				break;
			case 1 :
				if (info != null) {
					// viewType is "1" when the member is the logged-in user and "0" otherwise; a
					// null member id gives "0".
					String viewType = (info.getId() != null && info.getId()
							.equals(TopBannerActivity.getMyInfo().getId()))
							? "1"
							: "0";
					Intent intent = new Intent(activity,
							SmartFenceListActivity.class);
					intent.putExtra("id", info.getId());
					intent.putExtra("viewType", viewType);
					activity.startActivity(intent);
				}
				break;
			case 2 :
				// The chat opens only while the chat SDK reports a connection; otherwise a generic
				// toast is shown.
				if (EMChatManager.getInstance().isConnected()) {
					Intent groupappintent = new Intent(activity.currentActivity,
							EaseChatGroupAppActivity.class);
					final int GROUPAPP_CHAT = 1;
					groupappintent.putExtra("chatType", GROUPAPP_CHAT);
					// The chat user id is hxid followed by the lowercased member id, so id AB12
					// gives hxidab12.
					groupappintent.putExtra("userId",
							"hxid" + info.getId().toLowerCase());
					activity.startActivity(groupappintent);
				} else {
					SafeCloudApp.toast(R.string.total_toast);
				}
				break;
			case 3 :
				// The prompt appears only when the member has a phone number; on confirm,
				// CallClickListener reads the number from this listener's info.
				if (!TextUtils.isEmpty(info.getCTel())) {
					activity.showInfoTwoBtnPopup(
							activity.getString(R.string.prompt_call_confirm),
							null, new CallClickListener(this));
				}
				break;
			case 4 :
				double apol, apof;
				// The start point is the map's live location, falling back to the last saved
				// location while the map has none.
				if (activity.aMap.getMyLocation() == null) {
					apol = PrefsUtils.getMyLastLocation().latitude;
					apof = PrefsUtils.getMyLastLocation().longitude;
				} else {
					apol = activity.aMap.getMyLocation().getLatitude();
					apof = activity.aMap.getMyLocation().getLongitude();
				}
				activity.planDriveRoute(apol, apof, position.latitude,
						position.longitude);
				break;
			default :
				break;
		}
	}
}
