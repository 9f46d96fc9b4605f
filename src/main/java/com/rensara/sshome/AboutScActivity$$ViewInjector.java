/*
 * Copies the required view with id tv_version from the source into AboutScActivity.tvVersion
 * through ButterKnife's Finder, and reset sets that field back to null.
 */
package com.rensara.sshome;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

/**
 * Injects the views of {@link AboutScActivity} for ButterKnife.
 */
public class AboutScActivity$$ViewInjector {
  public static void inject(Finder finder, final com.rensara.sshome.AboutScActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = (TextView) view;
  }

  public static void reset(com.rensara.sshome.AboutScActivity target) {

    target.tvVersion = null;
  }
}
