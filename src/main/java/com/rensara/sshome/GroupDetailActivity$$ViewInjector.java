/*
 * Binds the two annotated views of GroupDetailActivity: inject looks each one up by id through the
 * Finder and requires it to exist, and reset sets both fields back to null.
 */
package com.rensara.sshome;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class GroupDetailActivity$$ViewInjector {
  public static void inject(Finder finder, final GroupDetailActivity target, Object source) {
    target.rlGroupValidDate = (RelativeLayout) finder.findRequiredView(source, R.id.rl_group_valid_date, "field 'rlGroupValidDate'");
    target.txtMaxGroupNum = (TextView) finder.findRequiredView(source, R.id.txt_max_group_num, "field 'txtMaxGroupNum'");
  }

  public static void reset(GroupDetailActivity target) {
    target.rlGroupValidDate = null;
    target.txtMaxGroupNum = null;
  }
}
