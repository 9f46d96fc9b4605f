/*
 * Handles the cache initialization started after a successful login in TopBannerActivity$35. Both
 * outcomes hide the progress popup first. Success opens MainActivity when AMap is selected, or
 * MainActivityForGMap otherwise, using currentActivity as the context, and finishes. Failure shows
 * the given message, or a poor-network text when it is empty.
 */
package com.rensara.sshome.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.rensara.sshome.MainActivity;
import com.rensara.sshome.MainActivityForGMap;
import com.rensara.sshome.R;
import com.rensara.sshome.cache.CacheInitializer;
import com.rensara.sshome.utils.Utils;

class TopBannerActivity$35$1 implements CacheInitializer.InitialListener<String> {
    final TopBannerActivity$35 listener;

    TopBannerActivity$35$1(TopBannerActivity$35 listener) {
        this.listener = listener;
    }

    public void onInitialSucceed(String flag) {
        this.listener.activity.hideProgressPopup();
        if (Utils.isAMapSelected()) {
            this.listener.activity.startActivity(new Intent(this.listener.activity.currentActivity, MainActivity.class));
        } else {
            this.listener.activity.startActivity(new Intent(this.listener.activity.currentActivity, MainActivityForGMap.class));
        }
        // finish() takes this activity off the back stack once the main screen is started.
        this.listener.activity.finish();
    }

    public void onInitialFailed(String failedMessage) {
        this.listener.activity.hideProgressPopup();
        this.listener.activity.showInfoPopup(TextUtils.isEmpty(failedMessage) ? this.listener.activity.getString(R.string.networkisnotgood) : failedMessage, null);
    }
}
