/*
 * Handles the reply to the SMS-code request made after the user picks a positioning interval. A
 * null result shows a network error, and state 0 only toasts the server message. State 2 toasts
 * the message, texts the returned SMS to the device and records the interval. State 1 reports
 * errors, and any other state shows the server message.
 */
package com.rensara.sshome;

import android.os.Handler;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.PositionStatus;
import com.rensara.sshome.model.SmsContent;
import com.rensara.sshome.ui.TopBannerActivity;

class FuncListActivity$17$1 implements Response.Listener<APIResult>
{
  final FuncListActivity$17 selectListener;
  final int position;

  FuncListActivity$17$1(FuncListActivity$17 selectListener, int position)
  {
    this.selectListener = selectListener;
    this.position = position;
  }

  @Override
  public void onResponse(APIResult result)
  {
    this.selectListener.activity.hideProgressPopup();
    if (result == null)
      this.selectListener.activity.showInfoPopup(this.selectListener.activity.getString(R.string.network_error), null);
    else
      if (result.state == 0)
      {
        SafeCloudApp.toast(result.message);
      }
      else if (result.state == 2)
      {
        SafeCloudApp.toast(result.message);
        // An empty result yields no SmsContent, so sms stays null and no text is sent; the model
        // update below still runs.
        SmsContent smsContent = TextUtils.isEmpty(result.result) ? null : (SmsContent)JSONObject.parseObject(result.result, SmsContent.class);
        String sms = smsContent == null ? null : smsContent.getSMS();
        SmsManager smsManager = SmsManager.getDefault();
        String tel = this.selectListener.activity.userInfo.getCTel();
        // Both the device number and the SMS text must be non-empty. For example, a device with no
        // stored number skips the SMS, but the updateModel request is still sent.
        if (!TextUtils.isEmpty(tel) && !TextUtils.isEmpty(sms))
          smsManager.sendTextMessage(tel, null, sms, null, null);
        FuncListActivity host = this.selectListener.activity;
        ApiParams params = new ApiParams().
          with("type", "1").
          with("id", this.selectListener.activity.deviceId).
          with("time", ((PositionStatus)this.selectListener.positions.get(this.position)).getValue());
        host.executeRequest("model/updateModel.action", params, 0, null);
      }
      else if (result.state == 1)
      {
        // State 1 is shown only when the last request is newer than this login; otherwise it is
        // ignored. Code 100 shows error_login_other and schedules the logout two seconds later.
        if (TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime())
          if (result.code == 100)
          {
            this.selectListener.activity.showInfoPopup(this.selectListener.activity.getString(R.string.error_login_other), null);
            new Handler().postDelayed(new FuncListActivity$17$1$1(this), 2000L);
          }
          else
          {
            this.selectListener.activity.showInfoPopup(result.message, null);
          }
      }
      else
      {
        this.selectListener.activity.showInfoPopup(result.message, null);
      }
  }
}
