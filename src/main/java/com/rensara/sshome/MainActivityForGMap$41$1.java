/*
 * Receives the reply to the position-status request started from the map menu. The body is parsed
 * into a PositionResponse, its values string is parsed as a list of PositionStatus, and that list
 * goes to the map activity with the same user. An empty or null values string shows nothing.
 */
package com.rensara.sshome;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rensara.sshome.http.BackeyResponseListener;
import com.rensara.sshome.model.PositionResponse;
import com.rensara.sshome.model.PositionStatus;
import com.rensara.sshome.ui.TopBannerActivity;

import java.util.List;

class MainActivityForGMap$41$1 extends BackeyResponseListener {
	MainActivityForGMap$41$1(final MainActivityForGMap$41 outer,
			TopBannerActivity activity) {
		super(activity);
		owner = outer;
	}

	final MainActivityForGMap$41 owner;

	@Override
	public void onDataGet(String data) {
		PositionResponse response = JSON.parseObject(data,
				PositionResponse.class);
		if (!TextUtils.isEmpty(response.getValues())) {
			List<PositionStatus> positionStatuses = JSON.parseArray(
					response.getValues(), PositionStatus.class);
			owner.mapActivity.selectPositionStatus(positionStatuses,
					owner.userInfo);
		}
	}
}
