/*
 * Parses the position-settings reply and, when it carries values, opens the position selector with
 * the parsed list.
 */
package com.rensara.sshome;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rensara.sshome.http.BackeyResponseListener;
import com.rensara.sshome.model.PositionResponse;
import com.rensara.sshome.model.PositionStatus;
import com.rensara.sshome.ui.TopBannerActivity;

import java.util.List;

class DeviceDetailActivity$36 extends BackeyResponseListener
{
  final DeviceDetailActivity activity;

  DeviceDetailActivity$36(DeviceDetailActivity paramDeviceDetailActivity, TopBannerActivity paramTopBannerActivity)
  {
    super(paramTopBannerActivity);
    this.activity = paramDeviceDetailActivity;
  }

  /**
   * An empty values field skips the callback, so showPositionSelector only ever receives a parsed
   * list.
   */
  public void onDataGet(String paramString)
  {
    // Parsed in two steps: the values field is itself a JSON array string inside the outer object,
    // and it is read again as a list of PositionStatus items.
    PositionResponse localPositionResponse = (PositionResponse)JSON.parseObject(paramString, PositionResponse.class);
    if (!TextUtils.isEmpty(localPositionResponse.getValues()))
    {
      List localList = JSON.parseArray(localPositionResponse.getValues(), PositionStatus.class);
      this.activity.showPositionSelector(localList);
    }
  }
}
