// Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview): a ListView whose rows slide left on a
// horizontal swipe to show the menu that the SwipeMenuCreator makes for the row's view type; a tap on a menu item
// is reported to the OnMenuItemClickListener.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		/** @return false to close the menu afterwards, true to leave it open */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private OnSwipeListener onSwipeListener;
	private final int touchSlop;
	private float downX, downY;
	private int touchPosition = INVALID_POSITION;
	private Row touchRow, openRow;
	private int startOffset;
	private boolean swiping;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.onMenuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		this.onSwipeListener = listener;
	}

	/** Each row the adapter makes is wrapped in a row that also holds its swipe menu. */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touchDown(ev);
		} else if (action == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touchDown(ev);
		} else if (!swiping && action == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
			// the list stops its own tap / scroll handling of this gesture
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (!swiping) {
			return super.onTouchEvent(ev);
		}
		if (action == MotionEvent.ACTION_MOVE) {
			touchRow.setOffset(startOffset + (int) (downX - ev.getX()));
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// the menu snaps open when more than half of it shows
			swiping = false;
			boolean open = touchRow.offset > touchRow.menuWidth / 2;
			touchRow.setOffset(open ? touchRow.menuWidth : 0);
			openRow = open ? touchRow : null;
			if (onSwipeListener != null) {
				onSwipeListener.onSwipeEnd(touchPosition);
			}
		}
		return true;
	}

	private void touchDown(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		swiping = false;
		touchPosition = pointToPosition((int) downX, (int) downY);
		View child = getChildAt(touchPosition - getFirstVisiblePosition());
		touchRow = child instanceof Row ? (Row) child : null;
		// touching another row closes the open one
		if (openRow != null && openRow != touchRow) {
			openRow.close();
		}
	}

	private boolean startSwipe(MotionEvent ev) {
		if (swiping) {
			return true;
		}
		if (touchRow == null || touchRow.menuWidth == 0) {
			return false;
		}
		float dx = Math.abs(ev.getX() - downX);
		if (dx <= touchSlop || dx <= Math.abs(ev.getY() - downY)) {
			return false;
		}
		swiping = true;
		startOffset = touchRow.offset;
		requestDisallowInterceptTouchEvent(true);
		if (onSwipeListener != null) {
			onSwipeListener.onSwipeStart(touchPosition);
		}
		return true;
	}

	/** Passes everything to the app's adapter; only getView wraps the row. */
	private class MenuAdapter implements WrapperListAdapter {

		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
			row.bind(position, adapter.getView(position, row.content, row), adapter.getItemViewType(position));
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}

	/** A row: the adapter's view, with the menu laid out just right of it; both slide left by offset. */
	private class Row extends ViewGroup {

		View content;
		SwipeMenu menu;
		LinearLayout menuView;
		SwipeMenuCreator builtWith;
		int position, offset, menuWidth;

		Row(Context context) {
			super(context);
		}

		void bind(int position, View content, int viewType) {
			this.position = position;
			if (content != this.content) {
				if (this.content != null) {
					removeView(this.content);
				}
				this.content = content;
				addView(content, 0);
			}
			if (menu == null || menu.getViewType() != viewType || builtWith != menuCreator) {
				buildMenu(viewType);
			}
			close();
		}

		private void buildMenu(int viewType) {
			if (menuView != null) {
				removeView(menuView);
			}
			menu = new SwipeMenu(getContext(), viewType);
			builtWith = menuCreator;
			if (menuCreator != null) {
				menuCreator.create(menu);
			}
			menuView = new LinearLayout(getContext());
			menuWidth = 0;
			for (int i = 0; i < menu.items.size(); i++) {
				SwipeMenuItem item = menu.items.get(i);
				menuView.addView(itemView(item, i), new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
				menuWidth += item.width;
			}
			addView(menuView);
		}

		private View itemView(SwipeMenuItem item, final int index) {
			TextView view = new TextView(getContext());
			view.setGravity(Gravity.CENTER);
			view.setBackgroundDrawable(item.background);
			if (item.icon != 0) {
				view.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
			}
			if (item.title != null) {
				view.setText(item.title);
				view.setTextColor(item.titleColor);
				if (item.titleSize > 0) {
					view.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
				}
			}
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onMenuItemClickListener == null
							|| !onMenuItemClickListener.onMenuItemClick(position, menu, index)) {
						close();
					}
				}
			});
			return view;
		}

		void setOffset(int offset) {
			this.offset = Math.max(0, Math.min(offset, menuWidth));
			content.setTranslationX(-this.offset);
			menuView.setTranslationX(-this.offset);
		}

		void close() {
			setOffset(0);
			if (openRow == this) {
				openRow = null;
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			LayoutParams lp = content.getLayoutParams();
			content.measure(widthMeasureSpec, lp != null && lp.height > 0
					? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int height = content.getMeasuredHeight();
			menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			content.layout(0, 0, width, b - t);
			menuView.layout(width, 0, width + menuWidth, b - t);
		}
	}
}
