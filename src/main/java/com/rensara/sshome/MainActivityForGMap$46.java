/*
 * Confirms a position mode chosen on a wheel selector: it shows the progress popup, then requests
 * the SMS code for type 1 with the device id and the chosen entry's value.
 */
package com.rensara.sshome;

import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.model.PositionStatus;
import com.rensara.sshome.ui.WheelSelector.WheelSelectListener;

import java.util.List;

class MainActivityForGMap$46 implements WheelSelectListener{
	final MainActivityForGMap activity;
	final CacheUserInfo userInfo;
	final List positions;
	MainActivityForGMap$46(MainActivityForGMap o,CacheUserInfo u,List l){
		this.activity=o;
		this.userInfo=u;
		this.positions=l;
	}
	@Override
	public void onConfirm(int index, String text) {
		// 设置位置模式
		activity.showProgressPopup();
		// The index goes to the reply handler so that it can send the same entry's value when it
		// saves the mode.
		activity.executeRequest("model/getSMSCode.action",new ApiParams()
		.with("type", "1")
		.with("deviceId", userInfo.getId())
		.with("time", ((PositionStatus) positions.get(index)).getValue())
		,0,new MainActivityForGMap$46$1(this,index));
		
	}
}
