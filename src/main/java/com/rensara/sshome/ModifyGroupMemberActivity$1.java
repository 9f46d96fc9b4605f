/*
 * Click handler for the "other methods" text. It opens AddAppActivity with this group's id and the
 * add-member operate type, then finishes the current screen.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.view.View;

class ModifyGroupMemberActivity$1 implements View.OnClickListener {
    final ModifyGroupMemberActivity activity;

    ModifyGroupMemberActivity$1(ModifyGroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity,
                AddAppActivity.class);
        intent.putExtra("groupId", activity.groupId);
        intent.putExtra(FriendInfoActivity.OPERATE_TYPE_EXTRA, FriendInfoActivity.OPERATE_ADD_MEMBER);
        activity.startActivity(intent);
        // Because this screen is finished here, backing out of AddAppActivity does not return to
        // this list.
        activity.finish();
    }
}
