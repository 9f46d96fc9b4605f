/*
 * Wires the three views of one FuncButtonAdapter row into its holder. inject looks up the icon,
 * title and divider by resource id in the row and assigns each one to the matching holder field.
 * reset sets the same fields back to null.
 */
package com.rensara.sshome.adapter;

import com.rensara.sshome.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class FuncButtonAdapter$FuncButtonViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FuncButtonAdapter.FuncButtonViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.func_icon, "field 'mImgBtn'");
    target.icon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.func_title, "field 'mTxtTitle'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.func_divider, "field 'line'");
    target.divider = view;
  }

  public static void reset(FuncButtonAdapter.FuncButtonViewHolder target) {
    target.icon = null;
    target.title = null;
    target.divider = null;
  }
}
