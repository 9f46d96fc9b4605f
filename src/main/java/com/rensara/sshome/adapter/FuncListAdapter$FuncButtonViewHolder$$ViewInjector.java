/*
 * Wires one FuncListAdapter row into its holder. inject finds the icon and title views by resource
 * id and assigns them, and reset nulls both fields.
 */
package com.rensara.sshome.adapter;

import com.rensara.sshome.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class FuncListAdapter$FuncButtonViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FuncListAdapter.FuncButtonViewHolder target, Object source) {
    View view;
    // findRequiredView fails if this id is absent from the inflated row.
    view = finder.findRequiredView(source, R.id.func_icon, "field 'mImgBtn'");
    target.icon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.func_title, "field 'mTxtTitle'");
    target.title = (TextView) view;
  }

  public static void reset(FuncListAdapter.FuncButtonViewHolder target) {
    target.icon = null;
    target.title = null;
  }
}
