/*
 * A Runnable that the activity's handler runs one second after a letter touch. It hides the
 * floating letter overlay and is not a separate thread.
 */
package com.rensara.sshome;

import android.view.View;

class ModifyGroupMemberActivity$OverlayThread implements Runnable {
    final ModifyGroupMemberActivity activity;
    @Override
    public void run() {
        activity.overlayView.setVisibility(View.GONE);
    }

    ModifyGroupMemberActivity$OverlayThread(ModifyGroupMemberActivity activity) {
        this.activity = activity;
    }

}
