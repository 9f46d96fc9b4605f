/*
 * Holds the views of one row in the add-group-member list, so the adapter can rebind a reused row
 * without searching the layout again.
 */
package com.rensara.sshome.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class AddGroupMemberAdapter$ContactListViewHolder {

	public CheckBox checkBox;

	ImageView imgAvatar;
	TextView txtName;

	TextView txtAlpha;

	RelativeLayout rlFriendItem;
	ImageView imgDeviceIndicator;

	TextView txtMine;

	public AddGroupMemberAdapter$ContactListViewHolder(View view) {
		// Fields are filled in by the matching $$ViewInjector
		ButterKnife.inject(this, view);
	}
}
