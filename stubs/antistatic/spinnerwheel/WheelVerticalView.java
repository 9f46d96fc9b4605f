// Stand-in for the android-spinnerwheel library (antistatic.spinnerwheel): a vertical wheel showing a window of
// the adapter's items around the current one, which is drawn solid while the others are faded; dragging moves the
// current item by whole rows, a tap on an item makes it current.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import antistatic.spinnerwheel.adapters.WheelViewAdapter;

public class WheelVerticalView extends LinearLayout {

	private WheelViewAdapter adapter;
	private int visibleItems = 5;
	private int currentItem;
	private int firstItem;
	private float downY, lastY;
	private final int touchSlop;

	public WheelVerticalView(Context context) {
		this(context, null);
	}

	public WheelVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setVisibleItems(int count) {
		visibleItems = Math.max(1, count);
		fill();
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		fill();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Out-of-range indexes are clamped to the first or last item. */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		currentItem = Math.max(0, Math.min(index, count - 1));
		fill();
	}

	/** Shows visibleItems rows, the current item as near the middle as the list's ends allow. */
	private void fill() {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		firstItem = Math.max(0, Math.min(currentItem - (visibleItems - 1) / 2, count - visibleItems));
		int shown = Math.min(visibleItems, count - firstItem);
		while (getChildCount() > shown) {
			removeViewAt(getChildCount() - 1);
		}
		for (int i = 0; i < shown; i++) {
			View old = i < getChildCount() ? getChildAt(i) : null;
			View view = adapter.getItem(firstItem + i, old, this);
			view.setAlpha(firstItem + i == currentItem ? 1f : 0.4f);
			if (view != old) {
				if (old != null) {
					removeViewAt(i);
				}
				addView(view, i, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || getChildCount() == 0) {
			return super.onTouchEvent(event);
		}
		int rowHeight = getHeight() / getChildCount();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// dragging up by one row makes the next item current
			int rows = rowHeight > 0 ? (int) ((lastY - event.getY()) / rowHeight) : 0;
			if (rows != 0) {
				lastY -= rows * rowHeight;
				setCurrentItem(currentItem + rows);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getY() - downY) < touchSlop && rowHeight > 0) {
				setCurrentItem(firstItem + (int) (event.getY() / rowHeight));
			}
			break;
		}
		return true;
	}
}
