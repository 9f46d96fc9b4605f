package com.rensara.sshome.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class MessageListAdapter$ContactListViewHolder$$ViewInjector {
  /**
   * All nine views are required, and a row layout missing any id throws in findRequiredView.
   * mTxtMsgTitle uses the same id as in the category row, so both layouts must define it.
   */
  public static void inject(Finder finder, final MessageListAdapter$ContactListViewHolder target, Object source) {
    target.mImgMsgType = (ImageView) finder.findRequiredView(source, 2131559302, "field 'mImgMsgType'");
    target.mTxtMsgTitle = (TextView) finder.findRequiredView(source, 2131559299, "field 'mTxtMsgTitle'");
    target.mTxtDate = (TextView) finder.findRequiredView(source, 2131558982, "field 'mTxtDate'");
    target.mRlMsgItem = (RelativeLayout) finder.findRequiredView(source, 2131559301, "field 'mRlMsgItem'");
    target.mTxtMsgTime = (TextView) finder.findRequiredView(source, 2131559303, "field 'mTxtMsgTime'");
    target.mTxtMsgContent = (TextView) finder.findRequiredView(source, 2131559304, "field 'mTxtMsgContent'");
    target.mImgMsgRead = (ImageView) finder.findRequiredView(source, 2131559305, "field 'mImgMsgRead'");
    target.mRlVoice = (RelativeLayout) finder.findRequiredView(source, 2131558985, "field 'mRlVoice'");
    target.mImgVoice = (ImageView) finder.findRequiredView(source, 2131558987, "field 'mImgVoice'");
  }

  /**
   * Clears every reference so the holder stops keeping the row's views.
   */
  public static void reset(MessageListAdapter$ContactListViewHolder target) {
    target.mImgMsgType = null;
    target.mTxtMsgTitle = null;
    target.mTxtDate = null;
    target.mRlMsgItem = null;
    target.mTxtMsgTime = null;
    target.mTxtMsgContent = null;
    target.mImgMsgRead = null;
    target.mRlVoice = null;
    target.mImgVoice = null;
  }
}
