/*
 * Binds the group member screen's list view, letter index bar and "other methods" text. inject
 * looks up each view id with ButterKnife's findRequiredView and casts the view into the matching
 * activity field. reset sets the same three fields back to null.
 */
package com.rensara.sshome;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class ModifyGroupMemberActivity$$ViewInjector {
  public static void inject(Finder finder, final com.rensara.sshome.ModifyGroupMemberActivity target, Object source) {
    View view;
    // The last argument to findRequiredView is only the description shown in the error raised when
    // the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.listView = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.LetterListView, "field 'letterListView'");
    target.letterListView = (com.rensara.sshome.ui.MyLetterListView) view;
    view = finder.findRequiredView(source, R.id.tvOtherMethods, "field 'tvOtherMethods'");
    target.otherMethodsText = (android.widget.TextView) view;
  }

  /**
   * Clears exactly the fields that inject sets, so the activity drops all three view references
   * together.
   */
  public static void reset(com.rensara.sshome.ModifyGroupMemberActivity target) {
    target.listView = null;
    target.letterListView = null;
    target.otherMethodsText = null;
  }
}
