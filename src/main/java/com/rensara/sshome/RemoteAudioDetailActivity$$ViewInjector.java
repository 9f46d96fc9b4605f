/*
 * Binds six views of RemoteAudioDetailActivity by resource id into its package-visible fields, and
 * reset clears them again; each lookup uses ButterKnife's findRequiredView, which fails with the
 * given field description if the layout lacks that id.
 */
package com.rensara.sshome;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class RemoteAudioDetailActivity$$ViewInjector {
  /**
   * Runs through ButterKnife.inject(this) in the activity's onCreate, which must come after the
   * layout is set so the ids can be found.
   */
  public static void inject(Finder finder, final com.rensara.sshome.RemoteAudioDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.audio_avatar, "field 'imgAvartar'");
    target.avatarView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.txt_name, "field 'txtName'");
    target.nameView = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtDate, "field 'txtDate'");
    target.dateView = (TextView) view;
    view = finder.findRequiredView(source, R.id.rlVoice, "field 'rlVoice'");
    target.voiceLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.txtSecond, "field 'txtSecond'");
    target.durationView = (TextView) view;
    view = finder.findRequiredView(source, R.id.imgVoice, "field 'imgVoice'");
    target.voiceView = (ImageView) view;
  }

  /**
   * Nulls each bound field so the activity no longer holds its views.
   */
  public static void reset(com.rensara.sshome.RemoteAudioDetailActivity target) {
    target.avatarView = null;
    target.nameView = null;
    target.dateView = null;
    target.voiceLayout = null;
    target.durationView = null;
    target.voiceView = null;
  }
}
