/*
 * Binds the three views GroupListActivity uses, looking each up by resource id with
 * findRequiredView, which fails with the quoted field text if a view is absent; reset nulls the
 * same fields.
 */
package com.rensara.sshome;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife.Finder;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class GroupListActivity$$ViewInjector {
  public static void inject(Finder finder, GroupListActivity target, Object source) {
    target.addGroupLayout = (RelativeLayout) finder.findRequiredView(source, R.id.img_bottom_left, "field 'mRlAddGroup'");
    target.groupListView = (SwipeMenuListView) finder.findRequiredView(source, R.id.lv_group, "field 'lvGroup'");
    target.emptyImage = (ImageView) finder.findRequiredView(source, R.id.img_null, "field 'imgNull'");
  }

  public static void reset(GroupListActivity target) {
    target.addGroupLayout = null;
    target.groupListView = null;
    target.emptyImage = null;
  }
}
