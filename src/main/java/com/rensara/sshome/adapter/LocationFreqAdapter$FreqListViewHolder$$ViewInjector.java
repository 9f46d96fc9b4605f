/*
 * Binds and unbinds the four widget fields of a location frequency row holder. inject looks up
 * each view by resource id through the ButterKnife Finder and casts it to its widget type. reset
 * sets the same four fields back to null.
 */
package com.rensara.sshome.adapter;

import com.rensara.sshome.R;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class LocationFreqAdapter$FreqListViewHolder$$ViewInjector {
  public static void inject(Finder finder, final LocationFreqAdapter$FreqListViewHolder target, Object source) {
    target.mImgFreq = (ImageView) finder.findRequiredView(source, R.id.img_freq, "field 'mImgFreq'");
    target.mTvMode = (TextView) finder.findRequiredView(source, R.id.tv_freq_mode, "field 'mTvMode'");
    target.mTvDesc = (TextView) finder.findRequiredView(source, R.id.tv_freq_desc, "field 'mTvDesc'");
    target.mImgChoose = (ImageView) finder.findRequiredView(source, R.id.img_freq_choose, "field 'mImgChoose'");
  }

  public static void reset(LocationFreqAdapter$FreqListViewHolder target) {
    target.mImgFreq = null;
    target.mTvMode = null;
    target.mTvDesc = null;
    target.mImgChoose = null;
  }
}
