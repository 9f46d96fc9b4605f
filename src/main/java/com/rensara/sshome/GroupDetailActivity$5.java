/*
 * Click handler for the rescue toggle: it flips tbRescue itself, then reads the new state to
 * choose the close or open prompt text and the matching cancel and confirm handler pair.
 */
package com.rensara.sshome;

import android.view.View;

// 显示修改救援模式对话框
class GroupDetailActivity$5 implements View.OnClickListener {
	
	final GroupDetailActivity activity;
 
	GroupDetailActivity$5(GroupDetailActivity act){
		this.activity = act;
	}
	
	public void onClick(View v) {
		// Because the flip happens first, the check below sees the new state, so unchecked after
		// flipping leads to the close prompt.
		activity.tbRescue.setChecked(!activity.tbRescue.isChecked());
		if (!activity.tbRescue.isChecked()) {
			activity.showInfoTwoBtnPopup(activity.getString(R.string.rescue_close_confirm), null,
					new GroupDetailActivity$5$1(this),
					new GroupDetailActivity$5$2(this), true);
		} else {
			activity.showInfoTwoBtnPopup(activity.getString(R.string.rescue_open_confirm), null,
					new GroupDetailActivity$5$3(this),
					new GroupDetailActivity$5$4(this), true);
		}
	}
}
