/*
 * Receives the interval chosen on the wheel that selectPosition builds and asks the server for an
 * SMS code for it. position indexes positions in the same order as the wheel labels. The value of
 * that PositionStatus goes out as time, with type 1 and deviceId, and FuncListActivity$17$1
 * handles the reply.
 */
package com.rensara.sshome;

import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.model.PositionStatus;
import com.rensara.sshome.ui.WheelSelector;

import java.util.List;

class FuncListActivity$17
  implements WheelSelector.WheelSelectListener
{
  final FuncListActivity activity;
  final List positions;

  FuncListActivity$17(FuncListActivity activity, List positions)
  {
    this.activity = activity;
    this.positions = positions;
  }

  @Override
  public void onConfirm(int position, String value)
  {
    this.activity.showProgressPopup();
    this.activity.executeRequest("model/getSMSCode.action", new ApiParams().with("type", "1").with("deviceId", this.activity.deviceId).with("time", ((PositionStatus)this.positions.get(position)).getValue()), 0, new FuncListActivity$17$1(this, position));
  }
}
