package com.rensara.sshome.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class MessageCategoryListAdapter$ContactListViewHolder$$ViewInjector {
  /**
   * Both views are required, and findRequiredView throws if the row layout lacks either id.
   */
  public static void inject(Finder finder, final MessageCategoryListAdapter$ContactListViewHolder target, Object source) {
    target.mTxtMsgTitle = (TextView) finder.findRequiredView(source, 2131559299, "field 'mTxtMsgTitle'");
    target.mImgNewMsg = (ImageView) finder.findRequiredView(source, 2131559300, "field 'mImgNewMsg'");
  }

  public static void reset(MessageCategoryListAdapter$ContactListViewHolder target) {
    target.mTxtMsgTitle = null;
    target.mImgNewMsg = null;
  }
}
