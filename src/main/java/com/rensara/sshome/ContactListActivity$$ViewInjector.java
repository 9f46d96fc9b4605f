package com.rensara.sshome;

import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;

import com.rensara.sshome.ui.MyLetterListView;

public class ContactListActivity$$ViewInjector {
  public static void inject(Finder finder, final ContactListActivity target, Object source) {
    target.mListView = (ListView) finder.findRequiredView(source, R.id.home_mListView, "field 'mListView'");
    target.imgNull = (ImageView) finder.findRequiredView(source, R.id.icon, "field 'imgNull'");
    target.letterListView = (MyLetterListView) finder.findRequiredView(source, R.id.letterListView, "field 'letterListView'");
  }

  public static void reset(ContactListActivity target) {
    target.mListView = null;
    target.imgNull = null;
    target.letterListView = null;
  }
}
