/*
 * Right banner click handler that submits newly picked members. It collects the selected friends
 * whose ids are not already group members. Those ids are posted with the group id to
 * friendgroup/addGroupMember.action as one pipe-separated ids value. $4$1 handles the reply and
 * $4$2 handles errors. When no new member remains, the screen simply closes.
 */
package com.rensara.sshome;

import android.view.View;

import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.model.CacheGroupMemberListItem;
import com.rensara.sshome.model.FriendListItem;

import java.util.ArrayList;
import java.util.List;

class ModifyGroupMemberActivity$4
        implements View.OnClickListener {

    ModifyGroupMemberActivity$4(ModifyGroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When the selection size equals lastCount, the click does nothing at all.
        if (activity.lastCount != activity.syncSelectedItems().size()) {
            List listHaveSelected = activity.syncSelectedItems();
            StringBuffer buffer = new StringBuffer();
            List<CacheGroupMemberListItem> memberListItems = new ArrayList<CacheGroupMemberListItem>();
            for (final FriendListItem item : (List<FriendListItem>) listHaveSelected) {
                // Existing members are skipped, so only new ids are sent and cached.
                if (!activity.selectedIds.contains(item.getCFriendId())) {
                    buffer.append(item.getCFriendId());
                    buffer.append("|");
                    CacheGroupMemberListItem memberListItem = new CacheGroupMemberListItem();
                    memberListItem.setId(item.getCFriendId());
                    memberListItem.setCNickname(item.getCName());
                    memberListItems.add(memberListItem);
                }
            }
            // The trailing separator is removed before sending; for picks a and b the buffer
            // "a|b|" becomes "a|b". With no separator there is no new member, so no request is
            // made.
            if (buffer.lastIndexOf("|") != -1) {
                buffer.deleteCharAt(buffer.lastIndexOf("|"));
                ApiParams params = new ApiParams();
                params.put("groupId", activity.groupId);
                params.put("ids", buffer.toString());
                // This progress popup is hidden by whichever listener answers, success or error.
                activity.showProgressPopup();
                activity.executeRequest("friendgroup/addGroupMember.action", params, 0, new ModifyGroupMemberActivity$4$1(this, memberListItems), new ModifyGroupMemberActivity$4$2(this));

            } else {
                activity.finish();
            }
        }
    }

    final com.rensara.sshome.ModifyGroupMemberActivity activity;
}
