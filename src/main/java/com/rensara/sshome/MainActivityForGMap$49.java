/*
 * Receives cached user info, hides the progress popup and shows the barcode_info popup when the
 * result is null.
 */
package com.rensara.sshome;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.rensara.sshome.cache.FileCache.UserInfoListener;
import com.rensara.sshome.model.CacheUserInfo;

class MainActivityForGMap$49 implements UserInfoListener{
	final MainActivityForGMap activity;
	MainActivityForGMap$49(MainActivityForGMap o){
		this.activity=o;
	}
	@Override
	public void onResponse(CacheUserInfo response) {
		activity.hideProgressPopup();
        if(response==null){
			activity.showInfoPopup(activity.getString(R.string.barcode_info),null);  
		}else{
			// Otherwise it opens FriendInfoActivity in add-member mode with no editability check,
			// passing the current group's id and the user as JSON.
			Intent intent = new Intent(activity.currentActivity,FriendInfoActivity.class);
			intent.putExtra("groupId", MainActivityForGMap.currentGroup.getId());
			intent.putExtra(FriendInfoActivity.OPERATE_TYPE_EXTRA, FriendInfoActivity.OPERATE_ADD_MEMBER);
			intent.putExtra("userInfo", JSON.toJSONString(response));
			activity.startActivity(intent);  
		}
	}
}
