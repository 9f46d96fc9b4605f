/*
 * Feeds a list of FunctionButton entries to an Android adapter view, one item_function_button row
 * per entry. getView inflates a row only when no recycled row is offered, and keeps the row's view
 * holder in its tag. bindView then copies the entry's image and text resource ids into that
 * holder. The three-argument constructor can hide the divider on every row.
 */
package com.rensara.sshome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensara.sshome.DeviceDetailActivity;
import com.rensara.sshome.R;
import com.rensara.sshome.model.FunctionButton;

import java.util.List;

import butterknife.ButterKnife;

public class FuncButtonAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	private List items;
	private boolean hideDivider;

	public FuncButtonAdapter(Context c, List list) {
		this.context = c;
		this.items = list;
		if (inflater == null) {
			inflater = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}
	
	public FuncButtonAdapter(Context context, List items, boolean hideDivider) {
		this(context, items);
		this.hideDivider = hideDivider;
	}

	private void bindView(final FuncButtonViewHolder holder, final int paramInt) {

		// A null or empty list leaves the row unchanged; otherwise paramInt must be a valid index
		// into the list.
		if (this.items != null && this.items.size() > 0) {
			FunctionButton item = (FunctionButton) this.items.get(paramInt);
			holder.icon.setImageResource(item.getResId());
			holder.title.setText(item.getTextId());
			// The divider is only ever hidden, never shown again. This holds because hideDivider
			// is set once at construction and applies to every row alike.
			if (hideDivider) {
				holder.divider.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public int getCount() {
		// The size is read under a lock on the DeviceDetailActivity class object, which is shared
		// with any other code that synchronizes on it. getItem and bindView read the list without
		// this lock.
		synchronized (DeviceDetailActivity.class) {
			return items != null ? items.size() : 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return items != null ? (FunctionButton) items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FuncButtonViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_function_button, null);
			holder = new FuncButtonViewHolder(convertView);
			// Storing the holder in the tag lets a recycled row skip the view lookups in the else
			// branch.
			convertView.setTag(holder);
		} else {
			holder = (FuncButtonViewHolder) convertView.getTag();
		}
		bindView(holder, position);
		return convertView;
	}

	class FuncButtonViewHolder {

		ImageView icon;
		TextView title;
		View divider;

		public FuncButtonViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
