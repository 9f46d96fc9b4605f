/*
 * Shows the message list. getView inflates item_message_list or reuses a row whose
 * ContactListViewHolder sits in its tag, and bindView fills the row from the MessageListItem at
 * that position. A day header appears on the first row and wherever the creation day differs from
 * the row above, so days group together only when the list is sorted by creation time. The
 * operation type string picks the row's icon, and only type 70_0 shows the voice area with a play
 * listener. Every row also shows its title, HH:mm time, content and read mark.
 */
package com.rensara.sshome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rensara.sshome.R;
import com.rensara.sshome.model.MessageListItem;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.Utils;

import java.util.List;

/**
 * 消息列表
 */
public class MessageListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List items;
    /**
     * If any message has type 70_0, the context must be a TopBannerActivity, because bindView
     * casts it for the voice listener.
     */
    public MessageListAdapter(Context context,List items){
        this.context = context;
        this.items=items;
        if(inflater==null){
            inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return items!=null?items.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Every element is cast to MessageListItem, so the list must hold only that type.
        return items!=null?(MessageListItem)items.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageListAdapter$ContactListViewHolder contactViewHolder;

        // With no row to recycle, a new one is inflated and its holder tagged onto it; otherwise
        // the holder is read back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_message_list, null);
            contactViewHolder = new MessageListAdapter$ContactListViewHolder(this, convertView);
            convertView.setTag(contactViewHolder);
        } else {
            contactViewHolder = (MessageListAdapter$ContactListViewHolder) convertView.getTag();
        }
        bindView(contactViewHolder, position);
        return convertView;
    }

    /**
     * 绑定View
     */
    private void bindView(MessageListAdapter$ContactListViewHolder viewHolder, int position) {
        // A null or empty list leaves the holder untouched.
        if(items!=null && items.size()>0){
            MessageListItem item=(MessageListItem)items.get(position);
            // Rows after the first format their creation day and the previous item's day as
            // yyyy-MM-dd through Utils.getStringDate. An equal day hides the header, and a new day
            // shows it. Both outcomes set visibility explicitly, because the row may be recycled.
            if(position!=0){
                String preTime=Utils.getStringDate("yyyy-MM-dd",((MessageListItem)items.get(position-1)).getDCreated());
                String nowTime=Utils.getStringDate("yyyy-MM-dd",item.getDCreated());
                if(nowTime.equals(preTime)){
                    viewHolder.mTxtDate.setVisibility(View.GONE);
                }else {
                    viewHolder.mTxtDate.setVisibility(View.VISIBLE);
                    viewHolder.mTxtDate.setText(Utils.getStringDate("yyyy-MM-dd",item.getDCreated()));
                }
            }else {
                // The first row always shows its day header, since there is no row above it to
                // compare with.
                viewHolder.mTxtDate.setVisibility(View.VISIBLE);
                viewHolder.mTxtDate.setText(Utils.getStringDate("yyyy-MM-dd",item.getDCreated()));
            }
            viewHolder.mTxtMsgTitle.setText(item.getCOptTitle());
            // The operation type is matched by substring in the order written, and the first hit
            // wins. For example, 510_3_2 misses 210_3, 200_3 and 220_3, then contains 510_3 and
            // gets the settings icon. getCOptType must not be null.
            if(item.getCOptType().contains("210_3")){
                viewHolder.mRlVoice.setVisibility(View.INVISIBLE);
                viewHolder.mImgMsgType.setImageResource(R.drawable.message_group);
            }else if(item.getCOptType().contains("200_3")){
                viewHolder.mRlVoice.setVisibility(View.INVISIBLE);
                viewHolder.mImgMsgType.setImageResource(R.drawable.message_group);
            }else if(item.getCOptType().contains("220_3")){
                viewHolder.mRlVoice.setVisibility(View.INVISIBLE);
                viewHolder.mImgMsgType.setImageResource(R.drawable.message_group);
            }else if(item.getCOptType().contains("500_3")||item.getCOptType().contains("510_3")){
                viewHolder.mRlVoice.setVisibility(View.INVISIBLE);
                viewHolder.mImgMsgType.setImageResource(R.drawable.message_setting);
            }else if(item.getCOptType().contains("100_3")){
                viewHolder.mRlVoice.setVisibility(View.INVISIBLE);
                viewHolder.mImgMsgType.setImageResource(R.drawable.message_schedule);
            }else if(item.getCOptType().contains("400_3")){
                viewHolder.mRlVoice.setVisibility(View.INVISIBLE);
                viewHolder.mImgMsgType.setImageResource(R.drawable.message_device);
            }else if(item.getCOptType().contains("620_3_1")||item.getCOptType().contains("610_3_1")||item.getCOptType().contains("600_3")){
                viewHolder.mRlVoice.setVisibility(View.INVISIBLE);
                viewHolder.mImgMsgType.setImageResource(R.drawable.message_chat);
            }else  if(item.getCOptType().contains("300_3")){
                viewHolder.mRlVoice.setVisibility(View.INVISIBLE);
                viewHolder.mImgMsgType.setImageResource(R.drawable.message_chat);
            }else if(item.getCOptType().contains("10_1")) {
                viewHolder.mRlVoice.setVisibility(View.INVISIBLE);
                viewHolder.mImgMsgType.setImageResource(R.drawable.message_unfamiliar);
            }else if(item.getCOptType().contains("11_1")){
                viewHolder.mRlVoice.setVisibility(View.INVISIBLE);
                viewHolder.mImgMsgType.setImageResource(R.drawable.message_unfamiliar);
            }else if(item.getCOptType().contains("20_1")){
                viewHolder.mRlVoice.setVisibility(View.INVISIBLE);
                viewHolder.mImgMsgType.setImageResource(R.drawable.message_unfamiliar);
            }else if(item.getCOptType().contains("21_1")){
                viewHolder.mRlVoice.setVisibility(View.INVISIBLE);
                viewHolder.mImgMsgType.setImageResource(R.drawable.message_unfamiliar);
            }else if(item.getCOptType().contains("10_2")){
                viewHolder.mRlVoice.setVisibility(View.INVISIBLE);
                viewHolder.mImgMsgType.setImageResource(R.drawable.message_unfamiliar);
            }else if(item.getCOptType().contains("11_2")){
                viewHolder.mRlVoice.setVisibility(View.INVISIBLE);
                viewHolder.mImgMsgType.setImageResource(R.drawable.message_unfamiliar);
            }else if(item.getCOptType().contains("12_2")){
                viewHolder.mRlVoice.setVisibility(View.INVISIBLE);
                viewHolder.mImgMsgType.setImageResource(R.drawable.message_unfamiliar);
            }else if(item.getCOptType().contains("20_2")) {
                viewHolder.mRlVoice.setVisibility(View.INVISIBLE);
                viewHolder.mImgMsgType.setImageResource(R.drawable.message_unfamiliar);
            }else if(item.getCOptType().contains("21_2")){
                viewHolder.mRlVoice.setVisibility(View.INVISIBLE);
                viewHolder.mImgMsgType.setImageResource(R.drawable.message_unfamiliar);
            }else if(item.getCOptType().contains("29_2")){
                viewHolder.mRlVoice.setVisibility(View.INVISIBLE);
                viewHolder.mImgMsgType.setImageResource(R.drawable.message_unfamiliar);
            }else if(item.getCOptType().contains("30_2")){
                viewHolder.mRlVoice.setVisibility(View.INVISIBLE);
                viewHolder.mImgMsgType.setImageResource(R.drawable.message_unfamiliar);
            }else if(item.getCOptType().contains("39_2")){
                viewHolder.mRlVoice.setVisibility(View.INVISIBLE);
                viewHolder.mImgMsgType.setImageResource(R.drawable.message_unfamiliar);
            }else if(item.getCOptType().contains("49_2")){
                viewHolder.mRlVoice.setVisibility(View.INVISIBLE);
                viewHolder.mImgMsgType.setImageResource(R.drawable.message_unfamiliar);
            }else if(item.getCOptType().contains("40_2")){
                viewHolder.mRlVoice.setVisibility(View.INVISIBLE);
                viewHolder.mImgMsgType.setImageResource(R.drawable.message_unfamiliar);
            }else if(item.getCOptType().contains("10_0")){
                viewHolder.mRlVoice.setVisibility(View.INVISIBLE);
                viewHolder.mImgMsgType.setImageResource(R.drawable.message_unfamiliar);
            }else if(item.getCOptType().equals("50_1")){
                viewHolder.mRlVoice.setVisibility(View.INVISIBLE);
                viewHolder.mImgMsgType.setImageResource(R.drawable.message_family);
            }else if(item.getCOptType().equals("60_1")){
                viewHolder.mRlVoice.setVisibility(View.INVISIBLE);
                viewHolder.mImgMsgType.setImageResource(R.drawable.message_medicine);
            }else if(item.getCOptType().equals("70_0")){
                // Only an exact 70_0 shows the voice area; every other branch hides it with
                // INVISIBLE, which keeps its space.
                viewHolder.mRlVoice.setVisibility(View.VISIBLE);
                viewHolder.mImgMsgType.setImageResource(R.drawable.message_voice);
                // The listener gets the message's operation id, the voice image and the context
                // cast to TopBannerActivity; any other context type throws ClassCastException
                // here.
                viewHolder.mImgVoice.setOnClickListener(new MessageVoicePlayClickListener(item.getCOptId(),viewHolder.mImgVoice,(TopBannerActivity)context));
            }else {
                // Any type that no test matched falls back to the unfamiliar icon with no voice
                // area.
                viewHolder.mRlVoice.setVisibility(View.INVISIBLE);
                viewHolder.mImgMsgType.setImageResource(R.drawable.message_unfamiliar);
            }

            // The same creation value is formatted as HH:mm for the time of day, while the header
            // above shows only the day.
            viewHolder.mTxtMsgTime.setText(Utils.getStringDate("HH:mm",item.getDCreated()));
            viewHolder.mTxtMsgContent.setText(item.getTitle());

            // Only a read state of exactly "1" shows the mark. The state must not be null, since
            // equals is called on it.
            if(item.getIReadState().equals("1")){
                viewHolder.mImgMsgRead.setVisibility(View.VISIBLE);
            }else {
                viewHolder.mImgMsgRead.setVisibility(View.INVISIBLE);
            }
        }

    }
    @Override
    public int getItemViewType(int position) {
        // An empty or null id gives type 0 and any other id type 1, so recycled rows are handed
        // back only within the same type. This reads the list directly, so the list must not be
        // null.
        return TextUtils.isEmpty(((MessageListItem)items.get(position)).getId()) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // This must stay in step with the two values getItemViewType returns, 0 and 1.
        return 2;
    }
}
