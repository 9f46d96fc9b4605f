/*
 * Feeds a list view with name-and-phone entries from a raw list, capped at a maximum row count.
 * While the list has room, one extra trailing row of a second view type is shown from its own
 * layout. Data rows are bound through a reusable holder; the add row is not.
 */
package com.rensara.sshome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensara.sshome.R;
import com.rensara.sshome.model.NameAndTel;

import java.util.List;

import butterknife.ButterKnife;

public class WhiteListAdapter extends BaseAdapter {

    /**
     * The count passed in is the row cap that getCount and getItemViewType both read; the inflater
     * comes from the given context.
     */
    public WhiteListAdapter(Context context, List nameAndTels, int count) {
        this.context = context;
        maxCount = count;
        this.nameAndTels = nameAndTels;
        if (inflater == null)
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private void bindHolder(WhiteListViewHolder holder, int position) {
        // Binding happens only when the list has entries, and position must then be below the list
        // size.
        if (nameAndTels!=null&&nameAndTels.size() > 0) {
            NameAndTel data=(NameAndTel)nameAndTels.get(position);
            holder.telView.setText(data.getCTel());
            holder.nameView.setText(data.getCName());
        }
    }

    public class WhiteListViewHolder {
        public WhiteListViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        public TextView telView;
        public TextView nameView;
    }

    @Override
    public int getCount() {
        // Shows the trailing row until the list is one short of the cap. With a cap of 5: 2
        // entries give 3 rows, 4 entries give 5 (4 data rows plus the add row), and 5 or more
        // entries give 5 data rows with no add row.
        return nameAndTels.size() >= maxCount - 1 ? maxCount : (nameAndTels != null ? nameAndTels.size() + 1 : 1);
    }

    @Override
    public int getViewTypeCount() {
        // This must cover every type getItemViewType can return. It is read only when the adapter
        // is attached, so both types are always counted.
        return 2;
    }

    @Override
    public Object getItem(int i) {
        return i < nameAndTels.size() && nameAndTels != null ? (NameAndTel) nameAndTels.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the add row: any position at or past the last entry while the list is still
        // below the cap.
        return nameAndTels.size() < maxCount && position >= nameAndTels.size() ? 1 : 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        WhiteListViewHolder holder;
        // Only data rows reuse the recycled view and its tagged holder; the add row is inflated
        // afresh on every call and carries no holder.
        if (getItemViewType(position) == 0) {
            if (view == null) {
                view = inflater.inflate(R.layout.item_white_list_view,
                        null);
                holder = new WhiteListViewHolder(view);
                view.setTag(holder);
            } else
                holder = (WhiteListViewHolder) view.getTag();
            bindHolder(holder, position);
        } else
            view = inflater.inflate(R.layout.item_add_white_list_view,
                    null);
        return view;
    }

    private List nameAndTels;
    private Context context;
    private int maxCount;
    private LayoutInflater inflater;
}
