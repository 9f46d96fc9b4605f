/*
 * Binds and unbinds the five widget fields of an avatar row holder. inject looks up each view by
 * resource id through the ButterKnife Finder and casts it to its widget type. findRequiredView
 * uses the quoted field name in the error it raises when the layout lacks that id. reset sets the
 * same five fields back to null.
 */
package com.rensara.sshome.adapter;

import com.rensara.sshome.R;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class HlvAvatarAdapter$AvatarListViewHolder$$ViewInjector {
  public static void inject(Finder finder, final HlvAvatarAdapter$AvatarListViewHolder target, Object source) {
    target.imgAvatar = (ImageView) finder.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar'");
    target.txtMemberName = (TextView) finder.findRequiredView(source, R.id.txt_name, "field 'txtMemberName'");
    target.imgIndicator = (ImageView) finder.findRequiredView(source, R.id.img_indicator, "field 'imgIndicator'");
    target.imgAlarm = (ImageView) finder.findRequiredView(source, R.id.img_alarm, "field 'imgAlarm'");
    target.imgGroupHost = (ImageView) finder.findRequiredView(source, R.id.img_group_host, "field 'imgGroupHost'");
  }

  public static void reset(HlvAvatarAdapter$AvatarListViewHolder target) {
    target.imgAvatar = null;
    target.txtMemberName = null;
    target.imgIndicator = null;
    target.imgAlarm = null;
    target.imgGroupHost = null;
  }
}
