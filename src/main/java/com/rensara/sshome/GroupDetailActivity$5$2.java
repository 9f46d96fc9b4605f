/*
 * Confirm handler for the rescue-close popup: it hides the popup first, then calls
 * updateRescueType with 2, the value this close path sends.
 */
package com.rensara.sshome;

import android.view.View;

class GroupDetailActivity$5$2 implements View.OnClickListener {

                final GroupDetailActivity$5 outer;
                
                GroupDetailActivity$5$2(GroupDetailActivity$5 param1) {
                    outer = param1;
                }

        public void onClick(View view) {
            outer.activity.hideInfoTwoBtnPopup();
            GroupDetailActivity.updateRescueType(outer.activity, 2);

        }
}
