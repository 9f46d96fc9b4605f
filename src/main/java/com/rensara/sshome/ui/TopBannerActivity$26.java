/*
 * Handles a cached user-info lookup: when info is present, it opens FriendConfirmActivity with the
 * info as a JSON string and the activity's current addMode as the type.
 */
package com.rensara.sshome.ui;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.rensara.sshome.FriendConfirmActivity;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.model.CacheUserInfo;

class TopBannerActivity$26 implements FileCache.UserInfoListener<CacheUserInfo> {
    final TopBannerActivity activity;

    TopBannerActivity$26(TopBannerActivity activity) {
        this.activity = activity;
    }

    public void onResponse(CacheUserInfo response) {
        // A null result is dropped silently, with no popup shown.
        if (response != null) {
            Intent intent = new Intent(this.activity.currentActivity, FriendConfirmActivity.class);
            intent.putExtra("userInfo", JSON.toJSONString(response));
            intent.putExtra("type", this.activity.addMode);
            this.activity.startActivity(intent);
        }
    }
}
