/*
 * Runs two seconds after the relogin popup from the add-member reply. It clears the stored login
 * info, opens LoginActivity and finishes the group member screen, which it reaches through the
 * listener chain.
 */
package com.rensara.sshome;

import android.content.Intent;

class ModifyGroupMemberActivity$4$1$1 implements Runnable {

    ModifyGroupMemberActivity$4$1$1(ModifyGroupMemberActivity$4$1 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        MainActivity.clearLoginInfo();
        Intent intent = new Intent(listener.clickListener.activity.getApplication(), LoginActivity.class);
        listener.clickListener.activity.startActivity(intent);
        listener.clickListener.activity.finish();
    }

    final ModifyGroupMemberActivity$4$1 listener;
}
