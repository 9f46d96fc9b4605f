package com.rensara.sshome;

import android.os.Handler;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response.Listener;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.PositionStatus;
import com.rensara.sshome.model.SmsContent;
import com.rensara.sshome.ui.TopBannerActivity;

/**
 * Handles the getSMSCode reply. index is kept so updateModel saves the same time value that the
 * wheel row chose.
 */
class MainActivityForGMap$46$1 implements Listener<APIResult>{
	final MainActivityForGMap$46 parent;
	final int index;
	MainActivityForGMap$46$1(MainActivityForGMap$46 o,int i){
		this.parent=o;
		this.index=i;
	}
	@Override
	public void onResponse(APIResult response) {
		parent.activity.hideProgressPopup();
		if (response == null)
			parent.activity.showInfoPopup(parent.activity.getString(R.string.toast_server_error), null);
		else if (response.state == 0) {
			SafeCloudApp.toast(response.message);
		} else if (response.state == 2) {
			SafeCloudApp.toast(response.message);
			// State 2 carries the SMS text in result. It is sent to the device number, when one is
			// stored, without delivery tracking. The mode is then saved, and that reply is not handled.
			SmsContent sms = JSONObject.parseObject(response.result,SmsContent.class);
			
			SmsManager sManager = SmsManager.getDefault();

			if (!TextUtils.isEmpty(parent.userInfo.getCTel()))
				sManager.sendTextMessage(parent.userInfo.getCTel(),
							null, sms.getSMS(), null, null);
			parent.activity.executeRequest("model/updateModel.action",new ApiParams()
				.with("type", "1")
				.with("id", parent.userInfo.getId())
				.with("time", ((PositionStatus) parent.positions.get(index)).getValue())
				, 0, null);
		} else if (response.state == 1) {
			// With code 100, a kick-out logs out after 2 s. Other state-1 messages are only shown.
			// Nothing happens unless lastRequestTime is later than my login time.
			if (TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime()){
				// 账号被踢
				if (response.code == 100) {
					parent.activity.showInfoPopup(parent.activity.getString(R.string.otheruserlogined), null);
					new Handler().postDelayed(new MainActivityForGMap$46$1$1(this),2000);
				}
				else
					parent.activity.showInfoPopup(response.message, null);
			}
			
		}else{
			// Unknown states show the server message, not the generic error.
			parent.activity.showInfoPopup(response.message, null);
		}
	}
	
}
