/*
 * Whenever the popup is dismissed, points the title triangle down again and shows the horizontal
 * list, whatever caused the dismissal.
 */
package com.rensara.sshome;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final MainActivity activity;

	PopupDismissListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onDismiss() {
        activity.showTriangle(R.mipmap.triangle_down);
        activity.hListView.setVisibility(View.VISIBLE);
	}
}
