/*
 * List item click handler that toggles a friend's checkbox and enforces the group size limit. Null
 * items, header rows without a friend id, and existing members are ignored. A new check is refused
 * with a popup once existing members plus pending picks reach SafeCloudApp.getGroupMaxMember().
 * Otherwise the adapter's position-to-checked map is updated, the title count is redrawn, and the
 * right banner text turns blue when any position is checked.
 */
package com.rensara.sshome;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.AdapterView;

import com.rensara.sshome.adapter.ModifyGroupMemberAdapter;
import com.rensara.sshome.adapter.ModifyGroupMemberAdapter.ContactListViewHolder;
import com.rensara.sshome.model.FriendListItem;

class ModifyGroupMemberActivity$6 implements android.widget.AdapterView.OnItemClickListener {

    ModifyGroupMemberActivity$6(ModifyGroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (adapterView.getAdapter().getItem(i) != null && !TextUtils.isEmpty(((FriendListItem) adapterView.getAdapter().getItem(i)).getCFriendId()) && !activity.selectedIds.contains(((FriendListItem) adapterView.getAdapter().getItem(i)).getCFriendId())) {
            ContactListViewHolder holder = (ContactListViewHolder) view.getTag();
            // Unchecking is always allowed. With a limit of 10, 7 members and 3 pending picks, 7 +
            // 3 >= 10, so an eleventh check is refused.
            if (!holder.checkBox.isChecked() && (activity.selectedIds.size() + activity.syncSelectedItems().size() >= SafeCloudApp.getGroupMaxMember())) {
                activity.showInfoPopup(activity.getString(R.string.maxfriendinfo, new Object[]{Integer.valueOf(SafeCloudApp.getGroupMaxMember())}), null);
            } else {
                holder.checkBox.toggle();
                // The checked state is stored by list position, so the map stays valid only while
                // the adapter's rows stay the same.
                ModifyGroupMemberAdapter.getIsSelected().put(Integer.valueOf(i), Boolean.valueOf(holder.checkBox.isChecked()));
                // The count is read after the toggle is stored in the map.
                int nSec = activity.syncSelectedItems().size();
                Spannable WordtoSpan = new SpannableStringBuilder((new StringBuilder()).append(activity.getString(R.string.group_member)).append("(").append(nSec + activity.selectedIds.size()).append(activity.getString(R.string.maxround, new Object[]{Integer.valueOf(SafeCloudApp.getGroupMaxMember())})).append(")").toString());
                // Only the text after the group member label, meaning the count and the limit, is
                // shrunk to 67% size.
                WordtoSpan.setSpan(new RelativeSizeSpan((float) 0.67), activity.getString(R.string.group_member).length(), WordtoSpan.length(), 33);
                activity.setTitle(WordtoSpan);
                activity.setRightText(R.string.edit, R.color.white);
                // hasSelection is reset and then set again only when the scan finds a position
                // mapped to true. The scan walks keys from 0 up to the map's size.
                activity.hasSelection = false;
                for (int ite = 0; ite < ModifyGroupMemberAdapter.getIsSelected().size(); ite++) {
                    if (!ModifyGroupMemberAdapter.getIsSelected().get(Integer.valueOf(ite)).equals(Boolean.valueOf(true))) {
                        continue;
                    }
                    activity.setRightText(R.string.edit, R.color.round_blue);
                    activity.hasSelection = true;
                    break;
                }
            }
        }

    }

    final com.rensara.sshome.ModifyGroupMemberActivity activity;
}
