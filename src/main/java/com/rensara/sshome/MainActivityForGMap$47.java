/*
 * Handles the reply that opens a group's QR code screen. After the progress popup is hidden, a
 * null reply shows the server-error popup and state 0 shows the server's message. State 2 with a
 * result is parsed into GroupDetailInfo and passed on as JSON. Any other state, or a null result,
 * does nothing more.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response.Listener;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.GroupDetailInfo;
import com.rensara.sshome.ui.TopBannerActivity;

class MainActivityForGMap$47 implements Listener<APIResult>{
	final MainActivityForGMap activity;
	MainActivityForGMap$47(MainActivityForGMap o){
		this.activity=o;
	}
	@Override
	public void onResponse(APIResult response) {
		activity.hideProgressPopup();
		if (response == null)
			activity.showInfoPopup(activity.getString(R.string.toast_server_error), null);
		else if (response.state == 0) {
			activity.showInfoPopup(response.message, null);
		} else if (response.state == 1) {
			// State 1 is ignored unless the last request is newer than this login; code 100 then
			// logs out after 2000 ms.
			if (TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime()){
				if (response.code == 100) {
					activity.showInfoPopup(activity.getString(R.string.otheruserlogined), null);
					new Handler().postDelayed(new MainActivityForGMap$47$1(this),2000);
				}
				else{
					activity.showInfoPopup(response.message, null);
				}
			} 
		}else if(response.state == 2 && response.result!=null){
			SafeCloudApp.toast(response.message);
			GroupDetailInfo groupInfo = JSON.parseObject(response.result,GroupDetailInfo.class);
			if(groupInfo!=null){
				//生成二维码
				Intent intent = new Intent(activity.currentActivity,GroupQRCodeActivity.class);
				intent.putExtra("groupInfo", JSON.toJSONString(groupInfo));
				activity.startActivity(intent);
				// It is called right after startActivity so that the zoom animation replaces the
				// default transition.
				activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			}
		}
	}
}
