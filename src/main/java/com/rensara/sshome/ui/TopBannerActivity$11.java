package com.rensara.sshome.ui;

import android.view.View;

class TopBannerActivity$11 implements View.OnClickListener {
	TopBannerActivity$11(TopBannerActivity arg0) {
		activity = arg0;
	}

	final TopBannerActivity activity;

	@Override
	public void onClick(View view) {
		// One listener serves every share button. The view id picks the platform, the popup closes
		// after sharing, and unknown ids do nothing.
		switch (view.getId()) {
		case 2131559378:
			TopBannerActivity.access$3100(activity,
					activity.wechatMomentsPlatform);
			activity.sharePopup.dismiss();
			return;
		case 2131559381:
			TopBannerActivity.access$3100(activity, activity.wechatPlatform);
			activity.sharePopup.dismiss();
			return;
		case 2131559384:
			TopBannerActivity.access$3100(activity,
					activity.shortMessagePlatform);
			activity.sharePopup.dismiss();
			return;
		case 2131559387:
			TopBannerActivity.access$3100(activity, activity.sinaWeiboPlatform);
			activity.sharePopup.dismiss();
			return;
		case 2131559370:
			activity.sharePopup.dismiss();
			return;
		default:
			return;
		}
	}
}
