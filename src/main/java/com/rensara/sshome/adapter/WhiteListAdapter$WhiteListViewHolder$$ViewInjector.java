/*
 * Binds the two text views of a white-list row holder: inject looks each view up by id in the
 * source through the finder and stores it on the holder, and reset sets both fields back to null.
 */
package com.rensara.sshome.adapter;

import com.rensara.sshome.R;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class WhiteListAdapter$WhiteListViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WhiteListAdapter.WhiteListViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.white_list_tel, "field 'edtTel'");
    target.telView = (TextView) view;
    view = finder.findRequiredView(source, R.id.white_list_name, "field 'edtName'");
    target.nameView = (TextView) view;
  }

  public static void reset(WhiteListAdapter.WhiteListViewHolder target) {
    target.telView = null;
    target.nameView = null;
  }
}
