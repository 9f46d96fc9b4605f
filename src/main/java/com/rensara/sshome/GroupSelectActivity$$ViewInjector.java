/*
 * Binds GroupSelectActivity's single list view from resource lv_group as a required view; reset
 * sets that field back to null.
 */
package com.rensara.sshome;

import butterknife.ButterKnife.Finder;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class GroupSelectActivity$$ViewInjector {
  public static void inject(Finder finder, GroupSelectActivity target, Object source) {
    target.listView = (SwipeMenuListView) finder.findRequiredView(source, R.id.lv_group, "field 'listView'");
  }

  public static void reset(GroupSelectActivity target) {
    target.listView = null;
  }
}
