/*
 * Error callback for the add-member request. It logs the Volley error, shows a no-response toast
 * and hides the progress popup. The activity stays open with its selection intact.
 */
package com.rensara.sshome;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.rensara.sshome.utils.L;

class ModifyGroupMemberActivity$4$2
        implements ErrorListener {

    ModifyGroupMemberActivity$4$2(ModifyGroupMemberActivity$4 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        L.handleException(error);
        SafeCloudApp.toast(R.string.no_response_server);
        clickListener.activity.hideProgressPopup();
    }

    final ModifyGroupMemberActivity$4 clickListener;
}
