package com.rensara.sshome.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.rensara.sshome.R;

import butterknife.ButterKnife.Finder;

/**
 * Binds the row holder of DeviceFriendListAdapter (avatar and name of item_contact).
 */
public class DeviceFriendListAdapter$ContactListViewHolder$$ViewInjector {
  public static void inject(Finder finder, final DeviceFriendListAdapter.ContactListViewHolder target, Object source) {
    target.avatar = (ImageView) finder.findRequiredView(source, R.id.mImgAvatar, "field 'avatar'");
    target.nameText = (TextView) finder.findRequiredView(source, R.id.mTxtName, "field 'nameText'");
  }

  public static void reset(DeviceFriendListAdapter.ContactListViewHolder target) {
    target.avatar = null;
    target.nameText = null;
  }
}
