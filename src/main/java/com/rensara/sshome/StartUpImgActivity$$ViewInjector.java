/*
 * Binds StartUpImgActivity's views: inject looks up img_startup and txt_skip through the
 * ButterKnife finder and assigns them to startupImage and skipText, and reset sets both fields
 * back to null.
 */
package com.rensara.sshome;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class StartUpImgActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.rensara.sshome.StartUpImgActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_startup, "field 'imgStartup'");
    target.startupImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.txt_skip, "field 'txtSkip'");
    target.skipText = (TextView) view;
  }

  public static void reset(com.rensara.sshome.StartUpImgActivity target) {
    target.startupImage = null;
    target.skipText = null;
  }
}
