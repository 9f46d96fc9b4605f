/*
 * Runnable posted by TopBannerActivity$33 two seconds after the logged-in-elsewhere popup: it
 * clears stored login info, starts LoginActivity from the application context and finishes the
 * activity.
 */
package com.rensara.sshome.ui;

import android.content.Intent;

import com.rensara.sshome.LoginActivity;
import com.rensara.sshome.MainActivity;

class TopBannerActivity$33$1 implements Runnable {
    final TopBannerActivity$33 listener;

    TopBannerActivity$33$1(TopBannerActivity$33 listener) {
        this.listener = listener;
    }

    public void run() {
        MainActivity.clearLoginInfo();
        this.listener.activity.startActivity(new Intent(this.listener.activity.getApplication(), LoginActivity.class));
        this.listener.activity.finish();
    }
}
