/*
 * Handles the position-status reply for a member chosen in MemberActionListener. The result string
 * is parsed into a PositionResponse, whose values field holds a JSON array of PositionStatus
 * entries for the activity's status picker.
 */
package com.rensara.sshome;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rensara.sshome.http.BackeyResponseListener;
import com.rensara.sshome.model.PositionResponse;
import com.rensara.sshome.model.PositionStatus;
import com.rensara.sshome.ui.TopBannerActivity;

import java.util.List;

final class PositionResponseListener extends BackeyResponseListener {
	final MemberActionListener owner;

	PositionResponseListener(MemberActionListener outer, TopBannerActivity act) {
		super(act);
		owner = outer;
	}

	@Override
	public void onDataGet(String result) {
		PositionResponse response = JSON.parseObject(result,
				PositionResponse.class);
		// Null or empty values show no picker at all.
		if (!TextUtils.isEmpty(response.getValues())) {
			List<PositionStatus> msg_list = JSON.parseArray(
					response.getValues(), PositionStatus.class);
			owner.activity.showStatusPicker(msg_list, owner.info);
		}
	}
}
