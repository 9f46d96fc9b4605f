/*
 * Lists location frequency options. getView inflates item_location_frequency or reuses a recycled
 * row with its FreqListViewHolder from the tag, and bindView fills the row from the PositionStatus
 * at that position. Each row shows a round icon from the image server or a default header, a
 * title, a description and a choice mark on the selected option.
 */
package com.rensara.sshome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rensara.sshome.R;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.model.PositionStatus;
import com.rensara.sshome.ui.CircleTransformation;
import com.rensara.sshome.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 定位频率适配器
 */


public class LocationFreqAdapter extends BaseAdapter {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 数据源
     */
    private List items;

    /**
     * 构造函数
     */
    public LocationFreqAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // There is no null check here, so the list passed to the constructor must not be null.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // This always returns null, and getItemId always returns 0, so callers must take an option
        // from their own list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocationFreqAdapter$FreqListViewHolder freqViewHolder;
        if (convertView == null) {
            // A missing convertView means a new row is inflated and its holder tagged onto it; a
            // recycled row reuses the holder from its tag.
            convertView = View.inflate(context, R.layout.item_location_frequency, null);
            freqViewHolder = new LocationFreqAdapter$FreqListViewHolder(this, convertView);
            convertView.setTag(freqViewHolder);
        } else {

            freqViewHolder = (LocationFreqAdapter$FreqListViewHolder) convertView.getTag();
        }

        bindView(freqViewHolder, position);

        return convertView;
    }

    /**
     * 绑定View
     */
    private void bindView(LocationFreqAdapter$FreqListViewHolder viewHolder, int position) {
        if(items !=null && items.size()>0){
            PositionStatus item=(PositionStatus)items.get(position);
            // A null or empty image URL falls back to the default header drawable. Otherwise the
            // URL gets a 40 by 40 dp size suffix and the image is cropped round.
            if(!TextUtils.isEmpty(item.getImgUrl())){
                Picasso
                        .with(context)
                        .load(HomeClient.getImageUrl() + Utils.addLitSuffix(item.getImgUrl(), Utils.dp2px(context, 40), Utils.dp2px(context, 40)))
                        .transform(new CircleTransformation()).into(viewHolder.mImgFreq);
            }else {
                Picasso.with(context).load(R.drawable.img_header_default).into(viewHolder.mImgFreq);
            }
            viewHolder.mTvMode.setText(item.getTitle());
            viewHolder.mTvDesc.setText(item.getDesc());
            // INVISIBLE keeps the mark's space, so the row keeps the same layout whether or not it
            // is selected.
            viewHolder.mImgChoose.setVisibility(item.isbSelected()?View.VISIBLE:View.INVISIBLE);
        }
    }
}
