/*
 * Binds the audio toggle of LostAudioActivity by id and casts it to ToggleButton; reset nulls it.
 */
package com.rensara.sshome;

import android.view.View;
import android.widget.ToggleButton;

import butterknife.ButterKnife.Finder;

public class LostAudioActivity$$ViewInjector {
  public static void inject(Finder finder, final LostAudioActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.audio_toggle, "field 'tgAudio'");
    target.audioToggle = (ToggleButton) view;
  }

  public static void reset(LostAudioActivity target) {
    target.audioToggle = null;
  }
}
