/*
 * Binds the required R.id.comment_list view of the given source to
 * GroupDetailActivityDeprecate.commentList as an XListView, and reset sets that field back to
 * null.
 */
package com.rensara.sshome.deprecated;

import com.rensara.sshome.R;

import android.view.View;

import butterknife.ButterKnife;

import com.rensara.sshome.ui.xlistview.XListView;

public class GroupDetailActivityDeprecate$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GroupDetailActivityDeprecate target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_list, "field 'lvGroupCommentList'");
    target.commentList = (XListView) view;
  }

  public static void reset(GroupDetailActivityDeprecate target) {
    target.commentList = null;
  }
}
