/*
 * Close click that showSearch installs on the right banner button. It calls hideSearch, which
 * restores the full list and swaps the search button back.
 */
package com.rensara.sshome;

import android.view.View;

class ModifyGroupMemberActivity$7
        implements View.OnClickListener {

    ModifyGroupMemberActivity$7(ModifyGroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideSearch();
    }

    final com.rensara.sshome.ModifyGroupMemberActivity activity;
}
