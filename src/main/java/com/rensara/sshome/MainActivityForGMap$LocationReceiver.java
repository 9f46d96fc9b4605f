/*
 * Listens for app broadcasts on the map screen. New-location broadcasts copy direction, radius,
 * latitude and longitude into the static MainActivityForGMap.myLocation. Reload-group broadcasts
 * close the group popup if it is showing and refresh the group list.
 */
package com.rensara.sshome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rensara.sshome.utils.L;

class MainActivityForGMap$LocationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Extras missing from the intent fall back to the defaults given in each call; direction
        // and radius default to 0.
        if ("com.safecloud.sandbox.gotNewLocation".equals(action)) {
            L.i("Receive New Location", intent.getDoubleExtra("lat", 30.204293) + " " + intent.getDoubleExtra("lng", 120.204999));
            MainActivityForGMap.myLocation.setBearing(intent.getFloatExtra("direction", 0.0F));
            MainActivityForGMap.myLocation.setRadius(intent.getFloatExtra("radius", 0.0F));
            MainActivityForGMap.myLocation.setLat(intent.getDoubleExtra("lat", 30.204293));
            MainActivityForGMap.myLocation.setLng(intent.getDoubleExtra("lng", 120.204999));
            MainActivityForGMap.myLocation.setLng(intent.getDoubleExtra("lng", 120.204999));
        } else if ("com.safecloud.sandbox.reloadGroupList".equals(action)) {
            if (activity.groupPopup != null && activity.groupPopup.isShowing()) {
                activity.dismissGroupPopup();
            }
            activity.refreshGroupList2();

        } else if ("com.safecloud.sandbox.reloadMessageNum".equals(action)) {
        }
    }

    MainActivityForGMap$LocationReceiver(MainActivityForGMap activity) {
        super();
        this.activity = activity;
    }

    /**
     * The activity whose group popup and group list the reload case works on.
     */
    final MainActivityForGMap activity;
}
