/*
 * Receives the step count from device/findSteps.action, which loadSteps requests for the sports
 * group. It writes the count into tvStepStatics, inside the step row that onCreate made visible.
 */
package com.rensara.sshome;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rensara.sshome.http.BackeyResponseListener;
import com.rensara.sshome.model.Steps;
import com.rensara.sshome.ui.TopBannerActivity;

class FuncListActivity$3 extends BackeyResponseListener
{
  final FuncListActivity activity;

  FuncListActivity$3(FuncListActivity activity, TopBannerActivity host)
  {
    super(host);
    this.activity = activity;
  }

  @Override
  public void onDataGet(String json)
  {
    Steps steps = (Steps)JSON.parseObject(json, Steps.class);
    ((TextView)this.activity.findViewById(R.id.tvStepStatics)).setText(steps.getSteps());
  }
}
