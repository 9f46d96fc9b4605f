/*
 * Binds and unbinds the title text and new-message image of a message category row holder. inject
 * looks up each view by resource id through the ButterKnife Finder and casts it. reset sets both
 * fields back to null.
 */
package com.rensara.sshome.adapter;

import com.rensara.sshome.R;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class MessageCategoryListAdapter$ContactListViewHolder$$ViewInjector {
  public static void inject(Finder finder, final MessageCategoryListAdapter$ContactListViewHolder target, Object source) {
    target.mTxtMsgTitle = (TextView) finder.findRequiredView(source, R.id.txt_msg_title, "field 'mTxtMsgTitle'");
    target.mImgNewMsg = (ImageView) finder.findRequiredView(source, R.id.img_new_msg, "field 'mImgNewMsg'");
  }

  public static void reset(MessageCategoryListAdapter$ContactListViewHolder target) {
    target.mTxtMsgTitle = null;
    target.mImgNewMsg = null;
  }
}
