/*
 * Handles the position-status reply for function 3. The values field of PositionResponse is itself
 * a JSON array string; it is parsed into PositionStatus items and passed to showPositionSelector.
 * When values is empty, no wheel is shown and the flow stops here.
 */
package com.rensara.sshome;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rensara.sshome.http.BackeyResponseListener;
import com.rensara.sshome.model.PositionResponse;
import com.rensara.sshome.model.PositionStatus;
import com.rensara.sshome.ui.TopBannerActivity;

import java.util.List;

class FuncListActivity$4 extends BackeyResponseListener
{
  final FuncListActivity activity;

  FuncListActivity$4(FuncListActivity activity, TopBannerActivity host)
  {
    super(host);
    this.activity = activity;
  }

  @Override
  public void onDataGet(String json)
  {
    PositionResponse response = (PositionResponse)JSON.parseObject(json, PositionResponse.class);
    if (!TextUtils.isEmpty(response.getValues()))
    {
      List positions = JSON.parseArray(response.getValues(), PositionStatus.class);
      FuncListActivity.showPositionSelector(this.activity, positions);
    }
  }
}
