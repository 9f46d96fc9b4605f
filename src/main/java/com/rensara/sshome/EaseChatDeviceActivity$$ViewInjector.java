package com.rensara.sshome;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;

public class EaseChatDeviceActivity$$ViewInjector {
  public static void inject(Finder finder, final EaseChatDeviceActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_remote_voice, "field 'ivRemoteVoice'");
    target.ivRemoteVoice = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_remote_photo, "field 'ivRemotePhoto'");
    target.ivRemotePhoto = (ImageView) view;
  }

  public static void reset(EaseChatDeviceActivity target) {
    target.ivRemoteVoice = null;
    target.ivRemotePhoto = null;
  }
}
