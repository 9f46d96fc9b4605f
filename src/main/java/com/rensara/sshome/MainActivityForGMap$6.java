/*
 * Handles the more-functions button: until the more_functions guide has been shown, a tap shows
 * that guide instead of the menu.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.rensara.sshome.utils.GuideManager;
import com.rensara.sshome.utils.GuideManager.GuideItem;

class MainActivityForGMap$6 implements OnClickListener{
	final MainActivityForGMap activity;
	MainActivityForGMap$6(MainActivityForGMap o){
		this.activity=o;
	}
	@Override
	public void onClick(View v) {
		if(GuideManager.getGuideShownState(GuideItem.more_functions)==false){
			GuideManager.showGuide(activity, GuideManager.GuideItem.more_functions);
		}
		else{
			Intent intent = new Intent(activity.currentActivity,MenuActivity.class);
			// The menu's result comes back with request code 4, and the transition 0, 0 turns off
			// the animation.
			activity.startActivityForResult(intent,4);
			activity.overridePendingTransition(0, 0);
		} 
	}
}
