/*
 * Confirm handler for the rescue-open popup: it hides the popup, then calls updateRescueType with
 * 1, the value sent when the toggle ends up checked.
 */
package com.rensara.sshome;

import android.view.View;

class GroupDetailActivity$5$4 implements View.OnClickListener {

                final GroupDetailActivity$5 outer;
                
                GroupDetailActivity$5$4(GroupDetailActivity$5 param1) {
                    outer = param1;
                }

        public void onClick(View view) {
            outer.activity.hideInfoTwoBtnPopup();
            // 切换救援模式
            GroupDetailActivity.updateRescueType(outer.activity, 1);

        }
}
