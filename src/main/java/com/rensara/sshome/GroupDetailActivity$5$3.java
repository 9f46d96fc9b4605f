/*
 * Cancel handler for the rescue-open confirmation popup: it only hides the two-button popup and
 * sends no rescue-type update.
 */
package com.rensara.sshome;

import android.view.View;

class GroupDetailActivity$5$3 implements View.OnClickListener {

                final GroupDetailActivity$5 outer;
                
                GroupDetailActivity$5$3(GroupDetailActivity$5 param1) {
                    outer = param1;
                }

        public void onClick(View view) {
            outer.activity.hideInfoTwoBtnPopup();
        }
}
