/*
 * Fills GroupQRCodeActivity's avatar, name and group-type fields by resource id through
 * findRequiredView, whose quoted text names the field in the error raised when a view is missing;
 * reset clears all three to null.
 */
package com.rensara.sshome;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class GroupQRCodeActivity$$ViewInjector {
  public static void inject(Finder finder, GroupQRCodeActivity target, Object source) {
    target.avatarImage = (ImageView) finder.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar'");
    target.nameText = (TextView) finder.findRequiredView(source, R.id.txt_name, "field 'txtName'");
    target.groupTypeText = (TextView) finder.findRequiredView(source, R.id.txt_group_type, "field 'txtGroupType'");
  }

  public static void reset(GroupQRCodeActivity target) {
    target.avatarImage = null;
    target.nameText = null;
    target.groupTypeText = null;
  }
}
