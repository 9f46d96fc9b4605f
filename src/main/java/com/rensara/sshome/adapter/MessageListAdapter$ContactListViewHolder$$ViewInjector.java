/*
 * Binds and unbinds the nine widget fields of a message row holder. inject looks up each widget by
 * resource id through the ButterKnife Finder and casts it. Those fields include two RelativeLayout
 * containers, one for the whole item and one for the voice area. findRequiredView uses the quoted
 * field name in the error it raises when a view is missing. reset sets the same nine fields back
 * to null.
 */
package com.rensara.sshome.adapter;

import com.rensara.sshome.R;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class MessageListAdapter$ContactListViewHolder$$ViewInjector {
  /**
   * Each cast must match the widget type declared in the layout, or a ClassCastException is thrown
   * here.
   */
  public static void inject(Finder finder, final MessageListAdapter$ContactListViewHolder target, Object source) {
    target.mImgMsgType = (ImageView) finder.findRequiredView(source, R.id.img_msg_type, "field 'mImgMsgType'");
    target.mTxtMsgTitle = (TextView) finder.findRequiredView(source, R.id.txt_msg_title, "field 'mTxtMsgTitle'");
    target.mTxtDate = (TextView) finder.findRequiredView(source, R.id.txtDate, "field 'mTxtDate'");
    target.mRlMsgItem = (RelativeLayout) finder.findRequiredView(source, R.id.rl_msg_item, "field 'mRlMsgItem'");
    target.mTxtMsgTime = (TextView) finder.findRequiredView(source, R.id.txt_msg_time, "field 'mTxtMsgTime'");
    target.mTxtMsgContent = (TextView) finder.findRequiredView(source, R.id.txt_msg_content, "field 'mTxtMsgContent'");
    target.mImgMsgRead = (ImageView) finder.findRequiredView(source, R.id.img_msg_read, "field 'mImgMsgRead'");
    target.mRlVoice = (RelativeLayout) finder.findRequiredView(source, R.id.rlVoice, "field 'mRlVoice'");
    target.mImgVoice = (ImageView) finder.findRequiredView(source, R.id.imgVoice, "field 'mImgVoice'");
  }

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
