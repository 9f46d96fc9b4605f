/*
 * Watches the search box and filters allUsers as the user types. On each change, searchResults is
 * rebuilt from scratch. A user matches when the typed text is a case-sensitive substring of their
 * friend nickname, or of their name when no nickname is set. The result goes through access$3100
 * to showUsers. Clearing the text shows allUsers again.
 */
package com.rensara.sshome;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.rensara.sshome.model.CacheUserInfo;

import java.util.ArrayList;
import java.util.Iterator;

class ModifyGroupMemberActivity$5
        implements TextWatcher {

    ModifyGroupMemberActivity$5(ModifyGroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String filterStr = charSequence.toString();
        if (!TextUtils.isEmpty(filterStr)) {
            activity.searchResults = new ArrayList();
            String name;
            CacheUserInfo user;
            for (Iterator iterator = activity.allUsers.iterator(); iterator.hasNext(); ) {
                user = (CacheUserInfo) iterator.next();
                name = "";
                // The nickname takes priority: a user with nickname "Bob" and name "Robert"
                // matches "Bo" but not "Rob".
                if (TextUtils.isEmpty(user.getFriendNickname())) {
                    name = user.getCName();
                } else {
                    name = user.getFriendNickname();
                }
                // Users whose chosen name is empty never match any filter.
                if (!TextUtils.isEmpty(name) && name.contains(filterStr)) {
                    activity.searchResults.add(user);
                }
            }

            // showUsers rebuilds the shown rows and the letter index from whichever list it
            // receives.
            ModifyGroupMemberActivity.access$3100(activity, activity.searchResults);
        } else {
            ModifyGroupMemberActivity.access$3100(activity, activity.allUsers);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    final com.rensara.sshome.ModifyGroupMemberActivity activity;
}
