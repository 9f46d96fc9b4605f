/*
 * Binds the required view with id listview into the listView field of a ClockListActivity on
 * inject, and sets that field back to null on reset.
 */
package com.rensara.sshome;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;

public class ClockListActivity$$ViewInjector {
  public static void inject(Finder finder, final com.rensara.sshome.ClockListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = (ListView) view;
  }

  public static void reset(com.rensara.sshome.ClockListActivity target) {
    target.listView = null;
  }
}
