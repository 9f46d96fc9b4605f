/*
 * Handles a cache initialization and hides the progress popup on both outcomes. Success opens
 * MainActivity when AMap is selected, or MainActivityForGMap otherwise, with the activity as the
 * context, and finishes. Failure shows the given message, or the poor-network string when that
 * message is null or empty.
 */
package com.rensara.sshome.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.rensara.sshome.MainActivity;
import com.rensara.sshome.MainActivityForGMap;
import com.rensara.sshome.R;
import com.rensara.sshome.cache.CacheInitializer;
import com.rensara.sshome.utils.Utils;

class TopBannerActivity$39$1 implements CacheInitializer.InitialListener<String> {
    final TopBannerActivity$39 listener;

    TopBannerActivity$39$1(TopBannerActivity$39 listener) {
        this.listener = listener;
    }

    /**
     * The info argument is not read; only the fact that initialization finished matters.
     */
    public void onInitialSucceed(String info) {
        this.listener.activity.hideProgressPopup();
        if (Utils.isAMapSelected()) {
            this.listener.activity.startActivity(new Intent(this.listener.activity, MainActivity.class));
        } else {
            this.listener.activity.startActivity(new Intent(this.listener.activity, MainActivityForGMap.class));
        }
        this.listener.activity.finish();
    }

    public void onInitialFailed(String failedMessage) {
        this.listener.activity.hideProgressPopup();
        this.listener.activity.showInfoPopup(TextUtils.isEmpty(failedMessage) ? this.listener.activity.getString(R.string.networkisnotgood) : failedMessage, null);
    }
}
