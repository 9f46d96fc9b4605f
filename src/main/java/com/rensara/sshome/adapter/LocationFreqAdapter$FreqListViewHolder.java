/*
 * Holds the widgets of one location frequency row and its owning adapter. The constructor calls
 * ButterKnife.inject, which fills the fields from the row view.
 */
package com.rensara.sshome.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class LocationFreqAdapter$FreqListViewHolder  {

        ImageView mImgFreq;
        TextView mTvMode;
        TextView mTvDesc;
        ImageView mImgChoose;
        final LocationFreqAdapter adapter;


    public LocationFreqAdapter$FreqListViewHolder(LocationFreqAdapter adapter, View view) {
            this.adapter = adapter;
            ButterKnife.inject(this, view);
    }
}
