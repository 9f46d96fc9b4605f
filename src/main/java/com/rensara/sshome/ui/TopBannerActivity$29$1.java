/*
 * Listens for the group-info refresh started by TopBannerActivity$29. On success it broadcasts a
 * reload-group-list action; on failure it toasts the page-error string.
 */
package com.rensara.sshome.ui;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.rensara.sshome.R;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.cache.CacheInitializer;

class TopBannerActivity$29$1 implements CacheInitializer.InitialListener<String> {
    final TopBannerActivity$29 listener;

    TopBannerActivity$29$1(TopBannerActivity$29 listener) {
        this.listener = listener;
    }

    public void onInitialSucceed(String flag) {
        Intent intent = new Intent();
        intent.setAction("com.safecloud.sandbox.reloadGroupList");
        // The broadcast goes through LocalBroadcastManager, so only receivers registered locally
        // for this action within the app get it.
        LocalBroadcastManager.getInstance(this.listener.activity.currentActivity).sendBroadcast(intent);
    }

    public void onInitialFailed(String failedMessage) {
        SafeCloudApp.toast(this.listener.activity.getString(R.string.app_page_error));
    }
}
