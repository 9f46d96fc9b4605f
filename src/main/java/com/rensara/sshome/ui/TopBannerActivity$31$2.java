/*
 * Handles the cache initialization that follows a successful login in TopBannerActivity$31. On
 * success it opens MainActivity when AMap is selected, or MainActivityForGMap otherwise. It
 * forwards any stored shortcut extras when launchType is not -1, finishes the activity and applies
 * the language setting. On failure it shows the failure message, or the poor-network text.
 */
package com.rensara.sshome.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.rensara.sshome.MainActivity;
import com.rensara.sshome.MainActivityForGMap;
import com.rensara.sshome.R;
import com.rensara.sshome.StartActivity;
import com.rensara.sshome.cache.CacheInitializer;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.Utils;

class TopBannerActivity$31$2 implements CacheInitializer.InitialListener<String> {
    final TopBannerActivity$31 listener;

    TopBannerActivity$31$2(TopBannerActivity$31 listener) {
        this.listener = listener;
    }

    public void onInitialSucceed(String flag) {
        L.i("ffei", "after");
        // A launchType of -1 takes the plain path with no extras; any other value forwards
        // StartActivity.launchExtras when they are set.
        if (StartActivity.launchType == -1) {
            if (Utils.isAMapSelected()) {
                this.listener.activity.startActivity(new Intent(this.listener.activity, MainActivity.class));
            } else {
                this.listener.activity.startActivity(new Intent(this.listener.activity, MainActivityForGMap.class));
            }
            this.listener.activity.finish();
        } else {
            Intent intent;
            if (Utils.isAMapSelected()) {
                intent = new Intent(this.listener.activity, MainActivity.class);
            } else {
                intent = new Intent(this.listener.activity, MainActivityForGMap.class);
            }
            if (StartActivity.launchExtras != null) {
                intent.putExtra("shortcut", StartActivity.launchExtras);
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK (0x10000000), set only when shortcut
                // extras are attached.
                intent.setFlags(268435456);
            }
            this.listener.activity.startActivity(intent);
            this.listener.activity.finish();
        }
        // This runs after finish(), which only schedules the close, so the activity is still
        // usable for this call.
        this.listener.activity.modifyLanguage();
    }

    public void onInitialFailed(String failedMessage) {
        // A null or empty failure message falls back to the networkisnotgood string.
        this.listener.activity.showInfoPopup(TextUtils.isEmpty(failedMessage) ? this.listener.activity.getString(R.string.networkisnotgood) : failedMessage, null);
    }
}
