/*
 * Routes refresh broadcasts to the activity. The alarm-status action's "alarm" extra is parsed by
 * fastjson into an ALARM_INFO list and passed to onAlarmBroadcast. The location action's
 * "location" extra is parsed into an ActiveTrackItem list and passed to onLocationBroadcast. Any
 * other action has no effect.
 */
package com.rensara.sshome.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.rensara.sshome.model.ALARM_INFO;
import com.rensara.sshome.model.ActiveTrackItem;
import com.rensara.sshome.utils.L;

import java.util.List;

class TopBannerActivity$RefreshReceiver extends BroadcastReceiver
{
  final TopBannerActivity activity;

  TopBannerActivity$RefreshReceiver(TopBannerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    // The two action strings use different package prefixes, and a sender must match each one
    // exactly to be handled.
    if ("com.rensara.sshome.cache.AlarmRefresher.got_alarm_status".equals(action))
    {
      List alarms = JSONArray.parseArray(intent.getStringExtra("alarm"), ALARM_INFO.class);
      this.activity.onAlarmBroadcast(alarms);
      return;
    }
    if ("com.safecloud.sandbox.cache.LocationRefresher.got_location".equals(action))
    {
      List locations = JSONArray.parseArray(intent.getStringExtra("location"), ActiveTrackItem.class);
      L.i("TopBannerActivity--->onLocationReceived");
      this.activity.onLocationBroadcast(locations);
      return;
    }
    "emergency".equals(action);
  }
}
