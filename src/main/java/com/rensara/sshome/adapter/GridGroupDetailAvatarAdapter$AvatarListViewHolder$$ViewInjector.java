package com.rensara.sshome.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class GridGroupDetailAvatarAdapter$AvatarListViewHolder$$ViewInjector {
  /**
   * Binds six required views, and any id missing from the row layout throws. The quoted names
   * appear only in that message and differ from the holder's field names.
   */
  public static void inject(ButterKnife.Finder finder, final GridGroupDetailAvatarAdapter.AvatarListViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558617, "field 'imgAvatar'");
    target.avatar = (ImageView) view;
    view = finder.findRequiredView(source, 2131558635, "field 'txtMemberName'");
    target.memberName = (TextView) view;
    view = finder.findRequiredView(source, 2131559250, "field 'imgIndicator'");
    target.indicator = (ImageView) view;
    view = finder.findRequiredView(source, 2131559280, "field 'imgAlarm'");
    target.alarmIcon = (ImageView) view;
    view = finder.findRequiredView(source, 2131559279, "field 'imgGroupHost'");
    target.groupHostIcon = (ImageView) view;
    view = finder.findRequiredView(source, 2131559255, "field 'imgDel'");
    target.deleteIcon = (ImageView) view;
  }

  /**
   * Nulls all six fields so the holder drops the row's views.
   */
  public static void reset(GridGroupDetailAvatarAdapter.AvatarListViewHolder target) {
    target.avatar = null;
    target.memberName = null;
    target.indicator = null;
    target.alarmIcon = null;
    target.groupHostIcon = null;
    target.deleteIcon = null;
  }
}
