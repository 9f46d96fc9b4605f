/*
 * Binds two views of DeviceFriendListActivity by id into its fields. The quoted field names only
 * label the error that findRequiredView raises when a view is missing.
 */
package com.rensara.sshome;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class DeviceFriendListActivity$$ViewInjector {
  public static void inject(Finder finder, final DeviceFriendListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.friend_swipe_list, "field 'lvFriend'");
    target.friendListView = (SwipeMenuListView) view;
    view = finder.findRequiredView(source, R.id.img_null, "field 'imgNull'");
    target.emptyImage = (ImageView) view;
  }

  /**
   * Drops both view references so the activity no longer holds them.
   */
  public static void reset(DeviceFriendListActivity target) {
    target.friendListView = null;
    target.emptyImage = null;
  }
}
