/*
 * Confirm handler for clearing the group chat: after hiding the popup it maps the app group id to
 * its Easemob group id and, when one exists, clears and deletes that conversation.
 */
package com.rensara.sshome;

import android.view.View;

import com.easemob.chat.EMChatManager;

class GroupDetailActivity$8$1 implements View.OnClickListener {

    final GroupDetailActivity$8 outer;
    
    GroupDetailActivity$8$1(GroupDetailActivity$8 param1) {
        outer = param1;
    }
    
    public void onClick(View view) {
        outer.activity.hideInfoTwoBtnPopup();
        String hxGroupId = MainActivity.getHXGroupId(outer.activity.groupId);
        // With no mapped id there is no conversation to act on, so the tap only closes the popup.
        if (hxGroupId != null) {
            // 清空群聊的聊天记录
            EMChatManager.getInstance().clearConversation(hxGroupId);
            // 从回话列表中删除会话
            EMChatManager.getInstance().deleteConversation(hxGroupId);
        }
    }
}
