/*
 * Reports a failed chat join on the UI thread. It hides the progress popup and shows a short toast
 * of the join_hx_failed text followed by the error message.
 */
package com.rensara.sshome;

import android.widget.Toast;

class MainActivityForGMap$9$3 implements Runnable {
    final MainActivityForGMap$9 outer;
    final String message;

    MainActivityForGMap$9$3(MainActivityForGMap$9 outer, String message) {
        this.outer = outer;
        this.message = message;
    }

    @Override
    public void run() {
        this.outer.activity.hideProgressPopup();
        Toast.makeText(this.outer.activity.getApplicationContext(), this.outer.activity.getString(R.string.join_hx_failed) + message, Toast.LENGTH_SHORT).show();
    }
}
