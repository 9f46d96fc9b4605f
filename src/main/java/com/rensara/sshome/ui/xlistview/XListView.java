package com.rensara.sshome.ui.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rensara.sshome.R;

/**
 * ListView with pull to refresh and load more. Pulling down at the top opens a header; released
 * beyond 60dp it stays open and onRefresh runs until stopRefresh. Pulling up at the bottom, or
 * tapping the footer, runs onLoadMore until stopLoadMore (footer only while pull load is enabled).
 */
public class XListView extends ListView {

	/**
	 * Told when the user asks for fresh rows or for more rows.
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private static final float PULL_RATIO = 1.8f;

	private IXListViewListener listener;
	private LinearLayout header;
	private LinearLayout headerContent;
	private TextView headerHint;
	private TextView headerTime;
	private TextView footer;
	private boolean footerAdded;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loading;
	private boolean footerReady;
	private int threshold;
	private float lastY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);

		header = new LinearLayout(context);
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.CENTER);
		headerHint = new TextView(context);
		headerHint.setText(R.string.xlistview_header_hint_normal);
		headerTime = new TextView(context);
		headerContent.addView(headerHint);
		headerContent.addView(headerTime);
		header.addView(headerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, threshold / 4, 0, threshold / 4);
		footer.setText(R.string.xlistview_footer_hint_normal);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// the footer goes in before the adapter, as older lists require
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer, null, false);
			footer.setVisibility(pullLoadEnable ? View.VISIBLE : View.GONE);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
		if (!enable) {
			loading = false;
		}
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	public void stopRefresh() {
		refreshing = false;
		headerHint.setText(R.string.xlistview_header_hint_normal);
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerReady = false;
		footer.setText(R.string.xlistview_footer_hint_normal);
	}

	private int getHeaderHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		lp.height = Math.max(height, 0);
		headerContent.setLayoutParams(lp);
	}

	private void startLoadMore() {
		if (!pullLoadEnable || loading) {
			return;
		}
		loading = true;
		footerReady = false;
		footer.setText(R.string.xlistview_header_hint_loading);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (lastY < 0) {
					lastY = ev.getRawY();
				}
				float dy = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
						&& (getHeaderHeight() > 0 || dy > 0)) {
					setHeaderHeight(getHeaderHeight() + (int) (dy / PULL_RATIO));
					headerHint.setText(getHeaderHeight() > threshold ? R.string.xlistview_header_hint_ready
							: R.string.xlistview_header_hint_normal);
					setSelection(0);
				} else if (pullLoadEnable && !loading && dy < 0
						&& getLastVisiblePosition() == getCount() - 1) {
					footerReady = true;
					footer.setText(R.string.xlistview_footer_hint_ready);
				}
				break;
			default:
				lastY = -1;
				if (getHeaderHeight() > 0 && !refreshing) {
					if (pullRefreshEnable && getHeaderHeight() > threshold) {
						refreshing = true;
						headerHint.setText(R.string.xlistview_header_hint_loading);
						setHeaderHeight(threshold);
						if (listener != null) {
							listener.onRefresh();
						}
					} else {
						setHeaderHeight(0);
					}
				}
				if (footerReady) {
					startLoadMore();
				}
				break;
		}
		return super.onTouchEvent(ev);
	}
}
