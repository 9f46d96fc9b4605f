package com.rensara.sshome;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response.Listener;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.GroupDetailInfo;
import com.rensara.sshome.ui.TopBannerActivity;

/**
 * 群签名: the group's description (cDescription). Every member reads it; the host edits it and
 * saves it with friendgroup/updateGroupInfo (success is state 3, as in GroupDetailActivity).
 */
public class SignatureActivity extends TopBannerActivity {

	EditText etSignature;
	String groupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_signature, R.string.group_signature);
		super.onCreate(savedInstanceState);
		groupId = getIntent().getStringExtra("groupId");
		etSignature = (EditText) findViewById(R.id.et_signature);
		etSignature.setEnabled(false);
		showLeftButton();
		setLeftButtonImage(R.drawable.btn_return_selector);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showProgressPopup();
		executeRequest("friendgroup/findgroupDetailInfo.action", new ApiParams().with("groupId", groupId), 2,
				new Listener<APIResult>() {
					@Override
					public void onResponse(APIResult x) {
						hideProgressPopup();
						if (x != null && x.state == 2) {
							GroupDetailInfo info = JSON.parseObject(x.result, GroupDetailInfo.class);
							etSignature.setText(info.getCDescription());
							if (info.getCGuardianId().equals(getMyInfo().getId())) {
								etSignature.setEnabled(true);
								showRightText();
								setRightText(R.string.save, R.color.color_bottom_tab_item_text_select);
								setRightClick(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										save();
									}
								});
							}
						} else {
							showInfoPopup(x == null ? getString(R.string.tip_sever_error) : x.message, null);
						}
					}
				});
	}

	private void save() {
		showProgressPopup();
		ApiParams params = new ApiParams().with("groupId", groupId)
				.with("cDescription", etSignature.getText().toString());
		executeRequest("friendgroup/updateGroupInfo.action", params, 0, new Listener<APIResult>() {
			@Override
			public void onResponse(APIResult x) {
				hideProgressPopup();
				if (x != null && x.state == 3) {
					SafeCloudApp.toast(getString(R.string.modify_success));
					finish();
				} else {
					showInfoPopup(x == null ? getString(R.string.tip_sever_error) : x.message, null);
				}
			}
		});
	}
}
