/*
 * Binds the map type label and offline-map row into AppSetActivity's fields by resource id, and
 * reset clears both; the map-type popup later relabels and shows or hides them.
 */
package com.rensara.sshome;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class AppSetActivity$$ViewInjector {
  public AppSetActivity$$ViewInjector() {
  }

  public static void inject(Finder finder, AppSetActivity target, Object source) {
    target.tvMapType = (TextView) finder.findRequiredView(source, R.id.tvMapType, "field 'tvMapType'");
    target.rlOfflineMap = (RelativeLayout) finder.findRequiredView(source, R.id.rlOfflineMap, "field 'rlOfflineMap'");
  }

  public static void reset(AppSetActivity target) {
    target.tvMapType = null;
    target.rlOfflineMap = null;
  }
}
