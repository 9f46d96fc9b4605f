package com.rensara.sshome;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class GroupQRCodeActivity$$ViewInjector {
  /**
   * Looks up each required view in source and fills the matching field; the quoted text only
   * labels a missing-view failure.
   */
  public static void inject(Finder finder, GroupQRCodeActivity target, Object source) {
    target.avatarImage = (ImageView) finder.findRequiredView(source, 2131558617, "field 'imgAvatar'");
    target.nameText = (TextView) finder.findRequiredView(source, 2131558635, "field 'txtName'");
    target.groupTypeText = (TextView) finder.findRequiredView(source, 2131558849, "field 'txtGroupType'");
  }

  public static void reset(GroupQRCodeActivity target) {
    target.avatarImage = null;
    target.nameText = null;
    target.groupTypeText = null;
  }
}
