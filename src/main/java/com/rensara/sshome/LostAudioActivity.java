/*
 * Screen with one toggle for the lost hint sound. The toggle is the inverse of the app-wide silent
 * flag, so checked means the hint is not silent. onResume sets the toggle from SafeCloudApp, and
 * each change writes the inverse back.
 */
package com.rensara.sshome;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.rensara.sshome.ui.TopBannerActivity;

public class LostAudioActivity extends TopBannerActivity {

 ToggleButton audioToggle;

 //--------------------------------------------------------------------------------
 // Goto handler
 //--------------------------------------------------------------------------------

 private void setUpBackAndToggle() {
  showLeftButton();
  setLeftButtonImage(R.drawable.back_btn_bgcolor);
  setLeftClick(new View.OnClickListener() {
   @Override public void onClick(View v) {
    LostAudioActivity.this.finish();
   }
  });

  audioToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
   @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    SafeCloudApp.setLostHintSilent(!isChecked);
   }
  });
 }

 //--------------------------------------------------------------------------------
 // Overrided callbacks
 //--------------------------------------------------------------------------------

 @Override protected void onCreate(Bundle savedInstanceState) {
  setActivityView(R.layout.lost_audio_activity, R.string.lost_hint_title);
  super.onCreate(savedInstanceState);
  ButterKnife.inject(this);
  setUpBackAndToggle();
 }

 @Override
 protected void onResume() {
  super.onResume();
  // If this changes the checked state, the listener fires and writes back the same flag value.
  audioToggle.setChecked(!SafeCloudApp.isLostHintSilent());
 }
}
