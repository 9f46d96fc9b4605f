/*
 * Receives cached user info and opens FriendInfoActivity for that user in the current group; a
 * null result does nothing.
 */
package com.rensara.sshome;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.rensara.sshome.cache.FileCache.UserInfoListener;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.utils.Utils;

class MainActivityForGMap$48 implements UserInfoListener{
	final MainActivityForGMap activity;
	MainActivityForGMap$48(MainActivityForGMap o){
		this.activity=o;
	}
	@Override
	public void onResponse(CacheUserInfo response) {
		if(response!=null){
			Intent intent = new Intent(activity.currentActivity,FriendInfoActivity.class);
			// Utils.isDeviceEditable picks the mode: an editable device id opens add-member mode,
			// and any other id opens close mode.
			if(Utils.isDeviceEditable(response.getId())){
				intent.putExtra(FriendInfoActivity.OPERATE_TYPE_EXTRA, FriendInfoActivity.OPERATE_ADD_MEMBER);
			}else{
				intent.putExtra(FriendInfoActivity.OPERATE_TYPE_EXTRA, FriendInfoActivity.OPERATE_CLOSE);
			}
			intent.putExtra("userInfo", JSON.toJSONString(response));
			// MainActivityForGMap.currentGroup must be set here, or getId throws.
			intent.putExtra("groupId", MainActivityForGMap.currentGroup.getId());
			activity.startActivity(intent);
        }
	}
}
