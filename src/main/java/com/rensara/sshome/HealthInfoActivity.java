/*
 * Shows one user's latest heart rate and blood pressure. onCreate sets the layout and title, binds
 * the views, reads optId from the intent, puts dash placeholders in the reading views and calls
 * loadHealthInfo. loadHealthInfo sends optId to the server and, in the callback, parses a JSON
 * array of up to two records into a HealthRate and a BloodPressure. Each reading replaces its
 * placeholder only when the device function check for that user passes and the parsed value is
 * non-empty.
 */
package com.rensara.sshome;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.BackeyResponseListener;
import com.rensara.sshome.model.BloodPressure;
import com.rensara.sshome.model.HealthRate;
import com.rensara.sshome.ui.StringFormatUtil;
import com.rensara.sshome.ui.TopBannerActivity;

public class HealthInfoActivity extends TopBannerActivity {

   private static String logTag = HealthInfoActivity.class.getSimpleName();

 CircleProgressView circleView;

 TextView healthRateView;

 TextView diaPressureView;

 TextView sysPressureView;

 TextView dateView;

 TextView timeView;

 ImageView clockView;

 /**
  * Taken from the "optId" intent extra; sent with the request and used to fetch the cached user
  * info for both function checks.
  */
 String optId;

 //--------------------------------------------------------------------------------
 // Goto handler
 //--------------------------------------------------------------------------------

 private void loadHealthInfo() {
  ApiParams params = new ApiParams();
  params.with("optId", optId);
  params.with("ability", 3);

  showProgressPopup();
  executeRequest("user/findHealthInfo.action", params, 0, new BackeyResponseListener(HealthInfoActivity.this) {
   @Override
   public void onDataGet(String data) {
    // The popup is hidden before any parsing, so an empty array returns with the popup already
    // gone and the placeholders left in place.
    HealthInfoActivity.this.hideProgressPopup();
    BloodPressure bp = null;
    HealthRate hr = null;

    JSONArray jArray = JSON.parseArray(data);

    if (jArray.size() == 0) {
     return;
    }

    // With one element, its type is chosen by which key its JSON text contains; an element
    // containing "heart_rate" becomes a HealthRate. With two or more, the first is read as heart
    // rate and the second as blood pressure, and any further elements are ignored.
    if (jArray.size() == 1) {
     if (jArray.get(0).toString().contains("heart_rate")) {
      hr = JSON.parseObject(jArray.get(0).toString(), HealthRate.class);
     } else if (jArray.get(0).toString().contains("diastolic_pressure")) {
      bp = JSON.parseObject(jArray.get(0).toString(), BloodPressure.class);
     }
    } else {
     hr = JSON.parseObject(jArray.get(0).toString(), HealthRate.class);
     bp = JSON.parseObject(jArray.get(1).toString(), BloodPressure.class);
    }

    //显示心率数据
    if (SafeCloudApp.checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.health_rate, FileCache.getCacheUserInfo(optId))) {
     if (null != hr && !TextUtils.isEmpty(hr.getHeart_rate())) {
      // The circle gets a maximum of 100 and is animated to a fixed 70, whatever the heart rate
      // value is.
      circleView.setMaxValue(100.0f);
      circleView.setValueAnimated(Float.valueOf("70"));
      // The first ten characters of the created text go to the date view and characters 11 to 15
      // to the time view, so that text must be at least 16 characters long or substring throws.
      dateView.setText(hr.getDCreated().substring(0, 10));
      clockView.setVisibility(View.VISIBLE);
      timeView.setText(hr.getDCreated().substring(11, 16));

      // A two-digit rate is padded with a leading zero, e.g. "72" gives the text "072", which is
      // passed with "72" and light red to StringFormatUtil; any other length is shown unchanged in
      // light red.
      if (hr.getHeart_rate().length() == 2) {
       StringFormatUtil stringFormatUtil = new StringFormatUtil(HealthInfoActivity.this, "0" + hr.getHeart_rate(), hr.getHeart_rate(), R.color.lightRed);
       healthRateView.setText(stringFormatUtil.fillColor().getResult());
      } else {
       healthRateView.setText(hr.getHeart_rate());
       healthRateView.setTextColor(getResources().getColor(R.color.lightRed));
      }
     }
    }

    //显示血压数据
    if (SafeCloudApp.checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.blood_pressure, FileCache.getCacheUserInfo(optId))) {
     // Diastolic and systolic are checked one at a time, so a missing value keeps only its own
     // "--" placeholder.
     if (null != bp && !TextUtils.isEmpty(bp.getDiastolic_pressure())) {
      diaPressureView.setText(bp.getDiastolic_pressure());
      diaPressureView.setTextColor(getResources().getColor(R.color.lightRed));
     }

     if (null != bp && !TextUtils.isEmpty(bp.getSystolic_pressure())) {
      sysPressureView.setText(bp.getSystolic_pressure());
      sysPressureView.setTextColor(getResources().getColor(R.color.lightRed));
     }
    }
   }
  });
 }

 //--------------------------------------------------------------------------------
 // Overrided callbacks
 //--------------------------------------------------------------------------------

 @Override protected void onCreate(Bundle savedInstanceState) {
  setActivityView(R.layout.health_info_activity, R.string.healthrate_monitor);
  super.onCreate(savedInstanceState);
  // Fills the view fields through the generated injector; every field use below depends on this
  // having run.
  ButterKnife.inject(this);
  optId = getIntent().getStringExtra("optId");
  showLeftButton();
  setLeftButtonImage(R.drawable.back_btn_bgcolor);
  setLeftClick(new View.OnClickListener() {
   @Override public void onClick(View v) {
    HealthInfoActivity.this.finish();
   }
  });

  //初始化血压和心率
  healthRateView.setText("---");
  // These placeholders stay if the response is empty, the function check fails or the value is
  // empty.
  diaPressureView.setText("--");
  sysPressureView.setText("--");

  loadHealthInfo();
 }

}
