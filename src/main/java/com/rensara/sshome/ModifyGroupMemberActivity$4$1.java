/*
 * Handles the server reply to the add-member request sent by the edit click handler. The progress
 * popup is always hidden first. The reply then leads to one of three outcomes: a no-network popup,
 * a cache update followed by closing the screen, or a server message.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.os.Handler;

import com.android.volley.Response;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.ui.TopBannerActivity;

import java.util.List;

class ModifyGroupMemberActivity$4$1
        implements Response.Listener {

    /**
     * members holds one CacheGroupMemberListItem for each friend that is not already in the group.
     * These entries are written to the cache only when the server accepts.
     */
    ModifyGroupMemberActivity$4$1(ModifyGroupMemberActivity$4 clickListener, List list) {
        this.clickListener = clickListener;
        members = list;
    }

    public void onResponse(APIResult result) {
        clickListener.activity.hideProgressPopup();
        // A null result means no network. State 0 or 2 commits the change. State 1 is acted on
        // only when lastRequestTime is later than getMyLoginTime(). Any other state does nothing
        // beyond hiding the popup.
        if (result == null) {
            clickListener.activity.showInfoPopup(clickListener.activity.getString(R.string.nonetworkerror), null);
        } else if (result.state == 0 || result.state == 2) {
            SafeCloudApp.toast(result.message);
            // The local group cache is updated before the REFRESH_GROUP_MEMBER broadcast, so
            // receivers that reload from the cache see the new members.
            SafeCloudApp.getmCache().addGroupMemberListItem(clickListener.activity.groupId, members);
            clickListener.activity.sendBroadcast(new Intent("REFRESH_GROUP_MEMBER"));
            clickListener.activity.finish();
        } else if (result.state == 1 && TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime()) {
            // code 100 asks the user to log in again
            if (result.code == 100) {
                clickListener.activity.showInfoPopup(clickListener.activity.getString(R.string.need_relogin), null);
                (new Handler()).postDelayed(new ModifyGroupMemberActivity$4$1$1(this), 2000L);
            } else {
                // Any other code under state 1 shows the server's message and keeps the screen
                // open, so the selection is not lost.
                clickListener.activity.showInfoPopup(result.message, null);
            }
        }
    }

    /**
     * Volley delivers the untyped Object, and the cast routes it to the typed overload above.
     */
    @Override
    public void onResponse(Object obj) {
        onResponse((APIResult) obj);
    }

    final ModifyGroupMemberActivity$4 clickListener;
    final List members;
}
