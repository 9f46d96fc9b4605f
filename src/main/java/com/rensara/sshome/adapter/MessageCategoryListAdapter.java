/*
 * Shows message categories. getView inflates item_message_category_list or reuses a row whose
 * ContactListViewHolder sits in its tag. bindView writes the category name and shows a new-message
 * mark when the category's count is above zero. Rows fall into two view types, split by whether
 * the item id is empty.
 */
package com.rensara.sshome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rensara.sshome.R;
import com.rensara.sshome.model.MsgCategoryItem;

import java.util.List;

/**
 * 消息分类
 */
public class MessageCategoryListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List items;

    public MessageCategoryListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        if (inflater == null)
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return items!=null?items.size():0;
    }

    @Override
    public Object getItem(int position) {
        return items!=null?(MsgCategoryItem)items.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageCategoryListAdapter$ContactListViewHolder contactViewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_message_category_list, null);
            contactViewHolder = new MessageCategoryListAdapter$ContactListViewHolder(this, convertView);
            convertView.setTag(contactViewHolder);
        } else {
            contactViewHolder = (MessageCategoryListAdapter$ContactListViewHolder) convertView.getTag();
        }

    bindView(contactViewHolder, position);

            return convertView;
    }

    /**
     * 绑定View
     */
    private void bindView(MessageCategoryListAdapter$ContactListViewHolder viewHolder, int position) {

        // A null or empty list leaves the holder untouched.
        if(items!=null && items.size()>0){
            MsgCategoryItem item=(MsgCategoryItem)items.get(position);
            viewHolder.mTxtMsgTitle.setText(item.getCName());
            // A count of zero or below hides the mark with INVISIBLE, which keeps its space. For
            // example, a count of 3 shows the mark.
            if(item.getNum()>0){
                viewHolder.mImgNewMsg.setVisibility(View.VISIBLE);
            }else {
                viewHolder.mImgNewMsg.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // An empty or null id gives type 0, and any other id gives type 1. ListView then recycles
        // rows only between items of the same type, although both types use the same layout. This
        // method reads the list directly, so the list must not be null.
        return TextUtils.isEmpty(((MsgCategoryItem)items.get(position)).getId()) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // This must stay in step with the two values getItemViewType returns, 0 and 1.
        return 2;
    }
}
