/*
 * Lets the user send feedback text of a chosen type, call a support number after a confirm popup,
 * and leave through the top bar back button. The radio group keeps feedbackType in step with the
 * checked button. The send text posts content and type to feedback/sendFeedback.action and
 * branches on the result state to show success, an error message, or a forced return to login.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.L;

public class FeedbackActivity extends TopBannerActivity {
	
	RadioGroup radioGroup;

	RadioButton crashRadio;
	RadioButton locFailRadio;
	RadioButton otherRadio;
	/**
	 * Starts at 3 to match otherRadio, which onCreate checks before attaching the change listener,
	 * so the listener never sets this first value.
	 */
	int feedbackType = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		setActivityView(R.layout.activity_feedback, R.string.menu_feedback);
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		final EditText contentInput = (EditText)findViewById(R.id.txtDesc);
		otherRadio.setChecked(true);
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// Maps crash to 1, location failure to 2 and other to 3; any other id leaves the
				// type unchanged.
				if(arg1==crashRadio.getId())
					feedbackType = 1;
				else if (arg1==locFailRadio.getId()) {
					feedbackType = 2;
				}else if (arg1==otherRadio.getId()) {
					feedbackType = 3;
				}
			}
		});
		TextView phoneLink = (TextView)findViewById(R.id.txtTel);
		phoneLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		phoneLink.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    showInfoTwoBtnPopup(getString(R.string.popup_info_callTel), null, new OnClickListener() {
				    @Override
				    public void onClick(View v) {
					hideInfoTwoBtnPopup();
					// ACTION_DIAL opens the dialer with the number filled in but does not place
					// the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));  
					startActivity(intent); 
				    }
					
			    });
			}
		});
		// 设置左方按钮，返回键
		showLeftButton();
		setLeftButtonImage(R.drawable.topbar_return_selector);
		setLeftClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FeedbackActivity.this.finish();
			}
		});
		showRightText();
		setRightText(R.string.btn_send, R.color.text_enabled);
		setRightClick(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final String content = contentInput.getText().toString();
				// Blank content never reaches the server; only the info popup is shown.
				if(TextUtils.isEmpty(content)){
					showInfoPopup(getString(R.string.cant_empty), getString(R.string.popup_info_ok));
				}else {
					showProgressPopup();
					ApiParams apiParams = new ApiParams();
					apiParams.with("content", content);
					apiParams.with("type", feedbackType);
					executeRequest("feedback/sendFeedback.action", apiParams, 0, new Response.Listener<APIResult>() {

						@Override
						public void onResponse(APIResult ar) {
							hideProgressPopup();
							if(ar==null)
								showInfoPopup(getString(R.string.request_failed), null);
							else if (ar.state==0 || ar.state==2) {
								showInfoPopup(getString(R.string.feedback_submit_success), null, new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										hideInfoPopup();
										FeedbackActivity.this.finish();
									}
								}, false);
							}else if (ar.state == 1) {
								// State 1 is handled only for requests newer than the current
								// login time; otherwise nothing is shown, although the progress
								// popup is already hidden.
								if(lastRequestTime > getMyLoginTime()){
									if(ar.code == 100){
										showInfoPopup(getString(R.string.user_online_at_other_phone), null);
										Handler handler = new Handler();
										Runnable runnable = new Runnable(){
										    @Override
										    public void run() {
										    	MainActivity.clearLoginInfo();
												Intent i = new Intent(getApplication(),LoginActivity.class);
											    startActivity(i);
											    FeedbackActivity.this.finish();
										    } 
										};
										// For code 100, login info is cleared and LoginActivity
										// opened after 2000 ms, so the message stays on screen for
										// that time first.
										handler.postDelayed(runnable, 2000);
									}else {
										showInfoPopup(ar.message, null);
									}
								}
							}else {
								showInfoPopup(getString(R.string.feedback_submit_failure), null);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On a network failure the error is logged, the progress popup closes
							// and a toast appears, while the screen stays open for another try.
							L.handleException(error);
							hideProgressPopup();
							SafeCloudApp.toast(R.string.network_error);
						}
					});
				}

			}
		});	
	}
}
