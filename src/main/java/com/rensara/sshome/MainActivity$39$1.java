package com.rensara.sshome;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rensara.sshome.http.BackeyResponseListener;
import com.rensara.sshome.model.PositionResponse;
import com.rensara.sshome.model.PositionStatus;

/**
 * Reply of findPositionStatus: the values become a PositionStatus list shown in the picker for the
 * clicked contact.
 */
class MainActivity$39$1 extends BackeyResponseListener
{
    final MainActivity$39 outer;

    MainActivity$39$1(MainActivity$39 outer, MainActivity activity)
    {
        super(activity);
        this.outer = outer;
    }

    @Override
    public void onDataGet(String data)
    {
        PositionResponse response = JSON.parseObject(data, PositionResponse.class);
        if (!TextUtils.isEmpty(response.getValues()))
            outer.activity.showStatusPicker(JSON.parseArray(response.getValues(), PositionStatus.class), outer.info);
    }
}
