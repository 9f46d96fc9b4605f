/*
 * Runs one of six group-menu actions, chosen by the index fixed when the listener is built.
 * onClick posts the action to a Handler, so it runs after the click callback returns instead of
 * inside it. Each action reads the selected group from MainActivity's static currentGroup and
 * currentGroupId. It then either calls back into the activity or starts another screen with extras
 * built from that group. Indexes outside 0–5 do nothing.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.PrefsUtils;

/**
 * 群组菜单点击监听，menuIndex 决定执行的操作
 */
class MainActivity$MenuClickListener implements View.OnClickListener {
	final MainActivity activity;
	int menuIndex;

	public MainActivity$MenuClickListener(MainActivity activity, int mIndex) {
		this.activity = activity;
		menuIndex = mIndex;
	}

	@Override
	public void onClick(View v) {
		// A Handler created this way binds to the calling thread's Looper; clicks arrive on the UI
		// thread, so the Runnable also runs there.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				switch (menuIndex) {
				case 0:
					activity.loadGroupDetail();
					break;
				case 1:
					// With no group or no group id, index 1 does nothing; this return leaves only
					// the Runnable.
					if(MainActivity.currentGroup == null||MainActivity.currentGroup.getId() == null){
						return;
					}
					Intent groupMembersIntent = new Intent(activity,
							ModifyGroupMemberActivity.class);
					groupMembersIntent.putExtra(
							"groupId",
							MainActivity.currentGroup.getId());
					activity.startActivity(groupMembersIntent);
					break;
				case 2:
					// Request code 1 lets the activity's onActivityResult tell the scan result
					// apart from the check-in result (101).
					activity.startActivityForResult( new Intent(activity.currentActivity,ScanActivity.class).putExtra("is_from_activity", true) ,1);
					break;
				case 3:
				{
					if(TextUtils.isEmpty(MainActivity.currentGroupId)||(MainActivity.currentGroup == null)){
						activity.showInfoPopup(activity.getString(R.string.groupdetail_failed_load_group_detail), null);
					}else{
						String userId = MainActivity.currentGroupId;
						String name = MainActivity.currentGroup.getGroupName();
						LatLng myLatLng = null;
						// The map's live fix is preferred; the last location stored in preferences
						// is used while the map has none.
						if(activity.aMap.getMyLocation() == null){
							myLatLng = PrefsUtils.getMyLastLocation();
						}else{
							myLatLng = new LatLng(activity.aMap.getMyLocation().getLatitude(), activity.aMap.getMyLocation().getLongitude());
						}
						String myAddress = PrefsUtils.getAddress();
						// A missing address is sent as an empty string rather than null.
						activity.startActivityForResult(new Intent(activity.currentActivity,MicroPowerCheckInActivity.class)
						.putExtra("userId", userId)
						.putExtra("name",name)
						.putExtra("type", "2")
						.putExtra("latitude", myLatLng.latitude)
						.putExtra("longitude", myLatLng.longitude)
						.putExtra("address", TextUtils.isEmpty(myAddress)?"":myAddress),
						101);
					}
				}
				break;
				case 4:
					// A visitor gets a two-button popup whose confirm button closes it and opens
					// VisitorCompleteActivity; other users go to the group detail screen.
					if (TopBannerActivity.isVisitor()) {
						activity.showInfoTwoBtnPopup(
								activity.getString(R.string.visitor_is_not_enable_op),
								null, new View.OnClickListener() {
									public void onClick(View v) {
										activity.hideInfoTwoBtnPopup();
										activity.startActivity(new Intent(activity.currentActivity,
												VisitorCompleteActivity.class));
									}
								});
					} else {
						if (MainActivity.currentGroup == null) {
							return;
						}
						// isGroupHost is true only when getIsMine() returns exactly 1.
						Intent groupDetailIntent = new Intent(
								activity.currentActivity,
								GroupDetailActivity.class)
								.putExtra(
										"groupId",
										MainActivity.currentGroup.getId())
								.putExtra(
										"isGroupHost",
										MainActivity.currentGroup.getIsMine() == 1);
						activity.startActivity(groupDetailIntent);
					}
					break;
				case 5:
					activity.shareGroup();
					break;
				default:
					break;
				}
			}
		});
	}
}
