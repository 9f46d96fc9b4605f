/*
 * Provides the view-binding pair for FriendInfoActivity: inject looks up four views in the source
 * by resource id and stores them in the activity's fields, and reset clears the same fields.
 */
package com.rensara.sshome;

import butterknife.ButterKnife.Finder;

public class FriendInfoActivity$$ViewInjector {
  public static void inject(Finder finder, final com.rensara.sshome.FriendInfoActivity target, Object source) {
    // findRequiredView fails with the quoted field description when the id is absent from the
    // source, so a missing view stops injection at that field.
    target.nameText = (android.widget.TextView) finder.findRequiredView(source, R.id.user_name, "field 'txtName'");
    target.addressText = (android.widget.TextView) finder.findRequiredView(source, R.id.addr, "field 'txtAddr'");
    target.ensureButton = (android.widget.Button) finder.findRequiredView(source, R.id.ensure, "field 'btnEnsure'");
    target.avatarImage = (android.widget.ImageView) finder.findRequiredView(source, R.id.img_friend_ava, "field 'imgFriendAva'");
  }

  /**
   * Nulls all four fields that inject set, so the activity keeps no references to the views after
   * unbinding.
   */
  public static void reset(com.rensara.sshome.FriendInfoActivity target) {
    target.nameText = null;
    target.addressText = null;
    target.ensureButton = null;
    target.avatarImage = null;
  }
}
