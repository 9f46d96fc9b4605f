/*
 * Applies the fetched fall-down status to the toggle, then wires the toggle so that later changes
 * are sent to the server.
 */
package com.rensara.sshome;

import com.alibaba.fastjson.JSON;
import com.rensara.sshome.http.BackeyResponseListener;
import com.rensara.sshome.model.Status;
import com.rensara.sshome.ui.TopBannerActivity;

class FuncListActivity$16 extends BackeyResponseListener
{
  final FuncListActivity activity;

  FuncListActivity$16(FuncListActivity activity, TopBannerActivity host, boolean option)
  {
    super(host, option);
    this.activity = activity;
  }

  @Override
  public void onDataGet(String json)
  {
    Status status = (Status)JSON.parseObject(json, Status.class);
    // Only status 1 shows as on. The toggle is set before its listener is attached, so this
    // initial setChecked sends no update back.
    this.activity.tbDropAlarm.setChecked(status.getStatus() == 1);
    this.activity.tbDropAlarm.setOnCheckedChangeListener(new FuncListActivity$16$1(this));
  }
}
