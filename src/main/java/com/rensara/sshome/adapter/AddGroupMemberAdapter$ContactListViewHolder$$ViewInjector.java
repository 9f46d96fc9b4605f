/*
 * Binds the seven views of one group-member row to the fields of
 * AddGroupMemberAdapter$ContactListViewHolder, and clears them again. inject looks up each view by
 * its id through the ButterKnife Finder and casts it to the field's widget type. reset sets the
 * same fields back to null, so the holder no longer references the row's views.
 */
package com.rensara.sshome.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensara.sshome.R;

import butterknife.ButterKnife.Finder;

public class AddGroupMemberAdapter$ContactListViewHolder$$ViewInjector {
  public static void inject(Finder finder, final AddGroupMemberAdapter$ContactListViewHolder target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing from the row layout,
    // so every field is non-null once inject returns. The quoted string only names the field in
    // that failure.
    view = finder.findRequiredView(source, R.id.checkbox, "field 'mCheckbox'");
    target.checkBox = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'mImgAvatar'");
    target.imgAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.txt_name, "field 'mTxtName'");
    target.txtName = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_alpha, "field 'mTxtAlpha'");
    target.txtAlpha = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_friend_item, "field 'mRlFriendItem'");
    target.rlFriendItem = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.img_device_indicator, "field 'imgDeviceIndicator'");
    target.imgDeviceIndicator = (ImageView) view;
    view = finder.findRequiredView(source, R.id.txt_mine, "field 'mTxtMine'");
    target.txtMine = (TextView) view;
  }

  public static void reset(AddGroupMemberAdapter$ContactListViewHolder target) {
    target.checkBox = null;
    target.imgAvatar = null;
    target.txtName = null;
    target.txtAlpha = null;
    target.rlFriendItem = null;
    target.imgDeviceIndicator = null;
    target.txtMine = null;
  }
}
