/*
 * Response listener for the fall-down status update. Its onDataGet takes no action on the returned
 * data, so this screen changes only through whatever BackeyResponseListener itself does.
 */
package com.rensara.sshome;

import com.rensara.sshome.http.BackeyResponseListener;
import com.rensara.sshome.ui.TopBannerActivity;

class FuncListActivity$16$1$1 extends BackeyResponseListener
{
  final FuncListActivity$16$1 checkedListener;

  FuncListActivity$16$1$1(FuncListActivity$16$1 checkedListener, TopBannerActivity host)
  {
    super(host);
    this.checkedListener = checkedListener;
  }

  @Override
  public void onDataGet(String json)
  {
  }
}
