/*
 * Search click that hideSearch installs on the right banner button. It calls showSearch, which in
 * turn replaces this handler with the close handler.
 */
package com.rensara.sshome;

import android.view.View;

class ModifyGroupMemberActivity$8
        implements View.OnClickListener {

    ModifyGroupMemberActivity$8(ModifyGroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSearch();
    }

    final com.rensara.sshome.ModifyGroupMemberActivity activity;
}
