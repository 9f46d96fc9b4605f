/*
 * Back-button handler that setUpViews installs as the left banner click. It finishes the activity
 * without submitting any pending picks.
 */
package com.rensara.sshome;

import android.view.View;

class ModifyGroupMemberActivity$3
        implements View.OnClickListener {

    ModifyGroupMemberActivity$3(ModifyGroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

    final com.rensara.sshome.ModifyGroupMemberActivity activity;
}
