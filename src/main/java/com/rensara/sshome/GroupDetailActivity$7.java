/*
 * Opens the group QR code screen with a zoom transition, passing the current group detail as a
 * JSON string under the "groupInfo" extra.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;

// 查看二维码
class GroupDetailActivity$7 implements View.OnClickListener {
    
    final GroupDetailActivity activity;
    
    GroupDetailActivity$7(GroupDetailActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        // A tap does nothing while the group detail is null, because there would be nothing to
        // serialize for the QR screen.
        if (activity.groupDetailInfo != null) {
            Intent intent = new Intent(activity.currentActivity, GroupQRCodeActivity.class);
            intent.putExtra("groupInfo", JSON.toJSONString(activity.groupDetailInfo));
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        }
    }
}
