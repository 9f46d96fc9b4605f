/*
 * Handles the result of a cached user-info lookup. It hides the progress popup, then either shows
 * a network-error popup when no user info came back, or opens FriendConfirmActivity with the info
 * serialized to JSON and the type "adddirectly".
 */
package com.rensara.sshome.ui;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.rensara.sshome.FriendConfirmActivity;
import com.rensara.sshome.R;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.model.CacheUserInfo;

class TopBannerActivity$25 implements FileCache.UserInfoListener<CacheUserInfo> {
    final TopBannerActivity activity;

    TopBannerActivity$25(TopBannerActivity activity) {
        this.activity = activity;
    }

    public void onResponse(CacheUserInfo response) {
        // The popup is hidden before the null check, so it closes whether or not the lookup found
        // a user.
        this.activity.hideProgressPopup();
        if (response == null) {
            this.activity.showInfoPopup(this.activity.getString(R.string.error_network_info), null);
            return;
        }
        Intent intent = new Intent(this.activity.currentActivity, FriendConfirmActivity.class);
        intent.putExtra("userInfo", JSON.toJSONString(response));
        intent.putExtra("type", "adddirectly");
        this.activity.startActivity(intent);
    }
}
