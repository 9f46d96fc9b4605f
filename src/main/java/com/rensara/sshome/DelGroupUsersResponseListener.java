/*
 * Volley listener for the delEasemobGroupUser.action request that HxGroupSyncCallback sends,
 * keeping that callback as its owner.
 */
package com.rensara.sshome;

import com.android.volley.Response.Listener;
import com.rensara.sshome.model.APIResult;

final class DelGroupUsersResponseListener
		implements
			Listener<APIResult> {
	final HxGroupSyncCallback owner;

	DelGroupUsersResponseListener(HxGroupSyncCallback lis) {
		owner = lis;
	}

	public void onResponse(APIResult info) {
	}
}
