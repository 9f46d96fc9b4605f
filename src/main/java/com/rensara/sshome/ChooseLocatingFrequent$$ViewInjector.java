/*
 * Binds the required lvFreqMode list view from the source into a ChooseLocatingFrequent target on
 * inject, and clears that field again on reset.
 */
package com.rensara.sshome;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;

public class ChooseLocatingFrequent$$ViewInjector {
  public static void inject(Finder finder, final com.rensara.sshome.ChooseLocatingFrequent target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvFreqMode, "field 'lvFreqMode'");
    target.lvFreqMode = (ListView) view;
  }

  public static void reset(com.rensara.sshome.ChooseLocatingFrequent target) {
    target.lvFreqMode = null;
  }
}
