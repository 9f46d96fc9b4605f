/*
 * Volley listener for the addEasemobGroupUser.action request that HxGroupSyncCallback sends,
 * keeping that callback as its owner.
 */
package com.rensara.sshome;

import com.android.volley.Response.Listener;
import com.rensara.sshome.model.APIResult;

final class AddGroupUsersResponseListener
		implements
			Listener<APIResult> {
	final HxGroupSyncCallback owner;

	AddGroupUsersResponseListener(HxGroupSyncCallback lis) {
		owner = lis;
	}

	public void onResponse(APIResult info) {
	}
}
