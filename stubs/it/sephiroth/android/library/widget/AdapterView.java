// Stand-in for the HListView library (it.sephiroth.android.library.widget): its own AdapterView base, a view
// showing an adapter's items, with item click and long-click listeners.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

public abstract class AdapterView<T extends Adapter> extends FrameLayout {

	public interface OnItemClickListener {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	public interface OnItemLongClickListener {
		boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id);
	}

	private OnItemClickListener onItemClickListener;
	private OnItemLongClickListener onItemLongClickListener;

	public AdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract T getAdapter();

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		this.onItemLongClickListener = listener;
	}

	boolean performItemClick(View view, int position) {
		if (onItemClickListener == null) {
			return false;
		}
		onItemClickListener.onItemClick(this, view, position, getAdapter().getItemId(position));
		return true;
	}

	boolean performItemLongClick(View view, int position) {
		return onItemLongClickListener != null
				&& onItemLongClickListener.onItemLongClick(this, view, position, getAdapter().getItemId(position));
	}
}
