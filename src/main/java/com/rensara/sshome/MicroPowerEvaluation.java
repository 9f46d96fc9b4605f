package com.rensara.sshome;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Response;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.ui.TopBannerActivity;

/**
 * Rates the helper of help request "helpId": 1 to 5 stars and a comment.
 */
public class MicroPowerEvaluation extends TopBannerActivity {
	private int[] starIds = new int[] {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};
	int score;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_micro_power_evaluation, R.string.title_micro_power_evaluation);
		super.onCreate(savedInstanceState);
		showLeftButton();
		setLeftButtonImage(R.drawable.icon_back_selector);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		for (int i = 0; i < starIds.length; i++) {
			final int stars = i + 1;
			findViewById(starIds[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					score = stars;
					// the first score stars are filled, the rest grey
					for (int j = 0; j < starIds.length; j++)
						((ImageView) findViewById(starIds[j])).setImageResource(j < score ? R.drawable.stars : R.drawable.stars_grey);
				}
			});
		}
		findViewById(R.id.btn_evaluate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (score == 0) {
					showInfoPopup(getString(R.string.micro_power_evaluation_empty), null);
					return;
				}
				showProgressPopup();
				executeRequest("microPower/updateForAppraisal.action", new ApiParams()
						.with("helpId", getIntent().getStringExtra("helpId"))
						.with("score", score)
						.with("comment", ((EditText) findViewById(R.id.edt_comment)).getText().toString()),
						0, new Response.Listener<APIResult>() {
							@Override
							public void onResponse(APIResult response) {
								hideProgressPopup();
								if (response == null) {
									SafeCloudApp.toast(R.string.error_server);
								} else {
									SafeCloudApp.toast(response.message);
									if (response.state != 1)
										finish();
								}
							}
						});
			}
		});
	}
}
