/*
 * Holds the widgets of one message row, among them the voice container and its play image, plus
 * the owning adapter. The constructor calls ButterKnife.inject, so the fields are filled from the
 * row view before bindView uses them.
 */
package com.rensara.sshome.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MessageListAdapter$ContactListViewHolder{

    ImageView mImgMsgType;
    public TextView mTxtMsgTitle;
    TextView mTxtDate;
    RelativeLayout mRlMsgItem;
    TextView mTxtMsgTime;
    TextView mTxtMsgContent;
    ImageView mImgMsgRead;

    RelativeLayout mRlVoice;
    ImageView mImgVoice;
    final MessageListAdapter adapter;


    public MessageListAdapter$ContactListViewHolder(MessageListAdapter adapter, View view) {
            this.adapter = adapter;
            ButterKnife.inject(this, view);
    }
}
