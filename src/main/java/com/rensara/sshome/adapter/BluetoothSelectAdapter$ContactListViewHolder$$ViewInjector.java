/*
 * Sets and clears the holder's name label: inject finds the required view with id txt_md5 in the
 * source through the finder and stores it in nameText, while reset sets it back to null.
 */
package com.rensara.sshome.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensara.sshome.R;

public class BluetoothSelectAdapter$ContactListViewHolder$$ViewInjector {

	public static void reset(BluetoothSelectAdapter.ContactListViewHolder holder) {
		holder.nameText = null;
	}

	public static void inject(ButterKnife.Finder finder, final BluetoothSelectAdapter.ContactListViewHolder holder, Object source) {

		holder.nameText = (TextView) finder.findRequiredView(source, R.id.txt_md5, "field 'mTxtMd5'");
	}
}
