/*
 * Binds the activity's five injected view fields to their layout views and clears them again. The
 * ButterKnife Finder looks up each view by resource ID and the result is cast to the field's type.
 * reset nulls exactly the fields that inject sets.
 */
package com.rensara.sshome;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.rensara.sshome.ui.MyLetterListView;

public class FriendListActivity$$ViewInjector {
  /**
   * findRequiredView fails with an error that carries the description string when a view is
   * missing, so the layout must contain all five IDs.
   */
  public static void inject(Finder finder, final FriendListActivity target, Object source) {
    target.listView = (SwipeMenuListView) finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.letterListView = (MyLetterListView) finder.findRequiredView(source, R.id.LetterListView, "field 'letterListView'");
    target.emptyImage = (ImageView) finder.findRequiredView(source, R.id.imgNull, "field 'imgNull'");
    target.otherMethodsLayout = (RelativeLayout) finder.findRequiredView(source, R.id.rlOtherMethods, "field 'rlOtherMethods'");
    target.otherMethodsText = (TextView) finder.findRequiredView(source, R.id.tvOtherMethods, "field 'tvOtherMethods'");
  }

  /**
   * Drops the view references so the activity no longer holds them once its views are released.
   */
  public static void reset(FriendListActivity target) {
    target.listView = null;
    target.letterListView = null;
    target.emptyImage = null;
    target.otherMethodsLayout = null;
    target.otherMethodsText = null;
  }
}
