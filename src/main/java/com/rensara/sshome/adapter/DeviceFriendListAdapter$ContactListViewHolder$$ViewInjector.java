package com.rensara.sshome.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensara.sshome.R;

/**
 * Binds the device friend row holder's views (item_contact) by id.
 */
public class DeviceFriendListAdapter$ContactListViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, DeviceFriendListAdapter.ContactListViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mImgAvatar, "field 'avatar'");
    target.avatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.mTxtName, "field 'nameText'");
    target.nameText = (TextView) view;
  }

  public static void reset(DeviceFriendListAdapter.ContactListViewHolder target) {
    target.avatar = null;
    target.nameText = null;
  }
}
