/*
 * Wires the six views of one GridAddGroupAvatarAdapter tile into its holder. inject looks up the
 * avatar, name, indicator, alarm, host and delete views by resource id in the tile, and assigns
 * each one to the matching holder field. reset sets all six fields back to null, so the holder no
 * longer refers to the tile's views.
 */
package com.rensara.sshome.adapter;

import com.rensara.sshome.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class GridAddGroupAvatarAdapter$AvatarListViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GridAddGroupAvatarAdapter.AvatarListViewHolder target, Object source) {
    View view;
    // findRequiredView fails at once if an id is absent from the layout; the quoted text names the
    // field in that failure.
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar'");
    target.avatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.txt_name, "field 'txtMemberName'");
    target.memberName = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_indicator, "field 'imgIndicator'");
    target.indicator = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_alarm, "field 'imgAlarm'");
    target.alarmIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_group_host, "field 'imgGroupHost'");
    target.groupHostIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_delete, "field 'imgDel'");
    target.deleteIcon = (ImageView) view;
  }

  public static void reset(GridAddGroupAvatarAdapter.AvatarListViewHolder target) {
    target.avatar = null;
    target.memberName = null;
    target.indicator = null;
    target.alarmIcon = null;
    target.groupHostIcon = null;
    target.deleteIcon = null;
  }
}
