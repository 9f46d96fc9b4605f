/*
 * Receives the friend detail list requested by loadFriends. It stores that list as the activity's
 * allUsers and rebuilds the shown rows from it.
 */
package com.rensara.sshome;

import com.rensara.sshome.cache.FileCache.UserInfoListener;

import java.util.ArrayList;
import java.util.List;

class ModifyGroupMemberActivity$2 implements UserInfoListener {

    ModifyGroupMemberActivity$2(ModifyGroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        onResponse((List) response);
    }

    public void onResponse(List list) {
        activity.allUsers = new ArrayList();
        // An empty response leaves allUsers as a new empty list and skips showUsers, so the list
        // view keeps its previous rows.
        if (list.size() > 0) {
            activity.allUsers = list;
            ModifyGroupMemberActivity.access$3100(activity, activity.allUsers);
        }
    }

    @SuppressWarnings("unchecked")
    final com.rensara.sshome.ModifyGroupMemberActivity activity;
}
