/*
 * Looks up the required view R.id.conversation_list in the source and stores it, cast to
 * SwipeMenuListView, in the activity's listView field; reset sets that field back to null.
 */
package com.rensara.sshome;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class EaseConversationListActivity$$ViewInjector {
  public static void inject(Finder finder, final com.rensara.sshome.EaseConversationListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.conversation_list, "field 'listView'");
    target.listView = (com.baoyz.swipemenulistview.SwipeMenuListView) view;
  }

  public static void reset(com.rensara.sshome.EaseConversationListActivity target) {
    target.listView = null;
  }
}
