/*
 * Item click handler for the my-device list: it opens DeviceDetailActivity for the tapped row and
 * passes the matched user's registration type and id as the regType and friendId extras.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rensara.sshome.model.BTDeviceSearchResult;

class BLEDeviceScanActivity$2
  implements AdapterView.OnItemClickListener
{
  final BLEDeviceScanActivity activity;

  BLEDeviceScanActivity$2(BLEDeviceScanActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // The click position indexes myDeviceResults directly, so that list must hold the rows the
    // adapter shows; a row with no user info does nothing.
    if (((BTDeviceSearchResult)this.activity.myDeviceResults.get(position)).getUserInfo() != null)
    {
      Intent intent = new Intent(this.activity, DeviceDetailActivity.class);
      intent.putExtra("regType", ((BTDeviceSearchResult)this.activity.myDeviceResults.get(position)).getUserInfo().getIRegType());
      intent.putExtra("friendId", ((BTDeviceSearchResult)this.activity.myDeviceResults.get(position)).getUserInfo().getId());
      this.activity.startActivity(intent);
    }
  }
}
