/*
 * Holds the widgets of one avatar row and a reference to the owning adapter. The constructor calls
 * ButterKnife.inject, which fills the widget fields from the given row view before bindView uses
 * them.
 */
package com.rensara.sshome.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class HlvAvatarAdapter$AvatarListViewHolder {

        ImageView imgAvatar;
        TextView txtMemberName;
        ImageView imgIndicator;
        ImageView imgAlarm;
        ImageView imgGroupHost;
        final HlvAvatarAdapter adapter;

    public HlvAvatarAdapter$AvatarListViewHolder(HlvAvatarAdapter adapter, View view) {
            this.adapter = adapter;
            ButterKnife.inject(this, view);
    }

}
