/*
 * Dispatches clicks inside the share popup. Each share row passes the matching platform field of
 * the activity to TopBannerActivity.access$3100 and then dismisses the popup. The cancel arrow
 * only dismisses it.
 */
package com.rensara.sshome.ui;

import com.rensara.sshome.R;

import android.view.View;

class TopBannerActivity$11 implements View.OnClickListener {
	TopBannerActivity$11(TopBannerActivity arg0) {
		activity = arg0;
	}

	final TopBannerActivity activity;

	@Override
	public void onClick(View view) {
		// Dismissal comes after the call, so the popup closes once the chosen platform has been
		// handed over.
		switch (view.getId()) {
		case R.id.wechat_moments_layout:
			TopBannerActivity.access$3100(activity,
					activity.wechatMomentsPlatform);
			activity.sharePopup.dismiss();
			return;
		case R.id.wechat_layout:
			TopBannerActivity.access$3100(activity, activity.wechatPlatform);
			activity.sharePopup.dismiss();
			return;
		case R.id.contacts_layout:
			TopBannerActivity.access$3100(activity,
					activity.shortMessagePlatform);
			activity.sharePopup.dismiss();
			return;
		case R.id.sina_wb_layout:
			TopBannerActivity.access$3100(activity, activity.sinaWeiboPlatform);
			activity.sharePopup.dismiss();
			return;
		case R.id.cancel_arrow:
			activity.sharePopup.dismiss();
			return;
		// Unknown view ids do nothing and leave the popup open.
		default:
			return;
		}
	}
}
