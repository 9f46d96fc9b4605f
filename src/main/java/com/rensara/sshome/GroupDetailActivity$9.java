/*
 * Click handler that leaves member edit mode by calling exitMemberEditMode on the group detail
 * activity.
 */
package com.rensara.sshome;

import android.view.View;

class GroupDetailActivity$9 implements View.OnClickListener {
    
    final GroupDetailActivity activity;
    
    GroupDetailActivity$9(GroupDetailActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        activity.exitMemberEditMode();
    }
}
