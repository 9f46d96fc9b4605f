/*
 * Clear-chat button handler: it shows a confirmation popup with the clear hint and passes a single
 * handler, which does the clearing.
 */
package com.rensara.sshome;

import android.view.View;

// 清空聊天记录
class GroupDetailActivity$8 implements View.OnClickListener {
    
    final GroupDetailActivity activity;
    
    GroupDetailActivity$8(GroupDetailActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        activity.showInfoTwoBtnPopup(activity.getResources().getString(R.string.clear_group_chat_hint), null, new GroupDetailActivity$8$1(this));
    }
}
