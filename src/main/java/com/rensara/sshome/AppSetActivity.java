/*
 * Settings screen that sends row taps to offline maps, feedback, about and exit, and lets the user
 * pick one of two map providers. onCreate checks whether the Maps library can initialise and shows
 * the stored map type. The map-type row opens PopupChooseGenderWindows, which shows itself on
 * construction; on confirm it writes map_type and updates the label and offline-map row.
 */
package com.rensara.sshome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;
import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.MapsInitializer;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.PrefsUtils;

public class AppSetActivity extends TopBannerActivity {

	@InjectView(R.id.tvMapType)
	TextView tvMapType;
	@InjectView(R.id.rlOfflineMap)
	RelativeLayout rlOfflineMap;

	boolean mapsAvailable = true;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rlOfflineMap:
			startActivity(new Intent(currentActivity, OfflineMap.class));
			break;
		case R.id.rlMapType:
			new PopupChooseGenderWindows(this, this, this.findViewById(R.id.ll_view));
			break;
		case R.id.rlFeedback:
			startActivity(new Intent(currentActivity, FeedbackActivity.class));
			break;
		case R.id.rlAboutUs:
			startActivity(new Intent(currentActivity, AboutScActivity.class));
			break;
		case R.id.rlOut:
			showInfoTwoBtnPopup(getString(R.string.iftoexit), null, new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The screen finishes with RESULT_OK so the screen that opened it learns the
					// exit was confirmed.
					setResult(Activity.RESULT_OK, new Intent());
					finish();
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * <p>
	 * 地图类型选择的pop
	 * 
	 */
	public class PopupChooseGenderWindows extends PopupWindow {

		/**
		 * Outer activity, kept so the confirm handler can read mapsAvailable and update its views.
		 */
		final AppSetActivity activity;

		@SuppressWarnings("deprecation")
		public PopupChooseGenderWindows(final AppSetActivity activity, Context context, View parent) {
			super();
			this.activity = activity;
			View view = View.inflate(context, R.layout.poppup_choose_maptype, null);
			view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));

			LinearLayout mGenderLinearLayout = (LinearLayout) view.findViewById(R.id.pop_layout);
			mGenderLinearLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			// With a background drawable set and outside touches enabled, a touch outside the
			// window dismisses it.
			setBackgroundDrawable(new PaintDrawable(0x80000000));
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			final WheelVerticalView wheelView = (WheelVerticalView) view.findViewById(R.id.male_or_female);
			wheelView.setVisibleItems(2);

			final String[] ss = new String[] { activity.getString(R.string.autonavi), activity.getString(R.string.google) };
			wheelView.setViewAdapter(new ArrayWheelAdapter<String>(activity, ss));
			// A stored map_type of 1, also the default when none is stored, selects index 0; any
			// other value selects index 1.
			wheelView.setCurrentItem(PrefsUtils.get("map_type", 1) == 1 ? 0 : 1);

			view.findViewById(R.id.quxiao).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			view.findViewById(R.id.queding).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Picking index 1 while maps are unavailable shows a notice and closes without
					// saving; otherwise the offline-map row is hidden for index 1 and shown for
					// index 0.
					if (wheelView.getCurrentItem() == 1) {
						if (!activity.mapsAvailable) {
							activity.showInfoPopup(activity.getString(R.string.planplaygooglemapfirst), null);
							dismiss();
							return;
						} else {
							activity.rlOfflineMap.setVisibility(View.GONE);
						}
					} else {
						activity.rlOfflineMap.setVisibility(View.VISIBLE);
					}
					activity.tvMapType.setText(ss[wheelView.getCurrentItem()]);
					// Index 0 saves code 1 and index 1 saves code 2, the reverse of the mapping
					// used when opening.
					int[] map_types = new int[] { 1, 2 };
					PrefsUtils.put("map_type", map_types[wheelView.getCurrentItem()]);
					dismiss();
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_appset, R.string.setup);
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		showLeftButton();
		setLeftButtonImage(R.drawable.btn_back);
		setLeftClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		L.i("google===" + MapsInitializer.initialize(getApplicationContext()));
		// Any result other than SUCCESS marks maps unavailable, which later blocks choosing index
		// 1; initialize runs once for the log line and again for this check.
		if (MapsInitializer.initialize(getApplicationContext()) != ConnectionResult.SUCCESS) {
			mapsAvailable = false;
		}

		if (PrefsUtils.get("map_type", 1) == 1) {
			tvMapType.setText(R.string.autonavi);
		} else {
			tvMapType.setText(R.string.google);
		}
	}

}
