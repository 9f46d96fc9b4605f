/*
 * Item-click listener for an AdapterView of GroupListItem entries. It always closes the group
 * popup first, then reads the clicked item from the adapter. Only when the item's id differs from
 * currentGroupId does it switch currentGroupId, set the initialized and needsInitialZoom flags and
 * call refreshGroupList2. Clicking the group that is already current changes nothing else.
 */
package com.rensara.sshome;

import android.view.View;
import android.widget.AdapterView;

import com.rensara.sshome.model.GroupListItem;

class MainActivityForGMap$23
  implements AdapterView.OnItemClickListener
{
  final MainActivityForGMap activity;

  MainActivityForGMap$23(MainActivityForGMap paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    this.activity.dismissGroupPopup();
    GroupListItem localGroupListItem = (GroupListItem)paramAdapterView.getAdapter().getItem(paramInt);
    if ((localGroupListItem != null) && (!localGroupListItem.getId().equals(MainActivityForGMap.currentGroupId)))
    {
      MainActivityForGMap.currentGroupId = localGroupListItem.getId();
      this.activity.initialized = true;
      this.activity.refreshGroupList2();
      // This flag is set only after refreshGroupList2 returns, so any read of it made
      // synchronously inside that call still sees the old value.
      this.activity.needsInitialZoom = true;
    }
  }
}
