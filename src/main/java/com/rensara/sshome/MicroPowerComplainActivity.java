/*
 * Lets the user file a complaint about the record named by the "helpId" extra. onCreate binds
 * edtComplain and adds a back button. onClick on btn_h_complain rejects empty text and asks for
 * confirmation. Only a confirmed dialog calls sendComplaint, which posts helpId and the text to
 * microPower/updateForComplaint.action behind a progress popup.
 */
package com.rensara.sshome;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.ui.TopBannerActivity;

public class MicroPowerComplainActivity extends TopBannerActivity {

	private String helpId;

	EditText edtComplain;

	private void setUpBackButton() {
		showLeftButton();
		setLeftButtonImage(R.drawable.btn_icon_return);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {

				finish();
			}
		});
	}

	/**
	 * The reply is shown as a toast. A null result shows the server-error string, and state 1
	 * shows the server message while keeping the screen open. Any other state shows the message
	 * and closes the screen.
	 */
	final void sendComplaint() {
		showProgressPopup();
		executeRequest("microPower/updateForComplaint.action", new ApiParams()
				.with("helpId", helpId)
				.with("complaint", edtComplain.getText().toString()),
				0, new Response.Listener<APIResult>() {
					@Override
					public void onResponse(APIResult arg0) {
						hideProgressPopup();

						if (arg0 == null) {
							SafeCloudApp.toast(R.string.error_server);
						} else if (arg0.state == 1) {
							SafeCloudApp.toast(arg0.message);
						} else if (arg0.state == 0) {
							SafeCloudApp.toast(arg0.message);
							finish();
						} else {
							SafeCloudApp.toast(arg0.message);
							finish();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first; only btn_h_complain is handled here, and other
		// ids fall through.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_h_complain:
			// Empty text stops here with an error popup, before any confirmation is shown.
			if (TextUtils.isEmpty(edtComplain.getText().toString())) {
				showInfoPopup(getString(R.string.part_error_info), null);
				break;
			}
			showInfoTwoBtnPopup(getString(R.string.sure_complain), null,
					new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							hideInfoTwoBtnPopup();
							sendComplaint();
						}
					});
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_micro_power_complain,
				R.string.micro_power_complain_title);
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		helpId = getIntent().getStringExtra("helpId");
		setUpBackButton();
	}
}
