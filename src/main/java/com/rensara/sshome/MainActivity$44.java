/*
 * Wheel listener for choosing a locating interval for one contact.
 */
package com.rensara.sshome;

import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.model.PositionStatus;
import com.rensara.sshome.ui.WheelSelector;

import java.util.List;

/**
 * On confirm it shows progress and asks getSMSCode, with type 1, for the SMS matching the chosen
 * PositionStatus value. It passes index i to MainActivity$44$1 so the reply can save the same
 * value.
 */
class MainActivity$44
    implements WheelSelector.WheelSelectListener
{
    final MainActivity activity;
    final CacheUserInfo info;
    final List positions;

    MainActivity$44(MainActivity activity, CacheUserInfo info, List positions)
    {
        this.activity = activity;
        this.info = info;
        this.positions = positions;
    }

    @Override
    public void onConfirm(int i, String s)
    {
        activity.showProgressPopup();
        // The value sent is read from positions at index i, so i must be a valid index into that
        // list.
        activity.executeRequest("model/getSMSCode.action", (new ApiParams()).with("type", "1").with("deviceId", info.getId()).with("time", ((PositionStatus)positions.get(i)).getValue()), 0, new MainActivity$44$1(this, i));
    }
}
