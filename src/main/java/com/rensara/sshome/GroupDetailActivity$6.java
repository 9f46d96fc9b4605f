/*
 * Share button handler: it makes the right title button unclickable before calling shareGroup, so
 * further taps on it do nothing until something re-enables it.
 */
package com.rensara.sshome;

import android.view.View;

// 点击分享按钮
class GroupDetailActivity$6 implements View.OnClickListener {
    
    final GroupDetailActivity activity;
    
    GroupDetailActivity$6(GroupDetailActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        activity.findViewById(R.id.btn_right).setClickable(false);
        activity.shareGroup();
    }
}
