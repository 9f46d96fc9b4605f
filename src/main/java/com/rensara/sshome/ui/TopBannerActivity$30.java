/*
 * Broadcast receiver holding the activity; its onReceive takes no action on any intent it is
 * given.
 */
package com.rensara.sshome.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TopBannerActivity$30 extends BroadcastReceiver {
    final TopBannerActivity activity;

    TopBannerActivity$30(TopBannerActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
    }
}
