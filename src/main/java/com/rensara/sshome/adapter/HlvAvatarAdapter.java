/*
 * Feeds a horizontal list of group member avatars. getView inflates a new row or reuses a recycled
 * one, keeps its AvatarListViewHolder in the row's tag, and passes it to bindView, which picks the
 * row's look from the member at that position. When the list is non-empty, position 0 is drawn as
 * an add button. A member with no guardian id is drawn as a bind button. Every other member gets a
 * guardian badge, an orange or gray name label and an avatar loaded by Picasso from HomeClient's
 * image URL. setGroupType copies the group type and guardian id from a GroupListItem.
 */
package com.rensara.sshome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rensara.sshome.R;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.model.GroupListItem;
import com.rensara.sshome.model.GroupMemberListItem;
import com.rensara.sshome.ui.CircleTransformation;
import com.rensara.sshome.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 多头像适配器
 */
public class HlvAvatarAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    private List items;
    private int groupType;
    private String guardianId = "";

    public HlvAvatarAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        // The inflater is fetched once from the context's LAYOUT_INFLATER_SERVICE and reused for
        // every new row.
        if (inflater == null)
            inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return items!=null?items.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Every element is cast to GroupMemberListItem, so the list must hold only that type; a
        // position outside the list throws from List.get.
        return items!=null?(GroupMemberListItem)items.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id follows its slot rather than its member
        // when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HlvAvatarAdapter$AvatarListViewHolder avatarViewHolder;
        // With no row to recycle, a new one is inflated and its holder stored as the tag.
        // Otherwise the holder made earlier is read back from the tag, so the view lookups run
        // once per row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.hlv_horizontallistview_item, null);
            avatarViewHolder = new HlvAvatarAdapter$AvatarListViewHolder(this, convertView);
            convertView.setTag(avatarViewHolder);
        } else {
            avatarViewHolder = (HlvAvatarAdapter$AvatarListViewHolder) convertView.getTag();
        }
        bindView(avatarViewHolder, position);

        return convertView;
    }


    /**
     * 绑定View
     */
    private void bindView(HlvAvatarAdapter$AvatarListViewHolder viewHolder, int position) {
        // A null or empty list leaves the holder untouched.
        if(items !=null && items.size()>0 ){
            // The cast also runs for position 0, so even the add-button slot must hold a
            // GroupMemberListItem, although its fields are not read there.
            GroupMemberListItem item= (GroupMemberListItem)items.get(position);
            if(position==0) {
                viewHolder.txtMemberName.setText(R.string.group_member_add);
                // INVISIBLE rather than GONE keeps the label's space in the row layout while
                // hiding the text.
                viewHolder.txtMemberName.setVisibility(View.INVISIBLE);
                // The local drawable is resized to 40 by 40 dp, converted to pixels by
                // Utils.dp2px.
                Picasso.with(context).load(R.drawable.group_btn_add).resize(Utils.dp2px(context, 40), Utils.dp2px(context, 40)).into(viewHolder.imgAvatar);
                // Each branch sets the indicator and badge visibility explicitly, because a
                // recycled row may still show them from a member it displayed before.
                viewHolder.imgIndicator.setVisibility(View.GONE);//指示器消失
                viewHolder.imgGroupHost.setVisibility(View.GONE);//监护人标示取消
            }else {
                // A null or empty guardian id marks a member not yet bound, and the row shows the
                // bind button instead of an avatar.
                if (TextUtils.isEmpty(item.getCGuardianId())) {
                    viewHolder.txtMemberName.setText(R.string.group_member_unbind);
                    viewHolder.txtMemberName.setVisibility(View.INVISIBLE);
                    Picasso.with(context).load(R.drawable.group_btn_bind).resize(Utils.dp2px(context, 40), Utils.dp2px(context, 40)).into(viewHolder.imgAvatar);
                    viewHolder.imgIndicator.setVisibility(View.GONE);//指示器消失
                    viewHolder.imgGroupHost.setVisibility(View.GONE);//监护人标示取消
                } else {
                    // Bound members always show their name, which undoes the INVISIBLE that a
                    // recycled add or bind row may carry.
                    viewHolder.txtMemberName.setVisibility(View.VISIBLE);
                    // 当前用户是该成员的监护人
                    if ((item.getCGuardianId()).equals(SafeCloudApp.getMyInfo().getId())) {
                        viewHolder.imgGroupHost.setVisibility(View.VISIBLE);//监护人标示出现
                        viewHolder.imgGroupHost.setImageResource(R.drawable.group_guardian_orange);
                        viewHolder.txtMemberName.setBackgroundResource(R.drawable.member_bg_guardian);
                        viewHolder.txtMemberName.setTextColor(context.getResources().getColor(R.color.orange_e46f29));
                        if (item.getCAvatar() != null) {

                            // The URL is the server image base plus the avatar path with a 50 by
                            // 50 dp size suffix from Utils.addLitSuffix. CircleTransformation
                            // crops the loaded image round.
                            Picasso.with(context)
                                    .load(HomeClient.getImageUrl() + Utils.addLitSuffix(item.getCAvatar(), Utils.dp2px(context, 50), Utils.dp2px(context, 50)))
                                    .placeholder(R.drawable.img_header_orange).error(R.drawable.img_header_orange).transform(new CircleTransformation()).into(viewHolder.imgAvatar);
                        } else {
                            Picasso.with(context).load(R.drawable.img_header_orange).into(viewHolder.imgAvatar);
                        }
                    } else if (FileCache.getCacheUserInfo(item.getCGuardianId()) != null && FileCache.getCacheUserInfo(item.getCGuardianId()).getIRegType() == 5 && FileCache.getCacheUserInfo(item.getCGuardianId()).getIShowFlag() == 2) {
                        viewHolder.imgGroupHost.setVisibility(View.VISIBLE);//监护人标示出现
                        viewHolder.imgGroupHost.setImageResource(R.drawable.group_guardian_gray);
                        viewHolder.txtMemberName.setBackgroundResource(R.drawable.member_bg_gray);
                        viewHolder.txtMemberName.setTextColor(context.getResources().getColor(R.color.gray_999999));
                        if (item.getCAvatar() != null) {
                            Picasso.with(context)
                                    .load(HomeClient.getImageUrl() + Utils.addLitGraySuffix(item.getCAvatar(), Utils.dp2px(context, 50), Utils.dp2px(context, 50)))
                                    .placeholder(R.drawable.img_header_default).error(R.drawable.img_header_default).transform(new CircleTransformation()).into(viewHolder.imgAvatar);
                        } else {
                            Picasso.with(context).load(R.drawable.img_header_default).into(viewHolder.imgAvatar);
                        }
                    } else {
                        // Any other guardian gets the orange badge and label, but the default
                        // header shows while loading and the orange one only on error.
                        viewHolder.imgGroupHost.setVisibility(View.VISIBLE);//监护人标示出现
                        viewHolder.imgGroupHost.setImageResource(R.drawable.group_guardian_orange);
                        viewHolder.txtMemberName.setBackgroundResource(R.drawable.member_bg_guardian);
                        viewHolder.txtMemberName.setTextColor(context.getResources().getColor(R.color.orange_e46f29));
                        if (item.getCAvatar() != null) {
                            Picasso.with(context)
                                    .load(HomeClient.getImageUrl() + Utils.addLitSuffix(item.getCAvatar(), Utils.dp2px(context, 50), Utils.dp2px(context, 50)))
                                    .placeholder(R.drawable.img_header_default).error(R.drawable.img_header_orange).transform(new CircleTransformation()).into(viewHolder.imgAvatar);
                        } else {
                            Picasso.with(context).load(R.drawable.img_header_orange).into(viewHolder.imgAvatar);
                        }
                    }
                    // The nickname is written after the badge branches, so every bound member gets
                    // it whichever branch ran.
                    viewHolder.txtMemberName.setText(item.getCNickname());
                    // Bound members with registration type 5 hide the indicator; all other bound
                    // members show it.
                    if (item.getIRegType() == 5) {
                        viewHolder.imgIndicator.setVisibility(View.GONE);//指示器消失
                    } else {
                        viewHolder.imgIndicator.setVisibility(View.VISIBLE);//指示器出现
                    }
                }
            }
        }
    }

    /**
     * 设置组类型
     */
    public void setGroupType(GroupListItem item) {
        // A null group leaves the stored type and guardian id unchanged.
        if(item!=null){
            groupType=item.getIType();
            guardianId=item.getCGuardianId();
        }
    }
}
