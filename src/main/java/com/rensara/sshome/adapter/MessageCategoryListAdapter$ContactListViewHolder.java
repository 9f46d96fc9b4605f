/*
 * Holds the title and new-message widgets of one category row, plus the owning adapter. The
 * constructor fills the fields through ButterKnife.inject.
 */
package com.rensara.sshome.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MessageCategoryListAdapter$ContactListViewHolder  {

    public TextView mTxtMsgTitle;
    ImageView mImgNewMsg;
    final MessageCategoryListAdapter adapter;

    public MessageCategoryListAdapter$ContactListViewHolder(MessageCategoryListAdapter adapter, View view) {
            this.adapter = adapter;
            ButterKnife.inject(this, view);
    }
}
